/*
 * Passes the test screen's site writes straight to the injected SiteDao. It adds no checks or
 * threading, so callers get the DAO's results unchanged.
 */
package api;

import java.util.Map;

import javax.inject.Inject;

import app.persistence.dao.SiteDao;
import zentalio.kajabiapp.datamodels.dbmodels.Site;

/**
 * The test screen's direct writes to the stored sites: insert one, or update one's details.
 */
public class ApiCallDispatcherCallbacks {

    public final SiteDao siteDao;

    @Inject
    public ApiCallDispatcherCallbacks(SiteDao siteDao) {
        this.siteDao = siteDao;
    }

    public long insertSite(Site site) {
        // The DAO's long result is returned as is.
        return siteDao.insertOrReplaceSite(site);
    }

    public int updateSite(long id, String memberEmail, String title, Map<String, String> settings,
                          String imageUrl, String siteUrl, String bearerToken, String cookie, long dateUpdated) {
        // Every argument is forwarded in the same order, and dateUpdated comes from the caller
        // rather than being stamped here.
        return siteDao.updateDetails(id, memberEmail, title, settings, imageUrl, siteUrl, bearerToken, cookie, dateUpdated);
    }
}
