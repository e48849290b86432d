package zentalio.kajabiapp.customutils;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.List;

import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import zentalio.kajabiapp.datamodels.ErrorObjectV2;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;
import zentalio.kajabiapp.datamodels.dbmodels.Site;

/**
 * The helpers of ZentalioUtilities that need no screen, player or upload classes: error texts,
 * site and post fix-ups, colors and logging. ZentalioUtilities extends this class, so every helper
 * is still reached through it as well.
 */
public class CoreUtilities {

    /**
     * Returned by splitString for empty input so no new zero-length array is made each time.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static String getUnknownErrorMessage(){
        return getErrorMessageForCode(-1);
    }

    /**
     * Maps a few HTTP codes to short texts, with 500 sharing the not-found text of 404. Negative
     * and unlisted codes get the generic message.
     */
    public static String getErrorMessageForCode(int responseCode){

        String message = "An unknown error has occurred, please try your request again";
        if (responseCode < 0) return message;

        String responseCodeMessage = null;
        switch (responseCode){
            case 400:{
                responseCodeMessage = "Bad Request";
                break;
            }
            case 401:
            case 403:{
                responseCodeMessage = "Unauthorized / Credentials Have Expired";
                break;
            }
            case 500:
            case 404:{
                responseCodeMessage = "Not Found / Invalid Page";
                break;
            }
        }
        if (!StringUtils.isNullOrEmpty(responseCodeMessage)){
            message = responseCodeMessage;
        }

        return message;
    }

    /**
     * Ensures exactly one trailing slash so relative paths can be appended directly. site must be
     * non-null, and an empty url is left alone.
     */
    public static Site ensureSiteUrlTrailingSlash(Site site){
        String siteUrl = site.getSiteUrl();

        if (StringUtils.isNullOrEmpty(siteUrl)) return site;

        if (!siteUrl.endsWith("/")) {
            siteUrl += "/";
            site.setSiteUrl(siteUrl);
        }
        return site;
    }

    /**
     * Copies local-only state from oldPost onto newPost: favourite, site and product ids,
     * neighbour links, state, category and creation date. It also stamps dateUpdated with the
     * current time. A null oldPost or a different id returns newPost untouched, and newPost must
     * be non-null whenever oldPost is.
     */
    public static Post mergePostState(Post oldPost, Post newPost){

        if (oldPost == null) return newPost;
        if (oldPost.getId() != newPost.getId()) return newPost;

        newPost.setFavorite(oldPost.isFavorite());
        newPost.setSiteId(oldPost.getSiteId());
        newPost.setProductId(oldPost.getProductId());

        newPost.setDateUpdated(System.currentTimeMillis());
        newPost.setDateCreated(oldPost.getDateCreated());

        newPost.setPreviousPostId(oldPost.getPreviousPostId());
        newPost.setNextPostId(oldPost.getNextPostId());
        newPost.setPreviousPostState(oldPost.getPreviousPostState());
        newPost.setNextPostState(oldPost.getNextPostState());

        newPost.setState(oldPost.getState());

        newPost.setCategoryTitle(oldPost.getCategoryTitle());
        newPost.setPostCategoryId(oldPost.getPostCategoryId());
        newPost.setPostSubCategoryId(oldPost.getPostSubCategoryId());

        return newPost;
    }

    /**
     * Returns a copy stripped of description, downloads, media and neighbour objects, keeping only
     * the neighbours' ids in nextPostId and previousPostId. Any failure, including a null post,
     * returns null.
     */
    public static Post copyPostWithoutContent(Post post, Gson gson){
        try {
            if (gson == null) gson = new Gson();
            Post copiedPost = gson.fromJson(gson.toJson(post, Post.class), Post.class);

            Long nextId = post.getNext() == null ? null : post.getNext().getId();
            copiedPost.setNextPostId(nextId);

            Long prevId = post.getPrevious() == null ? null : post.getPrevious().getId();
            copiedPost.setPreviousPostId(prevId);

            if (post.getLocked_by() != null) {
                Post lockedBy = post.getLocked_by();
                lockedBy.setDescription(null);
                lockedBy.setDownloads(null);
                lockedBy.setNext(null);
                lockedBy.setPrevious(null);
                lockedBy.setMedia(null);
                copiedPost.setLocked_by(lockedBy);
            }

            copiedPost.setDescription(null);
            copiedPost.setDownloads(null);
            copiedPost.setNext(null);
            copiedPost.setPrevious(null);
            copiedPost.setMedia(null);
            return copiedPost;
        } catch (Exception e){
            return null;
        }
    }

    public static String getColorHex(Context context, @ColorRes int colorId){
        String colorHexString = "";
        try {
            int baseAccent = ContextCompat.getColor(context, colorId);
            // Masking with 0xFFFFFF drops alpha, so the string always has six hex digits:
            // 0xFF3366CC prints "#3366CC". Any exception falls back to "#FFFFFF".
            colorHexString = String.format("#%06X", (0xFFFFFF & baseAccent));
        } catch (Exception e){
            colorHexString = String.format("#%06X", (0xFFFFFF & Color.WHITE));
        }
        return colorHexString;
    }

    /**
     * Logs each element as JSON. An element Gson cannot serialise is logged by its index, and the
     * loop continues.
     */
    public static void logCollectionItems(Collection<?> collection){

        Gson gson = new Gson();

        if (collection == null || collection.size() == 0) return;

        int index = 0;

        for (Object o : collection){
            try{
                String collectionItems = gson.toJson(o);
                ToastUtils.logIfThrowable(collectionItems);
            } catch (Exception e){
                ToastUtils.logIfThrowable("Could not print position " + index);
            }
            index++;
        }
    }

    /**
     * The message of an error body the server sent, for example {"message":"Invalid email or
     * password",...}: its "message", else its first entry of "errors". Null when the body is empty or
     * not such an object.
     */
    public static String getServerErrorMessage(String errorBody) {
        if (StringUtils.isNullOrEmpty(errorBody)) return null;
        try {
            ErrorObjectV2 error = new Gson().fromJson(errorBody, ErrorObjectV2.class);
            if (error == null) return null;
            if (!StringUtils.isNullOrEmpty(error.getMessage())) return error.getMessage();
            List<String> errors = error.getErrors();
            return GeneralUtils.isListEmpty(errors) ? null : errors.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets a category's numPosts and numCompletedPosts from the posts it holds: its uncategorized
     * posts and the posts of each subcategory. Null lists and null posts are skipped.
     */
    public static void updateCategoryCounts(PostCategory category) {
        if (category == null) return;
        long total = 0;
        long completed = 0;
        List<Post> uncategorized = category.getUncategorizedPosts();
        if (uncategorized != null) {
            for (Post post : uncategorized) {
                if (post == null) continue;
                total++;
                if (post.isCompleted()) completed++;
            }
        }
        List<PostSubcategory> subcategories = category.getSubcategories();
        if (subcategories != null) {
            for (PostSubcategory subcategory : subcategories) {
                if (subcategory == null || subcategory.getPosts() == null) continue;
                for (Post post : subcategory.getPosts()) {
                    if (post == null) continue;
                    total++;
                    if (post.isCompleted()) completed++;
                }
            }
        }
        category.setNumPosts(total);
        category.setNumCompletedPosts(completed);
    }
}
