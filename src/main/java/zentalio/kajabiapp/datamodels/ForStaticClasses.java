/*
 * Groups Gson-mapped models for embedded media and for community members, an enum that classifies
 * a media type string, and a helper that flattens a media embed into a string-keyed map. The
 * helper reads MediaEmbed's private fields directly, which Java allows because both are nested in
 * the same outer class. It sends only the author name through the static extractor. Parsed JSON
 * fills MediaEmbed and Member through their annotated fields, and the map helper turns a filled
 * MediaEmbed back into loose key/value pairs for code that works with maps.
 */
package zentalio.kajabiapp.datamodels;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

@SuppressWarnings("unused")
public class ForStaticClasses {

    /**
     * Holds the attributes of an embedded media item
     */
    public static class MediaEmbed {

        @SerializedName("version")
        private String version;

        @SerializedName("type")
        private String type;

        @SerializedName("title")
        private String title;

        @SerializedName("providerName")
        private String providerName;

        @SerializedName("providerUrl")
        private String providerUrl;

        /**
         * The thumbnail size and the main width and height are primitive longs, so a missing
         * dimension reads as 0, not null. Callers cannot tell "absent" from "zero".
         */
        @SerializedName("thumbnailWidth")
        private long thumbnailWidth;

        @SerializedName("thumbnailHeight")
        private long thumbnailHeight;

        @SerializedName("thumbnailUrl")
        private String thumbnailUrl;

        @SerializedName("width")
        private long width;

        @SerializedName("height")
        private long height;

        @SerializedName("authorName")
        private String authorName;

        @SerializedName("authorUrl")
        private String authorUrl;

        @SerializedName("description")
        private String description;

        @SerializedName("url")
        private String url;

        @SerializedName("html")
        private String html;

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorUrl() {
            return authorUrl;
        }

        public String getDescription() {
            return description;
        }

        public long getHeight() {
            return height;
        }

        public String getHtml() {
            return html;
        }

        public String getProviderName() {
            return providerName;
        }

        public String getProviderUrl() {
            return providerUrl;
        }

        public long getThumbnailHeight() {
            return thumbnailHeight;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public long getThumbnailWidth() {
            return thumbnailWidth;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public long getWidth() {
            return width;
        }


        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setAuthorUrl(String authorUrl) {
            this.authorUrl = authorUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHeight(long height) {
            this.height = height;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public void setProviderUrl(String providerUrl) {
            this.providerUrl = providerUrl;
        }

        public void setThumbnailHeight(long thumbnailHeight) {
            this.thumbnailHeight = thumbnailHeight;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setThumbnailWidth(long thumbnailWidth) {
            this.thumbnailWidth = thumbnailWidth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setWidth(long width) {
            this.width = width;
        }


        /* ------------------------------------------------------------- */

        public static String extractAuthorName(MediaEmbed mediaEmbed) {
            return mediaEmbed.authorName;
        }


    }


    public enum MediaEmbedType {
        link("link"),
        upload("upload"),
        video("video"),
        zoom("zoom"),
        photo("photo"),
        rich("rich"),
        error("error");

        /**
         * The exact lowercase text that parse compares against; every constant's value equals its
         * own name.
         */
        public String localType;

        MediaEmbedType(String localType) {
            this.localType = localType;
        }

        /**
         * Maps a free-form type string to a constant by trimming it, lowercasing it, and comparing
         * it with each localType in declaration order. The loop stops at the first match, and any
         * miss falls back to error. For example, " Video " becomes "video" and returns video. The
         * input "gif" matches nothing and returns error, and null or "" returns error before trim
         * could be called on null. The literal "error" also returns error, so the result alone
         * does not show whether the input was recognized.
         */
        public static MediaEmbedType parse(String data) {
            MediaEmbedType result = error;
            if (StringUtils.isNullOrEmpty(data)) {
                return result;
            }
            data = data.trim().toLowerCase();
            for (MediaEmbedType type : MediaEmbedType.values()) {
                if (type.localType.equals(data)) {
                    result = type;
                    break;
                }
            }
            return result;
        }
    }


    /**
     * Gson model of a community member with id, name, email, author flag and avatar url. A missing
     * isAuthor key reads as false and a missing id as 0.
     */
    public static class Member {

        @SerializedName("id")
        private long id;

        @SerializedName("name")
        private String name;

        @SerializedName("email")
        private String email;

        @SerializedName("isAuthor")
        private boolean isAuthor;

        @SerializedName("avatarUrl")
        private String avatarUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isAuthor() {
            return isAuthor;
        }

        public void setAuthor(boolean author) {
            isAuthor = author;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }


    /**
     * Converts a MediaEmbed into a map; returns null when it is null
     */
    public static Map<String, Object> convertMediaObjectToMap(MediaEmbed mediaEmbed) {
        // Returns null, not an empty map, for a null embed, so callers must null-check the result.
        // Otherwise it writes all fifteen fields under the same names as their JSON keys. Unset
        // strings go in as null values, which HashMap accepts. The long fields are autoboxed to
        // Long, so a width of 640 is stored as Long 640, not Integer, and readers must cast
        // accordingly.
        Map<String, Object> result = null;
        if (mediaEmbed != null) {
            result = new HashMap<>();
            result.put("authorName", MediaEmbed.extractAuthorName(mediaEmbed));
            result.put("version", mediaEmbed.version);
            result.put("type", mediaEmbed.type);
            result.put("title", mediaEmbed.title);
            result.put("providerName", mediaEmbed.providerName);
            result.put("providerUrl", mediaEmbed.providerUrl);
            result.put("thumbnailWidth", mediaEmbed.thumbnailWidth);
            result.put("thumbnailHeight", mediaEmbed.thumbnailHeight);
            result.put("thumbnailUrl", mediaEmbed.thumbnailUrl);
            result.put("width", mediaEmbed.width);
            result.put("height", mediaEmbed.height);
            result.put("authorUrl", mediaEmbed.authorUrl);
            result.put("description", mediaEmbed.description);
            result.put("url", mediaEmbed.url);
            result.put("html", mediaEmbed.html);
        }
        return result;
    }

}
