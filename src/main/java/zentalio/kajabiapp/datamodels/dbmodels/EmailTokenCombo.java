/*
 * Holds an email address together with a bearer token and creation and update times, which Gson
 * maps to JSON keys. Both constructors stamp the two times with the current clock.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.annotations.SerializedName;

public class EmailTokenCombo {

    @SerializedName("bearerToken")
    private String bearerToken;

    @SerializedName("dateAdded")
    private long dateAdded;
    @SerializedName("dateUpdated")
    private long dateUpdated;
    @SerializedName("email")
    private String email;

    /**
     * This field has no SerializedName, so Gson uses the field name id as the key. It stays 0
     * until setId is called or the JSON supplies a value.
     */
    private long id;

    public EmailTokenCombo() {
        // Two separate currentTimeMillis reads are made, so dateAdded and dateUpdated can differ
        // by a millisecond. After construction nothing here updates dateUpdated on its own, so
        // callers set it.
        this.dateAdded = System.currentTimeMillis();
        this.dateUpdated = System.currentTimeMillis();

    }

    public EmailTokenCombo(String email, String bearerToken){
        this.email = email;
        this.bearerToken = bearerToken;
        this.dateAdded = System.currentTimeMillis();
        this.dateUpdated = System.currentTimeMillis();
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

}
