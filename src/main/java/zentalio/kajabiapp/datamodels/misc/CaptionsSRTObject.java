/*
 * Gson-mapped caption record: its id, language code and display name, the ids of the post, product
 * and site it belongs to, a status string, the caption text, and a video id. Every SerializedName
 * key matches its field name, so renaming a field also changes the JSON key it reads unless the
 * annotation is kept.
 */
package zentalio.kajabiapp.datamodels.misc;

import com.google.gson.annotations.SerializedName;

public class CaptionsSRTObject {

    /**
     * id is the only primitive numeric field, so it reads 0 when the JSON omits it. The boxed Long
     * ids instead stay null, and unboxing one into a long then throws NullPointerException.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("languageCode")
    private String languageCode;

    @SerializedName("languageName")
    private String languageName;

    @SerializedName("postId")
    private Long postId;

    @SerializedName("productId")
    private Long productId;

    @SerializedName("siteId")
    private Long siteId;

    @SerializedName("status")
    private String status;

    /**
     * The caption body is kept as one string exactly as received, and nothing here parses or
     * splits it.
     */
    @SerializedName("text")
    private String text;

    @SerializedName("wistiaVideoId")
    private Long wistiaVideoId;

    public long getId() {
        return id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public Long getPostId() {
        return postId;
    }

    public Long getProductId() {
        return productId;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public Long getWistiaVideoId() {
        return wistiaVideoId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWistiaVideoId(Long wistiaVideoId) {
        this.wistiaVideoId = wistiaVideoId;
    }
}
