/*
 * Subclassing TypeToken captures String[] for Gson; the class holds no state.
 */
package zentalio.kajabiapp.persistence;

import com.google.gson.reflect.TypeToken;

class StringArrayTypeToken extends TypeToken<String[]> {
    // Constructor
    public StringArrayTypeToken() {

    }
}
