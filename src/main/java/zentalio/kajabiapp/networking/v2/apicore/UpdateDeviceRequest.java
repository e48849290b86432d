/*
 * Removes a device token's registration by calling apiService.deleteWithBody on the v2
 * /devices/{deviceToken} path. A body with the site id, the token and the platform is sent as
 * well. Nothing is cached or stored: loadFromCache yields an absent value, shouldFetch always
 * returns true and saveResult is empty.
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

public class UpdateDeviceRequest extends NetworkBoundResource<SimpleSuccessModel, SimpleSuccessModel> {

    public final CoreRepository repository;
    public final String deviceToken;
    public final String token;
    public final long siteId;

    /**
     * Same argument order as the register request: site id, then device token, then the member
     * token, with both tokens being Strings.
     */
    public UpdateDeviceRequest(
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

        // The body matches the register request field for field; the site id goes as decimal text,
        // so 7 becomes "7".
        HashMap<String, String> postBody = new HashMap<>();
        postBody.put("site_id", new StringBuilder().append(siteId).append("").toString());
        postBody.put("device_token", deviceToken);
        postBody.put("device_platform", "ANDROID");

        StringBuilder builder = new StringBuilder();
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
        // The device token is used three times: in the path, as its own argument to deleteWithBody
        // and inside the body.
        return repository.apiService.deleteWithBody(
                builder.append("/devices")
                        .append("/")
                        .append(deviceToken)
                        .toString(),
                token,
                MyApplication.getSecretInfo(repository.clientIdKey),
                deviceToken,
                "ANDROID",
                MyApplication.getSecretInfo(repository.clientSecretKey),
                postBody
        );
    }

    /**
     * Nothing is read from a store, so the absent value leaves the network result as the only
     * source.
     */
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
