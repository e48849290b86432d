/*
 * Sends a post's progress percentage to the server and keeps nothing locally. The URL is built
 * from the post's own siteId, productId and id, and the body is {"progress_percent":
 * progressPercent}. saveResult is empty, so the returned post is not written to any DAO.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.HashMap;

import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

public class UpdatePostProgressRequest extends NetworkBoundResource<Post, Post> {

  public final CoreRepository repository;
  /**
   * Must be non-null, because fetchFromNetwork reads its site, product and id.
   */
  public final Post post;
  public final int progressPercent;
  public final String authToken;

  public UpdatePostProgressRequest(CoreRepository repository, AppExecutors appExecutors, int progressPercent,
    Post post, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.progressPercent = progressPercent;
    this.post = post;
    this.authToken = authToken;
  }

  @Override
  public boolean shouldFetch(@Nullable Post data) {
    // Every call is sent; loadFromCache offers no data to check.
    return true;
  }

  @NonNull
  @Override
  public LiveData<Result<Post>> fetchFromNetwork() {
    HashMap<String, Object> payload = new HashMap<>();
    // progressPercent goes into the payload unchanged; no range is enforced here.
    payload.put("progress_percent", progressPercent);
    return repository.apiService.createPostWithFields(
      repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites"
        + "/" + post.getSiteId() + "/products" + "/" + post.getProductId()
        + "/posts" + "/" + post.getId() + "/progress", authToken,
      MyApplication.getSecretInfo(repository.clientIdKey),
      MyApplication.getSecretInfo(repository.clientSecretKey),
      "ANDROID", payload);
  }

  @NonNull
  @Override
  public LiveData<Post> loadFromCache() {
    return new AbsentLiveData<>();
  }

  /**
   * Empty: the response post is discarded.
   */
  @Override
  public void saveResult(int httpCode, Post item, HttpResponse rawResponse, String xpagination) {
  }

  @Override
  public String getRequestName() {
    return "updatePostProgress";
  }
}
