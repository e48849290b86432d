/*
 * Gson-mapped settings for an upload picker. They cover the site, product, community and post ids;
 * the upload target fields baseUrl, bucket, path, policy, signature and tusd_url; a size limit;
 * allowed sources; a MIME type; and flags. Ids and maxsize are held as Strings rather than
 * numbers. The nested MimeTypeValues enum maps wildcard MIME strings to constants. mimetype and
 * mimetypeEnum are set independently, so the class does not keep them consistent with each other.
 */
package zentalio.kajabiapp.networking.v2.requests;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

public class TUSPickerPojo {
    /**
     * These must remain compile-time constants, because parseType uses them as switch case labels
     * and each enum constant carries one of them.
     */
    public final static String imageStr = "image/*";
    public final static String videoStr = "video/*";
    public final static String audioStr = "audio/*";

    @SerializedName("analyticsOriginString")
    private String analyticsOriginString;
    @SerializedName("baseUrl")
    private String baseUrl;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("communityId")
    private String communityId;
    @SerializedName("id")
    private String id;
    @SerializedName("maxsize")
    private String maxsize;
    @SerializedName("mimetype")
    private String mimetype;
    @SerializedName("mimetypeEnum")
    private MimeTypeValues mimetypeEnum;
    /**
     * The field is a boxed Boolean with a default of false. It holds null only if null is set
     * explicitly.
     */
    @SerializedName("multiple")
    private Boolean multiple = false;
    @SerializedName("path")
    private String path;
    @SerializedName("policy")
    private String policy;
    @SerializedName("postId")
    private String postId;
    @SerializedName("productId")
    private String productId;
    /**
     * A primitive int, so the value reads 0 until it is set.
     */
    @SerializedName("rotationAmount")
    private int rotationAmount;
    @SerializedName("signature")
    private String signature;
    @SerializedName("siteId")
    private String siteId;
    @SerializedName("sources")
    private List<String> sources;
    @SerializedName("store_access")
    private String store_access;
    @SerializedName("tusd_url")
    private String tusd_url;

    public String getAnalyticsOriginString() {
        return analyticsOriginString;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getId() {
        return id;
    }

    public String getMaxsize() {
        return maxsize;
    }

    public String getMimetype() {
        return mimetype;
    }

    public MimeTypeValues getMimetypeEnum() {
        return mimetypeEnum;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public String getPath() {
        return path;
    }

    public String getPolicy() {
        return policy;
    }

    public String getPostId() {
        return postId;
    }

    public String getProductId() {
        return productId;
    }

    public int getRotationAmount() {
        return rotationAmount;
    }

    public String getSignature() {
        return signature;
    }

    public String getSiteId() {
        return siteId;
    }

    public List<String> getSources() {
        return sources;
    }

    public String getStore_access() {
        return store_access;
    }

    public String getTusd_url() {
        return tusd_url;
    }

    public void setAnalyticsOriginString(String analyticsOriginString) {
        this.analyticsOriginString = analyticsOriginString;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxsize(String maxsize) {
        this.maxsize = maxsize;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setMimetypeEnum(MimeTypeValues mimetypeEnum) {
        this.mimetypeEnum = mimetypeEnum;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRotationAmount(int rotationAmount) {
        this.rotationAmount = rotationAmount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setStore_access(String store_access) {
        this.store_access = store_access;
    }

    public void setTusd_url(String tusd_url) {
        this.tusd_url = tusd_url;
    }

    /**
     * Each constant stores its wildcard MIME string in mimeTypeValue. All uses an empty string, so
     * it matches no specific type.
     */
    public enum MimeTypeValues {
        Image(imageStr),
        Video(videoStr),
        Audio(audioStr),
        All("");

        public String mimeTypeValue;

        MimeTypeValues(String mimeTypeValue) {
            this.mimeTypeValue = mimeTypeValue;
        }

        public static MimeTypeValues parseType(String myString) {

            if (StringUtils.isNullOrEmpty(myString)) {
                return All;
            }
            switch (myString) {
                case imageStr:
                    return Image;
                case videoStr:
                    return Video;
                case audioStr:
                    return Audio;

                default:
                    return All;
            }

        }
    }


}
