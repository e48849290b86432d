/*
 * Unfollows a community post on the server and writes the returned post to communityPostDao with
 * followed set to false. shouldFetch returns true and loadFromCache yields an AbsentLiveData, so
 * each call hits the network. saveResult fills the ids from the request, using productId also as
 * communityId, and stamps both dates with the current time. It then bulk inserts the single post
 * and retries it alone if its result is -1.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

public class UnfollowCommunityPostRequest extends NetworkBoundResource<CommunityPost, CommunityPost> {

  public final CoreRepository repository;
  public final long productId;
  public final long siteId;
  public final long postId;
  public final String authToken;

  public UnfollowCommunityPostRequest(CoreRepository repository,
    AppExecutors appExecutors, long productId, long siteId, long postId, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.productId = productId;
    this.siteId = siteId;
    this.postId = postId;
    this.authToken = authToken;
  }

  @Override
  public boolean shouldFetch(@Nullable CommunityPost data) {
    return true;
  }

  @NonNull
  @Override
  public LiveData<Result<CommunityPost>> fetchFromNetwork() {
    // The path ends in /community/posts/{postId}/unfollow under the site and product.
    return repository.apiService.updateCommunityPost(repository.apiUrl + "api" + "/mobile" + "/v2"
        + "/sites" + "/" + siteId + "/products" + "/" + productId
        + "/community" + "/posts" + "/" + postId + "/unfollow", authToken, MyApplication.getSecretInfo(repository.clientIdKey),
      MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
  }

  @NonNull
  @Override
  public LiveData<CommunityPost> loadFromCache() {
    return new AbsentLiveData<>();
  }

  @Override
  public void saveResult(int httpCode, CommunityPost item, HttpResponse rawResponse, String xpagination) {
    if (item != null) {
      item.setProductId(productId);
      item.setCommunityId(productId);
      item.setSiteId(siteId);
      // followed is forced to false locally rather than read from the response.
      item.setFollowed(false);
      item.setDateCreated(System.currentTimeMillis());
      item.setDateUpdated(System.currentTimeMillis());
      // A one-element list feeds insertAll, so the loop below checks a single result.
      List<CommunityPost> listItem = Collections.singletonList(item);
      CommunityPost[] dbArray = new CommunityPost[listItem.size()];
      long[] result = repository.communityPostDao.insertAll(listItem.toArray(dbArray));
      int i = 0;
      for (long res : result) {
        if (res == -1) {
          // retry each row the bulk insert returned -1 for
          try {
            // Retry failures are logged at WARN and do not stop the save.
            repository.communityPostDao.insert(dbArray[i]);

          } catch (Exception e) {
            ErrorReporter.log(ErrorReporter.LogLevel.WARN,
              "Exception while inserting to local DB for table CommunityPost", e, null);
          }
        }
        i++;
      }
    }
  }

  @Override
  public String getRequestName() {
    return "unfollowCommunityPost";
  }
}
