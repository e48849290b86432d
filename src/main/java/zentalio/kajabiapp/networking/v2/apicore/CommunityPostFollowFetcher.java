/*
 * Sends a follow request for one community post and stores the post it returns in the local db,
 * marked as followed. shouldFetch always returns true and loadFromCache returns an empty LiveData,
 * so the result never comes from the db. saveResult stamps the returned post with the
 * constructor's ids, sets followed to true and both dates to now, then inserts it.
 */
package zentalio.kajabiapp.networking.v2.apicore;


import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;
import paths.PathBuilder;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

public class CommunityPostFollowFetcher extends NetworkBoundResource<CommunityPost, CommunityPost> {
    public final CoreRepository repository;
    public final long productId;
    public final long siteId;
    public final long postId;
    public final String accessToken;

    public CommunityPostFollowFetcher(CoreRepository repository, AppExecutors appExecutors, long productId,
                               long siteId, long postId, String accessToken) {
        super(appExecutors);
        this.repository = repository;
        this.productId = productId;
        this.siteId = siteId;
        this.postId = postId;
        this.accessToken = accessToken;
    }

    @Override
    public boolean shouldFetch(@Nullable CommunityPost data) {
        // No cache check is made, so each run of this fetcher sends the request.
        return true;
    }

    @Override
    public String getRequestName() {
        return "followCommunityPost";
    }

    @NonNull
    @Override
    public LiveData<Result<CommunityPost>> fetchFromNetwork() {
        final CommunityApi apiOptions = repository.apiService;

        StringBuilder sb = new StringBuilder();
        ApiPathBuilder.appendAll(sb, repository.apiUrl, "api", "/mobile", "/v2");
        sb.append("/sites");
        sb.append("/");
        PathBuilder.appendId(sb, siteId, "/products", "/");
        PathBuilder.appendId(sb, productId, "/community", "/posts");

        // The path ends in postId and "/follow" after the site and product ids, and is sent with
        // the access token, the client id and secret looked up by key, and "ANDROID".
        return apiOptions.putCommunityPost(sb.append("/").append(postId).append("/follow").toString(), accessToken,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    @Override
    public LiveData<CommunityPost> loadFromCache() {
        // Nothing is read back from the db for this request.
        return new AbsentLiveData<>();
    }

    @MainThread
    @Override
    public void saveResult(int statusCode, CommunityPost item, HttpResponse httpResponse,
                                  String link) {
        // A null body saves nothing.
        if (item != null) {
            item.setProductId(productId);
            item.setCommunityId(productId);
            item.setSiteId(siteId);
            // Followed is set to true here whatever the response held.
            item.setFollowed(true);
            item.setDateCreated(System.currentTimeMillis());
            item.setDateUpdated(System.currentTimeMillis());

            List<CommunityPost> posts = Collections.singletonList(item);
            CommunityPost[] asArray = new CommunityPost[posts.size()];
            // insertAll returns one id per row, and -1 marks a row it did not insert; that post is
            // passed to insert on its own, with i kept in step with asArray. A failure there is
            // logged as a warning, not thrown.
            long[] insertIdArray = repository.communityPostDao.insertAll(posts.toArray(asArray));
            int i = 0;
            for (long id : insertIdArray) {
                if (id == -1) {
                    try {
                        CommunityPost post = asArray[i];
                        repository.communityPostDao.insert(post);
                    } catch (Exception e) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                                "Exception while inserting to local DB for table CommunityPost",
                                e, null);
                    }
                }
                i++;
            }
        }
    }
}
