/*
 * Announcements are read live from productAnnouncementDao by productId in loadFromCache and
 * written back in saveResult. saveResult stamps each announcement with the request's productId and
 * siteId, inserts the batch and updates any row whose insert returned -1. Unlike the comment
 * requests, saveResult sets no timestamps on the objects it inserts; only the update path passes
 * the current time to the DAO. shouldFetch bases its staleness test on the first item's
 * dateUpdated and the last call time recorded under getProductAnnouncements.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;

import analytics.ErrorReporter;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;

/**
 * Loads a product's announcements from the local store through productAnnouncementDao and refreshes them
 * from the network.
 */
public class ProductAnnouncementsRequest extends NetworkBoundResource<List<ProductAnnouncement>, List<ProductAnnouncement>> {

    public final long productId;
    public final long siteId;
    public final boolean forceRefresh;
    public final String filter;
    public final CoreRepository repository;

    public ProductAnnouncementsRequest(CoreRepository repository, AppExecutors appExecutors, long productId, long siteId, boolean forceRefresh, String filter) {
        super(appExecutors);
        this.repository = repository;
        this.productId = productId;
        this.siteId = siteId;
        this.forceRefresh = forceRefresh;
        this.filter = filter;
    }

    @Override
    public LiveData<Result<List<ProductAnnouncement>>> fetchFromNetwork() {
        // For siteId 5 and productId 9 the path appended to apiUrl is
        // api/mobile/v2/sites/5/products/9/announcements, with filter passed as a separate
        // argument.
        return repository.apiService.getProductAnnouncements(repository.apiUrl
                        + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/announcements", filter,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    @NonNull
    @Override
    public LiveData<List<ProductAnnouncement>> loadFromCache() {
        return repository.productAnnouncementDao.getLiveByProductId(productId);
    }

    @Override
    public String getRequestName() {
        return "getProductAnnouncements";
    }

    @Override
    public void saveResult(int code, @NonNull List<ProductAnnouncement> resultObject, @NonNull HttpResponse response, String pagination) {
        List<ProductAnnouncement> productList = resultObject;
        // An empty response returns before any write, so stored announcements are kept rather than
        // cleared.
        if (GeneralUtils.isListEmpty(productList))
            return;

        for (int i = 0; i < productList.size(); i++) {
            ProductAnnouncement product = productList.get(i);

            if (product != null) {
                // Overwriting productId and siteId ties each announcement to the product it was
                // requested for, which is the key loadFromCache reads by.
                product.setProductId(productId);
                product.setSiteId(siteId);

                // storing back the value to the same index
                productList.set(i, product);
            }

        }

        final ProductAnnouncement[] products;
        // Sized to the list so toArray fills this array and products[pos] matches res[pos].
        products = new ProductAnnouncement[productList.size()];
        long[] res = repository.productAnnouncementDao.insertAll(productList.toArray(products));
        int pos = 0;
        //for unsuccessful insert it is UPDATED will be done
        for (long aResult : res) {
            if (aResult == -1) {
                try {
                    ProductAnnouncement product = products[pos];
                    // The update passes single fields in this order: id, siteId, the current time,
                    // title, body, date and productId. Only these values from the announcement
                    // reach the DAO.
                    repository.productAnnouncementDao.update(product.getId(), siteId,
                            System.currentTimeMillis(), product.getTitle(), product.getBody(), product.getDate(), productId);
                } catch (Exception e) {
                    ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Product", e, null);
                }
            }
            pos++;
        }
    }

    @Override
    public boolean shouldFetch(@Nullable List<ProductAnnouncement> data) {
        boolean shouldFetch = true;
        List<ProductAnnouncement> products = data;

        if (forceRefresh || GeneralUtils.isListEmpty(products))
            return true;

        ProductAnnouncement platformMessage = products.get(0);

        if (platformMessage != null) {
            long dateUpdated = platformMessage.getDateUpdated();
            long lastCallTime = CoreRepository.getLastApiCallTime(repository, "getProductAnnouncements");
            // Example: with cacheDurationMillis 600000 and the later of the two times lying 700000
            // ms in the past, 600000 < 700000 holds and a fetch runs.
            shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastCallTime));
        }
        return shouldFetch;
    }

}
