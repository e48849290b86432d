/*
 * Holds one podcast show that Gson maps from JSON: its title, author, description, categories,
 * feed and thumbnail URLs, episode count, flags, and the ids of its product and site. Apart from
 * id, every numeric and flag field is a boxed type, so a missing JSON key leaves null rather than
 * 0 or false, and callers must check before unboxing. getLongId returns the same id as getId for
 * the Identifiable contract.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;
import java.util.Map;

import app.ui.callbacks.Identifiable;

import com.google.gson.annotations.SerializedName;

public class Podcast implements Identifiable {


    @SerializedName("author")
    private String author;
    /**
     * Holds free-form settings. Gson fills an Object-typed map with its own types, so JSON numbers
     * come back as Double, objects as maps and arrays as lists.
     */
    @SerializedName("brandSettings")
    private Map<String, Object> brandSettings;
    @SerializedName("categories")
    private List<String> categories;
    @SerializedName("dateCreated")
    private Long dateCreated;
    @SerializedName("dateUpdated")
    private Long dateUpdated;
    @SerializedName("description")
    private String description;
    /**
     * Boxed Boolean: getDisableEpisodeDownloads may return null, and using that result directly in
     * an if or a boolean assignment throws NullPointerException.
     */
    @SerializedName("disableEpisodeDownloads")
    private Boolean disableEpisodeDownloads;
    /**
     * Integer rather than int, so a missing episodesCount is null, not 0.
     */
    @SerializedName("episodesCount")
    private Integer episodesCount;
    @SerializedName("explicit")
    private Boolean explicit;
    @SerializedName("feedUrl")
    private String feedUrl;
    /**
     * A primitive long, unlike the other ids, so JSON without an id leaves it at 0.
     */
    @SerializedName("id")
    private long id;
    /**
     * productId and siteId are nullable Long values that are null when the key is missing.
     */
    @SerializedName("productId")
    private Long productId;
    @SerializedName("showType")
    private String showType;
    @SerializedName("siteId")
    private Long siteId;
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;
    /**
     * Text fields, like the URLs above, are stored as given; nothing here checks or trims them.
     */
    @SerializedName("title")
    private String  title;

    public String getAuthor() {
        return author;
    }

    public Map<String, Object> getBrandSettings() {
        return brandSettings;
    }

    public List<String> getCategories() {
        return categories;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public Long getDateUpdated() {
        return dateUpdated;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getDisableEpisodeDownloads() {
        return disableEpisodeDownloads;
    }

    public Integer getEpisodesCount() {
        return episodesCount;
    }

    public Boolean getExplicit() {
        return explicit;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public long getId() {
        return id;
    }

    @Override
    public long getLongId() {
        return id;
    }

    public Long getProductId() {
        return productId;
    }

    public String getShowType() {
        return showType;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBrandSettings(Map<String, Object> brandSettings) {
        this.brandSettings = brandSettings;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * Takes a Long, so passing null clears the creation time and getDateCreated then returns null.
     */
    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(Long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisableEpisodeDownloads(Boolean disableEpisodeDownloads) {
        this.disableEpisodeDownloads = disableEpisodeDownloads;
    }

    public void setEpisodesCount(Integer episodesCount) {
        this.episodesCount = episodesCount;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }



}
