/*
 * Fetches every comment of one post under a site and product, with no paging, and stores the list
 * in commentDao. shouldFetch fetches on forceRefresh or a null or empty list, and otherwise checks
 * cache age; loadFromCache supplies only an AbsentLiveData. saveResult stamps each comment with
 * the request's ids and the current time, bulk inserts, and retries singly the rows that came back
 * as -1.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

public class GetCommentsRequest extends NetworkBoundResource<List<Comment>, List<Comment>> {

  public final CoreRepository repository;
  public final long productId;
  public final long postId;
  public final long siteId;
  public final boolean forceRefresh;
  public final String authToken;

  public GetCommentsRequest(CoreRepository repository, AppExecutors appExecutors, long postId,
    long productId, long siteId, boolean forceRefresh, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.postId = postId;
    this.productId = productId;
    this.siteId = siteId;
    this.forceRefresh = forceRefresh;
    this.authToken = authToken;
  }

  @Override
  public boolean shouldFetch(@Nullable List<Comment> data) {
    boolean shouldFetch = true;
    // forceRefresh wins over any cached data, and an empty or null list has nothing to age-check.
    if(forceRefresh || GeneralUtils.isListEmpty(data)) {
      shouldFetch = true;
    }
    else {
      Comment comment = data.get(0);
      if(comment!=null) {
        long dateUpdated = comment.getDateUpdated();
        long lastApiCallTime = CoreRepository.getLastApiCallTime(repository, "getComments");
        // Age is measured from the later of the comment's dateUpdated and the last "getComments"
        // call time, the same name getRequestName returns. For example, a 300000 ms duration with
        // 400000 ms elapsed leads to a fetch.
        shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastApiCallTime));
      }
    }
    return shouldFetch;
  }

  @NonNull
  @Override
  public LiveData<Result<List<Comment>>> fetchFromNetwork() {
    return repository.apiService.getCommentList(repository.apiUrl + "api" + "/mobile" + "/v2"
      + "/sites" + "/" + siteId + "/products" + "/" + productId
      + "/posts" + "/" + postId
      + "/comments", authToken,
      MyApplication.getSecretInfo(repository.clientIdKey),
      MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
  }

  @NonNull
  @Override
  public LiveData<List<Comment>> loadFromCache() {
    return new AbsentLiveData<>();
  }

  @Override
  public void saveResult(int httpCode, List<Comment> item, HttpResponse rawResponse, String xpagination) {
    // Any non-empty list is stored, whatever its size.
    if (!GeneralUtils.isListEmpty(item)) {
      for (int i = 0; i < item.size(); i++) {
        Comment comment = item.get(i);
        if (comment != null) {
          comment.setPostId(postId);
          comment.setProductId(productId);
          comment.setSiteId(siteId);
          comment.setDateAdded(System.currentTimeMillis());
          comment.setDateUpdated(System.currentTimeMillis());
          // set puts back the same object, so the list now holds the stamped comments.
          item.set(i, comment);
        }
      }
      Comment[] dbArray = new Comment[item.size()];
      long[] result = repository.commentDao.insertAll(item.toArray(dbArray));
      // i walks dbArray in step with result, on the assumption that insertAll returns one id per
      // element, in order.
      int i = 0;
      for (long res : result) {
        if (res == -1) {
          // retry each row the bulk insert returned -1 for
          try {
            // The row is stamped again before the insert. Any exception, including one from a null
            // element, is logged at WARN and the loop goes on.
            dbArray[i].setPostId(postId);
            dbArray[i].setProductId(productId);
            dbArray[i].setSiteId(siteId);
            dbArray[i].setDateUpdated(System.currentTimeMillis());
            repository.commentDao.insert(dbArray[i]);
          } catch (Exception e) {
            ErrorReporter.log(ErrorReporter.LogLevel.WARN,
              "Exception while inserting to local DB for table Product", e, null);
          }
        }
        i++;
      }
    }
  }

  @Override
  public String getRequestName() {
    return "getComments";
  }
}
