/*
 * Fetches the server's version record, keeps the Android minimum version in shared preferences and
 * stores the record in the API call history table under the name /v2. The resource always
 * refetches, since shouldFetch returns true, while loadFromCache watches the stored /v2 row. The
 * request sends client credentials and the given timestamp; saveResult writes the preference
 * before touching the database, so it is kept even if the insert throws.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.StringUtils;

public class VersionRequest extends NetworkBoundResource<VersionObject, VersionObject> {
    public final CoreRepository repository;
    public final Long timestamp;

    public VersionRequest(CoreRepository repository, AppExecutors appExecutors,
                          boolean doApiCall, Long timestamp) {
        super(appExecutors);
        this.repository = repository;
        this.timestamp = timestamp;
    }

    @Override
    public LiveData<Result<VersionObject>> fetchFromNetwork() {
        return repository.apiService.getVersion(repository.apiUrl
                        + "api" + "/mobile"
                        + "/v2"
                        + "/version",
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                timestamp,
                "ANDROID");
    }

    @Override
    public LiveData<VersionObject> loadFromCache() {
        return repository.apiCallHistoryDao.getLiveByName("/v2");
    }

    @Override
    public void saveResult(int responseCode, VersionObject responseObject, HttpResponse headers, String errorMessage) {
        if (responseObject != null) {
            String minVerReq = responseObject.getAndroid();
            // A null or empty Android value leaves the previously stored min_version_req
            // unchanged.
            if (!StringUtils.isNullOrEmpty(minVerReq))
                MyApplication.getSharedPrefsInstance().putString("min_version_req", minVerReq);
            responseObject.setDateUpdated(System.currentTimeMillis());
            responseObject.setDateCreated(System.currentTimeMillis());

            // The single record is wrapped as a one-element array so the bulk insert and -1 retry
            // pattern applies; idarray then holds exactly one id.
            List<VersionObject> versionList = Collections.singletonList(responseObject);
            VersionObject[] versionArray = new VersionObject[versionList.size()];
            long[] idarray = repository.apiCallHistoryDao.insertAll(versionList.toArray(versionArray));
            int index = 0;
            for (long id : idarray) {
                if (id == -1) {
                    try {
                        VersionObject versi = versionArray[index];
                        // If the insert returned -1, the existing /v2 row is updated in place with
                        // the new Android version and the current time instead; a failure there is
                        // only logged as a warning.
                        repository.apiCallHistoryDao.updateByName(versi.getAndroid(), System.currentTimeMillis(), "/v2");
                    } catch (Exception e) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Version", e, null);
                    }
                }
                index++;
            }

        }
    }

    @Override
    public boolean shouldFetch(VersionObject data) {
        return true;
    }

    @Override
    public String getRequestName() {
        return "getVersion";
    }
}
