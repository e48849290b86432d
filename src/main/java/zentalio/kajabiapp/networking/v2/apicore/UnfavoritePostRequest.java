/*
 * A NetworkBoundResource that always sends the unfavorite call through apiService.deletePost and
 * never reads the cache. saveResult merges the returned post into the caller's post and inserts
 * the result through postDao, so other observers of that post's row see the change. The caller's
 * post must stay available until the answer arrives, since the merge reads it then.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import app.injection.AbsentLiveData;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;

/**
 * Sends an unfavorite request for one post and stores the returned post, merged with the local copy.
 * Nothing is read from the cache.
 */
public class UnfavoritePostRequest extends NetworkBoundResource<Post, Post> {
    public final CoreRepository repository;
    public final long siteId;
    public final long productId;
    public final long postId;
    /**
     * Passed to deletePost as given, together with the client id and secret.
     */
    public final String authToken;
    /**
     * The local copy the response is merged into.
     */
    public final Post post;

    public UnfavoritePostRequest(CoreRepository repository, AppExecutors appExecutors,
                                Post post, long siteId, long productId, long postId, String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.post = post;
        this.siteId = siteId;
        this.productId = productId;
        this.postId = postId;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<Post>> fetchFromNetwork() {
        // The path puts siteId after "sites", productId after "products" and postId after "posts",
        // so the argument order here decides the URL.
        return repository.apiService.deletePost(repository.apiUrl
                + "api" + "/mobile"
                + "/v2"
                + "/sites" + "/"
                + siteId + "/products" + "/"
                + productId + "/posts" + "/"
                + postId + "/favorites",
                authToken,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    /**
     * AbsentLiveData means no stored row is observed, so the request yields only what the network
     * returns.
     */
    @Override
    public LiveData<Post> loadFromCache() {
        //return some null posts
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(int responseCode, Post responseObject, HttpResponse headers, String errorMessage) {
        if (responseObject != null) {
            // Merges the response into the post passed in, so fields the response lacks come from
            // that post. A null response stores nothing.
            Post postResponse = ZentalioUtilities.mergePostState(post, responseObject);
            // The merged post is stored as the merge returns it; siteId and productId are not set
            // here.
            repository.postDao.insert(postResponse);
        }

    }

    @Override
    public boolean shouldFetch(Post data) {
        // Always sends the request, whatever the cache holds.
        return true;
    }

    @Override
    public String getRequestName() {
        return "favoritePost";
    }
}
