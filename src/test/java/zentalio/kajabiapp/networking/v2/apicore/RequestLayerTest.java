package zentalio.kajabiapp.networking.v2.apicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.resource.Resource;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testing.LiveResources;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import zentalio.kajabiapp.persistence.CoreDB;

/**
 * The request layer as the app builds it (MyApplication's Dagger graph) against the stand-in
 * server: sign-in, products, a course's categories and posts, the cache, failed calls.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private static final String EMAIL = "member@example.com";

    private MyApplication app;
    private CoreRepository repository;
    private AppExecutors executors;

    @Before
    public void setUp() {
        CoreDB.instance = null; // each test's application gets its own database
        app = (MyApplication) RuntimeEnvironment.getApplication();
        repository = app.component.coreRepository();
        executors = app.component.appExecutors();
    }

    @After
    public void tearDown() {
        CoreDB.instance.close();
        CoreDB.instance = null;
    }

    private Resource<AuthMagicLinkResponse> login(String password) {
        return LiveResources.await(new LoginWithEmailPasswordRequest(repository, executors, EMAIL, password, 1001).result);
    }

    private String token() {
        Resource<AuthMagicLinkResponse> login = login("secret123");
        assertEquals(Resource.Status.SUCCESS, login.status);
        return repository.cacheDao.getByEmail(EMAIL).getBearerToken();
    }

    @Test
    public void passwordLoginStoresTheBearerTokenForTheEmail() {
        Resource<AuthMagicLinkResponse> login = login("secret123");

        assertEquals(Resource.Status.SUCCESS, login.status);
        assertEquals(EMAIL, login.data.getEmail());
        String stored = repository.cacheDao.getByEmail(EMAIL).getBearerToken();
        assertNotNull(stored);
        assertFalse(stored.isEmpty());
    }

    @Test
    public void productsCategoriesAndPostsAreFetchedSavedAndEmitted() {
        String token = token();

        Resource<List<Product>> products = LiveResources.await(new ProductsRequest(repository, executors, 1001, false, token).result);
        assertEquals(Resource.Status.SUCCESS, products.status);
        List<Long> ids = new ArrayList<>();
        for (Product p : products.data) ids.add(p.getId());
        assertTrue(ids.containsAll(List.of(3001L, 3002L, 3003L)));
        assertTrue(repository.productDao.getProductIdsBySiteId(1001).containsAll(List.of(3001L, 3002L, 3003L)));

        Resource<List<PostCategory>> categories = LiveResources.await(
                new PostCategoriesFetcher(repository, executors, 3001, 1001, false, token).result);
        assertEquals(Resource.Status.SUCCESS, categories.status);
        List<Long> categoryIds = new ArrayList<>();
        for (PostCategory c : categories.data) categoryIds.add(c.getId());
        assertTrue(categoryIds.containsAll(List.of(4001L, 4002L)));

        Resource<Post> post = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 5001, token).result);
        assertEquals(Resource.Status.SUCCESS, post.status);
        assertEquals(5001, post.data.getId());
        assertEquals(3001, post.data.getProductId());
        assertNotNull(repository.postCategoryDao.getPostById(5001));
    }

    @Test
    public void aCachedAnswerIsOnlyFetchedAgainAfterTheCacheTime() throws Exception {
        String token = token();
        repository.cacheDurationMillis = 1500;

        Resource<Post> first = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 5002, token).result);
        assertFalse(first.data.isCompleted());

        // the post is completed on the server only, past the app
        Request complete = new Request.Builder()
                .url(Constants.currentEnvironment.apiUrlWL + "api/mobile/v2/sites/1001/products/3001/posts/5002/completions")
                .header("Authorization", token)
                .post(RequestBody.create(new byte[0]))
                .build();
        try (Response response = app.component.apiClient().okHttpClient.newCall(complete).execute()) {
            assertTrue(response.isSuccessful());
        }

        Resource<Post> cached = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 5002, token).result);
        assertEquals(Resource.Status.SUCCESS, cached.status);
        assertFalse(cached.data.isCompleted());

        Thread.sleep(1600);
        Resource<Post> fetched = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 5002, token).result);
        assertEquals(Resource.Status.SUCCESS, fetched.status);
        assertTrue(fetched.data.isCompleted());
    }

    @Test
    public void failedCallsEmitErrorWithTheServersMessage() {
        Resource<AuthMagicLinkResponse> wrongPassword = login("wrong-password");
        assertEquals(Resource.Status.ERROR, wrongPassword.status);
        assertEquals(401, wrongPassword.code);
        assertEquals("Invalid email or password", wrongPassword.message);

        Resource<Post> unknown = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 999999, token()).result);
        assertEquals(Resource.Status.ERROR, unknown.status);
        assertEquals(404, unknown.code);
        assertEquals("Post not found", unknown.message);
    }
}
