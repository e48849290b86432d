/*
 * Each test takes the repository and executors from the application's component, signs in through
 * token(), and then fetches through PostFetcher or getSite, waiting on each result with
 * LiveResources.await. The cache tests shorten cacheDurationMillis and sleep past it, so one
 * request is answered first from the local database and later from the server.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resource.Resource;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testing.LiveResources;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import zentalio.kajabiapp.persistence.CoreDB;

/**
 * The request layer as the app builds it (MyApplication's Dagger graph) against the stand-in
 * server: the cache, a failed call.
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
        // Closes the database this test's application opened, then clears the static reference so
        // no closed instance is handed to the next test.
        CoreDB.instance.close();
        CoreDB.instance = null;
    }

    private String token() {
        Resource<AuthMagicLinkResponse> login = LiveResources.await(
                new LoginWithEmailPasswordRequest(repository, executors, EMAIL, "secret123", 1001).result);
        assertEquals(Resource.Status.SUCCESS, login.status);
        // The token is read from the row the login stored for this email, not from the login
        // response.
        return repository.emailTokenDao.getByEmail(EMAIL).getBearerToken();
    }

    @Test
    public void aCachedAnswerIsOnlyFetchedAgainAfterTheCacheTime() throws Exception {
        String token = token();
        // With 1.5 s, the second fetch below falls inside the cache time and the third, after a
        // 1.6 s sleep, falls outside it.
        repository.cacheDurationMillis = 1500;

        Resource<Post> first = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 5002, token).result);
        assertFalse(first.data.isCompleted());

        // the post is completed on the server only, past the app
        Request complete = new Request.Builder()
                .url(Constants.currentEnvironment.apiUrlWL + "api/mobile/v2/sites/1001/products/3001/posts/5002/completions")
                .header("Authorization", token)
                .post(RequestBody.create(new byte[0]))
                .build();
        // Sent through the app's OkHttpClient directly, so nothing local is updated;
        // try-with-resources closes the response.
        try (Response response = app.component.apiClient().okHttpClient.newCall(complete).execute()) {
            assertTrue(response.isSuccessful());
        }

        Resource<Post> cached = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 5002, token).result);
        assertEquals(Resource.Status.SUCCESS, cached.status);
        // Still false although the server now has the post completed, so this answer came from the
        // local copy.
        assertFalse(cached.data.isCompleted());

        Thread.sleep(1600);
        Resource<Post> fetched = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 5002, token).result);
        assertEquals(Resource.Status.SUCCESS, fetched.status);
        assertTrue(fetched.data.isCompleted());
    }

    @Test
    public void aSiteCheckedWithinTheCacheTimeIsFetchedAgainOnceItsCopyIsOlder() throws Exception {
        String token = token();
        // With 3 s, the check at 1 s is inside the cache time, and the last call, at about 3.2 s,
        // is past it for the stored copy but only 2.2 s after the previous check.
        repository.cacheDurationMillis = 3000;
        LiveResources.await(repository.getSite(token, EMAIL, 1001, true));
        long stored = repository.siteDao.getSiteById(1001).getDateUpdated();

        Thread.sleep(1000);
        Resource<Site> cached = LiveResources.await(repository.getSite(token, EMAIL, 1001, false));
        assertEquals(Resource.Status.SUCCESS, cached.status);
        // The check at 1 s left dateUpdated as it was, so the copy's age still counts from the
        // first fetch.
        assertEquals(stored, repository.siteDao.getSiteById(1001).getDateUpdated());

        // the stored copy is now older than the cache time, though the last check is not
        Thread.sleep(2200);
        LiveResources.await(repository.getSite(token, EMAIL, 1001, false));
        assertTrue(repository.siteDao.getSiteById(1001).getDateUpdated() > stored);
    }

    @Test
    public void aFailedCallEmitsErrorWithTheServersMessage() {
        Resource<Post> unknown = LiveResources.await(new PostFetcher(repository, executors, 3001, 1001, false, 999999, token()).result);
        assertEquals(Resource.Status.ERROR, unknown.status);
        // Status code and message come from the server's reply for the unknown post id.
        assertEquals(404, unknown.code);
        assertEquals("Post not found", unknown.message);
    }
}
