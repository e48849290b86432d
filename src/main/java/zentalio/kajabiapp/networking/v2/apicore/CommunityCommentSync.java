/*
 * Keeps one community comment, picked by commentId, in the local comment table in step with the
 * server as a NetworkBoundResource. loadFromCache observes the cached row by id. shouldFetch
 * refetches when forced, when the row is missing, or when the cache duration has run out since the
 * later of the row's update time and the last recorded call. fetchFromNetwork issues a GET for
 * that single comment. saveResult stamps the reply with the ids held here and the current time,
 * then writes it, falling back to an update when the insert is refused.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.Collections;

import analytics.ErrorReporter;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

public class CommunityCommentSync extends NetworkBoundResource {

    public final CoreRepository repository;
    public final long productId;
    public final long siteId;
    public final long communityId;
    /**
     * When true, shouldFetch fetches at once without looking at the cached row.
     */
    public final boolean forceRefresh;
    public final long commentId;
    public final String dataUserToken;

    public CommunityCommentSync(CoreRepository repository,
                                AppExecutors appExecutors,
                                long productId,
                                long siteId,
                                long communityId,
                                boolean forceRefresh,
                                long commentId,
                                String dataUserToken) {
        super(appExecutors);
        this.repository = repository;
        this.productId = productId;
        this.siteId = siteId;
        this.communityId = communityId;
        this.forceRefresh = forceRefresh;
        this.commentId = commentId;
        this.dataUserToken = dataUserToken;

    }

    @Override
    public String getRequestName() {
        // shouldFetch also passes this string to getLastApiCallTime, so changing it makes
        // shouldFetch look up a different last-call record.
        return "getCommunityComment";
    }

    @Override
    public LiveData<CommunityComment> loadFromCache() {
        return repository.communityCommentDao.getLiveCommentById(commentId);
    }

    @Override
    public boolean shouldFetch(Object result) {
        CommunityComment data = (CommunityComment) result;
        // A forced refresh or a missing cached row always fetches. Otherwise the cache check decides, from
        // the cache duration, the row's update time and the last call time.
        if (forceRefresh) {
            return true;
        }
        if (data == null) {
            return true;
        }

        long lastRemoteUpdate = data.getDateUpdated();
        long lastApiCall = CoreRepository.getLastApiCallTime(repository, getRequestName());
        // Fetches only when more than cacheDurationMillis has passed since the later timestamp.
        // With a duration of 60000, an update time of 900000 and a last call at 950000, a check at
        // 1000000 finds a gap of 50000 and skips the fetch; a check at 1020000 finds 70000 and
        // fetches.
        return (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(lastRemoteUpdate,
                lastApiCall
        ));
    }

    @Override
    public LiveData<Result<CommunityComment>> fetchFromNetwork() {
        // repository.apiUrl is joined straight onto "api", so it must end with a slash. With ids
        // 5, 7, 9 and 11 the URL becomes
        // {apiUrl}api/mobile/v2/sites/5/products/7/community/posts/9/comments/11.
        String url = new StringBuilder()
                .append(repository.apiUrl)
                .append("api")
                .append("/mobile")
                .append("/v2")
                .append("/sites")
                .append("/")
                .append(siteId)
                .append("/products")
                .append("/")
                .append(productId)
                .append("/community")
                .append("/posts")
                .append("/")
                .append(communityId)
                .append("/comments")
                .append("/")
                .append(commentId)
                .toString();

        return repository.apiService.getCommunityComment(
                url,
                dataUserToken,
                MyApplication.getSecretInfo(this.repository.clientIdKey),
                MyApplication.getSecretInfo(this.repository.clientSecretKey),
                "ANDROID");
    }

    @Override
    public void saveResult(int status, Object result, HttpResponse httpResponse, String message) {
        CommunityComment item = (CommunityComment) result;
        // A null reply writes nothing and leaves any cached row as it was.
        if (item != null) {
            item.setProductId(productId);
            item.setCommunityId(productId);
            item.setSiteId(siteId);
            item.setParentCommunityPostId(communityId);
            // Both timestamps are the local save time, so the next shouldFetch measures freshness
            // from this save and not from the server's time.
            item.setDateCreated(System.currentTimeMillis());
            item.setDateUpdated(System.currentTimeMillis());

            long[] results = repository.communityCommentDao.insertAll(Collections.singletonList(item).toArray(new CommunityComment[0]));
            // A result of -1 marks a row that was not inserted; update it instead
            for (int i = 0; i < results.length; i++) {
                if (results[i] == -1) {
                    try {
                        // The rebuilt array holds only item, at index 0. An exception from the
                        // update is logged as a warning and not thrown.
                        repository.communityCommentDao.update(Collections.singletonList(item).toArray(new CommunityComment[0])[i]);
                    } catch (Exception ex) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityComments", ex, null);
                    }
                }
            }
        }
    }
}
