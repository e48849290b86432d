/*
 * Gson fills both private fields from the JSON members "key" and "value"; with no setters, the
 * getters only read what parsing wrote.
 */
package zentalio.kajabiapp.networking.v2.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One member who can be mentioned in a community: key is the name shown, value the id written
 * into the mention.
 */
public class MentionablesResponse {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
