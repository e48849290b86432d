/*
 * Fetches a product's podcast and keeps it in podcastDao, which loadFromCache reads when productId
 * is positive. shouldFetch fetches again on forceRefresh or missing data, and otherwise only once
 * the cache age passes repository.cacheDurationMillis. saveResult stamps the podcast with the
 * request's site and product ids and the current time before inserting.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;

/**
 * Fetches one product's podcast, reading it from and writing it to podcastDao.
 */
public class GetPodcastRequest extends NetworkBoundResource<Podcast, Podcast> {

  public final CoreRepository repository;
  public final long siteId;
  public final long productId;
  public final boolean forceRefresh;
  public final String authToken;

  public GetPodcastRequest(CoreRepository repository, AppExecutors appExecutors,
                          long siteId, long productId, boolean forceRefresh, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.siteId = siteId;
    this.productId = productId;
    this.forceRefresh = forceRefresh;
    this.authToken = authToken;
  }

  @Override
  public boolean shouldFetch(@Nullable Podcast data) {
    // The false default is overwritten by whichever of the three branches below runs.
    boolean shouldFetch = false;
    if(forceRefresh) {
      shouldFetch = true;
    }
    else if (data!=null) {
      long dateUpdated = data.getDateUpdated();
      long lastApiCallTime = CoreRepository.getLastApiCallTime(repository, "getPodcast");
      // Age counts from the later of the podcast's dateUpdated and the last "getPodcast" call.
      // With a duration of 600000 and both times 700000 ms ago, 600000 < 700000, so a fetch
      // follows.
      shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastApiCallTime));
    }
    else {
      shouldFetch = true;
    }
    return shouldFetch;
  }

  @NonNull
  @Override
  public LiveData<Result<Podcast>> fetchFromNetwork() {
    return repository.apiService.getPodcast(repository.apiUrl + "api" + "/mobile" + "/v2"
      + "/sites" + "/" + siteId + "/products" + "/" + productId
      + "/podcast", authToken,
      MyApplication.getSecretInfo(repository.clientIdKey),
      MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
  }

  @NonNull
  @Override
  public LiveData<Podcast> loadFromCache() {
    // A zero or negative productId reads nothing and yields an AbsentLiveData.
    if(productId>0) {
      return repository.podcastDao.getPodcast(productId);
    }
    else {
      return new AbsentLiveData<>();
    }
  }

  @Override
  public void saveResult(int httpCode, Podcast item, HttpResponse rawResponse, String xpagination) {
    if (item != null) {
      item.setSiteId(siteId);
      // Ids come from the request, not the response, so the row carries the productId that
      // loadFromCache passes to getPodcast.
      item.setProductId(productId);
      item.setDateCreated(System.currentTimeMillis());
      // Both dates become the save time, so the next shouldFetch measures age from this point.
      item.setDateUpdated(System.currentTimeMillis());
      // An insert failure is logged at WARN and not rethrown.
      try {
        repository.podcastDao.insert(item);
      } catch (Exception e) {
        ErrorReporter.log(ErrorReporter.LogLevel.WARN,
          "Exception while inserting to local DB for table Podcasts", e, null);
      }
    }
  }

  @Override
  public String getRequestName() {
    return "getPodcast";
  }
}
