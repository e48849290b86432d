/*
 * Marks a post complete or not complete on the server and stores the returned post in postDao.
 * completed chooses the call: createPost on the completions path when true, and deletePostRaw on
 * the same path when false. Nothing is read from cache, and shouldFetch always returns true.
 * saveResult skips posts that CoreRepository.isObjectTooLarge flags and logs their ids. Otherwise
 * it merges the response into the post passed to the constructor, then inserts, retrying singly on
 * a -1 result.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

public class MarkPostCompleteRequest extends NetworkBoundResource<Post, Post> {

  public final CoreRepository repository;
  public final long productId;
  public final long siteId;
  /**
   * The id placed in the /posts/ segment of the completions path; it is not taken from post.
   */
  public final long completionId;
  public final String authToken;
  public final boolean completed;
  /**
   * Local copy handed to ZentalioUtilities.mergePostState together with the server response.
   */
  public final Post post;

  public MarkPostCompleteRequest(CoreRepository repository,
    AppExecutors appExecutors, long productId, long siteId, Post post,
    boolean completed, long completionId, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.productId = productId;
    this.siteId = siteId;
    this.completionId = completionId;
    this.completed = completed;
    this.authToken = authToken;
    this.post = post;
  }

  @Override
  public boolean shouldFetch(@Nullable Post data) {
    return true;
  }

  @NonNull
  @Override
  public LiveData<Result<Post>>  fetchFromNetwork() {
    if(completed) {
      return repository.apiService.createPost(
        repository.apiUrl + "api" + "/mobile" + "/v2"
          + "/sites" + "/" + siteId
          + "/products" + "/" + productId
          + "/posts" + "/" + completionId
          + "/completions", authToken,
        MyApplication.getSecretInfo(repository.clientIdKey),
        MyApplication.getSecretInfo(
          repository.clientSecretKey), "ANDROID"
      );
    }
    else {
      // Same URL as the completed branch; only the service call differs.
      return repository.apiService.deletePostRaw(
        repository.apiUrl + "api" + "/mobile" + "/v2"
          + "/sites" + "/" + siteId
          + "/products" + "/" + productId
          + "/posts" + "/" + completionId
          + "/completions", authToken,
        MyApplication.getSecretInfo(repository.clientIdKey),
        MyApplication.getSecretInfo(
          repository.clientSecretKey), "ANDROID"
      );
    }
  }

  @NonNull
  @Override
  public LiveData<Post> loadFromCache() {
    return new AbsentLiveData<>();
  }

  @Override
  public void saveResult(int httpCode, Post item, HttpResponse rawResponse, String xpagination) {
    if(item!=null) {
      // Oversized posts are not stored; an INFO log carries the post, product and site ids
      // instead.
      if(CoreRepository.isObjectTooLarge(repository, item)) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("postId", item.getId());
        params.put("productId", productId);
        params.put("siteId", siteId);
        ErrorReporter.log(ErrorReporter.LogLevel.INFO,
          "Not inserting post as size >=2mb", null, params);
      }
      else {
        // The merge takes this.post first and the response second; its rules live in
        // ZentalioUtilities.
        Post mergedPost = ZentalioUtilities.mergePostState(post, item);
        // Wrapping the single post in a list reuses the bulk insert and the -1 retry, so result is
        // expected to hold one entry.
        List<Post> listItem = Collections.singletonList(mergedPost);
        Post[] dbArray = new Post[listItem.size()];
        long[] result = repository.postDao.insertPosts(listItem.toArray(dbArray));
        int i = 0;
        for (long res : result) {
          if (res == -1) {
            // retry each row the bulk insert returned -1 for
            try {
              repository.postDao.insert(dbArray[i]);
            } catch (Exception e) {
              ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                "Exception while inserting to local DB for table Post", e, null);
            }
          }
          i++;
        }
      }
    }
  }

  @Override
  public String getRequestName() {
    return "markPostAsCompleteOrIncomplete";
  }
}
