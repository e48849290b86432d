/*
 * Registers a device token for a site by posting the site id, the token and the platform to the v2
 * /devices endpoint, authorised with the member's token. Nothing is cached or stored:
 * loadFromCache yields an absent value, shouldFetch always returns true and saveResult does
 * nothing. The network result is the only output.
 */
package zentalio.kajabiapp.networking.v2.apicore;


import androidx.lifecycle.LiveData;

import java.util.HashMap;

import http.HttpResponse;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;

public class RegisterDeviceRequest extends NetworkBoundResource<SimpleSuccessModel, SimpleSuccessModel> {

    public final CoreRepository repository;
    public final String deviceToken;
    public final String token;
    public final long siteId;

    /**
     * The site id comes first, then the device token, then the member token; both tokens are
     * Strings, so swapping them still compiles.
     */
    public RegisterDeviceRequest(
            CoreRepository repository,
            AppExecutors appExecutors,
            long siteId,
            String deviceToken,
            String token
    ) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.deviceToken = deviceToken;
        this.token = token;
    }

    @Override
    public LiveData<Result<SimpleSuccessModel>> fetchFromNetwork() {

        HashMap<String, String> postBody = new HashMap<>();
        // The body map holds only strings, so the site id is sent as its decimal text; for
        // example, 42 becomes "42".
        postBody.put("site_id", new StringBuilder().append(siteId).append("").toString());
        postBody.put("device_token", deviceToken);
        // The platform appears both in the body and as a separate argument to the service call.
        postBody.put("device_platform", "ANDROID");

        StringBuilder builder = new StringBuilder();
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
        // The service call gets the member token, client id, platform and client secret in that
        // order, followed by the body.
        return repository.apiService.submitSiteSettings(
                builder.append("/devices").toString(),
                token,
                MyApplication.getSecretInfo(repository.clientIdKey),
                "ANDROID",
                MyApplication.getSecretInfo(repository.clientSecretKey),
                postBody
        );
    }

    @Override
    public LiveData<SimpleSuccessModel> loadFromCache() {
        // not cached
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(
            int responseCode,
            SimpleSuccessModel authMagicLinkResponse,
            HttpResponse httpResponse,
            String responseBodyString
    ) {
        // nothing to save
    }

    @Override
    public boolean shouldFetch(SimpleSuccessModel authMagicLinkResponse) {
        return true;
    }

    @Override
    public String getRequestName() {
        return "updateFCMID";
    }
}
