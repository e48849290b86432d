/*
 * Gson fills the private fields by their serialized names; with only getters, instances are
 * read-only after parsing.
 */
package zentalio.kajabiapp.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body the server sends with a failed call, for example
 * {"success":false,"status":"error","code":401,"error":"invalid_credentials","message":"...","errors":["..."]}.
 */
public class ErrorObjectV2 {

    /**
     * Boxed, so a body without success leaves it null rather than false.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("status")
    private String status;

    /**
     * Primitive: a missing code reads as 0, the same as a sent 0.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("error")
    private String error;

    @SerializedName("message")
    private String message;

    @SerializedName("errors")
    private List<String> errors;

    public Boolean getSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getErrors() {
        return errors;
    }
}
