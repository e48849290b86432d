/*
 * Gson-mapped holder of string fields from JSON (handle, id, key, link URL, policy, signature,
 * upload URL) plus one ForStaticClasses.MediaEmbedType value, each with a plain getter and setter.
 * The SerializedName keys equal the field names, so the JSON keys and the Java names must change
 * together. Nothing here validates or combines the values.
 */
package zentalio.kajabiapp.datamodels.misc;

import zentalio.kajabiapp.datamodels.ForStaticClasses;

import com.google.gson.annotations.SerializedName;

public class CommentMediaUploadObject {

    @SerializedName("handle")
    private String handle;

    @SerializedName("id")
    private String id;

    @SerializedName("key")
    private String key;

    @SerializedName("linkUrl")
    private String linkUrl;

    /**
     * Gson maps this enum by constant name. A JSON value that matches no constant leaves mediaType
     * null, so callers must handle null here.
     */
    @SerializedName("mediaType")
    private ForStaticClasses.MediaEmbedType mediaType;

    /**
     * The policy and signature strings are stored exactly as received, and this class neither
     * checks nor builds them.
     */
    @SerializedName("policy")
    private String policy;

    @SerializedName("signature")
    private String signature;

    @SerializedName("tusUrl")
    private String tusUrl;

    public String getHandle() {
        return handle;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public ForStaticClasses.MediaEmbedType getMediaType() {
        return mediaType;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getTusUrl() {
        return tusUrl;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMediaType(ForStaticClasses.MediaEmbedType mediaType) {
        this.mediaType = mediaType;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTusUrl(String tusUrl) {
        this.tusUrl = tusUrl;
    }
}
