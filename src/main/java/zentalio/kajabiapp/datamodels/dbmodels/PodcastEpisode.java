/*
 * Models one podcast episode as a plain field holder that Gson fills from JSON, binding each field
 * to the key named in its SerializedName annotation. No method computes anything: each getter
 * returns its stored field and each setter overwrites it. The nested chapter type follows the same
 * pattern for its two fields. The episode is exposed to Identifiable code through getLongId, which
 * returns the same id as getId.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;

import app.ui.callbacks.Identifiable;

import com.google.gson.annotations.SerializedName;

public class PodcastEpisode implements Identifiable
{
    /**
     * The list is kept by reference: setChapters stores the caller's list and getChapters returns
     * that same object, so edits made through either side show up in the episode. It is null when
     * the JSON has no chapters key.
     */
    @SerializedName("chapters") private List<PodcastEpisodeChapter> chapters;
    /**
     * Boxed Long, so an absent key leaves null rather than 0, and callers that unbox it must check
     * for null first.
     */
    @SerializedName("dateCreated") private Long dateCreated;
    @SerializedName("dateUpdated") private Long dateUpdated;
    @SerializedName("description") private String description;
    @SerializedName("duration") private String duration;
    /**
     * Boxed like seasonNumber, so a missing number reads as null, distinct from an episode
     * numbered 0.
     */
    @SerializedName("episodeNumber") private Integer episodeNumber;
    @SerializedName("episodeType") private String episodeType;
    @SerializedName("explicit") private Boolean explicit;
    /**
     * Primitive long, unlike the other numeric fields, so with no id key it keeps the default 0
     * and is never null.
     */
    @SerializedName("id") private long id;
    @SerializedName("mediaPathUrl") private String mediaPathUrl;
    @SerializedName("productId") private Long productId;
    @SerializedName("publishedAt") private String publishedAt;
    @SerializedName("seasonNumber") private Integer seasonNumber;
    @SerializedName("siteId") private Long siteId;
    @SerializedName("thumbnailUrl") private String thumbnailUrl;
    @SerializedName("title") private String title;


    /*
    GETTERS
     */
    public List<PodcastEpisodeChapter> getChapters() {
        return chapters;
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

    public String getDuration() {
        return duration;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public String getEpisodeType() {
        return episodeType;
    }

    public Boolean getExplicit() {
        return explicit;
    }

    public long getId() {
        return id;
    }

    /**
     * Satisfies Identifiable with the value getId returns; both read the one id field, so setId
     * changes them together.
     */
    @Override
    public long getLongId() {
        return id;
    }

    public String getMediaPathUrl() {
        return mediaPathUrl;
    }

    public Long getProductId() {
        return productId;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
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



    /*
    SETTERS
     */
    public void setChapters(List<PodcastEpisodeChapter> chapters) {
        this.chapters = chapters;
    }

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(Long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setEpisodeType(String episodeType) {
        this.episodeType = episodeType;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMediaPathUrl(String mediaPathUrl) {
        this.mediaPathUrl = mediaPathUrl;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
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

    /**
     * One chapter marker, deserialized from each element of the episode's chapters array.
     */
    public static class PodcastEpisodeChapter
    {
        /**
         * Boxed Long, so a chapter whose JSON omits start reports null instead of 0.
         */
        @SerializedName("start") private Long start;
        @SerializedName("title") private String title;

        public Long getStart() {
            return start;
        }

        public String getTitle() {
            return title;
        }

        public void setStart(Long start) {
            this.start = start;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
