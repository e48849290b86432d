/*
 * Holds one product record mapped to and from JSON through Gson, with each field bound to its JSON
 * key by @SerializedName. The static TypeToken helpers supply the Type Gson needs to rebuild a
 * single Product or a List of them. getImageUrl picks a display image by falling back from the
 * background image to the thumbnail. isProduct sorts records into products or communities by their
 * productType text.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.ui.callbacks.Identifiable;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

public class Product implements Identifiable {

    @SerializedName("id")
    private long id;

    @SerializedName("siteId")
    private long siteId;

    @SerializedName("title")
    private String title;

    @SerializedName("backgroundImageUrl")
    private String backgroundImageUrl;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    @SerializedName("redirectUrl")
    private String redirectUrl;

    @SerializedName("productType")
    private String productType;

    @SerializedName("dateCreated")
    private long dateCreated;

    @SerializedName("dateUpdated")
    private long dateUpdated;

    /**
     * Returns the reflected Type for a single Product, for Gson calls that take a Type rather than
     * a Class.
     */
    public static Type getObjectType() {
        return new TypeToken<Product>() {
        }.getType();
    }

    /**
     * The anonymous TypeToken subclass keeps the List<Product> element type, which a plain
     * List.class would lose to erasure.
     */
    public static Type getObjectTypeList() {
        return new TypeToken<List<Product>>() {
        }.getType();
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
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

    /**
     * Prefers backgroundImageUrl, then thumbnailUrl, and returns null when both are null or empty;
     * for example, an empty background and a thumbnail of "t.png" yields "t.png".
     */
    public String getImageUrl() {
        return !StringUtils.isNullOrEmpty(this.backgroundImageUrl) ? backgroundImageUrl : !StringUtils.isNullOrEmpty(this.thumbnailUrl) ? thumbnailUrl : null;
    }

    /**
     * Returns the same value as getId, for callers that work through Identifiable.
     */
    @Override
    public long getLongId() {
        return id;
    }

    public String getProductType() {
        return productType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isProduct() {
        return isProduct(this);
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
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

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only a productType equal to "community" in any letter case returns false, so "Community"
     * gives false. Null, empty, "product" and any other value return true, so "Course" gives true.
     * The argument must not be null.
     */
    public static boolean isProduct(Product product) {
        if (StringUtils.isNullOrEmpty(product.productType)) {
            return true;
        }
        String lowerCase = product.productType.toLowerCase();
        if (lowerCase.equals("community")) {
            return false;
        }
        if (lowerCase.equals("product")) {
            return true;
        }
        return true;
    }
}
