/*
 * Holds one community post that Gson maps from JSON: its author, body, like and comment counters,
 * liked, followed and pinned flags, optional media, and the ids of its community, product, site
 * and topic. recentComments holds a list of CommunityComment objects parsed in the same pass. As
 * in CommunityComment, setAuthor copies the member's name into authorName, and getLongId exposes
 * the id for Identifiable.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;

import app.ui.callbacks.Identifiable;

import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.ForStaticClasses;

import com.google.gson.annotations.SerializedName;

public class CommunityPost extends CommunityParentObject implements Identifiable {


    @SerializedName("author")
    private ForStaticClasses.Member author;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("body")
    private String body;
    /**
     * The counters are primitive ints taken from JSON as given. Nothing here ties commentsCount to
     * the size of recentComments.
     */
    @SerializedName("commentsCount")
    private int commentsCount;
    @SerializedName("communityId")
    private long communityId;
    @SerializedName("dateCreated")
    private long dateCreated;
    @SerializedName("dateUpdated")
    private long dateUpdated;
    @SerializedName("followed")
    private boolean followed;
    @SerializedName("id")
    private long id;
    /**
     * This flag travels under JSON key isPinned and is read through getIsPinned and written
     * through setIsPinned.
     */
    @SerializedName("isPinned")
    private boolean isPinned;
    @SerializedName("liked")
    private boolean liked;
    @SerializedName("likesCount")
    private int      likesCount;
    @SerializedName("mediaEmbed")
    private ForStaticClasses.MediaEmbed mediaEmbed;
    @SerializedName("postedAt")
    private String   postedAt;
    @SerializedName("productId")
    private long     productId;
    /**
     * Gson parses each element as a full CommunityComment, so that class's post-id fallbacks apply
     * to these comments too. The list is null when the key is absent.
     */
    @SerializedName("recentComments")
    private List<CommunityComment> recentComments;
    @SerializedName("siteId")
    private long     siteId;
    /**
     * The topic object and topic_id come from separate keys and are never synced here. setTopic
     * leaves topic_id unchanged, so the two can hold different values.
     */
    @SerializedName("topic")
    private Topic topic;
    @SerializedName("topic_id")
    private long topic_id;

    public ForStaticClasses.Member getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getBody() {
        return body;
    }

    public int getCommentsCount() {
        return commentsCount;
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

    public boolean getIsPinned() {
        return isPinned;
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

    public String getPostedAt() {
        return postedAt;
    }

    public long getProductId() {
        return productId;
    }

    public List<CommunityComment> getRecentComments() {
        return recentComments;
    }

    public long getSiteId() {
        return siteId;
    }
    public Topic getTopic() {
        return topic;
    }

    public long getTopic_id(){
        return topic_id;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Gson writes fields directly, so the name is copied only when this setter is called. A null
     * author keeps the existing authorName.
     */
    public void setAuthor(ForStaticClasses.Member author) {
        this.author = author;
        if(author!= null){
            setAuthorName(author.getName());
        }
    }

    /**
     * Calling this after setAuthor replaces the copied name, so the later call wins.
     */
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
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

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsPinned(boolean pinned) {
        isPinned = pinned;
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

    public void setPostedAt(String postedAt) {
        this.postedAt = postedAt;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setRecentComments(List<CommunityComment> recentComments) {
        this.recentComments = recentComments;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * Updates only the id and leaves the topic object set by setTopic as it is.
     */
    public void setTopic_id(long topic_id){
        this.topic_id = topic_id;
    }

}
