/*
 * Requests a product's post categories limited to favorite posts and returns them as a
 * List<PostCategory>. The query flag favoritePostsOnly=true is fixed in the path, and the
 * favoritesOnly field takes part only in shouldFetch. loadFromCache gives an AbsentLiveData, and
 * the fetch decision reads its cache age from the first category in the list.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.List;

import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;

public class GetFavoritesRequest extends NetworkBoundResource<List<PostCategory>, List<PostCategory>> {

    public final CoreRepository repository;
    public final boolean favoritesOnly;
    public final long siteId;
    public final long productId;
    public final String authToken;

    public GetFavoritesRequest(CoreRepository repository,
        AppExecutors appExecutors,
        boolean favoritesOnly,
        long siteId,
        long productId,
        String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.favoritesOnly = favoritesOnly;
        this.siteId = siteId;
        this.productId = productId;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<List<PostCategory>>> fetchFromNetwork() {
        // Site 5 and product 7 give
        // "api/mobile/v2/sites/5/products/7/categories_posts?favoritePostsOnly=true" appended
        // directly to apiUrl.
        return repository.apiService.getPostCategories(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/categories_posts" + "?favoritePostsOnly=true",
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID");
    }

    @Override
    public void saveResult(int responseCode, List<PostCategory> item, HttpResponse rawResponse, String message) {
        GeneralUtils.isListEmpty(item);
    }

    /**
     * With favoritesOnly false, a first entry updated at 950,000, a last call at 900,000,
     * cacheDurationMillis 60000 and now at 1,000,000, the age is 50,000 and no fetch runs. The
     * checks short-circuit in order, so an empty list never reaches data.get(0).
     */
    @Override
    public boolean shouldFetch(List<PostCategory> data) {
        // favoritesOnly forces a fetch, as does an empty list or a null first entry; otherwise the
        // first entry's update time stands for the whole list in the cache check.
        return favoritesOnly || GeneralUtils.isListEmpty(data) || data.get(0) == null || (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(data.get(0).getDateUpdated(),
            CoreRepository.getLastApiCallTime(repository, "getFavorites")));
    }

    @Override
    public LiveData<List<PostCategory>> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "getFavorites";
    }
}
