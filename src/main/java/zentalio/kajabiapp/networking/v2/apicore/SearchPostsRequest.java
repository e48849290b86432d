/*
 * Runs a text search over a product's posts and hands back the matching List<Post>.
 * fetchFromNetwork URL-encodes the query into a search parameter under the given site and product.
 * saveResult is empty, so results are not written to any local table, and loadFromCache gives an
 * AbsentLiveData. shouldFetch always returns true, so each run issues a fresh request.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import android.net.Uri;

import androidx.lifecycle.LiveData;

import java.util.List;

import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;

public class SearchPostsRequest extends NetworkBoundResource<List<Post>, List<Post>> {

    public final CoreRepository repository;
    public final long siteId;
    public final long productId;
    /**
     * The query is sent as given apart from encoding: Uri.encode escapes spaces and reserved
     * characters, so "a b" goes out as "a%20b".
     */
    public final String query;
    public final String authToken;

    public SearchPostsRequest(CoreRepository repository,
        AppExecutors appExecutors,
        long siteId,
        long productId,
        String query,
        String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.productId = productId;
        this.query = query;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<List<Post>>> fetchFromNetwork() {
        // The query is URL-encoded and appended: query "intro" with site 5 and product 7 yields
        // ".../sites/5/products/7/posts?search=intro".
        return repository.apiService.getPosts(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/posts" + "?search=" + Uri.encode(query),
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID");
    }

    @Override
    public void saveResult(int responseCode, List<Post> item, HttpResponse rawResponse, String message) {

    }

    @Override
    public boolean shouldFetch(List<Post> data) {
        // Search results have no cached copy, so every call goes to the server.
        return true;
    }

    @Override
    public LiveData<List<Post>> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "searchPosts";
    }
}
