/*
 * A Gson model for a message that carries a title, message text, a data string and the name of a
 * callback function. All four are strings under JSON keys matching their field names. Plain
 * getters and setters expose them without validation, so any key missing from the JSON leaves its
 * field null.
 */
package zentalio.kajabiapp.datamodels;

import com.google.gson.annotations.SerializedName;

public class JavascriptCallbackPojo {

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private String data;

    @SerializedName("callbackFunction")
    private String callbackFunction;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCallbackFunction() {
        return callbackFunction;
    }

    public String getData() {
        return data;
    }

    public void setCallbackFunction(String callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
