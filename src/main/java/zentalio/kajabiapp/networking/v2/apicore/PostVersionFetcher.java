/*
 * A NetworkBoundResource that always fetches one post from the network and observes its row in
 * postDao. saveResult merges the answer into the post the caller passed, stamps siteId and
 * productId and inserts it; observers of loadFromCache then see the stored row. The caller's post
 * must stay the local copy for the whole request, since the merge reads it after the answer
 * arrives.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import http.HttpResponse;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;

/**
 * Fetches the server's current version of a post the app already shows, always from the network.
 * The answer keeps the local state of that post (favourite, neighbours, category, ...) and is
 * stored; the stored row is then published.
 */
public class PostVersionFetcher extends NetworkBoundResource<Post, Post> {

    public final CoreRepository repository;
    /**
     * The local copy whose state is merged into the answer.
     */
    public final Post post;
    /** The site (URL segment after "sites/"). */
    public final long siteId;
    /** The course product (URL segment after "products/"). */
    public final long productId;
    public final long postId;
    /**
     * Passed to getPost as given, together with the client id and secret.
     */
    public final String accessToken;

    public PostVersionFetcher(CoreRepository repository, AppExecutors appExecutors, Post post, long siteId,
                              long productId, long postId, String accessToken) {
        super(appExecutors);
        this.repository = repository;
        this.post = post;
        this.siteId = siteId;
        this.productId = productId;
        this.postId = postId;
        this.accessToken = accessToken;
    }

    @Override
    public boolean shouldFetch(Post data) {
        // Fetches even when a cached row exists, so the server copy always replaces it.
        return true;
    }

    @Override
    public LiveData<Result<Post>> fetchFromNetwork() {
        // The path is appended directly after apiUrl, so apiUrl must end with its own slash.
        // Example: siteId 5, productId 7, postId 9 give apiUrl +
        // "api/mobile/v2/sites/5/products/7/posts/9".
        return repository.apiService.getPost(repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId
                        + "/products" + "/" + productId + "/posts" + "/" + postId, accessToken,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    @Override
    public void saveResult(int code, Post item, HttpResponse response, String bodyText) {
        // A missing or oversized answer stores nothing, so the cached row stays as it was.
        if (item == null || CoreRepository.isObjectTooLarge(repository, item)) {
            return;
        }
        Post merged = ZentalioUtilities.mergePostState(post, item);
        // Set from this request's ids, overriding whatever the merge produced.
        merged.setProductId(productId);
        merged.setSiteId(siteId);
        repository.postDao.insert(merged);
    }

    @Override
    public LiveData<Post> loadFromCache() {
        // A postId of 0 or less observes no row; AbsentLiveData stands in.
        return postId > 0 ? repository.postDao.observePostById(postId) : new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "getPostVersion";
    }
}
