/*
 * Mirrors a Wistia media record as Gson reads it. Top-level fields describe the media item, a list
 * of WistiaAsset entries gives each file's URL, size and dimensions, and one nested WistiaProject
 * and one WistiaThumbnail complete the record. AssetType names the asset kinds, and its parse
 * method turns a text name into a constant without regard to case. Every method of the outer class
 * is a plain getter or setter except the Double overload of setProgress, which converts its
 * argument to float and stores it through the Float setter.
 */
package zentalio.kajabiapp.datamodels.mediamodels;

import java.util.List;

import app.util.StringUtils;

import com.google.gson.annotations.SerializedName;

public class WistiaDataModel {

    /**
     * Asset List
     */

    @SerializedName("assets")
    private List<WistiaAsset> assets;

    /**
     * created and updated are kept as text, apart from the long dateCreated and dateUpdated
     * fields; nothing here converts between the two forms.
     */
    @SerializedName("created")
    private String created;

    /**
     * Primitive, so a key absent from the JSON leaves 0, not null; the same holds for the
     * category, product and site ids below.
     */
    @SerializedName("dateCreated")
    private long dateCreated;

    @SerializedName("dateUpdated")
    private long dateUpdated;

    @SerializedName("description")
    private String description;

    /**
     * Boxed Float, so null means no duration was sent, which differs from 0.
     */
    @SerializedName("duration")
    private Float duration;

    @SerializedName("embedCode")
    private String embedCode;

    /**
     * The underscore name matches the JSON key and is carried into the getter and setter names.
     */
    @SerializedName("hashed_id")
    private String hashed_id;

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    /**
     * The three URL fields (url, parsedAndConvertedUrl, resolvedVideoUrl) are stored
     * independently; no setter here derives one from another.
     */
    @SerializedName("parsedAndConvertedUrl")
    private String parsedAndConvertedUrl;

    @SerializedName("postCategoryId")
    private long postCategoryId;

    @SerializedName("postSubCategoryId")
    private long postSubCategoryId;

    @SerializedName("productId")
    private long productId;

    /**
     * Set either from a Float directly or from a Double through the converting overload further
     * down.
     */
    @SerializedName("progress")
    private Float progress;

    @SerializedName("project")
    private WistiaDataModel.WistiaProject project;

    @SerializedName("resolvedVideoUrl")
    private String resolvedVideoUrl;

    @SerializedName("siteId")
    private long siteId;

    @SerializedName("status")
    private String status;

    @SerializedName("thumbnail")
    private WistiaDataModel.WistiaThumbnail thumbnail;

    /**
     * Plain text here, separate from the AssetType enum used for each asset's type.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("updated")
    private String updated;

    @SerializedName("url")
    private String url;

    /**
     * Asset
     */
    public static class WistiaAsset {

        /**
         * Every size and dimension in an asset is boxed, so any of them may be null when the JSON
         * omits it.
         */
        @SerializedName("contentType")
        private String contentType;

        @SerializedName("fileSize")
        private Long fileSize;

        @SerializedName("height")
        private Integer height;

        @SerializedName("quality")
        private String quality;

        /**
         * Stored as an AssetType constant; parse below is the case-insensitive way to get one from
         * text.
         */
        @SerializedName("type")
        private AssetType type;

        @SerializedName("url")
        private String url;

        @SerializedName("width")
        private Integer width;

        public String getContentType() {
            return contentType;
        }

        public Long getFileSize() {
            return fileSize;
        }

        public Integer getHeight() {
            return height;
        }

        public String getQuality() {
            return quality;
        }

        public AssetType getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public Integer getWidth() {
            return width;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setFileSize(Long fileSize) {
            this.fileSize = fileSize;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setType(AssetType type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }
    }

    /**
     * Thumbnail
     */

    public static class WistiaThumbnail {

        /**
         * Both dimensions are boxed and may be null, so callers sizing a view from them must check
         * first.
         */
        @SerializedName("height")
        private Integer height;

        @SerializedName("url")
        private String url;

        @SerializedName("width")
        private Integer width;

        public Integer getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }
    }

    /**
     * Project
     */
    public static class WistiaProject {

        /**
         * Uses the same three keys as the outer record, but they are read from the nested project
         * object.
         */
        @SerializedName("hashed_id")
        private String hashed_id;

        @SerializedName("id")
        private Long id;

        @SerializedName("name")
        private String name;

