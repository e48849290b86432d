/*
 * Models a subcategory of posts as a Gson-filled field holder whose getters and setters each touch
 * one field, except setPublishedState, which also refreshes state from the text. getLongId returns
 * the same id as getId.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;

import app.ui.callbacks.Identifiable;

import zentalio.kajabiapp.datamodels.miscenums.PublishedState;

import com.google.gson.annotations.SerializedName;

public class PostSubcategory implements Identifiable
{
    /**
     * Read from the JSON key title, not categoryTitle.
     */
    @SerializedName("title") private String categoryTitle;
    @SerializedName("dateCreated") private long dateCreated;
    @SerializedName("dateUpdated") private long dateUpdated;
    @SerializedName("id") private long id;
    @SerializedName("lockedByPost") private Post lockedByPost;
    /**
     * Primitive, so 0 when the JSON omits it; nothing here checks it against a real category id.
     */
    @SerializedName("postCategoryId") private long postCategoryId;
    /**
     * Kept by reference: getPosts hands out the same list that setPosts received.
     */
    @SerializedName("posts") private List<Post> posts;
    @SerializedName("productId") private long productId;
    @SerializedName("publishedState") private String publishedState;
    @SerializedName("siteId") private long siteId;
    /**
     * May be null after deserialization even when publishedState is set, because Gson does not
     * call setPublishedState and getState does no fallback parse.
     */
    @SerializedName("state") private PublishedState state;



    /*
    GETTERS
     */
    public String getCategoryTitle() {
        return categoryTitle;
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

    public long getPostCategoryId() {
        return postCategoryId;
    }

    public List<Post> getPosts() {
        return posts;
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

    public PublishedState getState() {
        return state;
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

    public void setPostCategoryId(long postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Replaces any state given earlier through setState with the parse result, so the order of the
     * two calls decides which value sticks.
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
}
