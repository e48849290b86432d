/*
 * Holds one site record: its URL, title, image, member email, a settings map, and the bearer token
 * and cookie strings stored with it, all mapped to JSON by Gson. The no-argument constructor sets
 * the defaults: a new Site starts unavailable and unselected, with both timestamps set to the
 * current time. Gson then overwrites whichever of these the JSON supplies. getSettings hands back
 * a new empty map whenever GeneralUtils.isMapEmpty reports the stored one empty.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.HashMap;
import java.util.Map;

import app.ui.callbacks.Identifiable;

import com.google.gson.annotations.SerializedName;

import app.util.GeneralUtils;

public class Site implements Identifiable {

    @SerializedName("settings")
    private Map<String, String> settings;

    @SerializedName("siteUrl")
    private String siteUrl;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("bearerToken")
    private String bearerToken;

    @SerializedName("cookie")
    private String cookie;

    /**
     * Boxed, so it can be null until assigned, unlike the primitive ids of the other models.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("memberEmail")
    private String memberEmail;

    /**
     * The initializer sets true, but the constructor then resets it to false. A fresh Site
     * therefore reads as unavailable unless JSON or setAvailable says otherwise.
     */
    @SerializedName("isAvailable")
    private boolean isAvailable = true;

    @SerializedName("isSelected")
    private boolean isSelected = false;

    @SerializedName("isUnselected")
    private boolean isUnselected;

    @SerializedName("dateCreated")
    private long dateCreated;

    @SerializedName("dateUpdated")
    private long dateUpdated;

    public Site() {
        this.isAvailable = false;
        dateCreated = System.currentTimeMillis();
        dateUpdated = System.currentTimeMillis();

    }

    public String getBearerToken() {
        return this.bearerToken;
    }

    public String getCookie() {
        return this.cookie;
    }

    public long getDateCreated() {
        return this.dateCreated;
    }

    public long getDateUpdated() {
        return this.dateUpdated;
    }

    public Long getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Unboxes id, so calling this while id is null throws NullPointerException.
     */
    @Override
    public long getLongId() {
        return this.id;
    }

    public String getMemberEmail() {
        return this.memberEmail;
    }

    /**
     * When the map is non-empty, the stored instance itself is returned, so changes made through
     * it alter this Site. When it is empty, a new HashMap is returned, and entries put into that
     * map are not kept.
     */
    public Map<String, String> getSettings() {
        if (GeneralUtils.isMapEmpty(this.settings)) {
            return new HashMap<>();
        }
        return this.settings;
    }

    public String getSiteUrl() {
        return this.siteUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isAvailable() {
        return this.isAvailable;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean isUnselected() {
        return this.isUnselected;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnselected(boolean isUnselected) {
        this.isUnselected = isUnselected;
    }
}
