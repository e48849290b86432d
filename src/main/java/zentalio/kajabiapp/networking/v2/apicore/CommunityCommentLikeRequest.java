/*
 * Sends a like or an unlike for one community comment to the server and writes the returned
 * comment into the local comment table. The constructor fixes the site, product, post and comment
 * ids and the direction in isLike. fetchFromNetwork builds the endpoint URL from those ids, and
 * saveResult stamps the same ids onto the response before storing it. loadFromCache yields no
 * cached value and shouldFetch always answers true, so whenever the base class asks, this request
 * goes to the network.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import analytics.ErrorReporter;
import http.HttpResponse;
import app.injection.AbsentLiveData;
import java.util.Collections;
import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.resource.NetworkBoundResource;
import app.resource.Result;

public class CommunityCommentLikeRequest extends NetworkBoundResource<CommunityComment, CommunityComment> {
    public final CoreRepository repository;
    /**
     * isLike chooses both the last URL segment ("/like" or "/unlike") and whether saveResult adds
     * one to or subtracts one from the stored likes count.
     */
    public final boolean isLike;
    public final long productId;
    public final long siteId;
    public final long parentCommunityPostId;
    public final String tag;
    public final long commentId;

    public CommunityCommentLikeRequest(CoreRepository repository, AppExecutors appExecutors, long productId, long siteId, long parentCommunityPostId, boolean isLike, long commentId, String tag) {

        super(appExecutors);
        this.repository = repository;
        this.isLike = isLike;
        this.productId = productId;
        this.siteId = siteId;
        this.parentCommunityPostId = parentCommunityPostId;
        this.tag = tag;
        this.commentId = commentId;
    }

    @Override
    public LiveData<Result<CommunityComment>> fetchFromNetwork() {
        // The two branches differ only in the final path segment. For example, with siteId 5,
        // productId 7, post 9 and comment 11, the URL is apiUrl +
        // "api/mobile/v2/sites/5/products/7/community/posts/9/comments/11/like". No slash is
        // inserted before "api", so repository.apiUrl must already end with one.
        if (isLike) {
            CommunityApi apiService = repository.apiService;
            StringBuilder sb = new StringBuilder();
            sb.append(repository.apiUrl).append("api").append("/mobile").append("/v2")
                    .append("/sites").append("/")
                    .append(siteId).append("/products").append("/")
                    .append(productId).append("/community").append("/posts")
                    .append("/").append(parentCommunityPostId).append("/comments").append("/").append(commentId)
                    .append("/like");

            LiveData<Result<CommunityComment>> likeComment = apiService.putCommunityComment(
                    sb.toString()
                    , tag
                    , MyApplication.getSecretInfo(repository.clientIdKey)
                    , MyApplication.getSecretInfo(repository.clientSecretKey)
                    , "ANDROID"
            );
            return likeComment;
        } else {
            CommunityApi apiService = repository.apiService;
            StringBuilder sb = new StringBuilder();
            sb.append(repository.apiUrl).append("api").append("/mobile").append("/v2")
                    .append("/sites").append("/")
                    .append(siteId).append("/products").append("/")
                    .append(productId).append("/community").append("/posts")
                    .append("/").append(parentCommunityPostId).append("/comments").append("/").append(commentId)
                    .append("/unlike");

            LiveData<Result<CommunityComment>> likeComment = apiService.putCommunityComment(
                    sb.toString()
                    , tag
                    , MyApplication.getSecretInfo(repository.clientIdKey)
                    , MyApplication.getSecretInfo(repository.clientSecretKey)
                    , "ANDROID"
            );
            return likeComment;
        }
    }

    @Override
    public String getRequestName() {
        // The name separates the two directions, so each one is reported under its own label.
        return isLike ? "likeCommunityComment" : "unlikeCommunityComment";
    }

    @Override
    public LiveData<CommunityComment> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(int code, CommunityComment item, HttpResponse response, String originatingRequest) {
        // A null response body stores nothing.
        if (item != null) {
            item.setProductId(productId);
            item.setCommunityId(productId);
            item.setSiteId(siteId);
            item.setParentCommunityPostId(parentCommunityPostId);
            item.setDateUpdated(System.currentTimeMillis());
            item.setDateCreated(System.currentTimeMillis());
            // The count is adjusted locally on top of the count the server returned, and never
            // drops below zero. For example, a returned 3 with a like becomes 4, and a returned 0
            // with an unlike gives -1, which is clamped to 0.
            item.setLikesCount(isLike ? Math.max(0, item.getLikesCount() + 1) : Math.max(0, item.getLikesCount() - 1));
            // The single item is wrapped as a list and then as an array, because insertAll takes
            // an array and returns one row id per element.
            List<CommunityComment> itemList = Collections.singletonList(item);
            CommunityComment[] arr = new CommunityComment[itemList.size()];
            long[] idArr = repository.communityCommentDao.insertAll(itemList.toArray(arr));
            int idx = 0;
            for (long id : idArr) {
                // The code treats an id of -1 as a failed insert and falls back to updating the
                // same element; idx keeps arr and idArr aligned.
                if (id == -1) {
                    try {
                        repository.communityCommentDao.update(arr[idx]);
                    } catch (Exception ex) {
                        // A failed update is logged at WARN and swallowed, so saveResult does not
                        // throw for it.
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityComments", ex, null);
                    }
                }
                idx++;
            }
        }




    }

    @Override
    public boolean shouldFetch(CommunityComment data) {
        return true;
    }
}