        public String getHashed_id() {
            return hashed_id;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setHashed_id(String hashed_id) {
            this.hashed_id = hashed_id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The constant names double as the text that parse matches, so renaming one changes which
     * strings it accepts.
     */
    public enum AssetType {

        OriginalFile,
        IphoneVideoFile,
        Mp4VideoFile,
        MdMp4VideoFile,
        HdMp4VideoFile,
        HdMp4VideoFile_360,
        HdMp4VideoFile_480,
        HdMp4VideoFile_720,
        HdMp4VideoFile_1080,
        HdMp4VideoFile_4k,
        StillImageFile,
        Mp3AudioFile,
        StoryboardFile;

        /**
         * @param text the asset type name, matched case-insensitively
         * @return the matching Wistia Asset Type, or null if text is null, empty or matches none
         */
        public static AssetType parse(String text) {
            // Null or empty input returns null before any comparison, so the equalsIgnoreCase
            // calls below never see null.
            if (StringUtils.isNullOrEmpty(text))
                return null;

            // Each branch compares the whole string, ignoring case, against a constant's name from
            // toString. Order therefore doesn't matter, and HdMp4VideoFile can't swallow its
            // suffixed variants: "hdmp4videofile_720" fails the HdMp4VideoFile test and matches
            // HdMp4VideoFile_720.
            if (text.equalsIgnoreCase(OriginalFile.toString())) {
                return OriginalFile;
            } else if (text.equalsIgnoreCase(IphoneVideoFile.toString())) {
                return IphoneVideoFile;
            } else if (text.equalsIgnoreCase(Mp3AudioFile.toString())) {
                return Mp3AudioFile;
            } else if (text.equalsIgnoreCase(Mp4VideoFile.toString())) {
                return Mp4VideoFile;
            } else if (text.equalsIgnoreCase(MdMp4VideoFile.toString())) {
                return MdMp4VideoFile;
            } else if (text.equalsIgnoreCase(HdMp4VideoFile.toString())) {
                return HdMp4VideoFile;
            } else if (text.equalsIgnoreCase(HdMp4VideoFile_360.toString())) {
                return HdMp4VideoFile_360;
            } else if (text.equalsIgnoreCase(HdMp4VideoFile_480.toString())) {
                return HdMp4VideoFile_480;
            } else if (text.equalsIgnoreCase(HdMp4VideoFile_720.toString())) {
                return HdMp4VideoFile_720;
            } else if (text.equalsIgnoreCase(HdMp4VideoFile_1080.toString())) {
                return HdMp4VideoFile_1080;
            } else if (text.equalsIgnoreCase(HdMp4VideoFile_4k.toString())) {
                return HdMp4VideoFile_4k;
            } else if (text.equalsIgnoreCase(StillImageFile.toString())) {
                return StillImageFile;
            } else if (text.equalsIgnoreCase(StoryboardFile.toString())) {
                return StoryboardFile;
            }

            // Any other text, such as "Mp4" or a name with extra spaces, falls through to null
            // instead of throwing as valueOf would.
            return null;
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this model.
     */
    public List<WistiaAsset> getAssets() {
        return assets;
    }

    public String getCreated() {
        return created;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public String getDescription() {
        return description;
    }

    public Float getDuration() {
        return duration;
    }

    public String getEmbedCode() {
        return embedCode;
    }

    public String getHashed_id() {
        return hashed_id;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParsedAndConvertedUrl() {
        return parsedAndConvertedUrl;
    }

    public long getPostCategoryId() {
        return postCategoryId;
    }

    public long getPostSubCategoryId() {
        return postSubCategoryId;
    }

    public long getProductId() {
        return productId;
    }

    public Float getProgress() {
        return progress;
    }

    public WistiaDataModel.WistiaProject getProject() {
        return project;
    }

    public String getResolvedVideoUrl() {
        return resolvedVideoUrl;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getStatus() {
        return status;
    }

    public WistiaDataModel.WistiaThumbnail getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the caller's list as is; null is accepted and makes getAssets return null.
     */
    public void setAssets(List<WistiaAsset> assets) {
        this.assets = assets;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public void setEmbedCode(String embedCode) {
        this.embedCode = embedCode;
    }

    public void setHashed_id(String hashed_id) {
        this.hashed_id = hashed_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParsedAndConvertedUrl(String parsedAndConvertedUrl) {
        this.parsedAndConvertedUrl = parsedAndConvertedUrl;
    }

    public void setPostCategoryId(long postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public void setPostSubCategoryId(long postSubCategoryId) {
        this.postSubCategoryId = postSubCategoryId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Takes a Double so a double-valued source can set the Float field. A null argument is ignored
     * and leaves the current progress unchanged rather than clearing it.
     */
    public void setProgress(Double progress) {
        if (progress != null) {
            // Adding to 0 unboxes the Double, the cast narrows it to float, and the call then
            // boxes it to Float and resolves to the Float overload. Narrowing can round: 0.1
            // becomes the nearest float, about 0.1000000015.
            setProgress((float) (0 + progress));
        }
    }

    public void setProject(WistiaDataModel.WistiaProject project) {
        this.project = project;
    }

    public void setResolvedVideoUrl(String resolvedVideoUrl) {
        this.resolvedVideoUrl = resolvedVideoUrl;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail(WistiaDataModel.WistiaThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Unlike the Double overload, this stores null as given. A bare null literal passed to
     * setProgress won't compile because both overloads accept it, so cast it to Float first.
     */
    public void setProgress(Float progress) {
        this.progress = progress;
    }
}
