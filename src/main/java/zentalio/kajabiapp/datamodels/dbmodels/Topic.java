/*
 * Holds one topic record, mapped to and from JSON by Gson through @SerializedName keys, with plain
 * getters and setters and no logic of its own. Besides its own id it carries communityId,
 * productId and siteId, which tie it to other records by number, plus a display color, a
 * description and postsCount. Any key missing from the JSON leaves its field at Java's default, 0
 * or null. Identifiable callers reach it through getLongId, which returns the same value as getId.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import app.ui.callbacks.Identifiable;

import com.google.gson.annotations.SerializedName;

public class Topic implements Identifiable {

    /**
     * Stored as the text received; nothing here parses or checks its format.
     */
    @SerializedName("color")
    private String color;

    @SerializedName("communityId")
    private long communityId;

    @SerializedName("dateCreated")
    private long dateCreated;

    @SerializedName("dateUpdated")
    private long dateUpdated;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private long id;

    /**
     * An int, unlike the long ids and timestamps, so a count is limited to Integer.MAX_VALUE.
     */
    @SerializedName("postsCount")
    private int postsCount;

    @SerializedName("productId")
    private long productId;

    @SerializedName("siteId")
    private long siteId;

    @SerializedName("title")
    private String title;

    public String getColor() {
        return this.color;
    }

    public long getCommunityId() {
        return this.communityId;
    }

    public long getDateCreated() {
        return this.dateCreated;
    }

    public long getDateUpdated() {
        return this.dateUpdated;
    }

    public String getDescription() {
        return this.description;
    }

    public long getId() {
        return this.id;
    }

    @Override
    public long getLongId() {
        return this.id;
    }

    public int getPostsCount() {
        return this.postsCount;
    }

    public long getProductId() {
        return this.productId;
    }

    public long getSiteId() {
        return this.siteId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setColor(String color) {
        this.color = color;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPostsCount(int postsCount) {
        this.postsCount = postsCount;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
