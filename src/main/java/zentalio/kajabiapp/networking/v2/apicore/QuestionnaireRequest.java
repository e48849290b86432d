/*
 * Fetches a site's questionnaire from the mobile v2 API as a string-to-string map and stores
 * nothing. loadFromCache returns an empty AbsentLiveData, saveResult has an empty body and
 * shouldFetch returns true for any input. It is also the only request in this package that
 * overrides isLoggingEnabled, returning false.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.Map;

import app.injection.AbsentLiveData;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;

public class QuestionnaireRequest extends NetworkBoundResource<Map<String, String>, Map<String, String>> {

    public final String key;
    /**
     * siteId is a String here and is joined into the path as it is.
     */
    public final String siteId;

    public final CoreRepository responseHandler;

    public QuestionnaireRequest(CoreRepository repository, AppExecutors appExecutors, String siteId, String key) {
        super(appExecutors);
        this.responseHandler = repository;
        this.siteId = siteId;
        this.key = key;
    }

    @Override
    public LiveData<Result<Map<String, String>>> fetchFromNetwork() {

        // The key goes as the second argument. The platform string is passed before the client
        // secret, the reverse of the other requests in this package.
        return responseHandler.apiService.getSiteSettings(responseHandler.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/"
                        + siteId + "/questionnaire", key,
                MyApplication.getSecretInfo(responseHandler.clientIdKey),
                "ANDROID",
                MyApplication.getSecretInfo(responseHandler.clientSecretKey));
    }

    @NonNull
    @Override
    public LiveData<Map<String, String>> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "getQuestionnaire";
    }

    @Override
    public void saveResult(int code, @NonNull Map<String, String> resultObject, @NonNull HttpResponse response, String pagination) {
        // questionnaire responses are not stored locally
    }

    @Override
    public boolean shouldFetch(@Nullable Map<String, String> data) {
        return true;
    }

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }
}
