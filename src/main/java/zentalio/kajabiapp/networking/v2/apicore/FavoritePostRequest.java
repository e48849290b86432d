/*
 * Sends a favorite call for one post and keeps the local Post row in step with the server's reply.
 * The path ends in /posts/{postId}/favorites under the given site and product, and it uses the
 * separate postId argument rather than any id carried by post. In saveResult the locally held post
 * and the reply go through ZentalioUtilities.mergePostState, and the merged object is inserted
 * through postDao. Every run fetches, and loadFromCache offers no local data.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import http.HttpResponse;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;

/**
 * Marks a post as a favorite on the server and stores the result through postDao.
 */
public class FavoritePostRequest extends NetworkBoundResource<Post, Post> {

    public final CoreRepository repository;
    public final Post post;
    public final long siteId;
    public final long productId;
    public final long postId;
    public final String authToken;

    public FavoritePostRequest(CoreRepository repository,
        AppExecutors appExecutors,
        Post post,
        long siteId,
        long productId,
        long postId,
        String authToken) {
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
        // Site 5, product 7 and post 42 give "api/mobile/v2/sites/5/products/7/posts/42/favorites"
        // appended directly to apiUrl.
        return repository.apiService.createPostById(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + siteId + "/products" + "/" + productId + "/posts" + "/" + postId + "/favorites",
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID");
    }

    @Override
    public void saveResult(int responseCode, Post item, HttpResponse rawResponse, String message) {
        // A null reply skips the merge and leaves the stored post unchanged.
        if (item != null) {
            // The local post is the first argument and the reply the second; the merged result,
            // not the raw reply, is what gets stored.
            Post mergedItem = ZentalioUtilities.mergePostState(post, item);
            repository.postDao.insert(mergedItem);
        }
    }

    @Override
    public boolean shouldFetch(Post data) {
        return true;
    }

    @Override
    public LiveData<Post> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "favoritePost";
    }
}
