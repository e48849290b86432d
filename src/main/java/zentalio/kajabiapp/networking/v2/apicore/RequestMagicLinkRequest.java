/*
 * Asks the server to send a login link to an email address by sending {"email": email} to the
 * login_links path, with no auth token. No response is cached or stored, and shouldFetch returns
 * true, so each call goes to the network.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.HashMap;

import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import http.HttpResponse;

public class RequestMagicLinkRequest extends NetworkBoundResource<SimpleSuccessModel, SimpleSuccessModel> {

  public final CoreRepository repository;
  public final String email;

  public RequestMagicLinkRequest(CoreRepository repository,
    AppExecutors appExecutors, String email) {
    super(appExecutors);
    this.repository = repository;
    this.email = email;
  }

  @Override
  public boolean shouldFetch(@Nullable SimpleSuccessModel data) {
    return true;
  }

  @NonNull
  @Override
  public LiveData<Result<SimpleSuccessModel>> fetchFromNetwork() {
    // The payload holds only the email; a null email is put in as a null value.
    HashMap<String, String> payload = new HashMap<>();
    payload.put("email", email);
    // The argument order for requestPasswordReset is URL, client id, platform, client secret,
    // payload. This differs from the token-first calls elsewhere in this package.
    return repository.apiService.requestPasswordReset(repository.apiUrl + "api" + "/mobile" + "/v2"
      + "/login_links", MyApplication.getSecretInfo(repository.clientIdKey),
      "ANDROID", MyApplication.getSecretInfo(repository.clientSecretKey), payload);
  }

  @NonNull
  @Override
  public LiveData<SimpleSuccessModel> loadFromCache() {
    return new AbsentLiveData<>();
  }

  /**
   * Empty: the success model is not persisted.
   */
  @Override
  public void saveResult(int httpCode, SimpleSuccessModel item, HttpResponse rawResponse, String xpagination) {

  }

  @Override
  public String getRequestName() {
    return "getMagicLink";
  }
}
