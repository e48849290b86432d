/*
 * Starts product requests and a product post search, and exposes their results as LiveData.
 * getProducts records a start time and attaches a ProductsRequest result to products through a
 * ProductObserver, which later logs timing against that start time and detaches the source.
 * searchPosts keeps at most one search source attached to productResults at a time.
 * fetchWithCallback returns one post through a callback without touching LiveData.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;
import app.util.ResultCallback;

import java.util.List;

import javax.inject.Inject;

import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.ProductsRequest;
import app.resource.Resource;
import app.util.NumberUtils;

public class ProductViewModel extends BaseViewModel {

    /**
     * Start times read by ProductObserver to compute request durations: productsStartTime for mode
     * 0, productStartTime for any other mode.
     */
    public long productsStartTime;
    public long productStartTime;
    public MediatorLiveData<Resource<List<Product>>> products = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Product>> product = new MediatorLiveData<>();
    public CoreRepository repository;

    @Inject
    public ProductViewModel(CoreRepository repository) {

        this.repository = repository;
    }

    public void getProducts(String token, Long productId, boolean isPaidView, int sequence) {
        this.productsStartTime = System.currentTimeMillis();

        long unboxedProductId = NumberUtils.unboxLong(productId);
        MediatorLiveData productsFetch = new ProductsRequest(
                this.repository, AppExecutors.getInstance(), unboxedProductId, isPaidView, token
        ).result;
        // Mode 0 makes the observer publish to products and time the request against
        // productsStartTime.
        this.products.addSource(productsFetch, new ProductObserver(this, productsFetch, sequence, 0));
    }

    // ---------- the product search (ProductSearchFragment) ----------

    public MediatorLiveData<Resource<List<zentalio.kajabiapp.datamodels.dbmodels.Post>>> productResults = new MediatorLiveData<>();
    public long lastSearchTimestamp;
    /**
     * The currently attached search source, kept so the next search can detach it.
     */
    private MediatorLiveData<Resource<List<zentalio.kajabiapp.datamodels.dbmodels.Post>>> searchSource;
    public boolean deferredFlag, pendingFlag;

    /** Sets pendingFlag only while deferredFlag is on, as CommunityViewModel.markPending does. */
    public void markPending() {
        if (deferredFlag) {
            pendingFlag = true;
        }
    }

    /** Searches the posts of one product; the results reach productResults. */
    public void searchPosts(String token, long siteId, long productId, String query) {
        lastSearchTimestamp = System.currentTimeMillis();
        MediatorLiveData<Resource<List<zentalio.kajabiapp.datamodels.dbmodels.Post>>> source = new zentalio.kajabiapp.networking.v2.apicore.SearchPostsRequest(
                repository, AppExecutors.getInstance(), siteId, productId, query, token).result;
        // Detaching the previous source first stops a slower earlier query from overwriting
        // results. For example, searching "a" and then "ab" removes the "a" source, so only "ab"
        // responses reach productResults.
        if (searchSource != null) {
            productResults.removeSource(searchSource);
        }
        searchSource = source;
        // Every emission is forwarded unchanged, with no sequence tag or timing. The source stays
        // attached after it completes, until the next search replaces it.
        productResults.addSource(source, productResults::setValue);
    }

    /** Loads one product post straight into the callback (the push notification path). */
    public void fetchWithCallback(ResultCallback callback, String token, long siteId, long productId, long postId) {
        repository.fetchPost(callback, token, siteId, productId, postId);
    }
}
