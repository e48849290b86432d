/*
 * Fetches a product's community topics on every call and writes them to topicDao. The loaded flag
 * links saveResult to loadFromCache. It starts false, so loadFromCache gives an AbsentLiveData;
 * only a null or empty response sets it true, after which loadFromCache returns topicDao's live
 * topics for the site and product. A non-empty response is stamped and bulk inserted, rows that
 * returned -1 are retried one by one, and loaded stays false.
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
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

public class GetTopicsRequest extends NetworkBoundResource<List<Topic>, List<Topic>> {

  public final CoreRepository repository;
  public final long siteId;
  public final long productId;
  public final String authToken;
  /**
   * Mutable and per-instance; nothing shown resets it once it is true.
   */
  public boolean loaded = false;

  public GetTopicsRequest(CoreRepository repository,
    AppExecutors appExecutors, long siteId,
    long productId, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.siteId = siteId;
    this.productId = productId;
    this.authToken = authToken;
  }

  @Override
  public boolean shouldFetch(@Nullable List<Topic> data) {
    // There is no freshness check; any cached list is ignored for this decision.
    return true;
  }

  @NonNull
  @Override
  public LiveData<Result<List<Topic>>> fetchFromNetwork() {
    return repository.apiService.getTopics(repository.apiUrl + "api" + "/mobile" + "/v2"
      + "/sites" + "/" + siteId + "/products" + "/" + productId
      + "/community" + "/topics", authToken,
      MyApplication.getSecretInfo(repository.clientIdKey),
      MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
  }

  @NonNull
  @Override
  public LiveData<List<Topic>> loadFromCache() {
    if(loaded) {
      return repository.topicDao.getLiveTopics(siteId, productId);
    }
    else {
      return new AbsentLiveData<>();
    }
  }

  @Override
  public void saveResult(int httpCode, List<Topic> item, HttpResponse rawResponse, String xpagination) {
    if (item == null) {
      loaded = true;
    } else if (GeneralUtils.isListEmpty(item)) {
      loaded = true;
    } else {
      for (int i = 0; i < item.size(); i++) {
        Topic topic = item.get(i);
        if (topic != null) {
          topic.setSiteId(siteId);
          topic.setProductId(productId);
          // communityId is filled from productId; no separate community id is passed in.
          topic.setCommunityId(productId);
          topic.setDateCreated(System.currentTimeMillis());
          topic.setDateUpdated(System.currentTimeMillis());
          item.set(i, topic);
        }
      }
      Topic[] dbArray = new Topic[item.size()];
      // toArray fills dbArray in place, so its indexes line up with those of result.
      long[] result = repository.topicDao.insertAll(item.toArray(dbArray));
      int i = 0;
      for (long res : result) {
        if (res == -1) {
          // retry each row the bulk insert returned -1 for
          try {
            // The retry inserts the row unchanged; a failure is logged at WARN.
            repository.topicDao.insert(dbArray[i]);
          } catch (Exception e) {
            ErrorReporter.log(ErrorReporter.LogLevel.WARN,
              "Exception while inserting to local DB for table Topics", e, null);
          }
        }
        i++;
      }
    }
  }

  @Override
  public String getRequestName() {
    return "getTopics";
  }
}
