/*
 * Loads one community post by id, serving the row from communityPostDao while it is fresh and
 * refreshing it from the server when shouldFetch asks. loadFromCache observes the row for postId,
 * shouldFetch decides from forceRefresh, a missing row and the cache age, and fetchFromNetwork
 * requests the post under the given site and product. saveResult tags the reply with the request's
 * ids, stamps its dates with the current time and writes it back, which restarts the age that the
 * next shouldFetch measures.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.resource.NetworkBoundResource;
import app.resource.Result;

public class GetCommunityPostRequest extends NetworkBoundResource<CommunityPost, CommunityPost> {

    public final CoreRepository repository;
    public final long siteId;
    public final long productId;
    public final boolean forceRefresh;
    public final long postId;
    public final String authToken;

    /**
     * The constructor takes productId before siteId, the reverse of their order in the path, so
     * callers must pass them in this order.
     */
    public GetCommunityPostRequest(CoreRepository repository,
        AppExecutors appExecutors,
        long productId,
        long siteId,
        boolean forceRefresh,
        long postId,
        String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.productId = productId;
        this.forceRefresh = forceRefresh;
        this.postId = postId;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<CommunityPost>> fetchFromNetwork() {
        return repository.apiService.getCommunityPost(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/community" + "/posts" + "/" + postId,
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID");
    }

    @Override
    public void saveResult(int responseCode, CommunityPost item, HttpResponse rawResponse, String message) {
        if (item != null) {
            item.setProductId(productId);
            // The community id takes the product id, the same value used in the products segment
            // of the path.
            item.setCommunityId(productId);
            item.setSiteId(siteId);
            // Setting dateUpdated to now is what shouldFetch later reads as the row's age.
            item.setDateCreated(System.currentTimeMillis());
            item.setDateUpdated(System.currentTimeMillis());

            List<CommunityPost> itemList = Collections.singletonList(item);
            CommunityPost[] arrayItems = itemList.toArray(new CommunityPost[itemList.size()]);

            // Each id pairs with the post at the same index; -1L marks a post insertAll did not
            // add, which is retried with insert, and a failure there is only logged as a warning.
            long[] ids = repository.communityPostDao.insertAll(arrayItems);
            int i = 0;
            for (long id : ids) {
                if (id == -1L) {
                    try {
                        CommunityPost temp = arrayItems[i];
                        repository.communityPostDao.insert(temp);
                    } catch (Exception ex) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityPost", ex, null);
                    }
                }
                ++i;
            }
        }
    }

    /**
     * With cacheDurationMillis 60000, now at 1,000,000, dateUpdated 950,000 and a last call at
     * 900,000, the later time 950,000 gives an age of 50,000, not above 60000, so the cached row
     * is kept; at 1,020,000 the age is 70,000 and a fetch runs.
     */
    @Override
    public boolean shouldFetch(CommunityPost data) {
        // Fetches when forced or when nothing is cached; otherwise defers to the cache check with the cache
        // duration, the row's update time and the last call time.
        return forceRefresh || data == null || (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(data.getDateUpdated(),
            CoreRepository.getLastApiCallTime(repository, "getCommunityPost")));
    }

    @Override
    public LiveData<CommunityPost> loadFromCache() {
        // The row is looked up by postId alone; site and product do not narrow it.
        return repository.communityPostDao.getLiveById(postId);
    }

    @Override
    public String getRequestName() {
        return "getCommunityPost";
    }
}
