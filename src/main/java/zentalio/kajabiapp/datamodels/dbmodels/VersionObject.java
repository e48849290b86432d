/*
 * Holds version strings for iOS and Android with their timestamps, mapped by Gson; unlike the
 * other models, it does not implement Identifiable.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.annotations.SerializedName;

public class VersionObject {

    @SerializedName("ios")
    private String ios;

    @SerializedName("android")
    private String android;

    @SerializedName("dateCreated")
    private long dateCreated;

    @SerializedName("dateUpdated")
    private long dateUpdated;

    private String versionId = "/v2";

    public String getAndroid() {
        return this.android;
    }

    public long getDateCreated() {
        return this.dateCreated;
    }

    public long getDateUpdated() {
        return this.dateUpdated;
    }

    public String getIos() {
        return this.ios;
    }

    public String getVersionId() {
        return this.versionId;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
