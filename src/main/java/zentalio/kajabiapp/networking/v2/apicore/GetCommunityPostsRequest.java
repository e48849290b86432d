/*
 * Fetches one page of a product's community feed and writes the posts it carries into the local
 * CommunityPost table. fetchFromNetwork adds a page query only for positive page numbers, and from
 * the FeedPostPinnedPostResponse reply saveResult takes only the posts list. Each non-null post
 * gets the request's site id, the product id as both product and community id, and the current
 * time as both dates before a batch insert. shouldFetch always returns true and loadFromCache
 * gives an AbsentLiveData, so this class never serves the feed from the table.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import analytics.ErrorReporter;
import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.FeedPostPinnedPostResponse;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;

public class GetCommunityPostsRequest extends NetworkBoundResource<FeedPostPinnedPostResponse, FeedPostPinnedPostResponse> {

    public final CoreRepository repository;
    public final int page;
    public final long siteId;
    public final long productId;
    public final String authToken;

    public GetCommunityPostsRequest(CoreRepository repository,
        AppExecutors appExecutors,
        long siteId,
        long productId,
        boolean forceRefresh,
        int pageNumber,
        String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.productId = productId;
        page = pageNumber;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<FeedPostPinnedPostResponse>> fetchFromNetwork() {
        // Page 0 or below sends ".../products/7/community/feed" with no query; page 2 appends
        // "?page=2".
        return repository.apiService.getPinnedPost(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/community" + "/feed" + (page <= 0 ? "" : "?page=" + page),
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID");
    }

    @Override
    public void saveResult(int responseCode, FeedPostPinnedPostResponse item, HttpResponse rawResponse, String message) {
        if (item != null) {
            ArrayList<CommunityPost> posters = new ArrayList<>();

            // A null posts list is treated as empty, so the insert step below is skipped and
            // nothing is written.
            if (item.getPosts() != null) {
                posters.addAll(item.getPosts());
            }

            if (!GeneralUtils.isListEmpty(posters)) {
                for (int i = 0; i < posters.size(); i++) {
                    CommunityPost temp = posters.get(i);
                    // Null entries are not tagged and stay in the list, so they are still part of
                    // the array passed to insertAll.
                    if (temp != null) {
                        temp.setSiteId(siteId);
                        temp.setProductId(productId);
                        temp.setCommunityId(productId);
                        temp.setDateCreated(System.currentTimeMillis());
                        temp.setDateUpdated(System.currentTimeMillis());
                        posters.set(i, temp);
                    }
                }

                CommunityPost[] arrayItems = posters.toArray(new CommunityPost[posters.size()]);

                // ids follow the array order, so the counter i matches each id to its post; a -1L
                // id triggers a single insert retry for that post, and a failure is logged as a
                // warning without stopping the remaining ids.
                long[] ids = repository.communityPostDao.insertAll(arrayItems);
                int i = 0;
                for (long id : ids) {
                    if (id == -1L) {
                        try {
                            CommunityPost temp = arrayItems[i];
                            repository.communityPostDao.insert(temp);
                        } catch (Exception ex) {
                            ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityPosts", ex, null);
                        }
                    }
                    ++i;
                }
            }
        }
    }

    @Override
    public boolean shouldFetch(FeedPostPinnedPostResponse data) {
        return true;
    }

    @Override
    public LiveData<FeedPostPinnedPostResponse> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "getCommunityPosts";
    }
}
