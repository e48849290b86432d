/*
 * Declares version-object inserts, an observable lookup, update and deletion by name, together
 * with ApiCallHistory inserts, a per-name long lookup and history clearing.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;

import zentalio.kajabiapp.datamodels.dbmodels.ApiCallHistory;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;

public interface VersionDao {

    long[] insertAll(VersionObject... versionObjects);

    LiveData<VersionObject> getLiveByName(String name);

    void insert(ApiCallHistory apiCallHistory);

    long getTimeLastCalled(String name);

    int updateByName(String android, long dateUpdated, String versionId);

    void deleteByName(String name);

    /** Forgets when each API call last ran. */
    void clearApiCallHistory();
}
