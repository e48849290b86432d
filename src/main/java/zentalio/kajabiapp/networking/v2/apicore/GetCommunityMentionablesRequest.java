/*
 * Loads the list of mentionables for a product's community from the network on every call and
 * keeps nothing locally. shouldFetch returns true, loadFromCache hands back an AbsentLiveData and
 * saveResult is empty, so the fetched list exists only in the result delivered from
 * fetchFromNetwork.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.MentionablesResponse;
import http.HttpResponse;

public class GetCommunityMentionablesRequest extends NetworkBoundResource<List<MentionablesResponse>,
  List<MentionablesResponse>> {

  public final CoreRepository repository;
  public final long siteId;
  public final long productId;
  public final String authToken;

  public GetCommunityMentionablesRequest(CoreRepository repository,
    AppExecutors appExecutors, long siteId,
    long productId, String authToken) {
    super(appExecutors);
    this.repository = repository;
    this.siteId = siteId;
    this.productId = productId;
    this.authToken = authToken;
  }

  @Override
  public boolean shouldFetch(@Nullable List<MentionablesResponse> data) {
    return true;
  }

  @NonNull
  @Override
  public LiveData<Result<List<MentionablesResponse>>> fetchFromNetwork() {
    // The path is .../sites/{siteId}/products/{productId}/community/mentionables, sent with the
    // auth token, the client id and secret looked up by key, and the platform string.
    return repository.apiService.getMentionables(repository.apiUrl + "api" + "/mobile" + "/v2"
      + "/sites" + "/" + siteId + "/products" + "/" + productId
      + "/community" + "/mentionables", authToken,
      MyApplication.getSecretInfo(repository.clientIdKey),
      MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
  }

  @NonNull
  @Override
  public LiveData<List<MentionablesResponse>> loadFromCache() {
    return new AbsentLiveData<>();
  }

  /**
   * Left empty: responses are not cached, so repeated requests fetch again.
   */
  @Override
  public void saveResult(int httpCode, List<MentionablesResponse> item, HttpResponse rawResponse, String xpagination) {

  }

  @Override
  public String getRequestName() {
    return "getCommunityMentionables";
  }
}
