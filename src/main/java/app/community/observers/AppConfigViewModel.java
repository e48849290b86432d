/*
 * Exposes app-level requests to screens: FCM device registration and removal, version lookup,
 * session creation and resetting the shared CoreRepository. The LiveData methods build a request
 * object, take its result LiveData and add it as a source of one of the public MediatorLiveData
 * fields. A RequestObserver goes with each source, and its kind number picks the target field: 0
 * for delete, 1 for update, 2 for version. Session creation reports through a ResultCallback
 * instead, and fetchSiteInfo reaches it by looking up a stored bearer token for an email.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.Map;

import javax.inject.Inject;

import app.resource.Resource;
import app.util.ResultCallback;
import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;
import app.util.StringUtils;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.networking.v2.apicore.CommunityApi;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.ResponseForwarder;
import zentalio.kajabiapp.networking.v2.apicore.SessionCookieCallback;
import zentalio.kajabiapp.networking.v2.apicore.RegisterDeviceRequest;
import zentalio.kajabiapp.networking.v2.apicore.UpdateDeviceRequest;
import zentalio.kajabiapp.networking.v2.apicore.VersionRequest;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;

public class AppConfigViewModel extends BaseViewModel {
    /**
     * Written by fetchVersion; RequestObserver logs the current time minus this value whenever one
     * of its requests finishes.
     */
    public long requestStartTime; // request start timestamp, in milliseconds
    /**
     * RequestObserver feeds these fields and stamps each Resource with the caller's tag in
     * sequence; fcmLiveData is shared by deleteFcmToken and updateFcmToken.
     */
    public MediatorLiveData<Resource<VersionObject>> versionLiveData = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Map<String, String>>> questionnaireLiveData = new MediatorLiveData<>();
    public MediatorLiveData<Resource<SimpleSuccessModel>> fcmLiveData = new MediatorLiveData<>();
    public CoreRepository coreRepository;

    @Inject
    public AppConfigViewModel(CoreRepository repository) {
        super();
        this.coreRepository = repository;
    }

    /**
     * Hands coreRepository.resetRepository to the background executor, so the reset runs off the
     * caller's thread and this method returns before it completes.
     */
    public void resetRepository() {
        AppExecutors.getInstance().backgroundExecutor.execute(coreRepository::resetRepository);
    }

    public void deleteFcmToken(final String updateFCMIDToken, final String updateFCMSetting, final Long siteId, final int tag) {
        // A null siteId returns with no request and no value on fcmLiveData; the token is not
        // checked here, unlike in updateFcmToken.
        if (siteId == null) {
            return;
        }
        long siteIdValue = siteId;
        MediatorLiveData updateDeviceCallLiveData = new UpdateDeviceRequest(this.coreRepository,
                AppExecutors.getInstance(), siteIdValue, updateFCMIDToken, updateFCMSetting).result;

        // The observer stays attached until the request reports SUCCESS, ERROR or a null value,
        // then removes itself from fcmLiveData.
        this.fcmLiveData.addSource(updateDeviceCallLiveData, new RequestObserver(this, updateDeviceCallLiveData, tag, 0));
    }

    public void createSession(ResultCallback callback, String authToken, String cookieStoreKey) {
        // Uses SiteConfig.instance.siteUrl when it is set and Constants.Endpoints.apiUrl
        // otherwise, then delegates.
        createSession(callback, authToken, cookieStoreKey,
                StringUtils.isNullOrEmpty(SiteConfig.instance.siteUrl) ? Constants.Endpoints.apiUrl : SiteConfig.instance.siteUrl);
    }

    private void createSession(ResultCallback callback, String authToken, String cookieStoreKey, String siteUrl) {
        // Without a callback nothing is sent, since there is nowhere to deliver the result;
        // missing credentials are answered at once with code 7301 and no request.
        if (callback == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(authToken) || StringUtils.isNullOrEmpty(cookieStoreKey)) {
            callback.onResult(null, 7301);
            return;
        }

        CoreRepository repository = this.coreRepository;
        ResponseForwarder responseForwarder = new ResponseForwarder(callback, 4);
        CommunityApi api = repository.apiService;
        // When the repository has no apiService, the callback is never called.
        if (api != null) {
            // One trailing "/" is stripped before "/mobile" and "/session" are added, so "site/"
            // and "site" give the same path. "site//" still keeps one slash.
            // falls back to the default API url when no site url is configured
            api.createSession(StringUtils.isNullOrEmpty(siteUrl) ? Constants.Endpoints.apiUrl
                    : (siteUrl.endsWith("/") ? siteUrl.substring(0, siteUrl.length() - 1) : siteUrl)
                    + "/mobile" + "/session", cookieStoreKey, MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey))
                    .enqueue(new SessionCookieCallback(repository, responseForwarder));
        }
    }

    public void fetchVersion(final int tag, Long latestVersion) {
        // Starts the clock that RequestObserver reads when logging request time, then routes the
        // VersionRequest result, built with false and latestVersion as given, into versionLiveData
        // under kind 2.
        this.requestStartTime = System.currentTimeMillis();
        MediatorLiveData versionLiveData = new VersionRequest(this.coreRepository, AppExecutors.getInstance(),
                false, latestVersion).result;

        this.versionLiveData.addSource(versionLiveData, new RequestObserver(this, versionLiveData, tag, 2));
    }

    public void updateFcmToken(final String updateFCMIDToken, final String updateFCMSetting, final Long siteId, final int tag) {
        if (siteId == null) {
            return;
        }
        // An empty token ends the call silently, so fcmLiveData gets no value in that case.
        if (StringUtils.isNullOrEmpty(updateFCMIDToken)) {
            return;
        }
        long siteIdValue = siteId;
        MediatorLiveData updateDeviceCallLiveData = new RegisterDeviceRequest(this.coreRepository,
                AppExecutors.getInstance(), siteIdValue, updateFCMIDToken, updateFCMSetting).result;

        this.fcmLiveData.addSource(updateDeviceCallLiveData, new RequestObserver(this, updateDeviceCallLiveData, tag, 1));
    }

    /**
     * The white-label sign-in's session for the site it chose: createSession with the bearer token
     * stored for the member's email (createSession sends its third argument as Authorization).
     */
    public void fetchSiteInfo(ResultCallback callback, String siteUrl, String email) {
        // With no email or no stored account, null goes in as cookieStoreKey and createSession
        // answers with code 7301 without a request; an empty siteUrl has the same effect.
        EmailTokenCombo account = StringUtils.isNullOrEmpty(email) ? null : coreRepository.emailTokenDao.getByEmail(email);
        createSession(callback, siteUrl, account == null ? null : account.getBearerToken(), siteUrl);
    }
}
