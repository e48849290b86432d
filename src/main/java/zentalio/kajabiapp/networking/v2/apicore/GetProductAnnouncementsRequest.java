/*
 * Ties the local productAnnouncementDao row for one announcement id to the server's announcement
 * endpoint. loadFromCache observes that row, shouldFetch weighs forceRefresh, a missing row and
 * the cache age, and fetchFromNetwork requests the announcement under the given site and product.
 * saveResult stamps the reply with the current time and inserts it; when the insert is refused,
 * the existing row is updated field by field instead, so a refresh replaces the stored title, body
 * and date.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.resource.NetworkBoundResource;
import app.resource.Result;

/**
 * Loads one product announcement by id, serving the local copy until shouldFetch asks for a
 * refresh, and stores the reply through productAnnouncementDao.
 */
public class GetProductAnnouncementsRequest extends NetworkBoundResource<ProductAnnouncement, ProductAnnouncement> {

    public final CoreRepository repository;
    public final boolean forceRefresh;
    public final long siteId;
    public final long productId;
    public final long announcementId;
    public final String authToken;

    /**
     * As with the path, siteId comes before productId here, and forceRefresh sits between
     * productId and announcementId.
     */
    public GetProductAnnouncementsRequest(CoreRepository repository,
        AppExecutors appExecutors,
        long siteId,
        long productId,
        boolean forceRefresh,
        long announcementId,
        String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.productId = productId;
        this.forceRefresh = forceRefresh;
        this.announcementId = announcementId;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<ProductAnnouncement>> fetchFromNetwork() {
        // Site 5, product 7 and announcement 3 give
        // "api/mobile/v2/sites/5/products/7/announcements/3" appended directly to apiUrl.
        return repository.apiService.getProductAnnouncement(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/announcements" + "/" + announcementId,
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID");
    }

    @Override
    public void saveResult(int responseCode, ProductAnnouncement item, HttpResponse rawResponse, String message) {
        if (item != null) {
            // Only the dates are set on the object itself; the request's siteId and productId
            // reach the table only through the update fallback below.
            item.setDateUpdated(System.currentTimeMillis());
            item.setDateCreated(System.currentTimeMillis());

            List<ProductAnnouncement> itemList = Collections.singletonList(item);
            ProductAnnouncement[] arrayItems = itemList.toArray(new ProductAnnouncement[itemList.size()]);

            // An id of -1L marks an announcement insertAll did not add; that row is then updated
            // by its id with the request's siteId and productId, the current time, and the reply's
            // title, body and date. A failure is logged as a warning and not rethrown.
            long[] ids = repository.productAnnouncementDao.insertAll(arrayItems);
            int i = 0;
            for (long id : ids) {
                if (id == -1L) {
                    try {
                        ProductAnnouncement temp = arrayItems[i];
                        repository.productAnnouncementDao.update(temp.getId(), siteId, System.currentTimeMillis(), temp.getTitle(), temp.getBody(), temp.getDate(), productId);
                    } catch (Exception ex) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Product", ex, null);
                    }
                }
                ++i;
            }
        }
    }

    /**
     * With cacheDurationMillis 60000, now at 1,000,000, dateUpdated 990,000 and a last call at
     * 900,000, the later time gives an age of 10,000, so the stored announcement is served;
     * forceRefresh true skips this check entirely.
     */
    @Override
    public boolean shouldFetch(ProductAnnouncement data) {
        // Fetches when forced or when nothing is cached; otherwise defers to the cache check with the cache
        // duration, the row's update time and the last call time for this request name.
        return forceRefresh || data == null || (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(data.getDateUpdated(),
            CoreRepository.getLastApiCallTime(repository, "getProductAnnouncements")));
    }

    @Override
    public LiveData<ProductAnnouncement> loadFromCache() {
        // The row is read by announcementId only, so the same id under another site or product
        // maps to the same row.
        return repository.productAnnouncementDao.getLiveById(announcementId);
    }

    @Override
    public String getRequestName() {
        return "getProductAnnouncements";
    }
}
