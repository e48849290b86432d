/*
 * Holds one community comment that Gson maps from JSON, with its author, text, like and reply
 * counts, media and the ids of its post, community, product and site. The post id can arrive in
 * either postId or parentCommunityPostId, so each of the two getters falls back on the other, and
 * setPostId writes both to keep them in step. setAuthor likewise copies the member's name into
 * authorName. The class extends CommunityParentObject, and getLongId exposes the id for
 * Identifiable.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import app.ui.callbacks.Identifiable;

import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.ForStaticClasses;

import com.google.gson.annotations.SerializedName;

public class CommunityComment extends CommunityParentObject implements Identifiable {

    @SerializedName("author")
    private ForStaticClasses.Member author;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("body")
    private String body;
    @SerializedName("communityId")
    private long communityId;
    @SerializedName("dateCreated")
    private long dateCreated;
    @SerializedName("dateUpdated")
    private long dateUpdated;
    @SerializedName("id")
    private long id;
    @SerializedName("liked")
    private boolean liked;
    @SerializedName("likesCount")
    private int likesCount;

    /**
     * Two embed fields sit side by side: mediaEmbed is parsed as an object under key mediaEmbed,
     * and media_embed is kept as a raw string under key media_embed. Nothing here copies one into
     * the other.
     */
    @SerializedName("mediaEmbed")
    private ForStaticClasses.MediaEmbed mediaEmbed;

    @SerializedName("media_embed")
    private String media_embed;

    @SerializedName("parentCommunityPostId")
    private long parentCommunityPostId;
    @SerializedName("parent_id")
    private long parent_id;
    @SerializedName("postId")
    private long postId;
    @SerializedName("postedAt")
    private String postedAt;
    @SerializedName("productId")
    private long productId;
    @SerializedName("repliesCount")
    private int repliesCount;
    @SerializedName("siteId")
    private long siteId;

    public ForStaticClasses.Member getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBody() {
        return body;
    }

    public long getCommunityId() {
        return communityId;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public long getId() {
        return id;
    }

    public int getLikesCount() {
        return likesCount;
    }

    @Override
    public long getLongId() {
        return id;
    }

    public ForStaticClasses.MediaEmbed getMediaEmbed() {
        return mediaEmbed;
    }

    public String getMedia_embed() {
        return media_embed;
    }

    /**
     * Returns postId when parentCommunityPostId is 0 or negative, so a comment that only received
     * postId still reports its post. For example, postId 42 with parentCommunityPostId 0 gives 42.
     */
    public long getParentCommunityPostId() {
        if(this.parentCommunityPostId <=0){
            return this.postId;
        }
        return this.parentCommunityPostId;
    }

    public long getParent_id() {
        return parent_id;
    }

    /**
     * Mirrors the getter above: postId 0 with parentCommunityPostId 42 returns 42. If both are 0
     * or below, it returns parentCommunityPostId unchanged.
     */
    public long getPostId() {
        if (this.postId <= 0){
            return this.parentCommunityPostId;
        }
        return this.postId;
    }

    public String getPostedAt() {
        return postedAt;
    }

    public long getProductId() {
        return productId;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public long getSiteId() {
        return siteId;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Gson fills fields directly, so authorName follows author only when this setter is called. A
     * null author leaves the earlier authorName in place.
     */
    public void setAuthor(ForStaticClasses.Member author) {
        this.author = author;
        if (author!=null){
            setAuthorName(author.getName());
        }
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setMediaEmbed(ForStaticClasses.MediaEmbed mediaEmbed) {
        this.mediaEmbed = mediaEmbed;
    }

    public void setMedia_embed(String media_embed) {
        this.media_embed = media_embed;
    }

    /**
     * Writes only this field, while setPostId writes both ids, so a later setPostId overwrites the
     * value set here.
     */
    public void setParentCommunityPostId(long parentCommunityPostId) {
        this.parentCommunityPostId = parentCommunityPostId;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Sets both ids to the same value so that either getter returns it: setPostId(7) makes
     * getPostId and getParentCommunityPostId both return 7.
     */
    public void setPostId(long postId) {
        this.postId = postId;
        this.parentCommunityPostId = postId;
    }

    public void setPostedAt(String postedAt) {
        this.postedAt = postedAt;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }



}
