/*
 * Captures the same PostSubcategory type as PostSubcategoryTypeToken; the class holds no state.
 */
package zentalio.kajabiapp.persistence;

import com.google.gson.reflect.TypeToken;

import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;

class PostSubcategoryTypeToken2 extends TypeToken<PostSubcategory> {
    // Constructor
    public PostSubcategoryTypeToken2() {

    }
}
