/*
 * Keeps the stored product list of one site in step with the mobile v2 API. loadFromCache observes
 * products by siteId, and saveResult mirrors each response into productDao. A non-empty response
 * is stamped and inserted, with an update for each row whose insert returns -1. Any stored product
 * of the site whose id is missing from that response is then deleted. An empty response with code
 * 200 deletes every product of the site. shouldFetch applies the same first-item age test as the
 * other requests here.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import analytics.ErrorReporter;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;

public class ProductsRequest extends NetworkBoundResource<List<Product>, List<Product>> {

    public final long siteId;
    public final boolean forceRefresh;
    public final String filter;
    public final CoreRepository repository;

    public ProductsRequest(CoreRepository repository, AppExecutors appExecutors, long siteId, boolean forceRefresh, String filter) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.forceRefresh = forceRefresh;
        this.filter = filter;
    }

    @Override
    public LiveData<Result<List<Product>>> fetchFromNetwork() {
        return repository.apiService.getProducts(
                repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products", filter,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    @NonNull
    @Override
    public LiveData<List<Product>> loadFromCache() {
        return repository.productDao.getProductsBySiteId(siteId);
    }

    @Override
    public String getRequestName() {
        return "getProducts";
    }

    @Override
    public void saveResult(int code, @NonNull List<Product> resultObject, @NonNull HttpResponse response, String pagination) {

        List<Product> productList = resultObject;
        // A null body returns before any write or delete.
        if (productList == null)
            return;

        if(GeneralUtils.isListEmpty(productList)){
            // An empty list clears the site's products only when the code is 200; with any other
            // code the stored products are kept.
            if(code == 200) {
                repository.productDao.deleteProductsBySiteId(siteId);
            }
        }
        else {
            // One timestamp is read once and shared by every product in this batch.
            long timeNow = System.currentTimeMillis();
            Set<Long> currentProductIds = new HashSet<>();
            for (int i = 0; i < productList.size(); i++) {
                Product product = productList.get(i);

                if (product != null) {
                    product.setDateCreated(timeNow);
                    product.setDateUpdated(timeNow);
                    product.setSiteId(siteId);

                    // storing back the value to the same index
                    productList.set(i, product);

                    // Ids are collected here for the pruning step after the insert.
                    currentProductIds.add(product.getId());
                }
            }

            final Product[] products;
            // Sized to the list so toArray fills it in place and products[pos] lines up with
            // res[pos].
            products = new Product[productList.size()];
            long[] res = repository.productDao.insertProducts(productList.toArray(products));
            int pos = 0;
            //for unsuccessful insert it is UPDATED will be done
            for (long aResult : res) {
                if (aResult == -1) {
                    try {
                        Product product = products[pos];
                        if (product == null) {
                            continue;
                        }
                        // A -1 insert result leads to updateProduct with the whole object, and
                        // exceptions are logged at WARN.
                        repository.productDao.updateProduct(product);
                    } catch (Exception e) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Product", e, null);
                    }
                }
                pos++;
            }
            // If every item was null no ids were collected, and pruning is skipped, so the stored
            // products are not all removed.
            if (currentProductIds.size() <= 0) {
                return;
            } else {
                // drop stored products of this site that the response no longer contains
                List<Long> prevProductIds = repository.productDao.getProductIdsBySiteId(siteId);
                if (!GeneralUtils.isListEmpty(prevProductIds)) {
                    for (Long prevId : prevProductIds) {
                        if(prevId == null) continue;
                        // Example: with stored ids {1, 2, 3} and a response holding {2, 3, 4}, 4
                        // is inserted, 2 and 3 are updated if their inserts return -1, and 1 is
                        // deleted here.
                        if (!currentProductIds.contains(prevId)) {
                            repository.productDao.deleteProductById(prevId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean shouldFetch(@Nullable List<Product> data) {
        boolean shouldFetch = true;
        List<Product> products = data;

        // Empty stored data or forceRefresh fetches at once. Otherwise a fetch runs only after
        // cacheDurationMillis has passed since the later of dateUpdated and the last getProducts
        // call.
        if (forceRefresh || GeneralUtils.isListEmpty(products))
            return true;

        Product platformMessage = products.get(0);

        if (platformMessage != null) {
            long dateUpdated = platformMessage.getDateUpdated();
            long lastCallTime = CoreRepository.getLastApiCallTime(repository, "getProducts");
            shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastCallTime));
        }
        return shouldFetch;
    }
}
