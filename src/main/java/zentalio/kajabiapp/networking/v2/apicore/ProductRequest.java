/*
 * Loads one product by id from productDao as LiveData and refreshes it from the mobile v2 API,
 * writing the fetched product back under the request's siteId. saveResult inserts the product.
 * When the insert returns -1, it instead updates the id, site, time, title, image URL and product
 * type through updateProductDetails. shouldFetch fetches when forced or when no product is stored,
 * and otherwise only once the stored copy is older than cacheDurationMillis.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;

public class ProductRequest extends NetworkBoundResource<Product, Product> {

    public final long productId;
    public final long siteId;
    public final boolean forceRefresh;
    public final String filter;
    public final CoreRepository repository;

    public ProductRequest(CoreRepository repository, AppExecutors appExecutors, long siteId, boolean forceRefresh, long productId, String filter) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.forceRefresh = forceRefresh;
        this.productId = productId;
        this.filter = filter;
    }

    @Override
    public LiveData<Result<Product>> fetchFromNetwork() {
        // The path ends with the product id: for siteId 5 and productId 9 it is
        // api/mobile/v2/sites/5/products/9 after apiUrl.
        return repository.apiService.getProduct(
                repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId, filter,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    @NonNull
    @Override
    public LiveData<Product> loadFromCache() {
        return repository.productDao.getLiveProductById(productId);
    }

    @Override
    public String getRequestName() {
        return "getProduct";
    }

    @Override
    public void saveResult(int code, @NonNull Product product, @NonNull HttpResponse response, String pagination) {

        if (product == null) {
            return;
        }
        else {
            // Only siteId is set before saving; dateCreated and dateUpdated keep whatever the
            // parsed product holds.
            product.setSiteId(siteId);

            final Product[] products;
            List<Product> productList = Collections.singletonList(product);
            products = new Product[productList.size()];
            long[] res = repository.productDao.insertProducts(productList.toArray(products));
            int pos = 0;
            //for unsuccessful insert it is UPDATED will be done
            for (long aResult : res) {
                if (aResult == -1) {
                    try {
                        Product product1 = products[pos];
                        if(product1 != null){
                            // The update takes single fields rather than the whole object, and
                            // passes the current time alongside them.
                            repository.productDao.updateProductDetails(product1.getId(), siteId, System.currentTimeMillis(),
                                    product1.getTitle(), product1.getImageUrl(), product1.getProductType());
                        }
                    } catch (Exception e) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Product", e, null);
                    }
                }
                pos++;
            }
        }
    }

    @Override
    public boolean shouldFetch(@Nullable Product product) {
        boolean shouldFetch = true;

        // forceRefresh wins even when a stored product exists.
        if (forceRefresh)
            return true;

        // A null product means nothing is stored yet, so shouldFetch stays true. Otherwise the age
        // is measured from the later of dateUpdated and the last getProduct call.
        if (product != null) {
            long dateUpdated = product.getDateUpdated();
            long lastCallTime = CoreRepository.getLastApiCallTime(repository, "getProduct");
            shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastCallTime));
        }
        return shouldFetch;
    }
}
