/*
 * Models one category of posts as a Gson-filled field holder, grouping its subcategories with the
 * posts that sit outside any subcategory. Each getter and setter reads or writes only its own
 * field, except setPublishedState, which also re-parses state from the text. getLongId exposes the
 * id to Identifiable code.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;

import app.ui.callbacks.Identifiable;

import zentalio.kajabiapp.datamodels.miscenums.PublishedState;

import com.google.gson.annotations.SerializedName;

public class PostCategory implements Identifiable
{
    /**
     * Bound to the JSON key title although the field is called categoryTitle, so renaming the
     * field leaves the wire format unchanged, while changing the annotation does not.
     */
    @SerializedName("title") private String categoryTitle;
    /**
     * The four counters (completedPostsCount, numCompletedPosts, numPosts and postCount) arrive
     * under separate keys. Nothing here computes one from another or from the post lists.
     */
    @SerializedName("completedPostsCount") private long completedPostsCount;
    @SerializedName("dateCreated") private long dateCreated;
    @SerializedName("dateUpdated") private long dateUpdated;
    @SerializedName("id") private long id;
    /**
     * A nested Post set from JSON or by the setter; unlike Post.setLocked_by, setting it here
     * derives no other field.
     */
    @SerializedName("lockedByPost") private Post lockedByPost;
    @SerializedName("numCompletedPosts") private long numCompletedPosts;
    @SerializedName("numPosts") private long numPosts;
    /**
     * Primitive int, so a missing key reads the same as position 0.
     */
    @SerializedName("positionFromServer") private int positionFromServer;
    @SerializedName("postCount") private long postCount;
    @SerializedName("posterImage") private String posterImage;
    @SerializedName("posterImageUrl") private String posterImageUrl;
    @SerializedName("productId") private long productId;
    @SerializedName("publishedState") private String publishedState;
    @SerializedName("siteId") private long siteId;
    /**
     * Gson writes this field directly, so after deserialization it holds whatever the state key
     * gave, or null, regardless of publishedState.
     */
    @SerializedName("state") private PublishedState state;
    /**
     * Posts are reached either through a subcategory here or through uncategorizedPosts; both
     * lists are kept by reference, not copied.
     */
    @SerializedName("subcategories") private List<PostSubcategory> subcategories;
    @SerializedName("uncategorizedPosts") private List<Post> uncategorizedPosts;



    /*
    GETTERS
     */
    public String getCategoryTitle() {
        return categoryTitle;
    }

    public long getCompletedPostsCount() {
        return completedPostsCount;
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

    public Post getLockedByPost() {
        return lockedByPost;
    }

    public long getNumCompletedPosts() {
        return numCompletedPosts;
    }

    public long getNumPosts() {
        return numPosts;
    }

    public int getPositionFromServer() {
        return positionFromServer;
    }

    public long getPostCount() {
        return postCount;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public long getProductId() {
        return productId;
    }

    public String getPublishedState() {
        return publishedState;
    }

    public long getSiteId() {
        return siteId;
    }

    /**
     * Returns the field as stored, with no fallback parse of publishedState as Post.getState does,
     * so null is possible.
     */
    public PublishedState getState() {
        return state;
    }

    public List<PostSubcategory> getSubcategories() {
        return subcategories;
    }

    public List<Post> getUncategorizedPosts() {
        return uncategorizedPosts;
    }

    @Override
    public long getLongId() {
        return id;
    }


    /*
    SETTERS
     */
    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCompletedPostsCount(long completedPostsCount) {
        this.completedPostsCount = completedPostsCount;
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

    public void setLockedByPost(Post lockedByPost) {
        this.lockedByPost = lockedByPost;
    }

    public void setNumCompletedPosts(long numCompletedPosts) {
        this.numCompletedPosts = numCompletedPosts;
    }

    public void setNumPosts(long numPosts) {
        this.numPosts = numPosts;
    }

    public void setPositionFromServer(int positionFromServer) {
        this.positionFromServer = positionFromServer;
    }

    public void setPostCount(long postCount) {
        this.postCount = postCount;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Sets both fields together, so any state given earlier through setState is replaced by the
     * parse result.
     */
    public void setPublishedState(String publishedState) {
        this.publishedState = publishedState;
        this.state = PublishedState.parseState(publishedState);
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setState(PublishedState state) {
        this.state = state;
    }

    public void setSubcategories(List<PostSubcategory> subcategories) {
        this.subcategories = subcategories;
    }

    public void setUncategorizedPosts(List<Post> uncategorizedPosts) {
        this.uncategorizedPosts = uncategorizedPosts;
    }
}
