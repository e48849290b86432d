/*
 * Models one post and its place in a product's sequence, as a field holder that Gson fills from
 * JSON by the keys in the SerializedName annotations. Most members are plain getters and setters,
 * but three keep fields in step. setPublishedState re-derives state from the text, and getState
 * parses that text when state is missing or unknown and caches the result. setLocked_by copies the
 * locking post's id into unlockPostId. Neighbouring posts are held both as nested Post objects and
 * as separate boxed ids with their own states, and downloads are described by the nested
 * DownloadObject type.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import java.util.List;

import app.ui.callbacks.Identifiable;

import zentalio.kajabiapp.datamodels.mediamodels.WistiaDataModel;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;

import com.google.gson.annotations.SerializedName;

public class Post implements Identifiable
{
    @SerializedName("assessmentUrl") private String assessmentUrl;
    @SerializedName("category") private String category;
    /**
     * Set only from JSON or by setCategoryPublishedStatus; unlike state, nothing here derives it
     * from a string.
     */
    @SerializedName("categoryPublishedStatus") private PublishedState categoryPublishedStatus;
    @SerializedName("categoryTitle") private String categoryTitle;
    @SerializedName("commentStatus") private String commentStatus;
    /**
     * Primitive, so an absent key leaves 0 rather than null.
     */
    @SerializedName("dateCreated") private long dateCreated;
    @SerializedName("dateUpdated") private long dateUpdated;
    @SerializedName("description") private String description;
    @SerializedName("downloads") private List<DownloadObject> downloads;
    /**
     * Primitive flags like this one default to false when the JSON omits them, so false can mean
     * either an explicit false or no data.
     */
    @SerializedName("hasSubText") private boolean hasSubText;
    @SerializedName("id") private long id;
    @SerializedName("imageUrl") private String imageUrl;
    @SerializedName("isAssessment") private boolean isAssessment;
    @SerializedName("isCompleted") private boolean isCompleted;
    @SerializedName("isFavorite") private boolean isFavorite;
    @SerializedName("isNumberHeader") private boolean isNumberHeader;
    @SerializedName("isTitleHeader") private boolean isTitleHeader;
    /**
     * Gson writes this field directly, so unlockPostId is synced from it only when setLocked_by is
     * called. A deserialized post keeps whatever unlockPostId its JSON carried.
     */
    @SerializedName("locked_by") private Post locked_by;
    @SerializedName("media") private WistiaDataModel media;
    /**
     * Full neighbouring post objects, independent of nextPostId and previousPostId; nothing here
     * derives one from the other or checks that they agree.
     */
    @SerializedName("next") private Post next;
    /**
     * Boxed Long, so null can stand apart from any real id, which the primitive id fields cannot
     * do.
     */
    @SerializedName("nextPostId") private Long nextPostId;
    @SerializedName("nextPostState") private PublishedState nextPostState;
    @SerializedName("numResults") private int numResults;
    @SerializedName("numResultsQueryString") private String numResultsQueryString;
    @SerializedName("postCategoryId") private long postCategoryId;
    /**
     * Boxed Integer, so null marks a missing position where a primitive would read 0.
     */
    @SerializedName("postPositionInProductList") private Integer postPositionInProductList;
    @SerializedName("postSubCategoryId") private long postSubCategoryId;
    @SerializedName("postType") private String postType;
    @SerializedName("posterImage") private String posterImage;
    @SerializedName("posterImageUrl") private String posterImageUrl;
    @SerializedName("previous") private Post previous;
    @SerializedName("previousPostId") private Long previousPostId;
    @SerializedName("previousPostState") private PublishedState previousPostState;
    @SerializedName("productId") private long productId;
    /**
     * Both progress values are boxed, so null means no progress was reported; nothing here relates
     * the percent to the seconds.
     */
    @SerializedName("progressPercent") private Integer progressPercent;
    @SerializedName("progressSeconds") private Integer progressSeconds;
    /**
     * Raw state text. setPublishedState keeps state in step with it, and getState parses it on
     * demand while state is null or unknown.
     */
    @SerializedName("publishedState") private String publishedState;
    @SerializedName("shouldHideBottomViewSeparator") private boolean shouldHideBottomViewSeparator;
    @SerializedName("siteId") private long siteId;
    /**
     * Cached parsed state. Gson fills fields without calling setters, so after deserialization
     * this may be null even when publishedState holds text; getState handles that case.
     */
    @SerializedName("state") private PublishedState state;
    @SerializedName("title") private String title;
    @SerializedName("titleHeaderSubText") private String titleHeaderSubText;
    @SerializedName("titleHeaderText") private String titleHeaderText;
    @SerializedName("totalNumPostsInProduct") private Integer totalNumPostsInProduct;
    /**
     * Primitive, so it is 0 until set; setLocked_by overwrites it with the locking post's id.
     */
    @SerializedName("unlockPostId") private long unlockPostId;
    @SerializedName("videoId") private String videoId;
    @SerializedName("videoUrl") private String videoUrl;

    public static final String VIDEO_LOWERCASE = "video";
    public static final String AUDIO_LOWERCASE = "audio";
    public static final String ASSESSMENT_LOWERCASE = "assessment";
    public static final String QUIZ_LOWERCASE = "quiz";



    /*
    GETTERS
     */
    public String getAssessmentUrl() {
        return assessmentUrl;
    }

    public String getCategory() {
        return category;
    }

    public PublishedState getCategoryPublishedStatus() {
        return categoryPublishedStatus;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateUpdated() {
        return dateUpdated;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this post's
     * downloads.
     */
    public List<DownloadObject> getDownloads() { return downloads; }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Post getLocked_by() {
        return locked_by;
    }

    public WistiaDataModel getMedia() {
        return media;
    }

    public Post getNext() {
        return next;
    }

    public Long getNextPostId() {
        return nextPostId;
    }

    public PublishedState getNextPostState() {
        return nextPostState;
    }

    public int getNumResults() {
        return numResults;
    }

    public String getNumResultsQueryString() {
        return numResultsQueryString;
    }

    public long getPostCategoryId() {
        return postCategoryId;
    }

    public Integer getPostPositionInProductList() {
        return postPositionInProductList;
    }

    public long getPostSubCategoryId() {
        return postSubCategoryId;
    }

    public String getPostType() {
        return postType;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public Post getPrevious() {
        return previous;
    }

    public Long getPreviousPostId() {
        return previousPostId;
    }

    public PublishedState getPreviousPostState() {
        return previousPostState;
    }

    public long getProductId() {
        return productId;
    }

    public Integer getProgressPercent() {
        return progressPercent;
    }

    public Integer getProgressSeconds() {
        return progressSeconds;
    }

    public String getPublishedState() {
        return publishedState;
    }

    public long getSiteId() {
        return siteId;
    }

    /**
     * Never returns null. A null state first becomes unknown; then, while it is unknown,
     * publishedState goes through parseState and the result is kept only if it is neither null nor
     * unknown. Example: with state null and parseState mapping the text to a known value X, state
     * goes from null to unknown to X and is stored, so later calls return X without parsing. If
     * parsing yields null or unknown, state stays unknown and every call parses again. Reading
     * therefore can write the field.
     */
    public PublishedState getState() {
        // Turning null into unknown lets the single unknown check below cover both the missing
        // case and the unknown case.
        if (state == null)
        {
            state = PublishedState.unknown;
        }

        if (state == PublishedState.unknown)
        {
            final PublishedState parsedState = PublishedState.parseState(publishedState);

            // Rejecting null keeps the never-null result; rejecting unknown skips a write that
            // would change nothing.
            if ((parsedState != null) && (parsedState != PublishedState.unknown))
            {
                state = parsedState;
            }
        }

        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHeaderSubText() {
        return titleHeaderSubText;
    }

    public String getTitleHeaderText() {
        return titleHeaderText;
    }

    public Integer getTotalNumPostsInProduct() {
        return totalNumPostsInProduct;
    }

    public long getUnlockPostId() {
        return unlockPostId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Reads the isAssessment flag, whose setter is setAssessment, without the "is" prefix.
     */
    public boolean isAssessment() {
        return isAssessment;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isHasSubText() {
        return hasSubText;
    }

    public boolean isNumberHeader() {
        return isNumberHeader;
    }

    public boolean isShouldHideBottomViewSeparator() {
        return shouldHideBottomViewSeparator;
    }

    public boolean isTitleHeader() {
        return isTitleHeader;
    }

    /**
     * Same id as getId, exposed through Identifiable.
     */
    @Override
    public long getLongId() {
        return id;
    }



    /**
     * SETTERS
     */
    public void setAssessment(boolean assessment) {
        this.isAssessment = assessment;
    }

    public void setAssessmentUrl(String assessmentUrl) {
        this.assessmentUrl = assessmentUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryPublishedStatus(PublishedState categoryPublishedStatus) {
        this.categoryPublishedStatus = categoryPublishedStatus;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCompleted(boolean completed) {
        this.isCompleted = completed;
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

    public void setDownloads(List<DownloadObject> downloads) {
        this.downloads = downloads;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public void setHasSubText(boolean hasSubText) {
        this.hasSubText = hasSubText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Besides storing the locking post, this copies its id into unlockPostId, so a locking post
     * with id 42 leaves unlockPostId at 42. Passing null clears locked_by but leaves unlockPostId
     * at its old value.
     */
    public void setLocked_by(Post locked_by) {
        this.locked_by = locked_by;

        if (locked_by != null)
        {
            setUnlockPostId(locked_by.getId());
        }
    }

    public void setMedia(WistiaDataModel media) {
        this.media = media;
    }

    public void setNext(Post next) {
        this.next = next;
    }

    public void setNextPostId(Long nextPostId) {
        this.nextPostId = nextPostId;
    }

    public void setNextPostState(PublishedState nextPostState) {
        this.nextPostState = nextPostState;
    }

    public void setNumResults(int numResults) {
        this.numResults = numResults;
    }

    public void setNumResultsQueryString(String numResultsQueryString) {
        this.numResultsQueryString = numResultsQueryString;
    }

    public void setNumberHeader(boolean numberHeader) {
        this.isNumberHeader = numberHeader;
    }

    public void setPostCategoryId(long postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public void setPostPositionInProductList(Integer postPositionInProductList) {
        this.postPositionInProductList = postPositionInProductList;
    }

    public void setPostSubCategoryId(long postSubCategoryId) {
        this.postSubCategoryId = postSubCategoryId;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public void setPrevious(Post previous) {
        this.previous = previous;
    }

    public void setPreviousPostId(Long previousPostId) {
        this.previousPostId = previousPostId;
    }

    public void setPreviousPostState(PublishedState previousPostState) {
        this.previousPostState = previousPostState;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProgressPercent(Integer progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setProgressSeconds(Integer progressSeconds) {
        this.progressSeconds = progressSeconds;
    }

    /**
     * Overwrites state with whatever parseState returns for the new text, so a state given earlier
     * through setState is replaced. Call setState after this when an explicit state must win.
     */
    public void setPublishedState(String publishedState) {
        this.publishedState = publishedState;
        this.state = PublishedState.parseState(publishedState);
    }

    public void setShouldHideBottomViewSeparator(boolean shouldHideBottomViewSeparator) {
        this.shouldHideBottomViewSeparator = shouldHideBottomViewSeparator;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    /**
     * Stores the value as given, null included; the next getState call turns a null here into
     * unknown and may re-parse it.
     */
    public void setState(PublishedState state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleHeader(boolean titleHeader) {
        this.isTitleHeader = titleHeader;
    }

    public void setTitleHeaderSubText(String titleHeaderSubText) {
        this.titleHeaderSubText = titleHeaderSubText;
    }

    public void setTitleHeaderText(String titleHeaderText) {
        this.titleHeaderText = titleHeaderText;
    }

    public void setTotalNumPostsInProduct(Integer totalNumPostsInProduct) {
        this.totalNumPostsInProduct = totalNumPostsInProduct;
    }

    public void setUnlockPostId(long unlockPostId) {
        this.unlockPostId = unlockPostId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    /**
     * One downloadable asset of a post, read from each element of the downloads array, with plain
     * fields and no logic.
     */
    public static class DownloadObject
    {
        @SerializedName("assetUrl") private String assetUrl;
        @SerializedName("displayName") private String displayName;
        @SerializedName("name") private String name;

        public String getAssetUrl() {
            return assetUrl;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getName() {
            return name;
        }

        public void setAssetUrl(String assetUrl) {
            this.assetUrl = assetUrl;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
