/*
 * Requests one page of comments for a post under a given site and product and writes them to
 * commentDao, stamped with those ids and the current time. Nothing is read back here, because
 * loadFromCache returns an AbsentLiveData. shouldFetch compares the later of the first comment's
 * update time and the last recorded time for the "getComments" name against
 * repository.cacheDurationMillis. saveResult inserts in bulk, then retries one by one each row
 * whose bulk result is -1.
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

public class GetCommentsPagedRequest extends NetworkBoundResource<List<Comment>, List<Comment>> {

  public final CoreRepository repository;
  public final long productId;
  public final long postId;
  public final long siteId;
  public final boolean forceRefresh;
  /**
   * Sent as ?page=N; zero or a negative value leaves the query off the URL.
   */
  public final int page;
  public final String authToken;

  public GetCommentsPagedRequest(CoreRepository repository,
    AppExecutors appExecutors,
    long postId,
    long productId,
    long siteId,
    boolean forceRefresh, int page, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.postId = postId;
    this.productId = productId;
    this.siteId = siteId;
    this.forceRefresh = forceRefresh;
    this.page = page;
    this.authToken = authToken;
  }

  @Override
  public boolean shouldFetch(@Nullable List<Comment> data) {
    // Starts true so that a null first element, which skips the freshness check, still leads to a
    // fetch.
    boolean shouldFetch = true;
    if(forceRefresh || GeneralUtils.isListEmpty(data)) {
      shouldFetch = true;
    }
    else {
      Comment comment = data.get(0);
      if(comment!=null) {
        long dateUpdated = comment.getDateUpdated();
        long lastApiCallTime = CoreRepository.getLastApiCallTime(repository, "getComments");
        // Fetches only when more than cacheDurationMillis has passed since the later of the two
        // times. With a 60000 ms duration, now at 1000000, dateUpdated 900000 and last call
        // 950000, only 50000 ms have passed, so there is no fetch.
        shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastApiCallTime));
      }
    }
    return shouldFetch;
  }

  @NonNull
  @Override
  public LiveData<Result<List<Comment>>> fetchFromNetwork() {
    // With page 3 the URL ends in /posts/{postId}/comments?page=3.
    return repository.apiService.getCommentList(repository.apiUrl + "api" + "/mobile" + "/v2"
        + "/sites" + "/" + siteId + "/products" + "/" + productId
        + "/posts" + "/" + postId
        + "/comments" + (page > 0 ? "?page=" + page : ""), authToken,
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
    // Only lists of 1 to 100 comments are stored; a null, empty or larger list writes nothing.
    if (!GeneralUtils.isListEmpty(item) && item.size()<=100) {
      for (int i = 0; i < item.size(); i++) {
        Comment comment = item.get(i);
        if (comment != null) {
          comment.setPostId(postId);
          comment.setProductId(productId);
          comment.setSiteId(siteId);
          // Both dates take the save time, which shouldFetch later reads back through
          // getDateUpdated.
          comment.setDateAdded(System.currentTimeMillis());
          comment.setDateUpdated(System.currentTimeMillis());
          item.set(i, comment);
        }
      }
      Comment[] dbArray = new Comment[item.size()];
      // toArray fills dbArray because it has the exact size, so dbArray[i] is the comment behind
      // result[i].
      long[] result = repository.commentDao.insertAll(item.toArray(dbArray));
      int i = 0;
      for (long res : result) {
        if (res == -1) {
          // retry each row the bulk insert returned -1 for
          try {
            // Ids and the update time are set again before the single insert. A null element
            // throws here and is logged by the catch.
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
