/*
 * Holds one comment that Gson reads from or writes to JSON, with its author, text, dates and the
 * ids that tie it to a post, product and site. Replies are nested as a list of the same type, so a
 * comment and its replies form a tree that can be walked recursively. getId and getLongId return
 * the same id, and getLongId serves the Identifiable contract. The class also carries
 * positionInRecyclerview, which is serialized like the other fields.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;

import app.ui.callbacks.Identifiable;

import zentalio.kajabiapp.datamodels.ForStaticClasses;

import com.google.gson.annotations.SerializedName;

public class Comment implements Identifiable {


    @SerializedName("author")
    private ForStaticClasses.Member author;
    @SerializedName("body")
    private String body;
    @SerializedName("commenterId")
    private String commenterId;
    @SerializedName("commenterImageUrl")
    private String commenterImageUrl;
    @SerializedName("commenterName")
    private String commenterName;
    @SerializedName("date")
    private String date;
    /**
     * dateAdded and dateUpdated are primitive longs, so JSON without them leaves both at 0, and
     * the free-form date string is kept apart in date.
     */
    @SerializedName("dateAdded")
    private long dateAdded;
    @SerializedName("dateUpdated")
    private long dateUpdated;
    @SerializedName("id")
    private long id;
    @SerializedName("isReply")
    private boolean isReply;
    /**
     * Unlike the other ids, parent_id is a boxed Long, so it stays null rather than 0 when the key
     * is missing or null; reply_to_id below works the same way.
     */
    @SerializedName("parent_id")
    private Long parent_id;
    @SerializedName("postId")
    private long postId;
    @SerializedName("productId")
    private long productId;
    /**
     * Each reply is itself a Comment and may hold its own replies. The list is null when the JSON
     * has no replies key.
     */
    @SerializedName("replies")
    private List<Comment> replies;
    @SerializedName("reply_to_id")
    private Long reply_to_id;
    @SerializedName("siteId")
    private long siteId;
    /**
     * Starts at -1 to mean no position yet. The class has only the implicit no-arg constructor, so
     * Gson runs this initializer and keeps -1 when the key is absent.
     */
    @SerializedName("positionInRecyclerview")
    private int positionInRecyclerview = -1;

    public ForStaticClasses.Member getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public String getCommenterId() {
        return commenterId;
    }

    public String getCommenterImageUrl() {
        return commenterImageUrl;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getDate() {
        return date;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the same value as getId, through the Identifiable contract.
     */
    @Override
    public long getLongId() {
        return id;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public int getPositionInRecyclerview() {
        return positionInRecyclerview;
    }

    public long getPostId() {
        return postId;
    }

    public long getProductId() {
        return productId;
    }

    public List<Comment> getReplies() {
        return replies;
    }

    public Long getReply_to_id() {
        return reply_to_id;
    }

    public long getSiteId() {
        return siteId;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setAuthor(ForStaticClasses.Member author) {
        this.author = author;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommenterId(String commenterId) {
        this.commenterId = commenterId;
    }

    public void setCommenterImageUrl(String commenterImageUrl) {
        this.commenterImageUrl = commenterImageUrl;
    }

    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public void setPositionInRecyclerview(int positionInRecyclerview) {
        this.positionInRecyclerview = positionInRecyclerview;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }

    /**
     * Writes the isReply flag that isReply() returns.
     */
    public void setReply(boolean reply) {
        isReply = reply;
    }

    public void setReply_to_id(Long reply_to_id) {
        this.reply_to_id = reply_to_id;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }


}
