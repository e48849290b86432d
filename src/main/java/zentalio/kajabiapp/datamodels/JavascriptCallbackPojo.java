package zentalio.kajabiapp.datamodels;

import rd.b_2;

/**
 * Four string fields, all null until set. callbackFunction and data are independent, and no rule
 * ties them together.
 */
public class JavascriptCallbackPojo {

    @b_2("title")
    private String title;

    @b_2("message")
    private String message;

    @b_2("data")
    private String data;

    @b_2("callbackFunction")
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
