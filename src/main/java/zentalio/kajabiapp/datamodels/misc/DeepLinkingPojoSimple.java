package zentalio.kajabiapp.datamodels.misc;

import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;

import json.JsonField;

/**
 * Every id is a primitive long, so a missing id reads as 0 and cannot be told apart from an
 * explicit 0. The type string has no default and may be null.
 */
public class DeepLinkingPojoSimple {

    @JsonField("announcementId")
    private long announcementId;

    @JsonField("isShortcutClick")
    private boolean isShortcutClick;

    @JsonField("commentId")
    private long commentId;

    @JsonField("commentParentId")
    private long commentParentId;

    @JsonField("knowledgeProductType")
    private KnowledgeProductType knowledgeProductType;

    @JsonField("podcastId")
    private long podcastId;

    @JsonField("postId")
    private long postId;

    @JsonField("productId")
    private long productId;

    @JsonField("siteId")
    private long siteId;

    @JsonField("type")
    private String type;

    /**
     * This is the only constructor. Apart from isShortcutClick, every field starts at 0 or null
     * until its setter runs.
     */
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
        // Never returns null: an unset type reads as KnowledgeProductType.Unknown, so a switch on
        // the result does not throw.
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

    /**
     * The setter name drops the "is" prefix while the getter keeps it, following the bean pattern
     * for boolean properties.
     */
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
