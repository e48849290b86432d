/*
 * Gson fills magicToken, status and success from one JSON object, and the getters and setters only
 * read or replace those fields.
 */
package zentalio.kajabiapp.networking.v2.responses;

import com.google.gson.annotations.SerializedName;

public class SimpleSuccessModel {

    @SerializedName("magicToken")
    private String magicToken;

    @SerializedName("status")
    private String status;

    /**
     * This is a boxed Boolean that is null when the key is missing, so unboxing it in a condition
     * throws NullPointerException.
     */
    @SerializedName("success")
    private Boolean success;

    public String getMagicToken() {
        return magicToken;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMagicToken(String magicToken) {
        this.magicToken = magicToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
