/*
 * Subclassing TypeToken captures PostSubcategory for Gson; the class holds no state.
 */
package zentalio.kajabiapp.persistence;

import com.google.gson.reflect.TypeToken;

import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;

class PostSubcategoryTypeToken extends TypeToken<PostSubcategory> {
    // Constructor
    public PostSubcategoryTypeToken() {

    }
}
