/*
 * Gson copies the bearerToken and email keys of one JSON object into these two fields; each getter
 * and setter reads or replaces a single field with no checks, and an absent key leaves its field
 * null.
 */
package zentalio.kajabiapp.networking.v2.responses;

import com.google.gson.annotations.SerializedName;

public class AuthMagicLinkResponse {

    @SerializedName("bearerToken")
    private String bearerToken;

    @SerializedName("email")
    private String email;

    public String getBearerToken() {
        return bearerToken;
    }

    public String getEmail() {
        return email;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
