/*
 * Gson-mapped set of ids that identify a link target (announcement, comment and its parent,
 * podcast, post, product, site), plus a type string, a KnowledgeProductType and a shortcut-click
 * flag. The only constructor takes the flag. Because there is no no-argument constructor, Gson
 * deserialization skips it, and every field, the flag included, comes from the JSON alone. The
 * long ids read 0 when absent, so 0 is what callers see for a missing id.
 */
package zentalio.kajabiapp.datamodels.misc;

import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;

import com.google.gson.annotations.SerializedName;

public class DeepLinkingPojoSimple {

    @SerializedName("announcementId")
    private long announcementId;

    /**
     * The JSON key is "isShortcutClick", while the accessors are named isShortcutClick and
     * setShortcutClick.
     */
    @SerializedName("isShortcutClick")
    private boolean isShortcutClick;

    @SerializedName("commentId")
    private long commentId;

    /**
     * commentParentId is kept separately from commentId so a target can name both a reply and the
     * comment it belongs to. Each defaults to 0 on its own.
     */
    @SerializedName("commentParentId")
    private long commentParentId;

    @SerializedName("knowledgeProductType")
    private KnowledgeProductType knowledgeProductType;

    @SerializedName("podcastId")
    private long podcastId;

    @SerializedName("postId")
    private long postId;

    @SerializedName("productId")
    private long productId;

    @SerializedName("siteId")
    private long siteId;

    /**
     * type is a free string that nothing here checks against a list.
     */
    @SerializedName("type")
    private String type;

    public DeepLinkingPojoSimple(boolean isShortcutClick) {
        this.isShortcutClick = isShortcutClick;
    }

    public long getAnnouncementId() {
        return announcementId;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getCommentParentId() {
        return commentParentId;
    }

    public KnowledgeProductType getKnowledgeProductType() {
        // The getter never returns null. A JSON without knowledgeProductType, or with a value that
        // matches no enum constant (Gson leaves such a field null), yields
        // KnowledgeProductType.Unknown, while the field itself stays null.
        return knowledgeProductType == null ? KnowledgeProductType.Unknown : knowledgeProductType;
    }

    public long getPodcastId() {
        return podcastId;
    }

    public long getPostId() {
        return postId;
    }

    public long getProductId() {
        return productId;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getType() {
        return type;
    }

    public boolean isShortcutClick() {
        return isShortcutClick;
    }

    public void setAnnouncementId(long announcementId) {
        this.announcementId = announcementId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentParentId(long commentParentId) {
        this.commentParentId = commentParentId;
    }

    public void setKnowledgeProductType(KnowledgeProductType knowledgeProductType) {
        this.knowledgeProductType = knowledgeProductType;
    }

    public void setPodcastId(long podcastId) {
        this.podcastId = podcastId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setShortcutClick(boolean shortcutClick) {
        isShortcutClick = shortcutClick;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
