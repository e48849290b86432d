/*
 * A deprecated Gson model of a sites response whose "data" key holds a list of SitesData records.
 * Each record holds a site's base url, id, image, member email, title, string settings map, and
 * cookie and bearer token strings, plus selection, availability and timestamp fields. All of these
 * fields carry Gson annotations, so writing a record to JSON includes the cookie and bearer token
 * along with the rest. The no-argument constructor runs before Gson fills keys, so its defaults
 * apply to any key absent from the JSON.
 */
package zentalio.kajabiapp.datamodels;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import app.util.GeneralUtils;

@Deprecated
public class SitesResponseBody {

    /**
     * Null when the response has no "data" key. The getter passes that null through rather than
     * returning an empty list.
     */
    @SerializedName("data")
    private List<SitesData> data;

    public List<SitesData> getData() {
        return data;
    }

    public void setData(List<SitesData> data) {
        this.data = data;
    }

    @Deprecated
    public static class SitesData {

        @SerializedName("base_url")
        private String base_url;

        @SerializedName("id")
        private Long id;

        @SerializedName("image_url")
        private String image_url;

        @SerializedName("member_email")
        private String member_email;

        @SerializedName("title")
        private String title;

        @SerializedName("settings")
        private Map<String, String> settings;

        @SerializedName("cookie")
        private String cookie;

        /**
         * isSelected and isUnselected are separate flags with separate setters. Nothing keeps them
         * opposite, so both can be true or both false at once.
         */
        @SerializedName("isSelected")
        private boolean isSelected = false;

        @SerializedName("isUnselected")
        private boolean isUnselected = false;

        @SerializedName("dateCreated")
        private long dateCreated;

        @SerializedName("dateUpdated")
        private long dateUpdated;

        /**
         * This initializer sets true, but the constructor then sets false, so every new or parsed
         * instance without an isAvailable key ends up false.
         */
        @SerializedName("isAvailable")
        private boolean isAvailable = true;

        @SerializedName("bearerToken")
        private String bearerToken;

        /**
         * Marks the record unavailable and stamps both times with the current epoch milliseconds.
         * The two separate clock reads can differ by a millisecond. Gson uses this constructor, so
         * a parsed record lacking dateCreated or dateUpdated carries its parse time, not 0.
         */
        public SitesData() {
            this.isAvailable = false;
            this.dateCreated = System.currentTimeMillis();
            this.dateUpdated = System.currentTimeMillis();
        }

        public String getBase_url() {
            return base_url;
        }

        public String getBearerToken() {
            return bearerToken;
        }


        public String getCookie() {
            return cookie;
        }


        public long getDateCreated() {
            return dateCreated;
        }

        public long getDateUpdated() {
            return dateUpdated;
        }

        public Long getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getMember_email() {
            return member_email;
        }

        public Map<String, String> getSettings() {
            // When settings is null or empty this returns a new empty HashMap that is not stored.
            // Entries put into that map are lost, and the field stays null. When settings has
            // entries, the live map itself is returned. For example, with settings null,
            // getSettings().put("a","b") changes nothing, but with {"x":"1"} the same call adds
            // "a" to the stored map.
            return (GeneralUtils.isMapEmpty(settings)) ? new HashMap<String, String>() : settings;
        }

        public String getTitle() {
            return title;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public boolean isUnselected() {
            return isUnselected;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }

        public void setBase_url(String base_url) {
            this.base_url = base_url;
        }

        public void setBearerToken(String bearerToken_) {
            this.bearerToken = bearerToken_;
        }

        public void setCookie(String cookie_) {
            this.cookie = cookie_;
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

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setMember_email(String member_email) {
            this.member_email = member_email;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSettings(Map<String, String> settings) {
            this.settings = settings;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnselected(boolean unselected) {
            isUnselected = unselected;
        }
    }

}
