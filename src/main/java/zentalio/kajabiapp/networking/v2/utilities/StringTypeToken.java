/*
 * Subclassing TypeToken captures the type String for Gson; the class holds no state.
 */
package zentalio.kajabiapp.networking.v2.utilities;

import com.google.gson.reflect.TypeToken;

class StringTypeToken extends TypeToken<String> {
    // Constructor
    public StringTypeToken() {

    }
}
