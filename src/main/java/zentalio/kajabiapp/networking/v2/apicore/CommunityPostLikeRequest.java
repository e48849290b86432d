/*
 * Sends a like or an unlike for one community post, chosen by the liked flag. The returned post is
 * stored through communityPostDao with its likes count moved one step in the same direction.
 * Nothing is read from the local store: loadFromCache returns an empty AbsentLiveData and
 * shouldFetch returns true for any input. The flag picks the endpoint in fetchFromNetwork, the
 * count change in saveResult and the name returned by getRequestName.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;

public class CommunityPostLikeRequest extends NetworkBoundResource<CommunityPost, CommunityPost> {

    public final long productId;
    public final long siteId;
    public final CoreRepository repository;
    public final long postId;
    /**
     * Set from the constructor's like argument; true selects the like endpoint, the increment and
     * the likeCommunityPost name.
     */
    public final boolean liked;
    public final String filter;

    public CommunityPostLikeRequest(CoreRepository repository, AppExecutors appExecutors, long productId, long siteId, boolean like, long postId, String filter) {
        super(appExecutors);
        this.repository = repository;
        this.productId = productId;
        this.siteId = siteId;
        this.liked = like;
        this.postId = postId;
        this.filter = filter;
    }

    @Override
    public LiveData<Result<CommunityPost>> fetchFromNetwork() {

        // Both branches build the same path and differ only in the last segment, /like or /unlike.
        // filter and the two secret values go along in both.
        if (liked) {
            return repository.apiService.putCommunityPostById(
                    repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/community" + "/posts" + "/" + postId + "/like",
                    filter,
                    MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey),
                    "ANDROID");
        } else {
            return repository.apiService.putCommunityPostById(
                    repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/community" + "/posts" + "/" + postId + "/unlike",
                    filter,
                    MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey),
                    "ANDROID");
        }
    }

    @Override
    public String getRequestName() {
        if (liked)
            return "likeCommunityPost";
        else
            return "unlikeCommunityPost";
    }

    @NonNull
    @Override
    public LiveData<CommunityPost> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(int code, @NonNull CommunityPost resultObject, @NonNull HttpResponse response, String pagination) {

        if (resultObject == null)
            return;

        // productId is stored as both the product id and the community id of the post.
        resultObject.setProductId(productId);
        resultObject.setCommunityId(productId);
        resultObject.setSiteId(siteId);
        resultObject.setDateUpdated(System.currentTimeMillis());
        resultObject.setDateCreated(System.currentTimeMillis());

        // The count is adjusted locally from the value the server returned and clamped at zero.
        // For example, 3 becomes 4 on a like, and 0 stays 0 on an unlike rather than going to -1.
        if (liked) {
            int currentCount = resultObject.getLikesCount();
            currentCount++;
            resultObject.setLikesCount(Math.max(0, currentCount));
        } else {
            int currentCount = resultObject.getLikesCount();
            currentCount--;
            resultObject.setLikesCount(Math.max(0, currentCount));
        }

        final CommunityPost[] posts;
        // The single post is wrapped in a one-element list and array so it can go through the same
        // insertAll call as the list requests.
        List<CommunityPost> post = Collections.singletonList(resultObject);
        posts = new CommunityPost[post.size()];
        long[] res = repository.communityPostDao.insertAll(post.toArray(posts));
        int pos = 0;
        //for unsuccessful insert it is UPDATED will be done
        for (long aResult : res) {
            // When the insert returns -1 the post is passed to communityPostDao.insert, and an
            // exception there is logged at WARN.
            if (aResult == -1) {
                try {
                    CommunityPost appPost = posts[pos];
                    repository.communityPostDao.insert(appPost);
                } catch (Exception e) {
                    ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityPost", e, null);
                }
            }
            pos++;
        }
    }

    @Override
    public boolean shouldFetch(@Nullable CommunityPost data) {
        return true;
    }
}
