/*
 * Holds one announcement belonging to a product, mapped to and from JSON by Gson through
 * @SerializedName keys. Unlike Product, its TypeToken helpers are instance methods, so a caller
 * needs an object in hand to get the Type for one announcement or a list. It carries several text
 * forms of its content beside a shouldShowMore flag, and toString renders the whole object as
 * JSON.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.ui.callbacks.Identifiable;

import com.google.gson.annotations.SerializedName;

public class ProductAnnouncement implements Identifiable {

    @SerializedName("id")
    private long id;

    @SerializedName("siteId")
    private long siteId;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    /**
     * A date kept as raw text, separate from the numeric dateCreated and dateUpdated values.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("bodyLong")
    private String bodyLong;

    @SerializedName("shortBody")
    private String shortBody;

    /**
     * Read from and written to the JSON key "dateAdded", not "dateCreated", so a payload must use
     * that name for this value to be filled.
     */
    @SerializedName("dateAdded")
    private long dateCreated;

    @SerializedName("dateUpdated")
    private long dateUpdated;

    @SerializedName("shouldShowMore")
    private boolean shouldShowMore;

    @SerializedName("productId")
    private long productId;

    public String getBody() {
        return this.body;
    }

    public String getBodyLong() {
        return this.bodyLong;
    }

    public String getDate() {
        return this.date;
    }

    public long getDateCreated() {
        return this.dateCreated;
    }

    public long getDateUpdated() {
        return this.dateUpdated;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Builds a new TypeToken on each call; the anonymous subclass keeps the List element type for
     * Gson.
     */
    public Type getListType() {
        return new TypeToken<List<ProductAnnouncement>>() {
        }.getType();
    }

    @Override
    public long getLongId() {
        return this.id;
    }

    public long getProductId() {
        return this.productId;
    }

    public String getShortBody() {
        return this.shortBody;
    }

    public long getSiteId() {
        return this.siteId;
    }

    public String getTitle() {
        return this.title;
    }

    public Type getType() {
        return new TypeToken<ProductAnnouncement>() {
        }.getType();
    }

    public boolean isShouldShowMore() {
        return this.shouldShowMore;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyLong(String bodyLong) {
        this.bodyLong = bodyLong;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setShortBody(String shortBody) {
        this.shortBody = shortBody;
    }

    public void setShouldShowMore(boolean shouldShowMore) {
        this.shouldShowMore = shouldShowMore;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        String json;
        try {
            json = new Gson().toJson(this, ProductAnnouncement.class);
        } catch (Exception e) {
            json = super.toString();
        }
        return json;
    }
}
