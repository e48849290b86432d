/*
 * Holds a shortcut's id, its creation and update times, and the product and site it points to,
 * which Gson maps to JSON keys of the same names.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.annotations.SerializedName;

public class HomeScreenShortcut {

    @SerializedName("dateCreated")
    private long dateCreated;
    @SerializedName("dateUpdated")
    private long dateUpdated;
    @SerializedName("id")
    private long id;
    /**
     * productId and siteId are boxed Long, so they stay null rather than 0 when missing. Unboxing
     * a null from getProductId or getSiteId into a long throws NullPointerException.
     */
    @SerializedName("productId")
    private Long productId;
    @SerializedName("siteId")
    private Long siteId;

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public long getId() {
        return id;
    }

    public Long getProductId() {
        return productId;
    }

    public Long getSiteId() {
        return siteId;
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

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }
}
