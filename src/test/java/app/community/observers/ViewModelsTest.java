package app.community.observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.resource.Resource;
import di.AppViewModelFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import testing.LiveResources;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.datamodels.misc.MultiplePNObjectsPojo;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.apicore.CommunityPostLikeRequest;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.DeleteCommunityComment;
import zentalio.kajabiapp.networking.v2.apicore.LoginWithEmailPasswordRequest;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import zentalio.kajabiapp.networking.v2.responses.FeedPostPinnedPostResponse;
import zentalio.kajabiapp.persistence.CoreDB;

/**
 * The view models as the screens get them (the app's AppViewModelFactory), against the stand-in
 * server; each answer is awaited on the LiveData the screen observes, by its sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {

    private static final String EMAIL = "member@example.com";
    private static final long SITE = 1001, COMMUNITY = 3003;

    private AppViewModelFactory factory;
    private CoreRepository repository;

    @Before
    public void setUp() {
        CoreDB.instance = null; // each test's application gets its own database
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        factory = app.component.viewModelFactory();
        repository = app.component.coreRepository();
    }

    @After
    public void tearDown() {
        CoreDB.instance.close();
        CoreDB.instance = null;
    }

    private String token() {
        Resource<AuthMagicLinkResponse> login = LiveResources.await(new LoginWithEmailPasswordRequest(repository,
                AppExecutors.getInstance(), EMAIL, "secret123", SITE).result);
        assertEquals(Resource.Status.SUCCESS, login.status);
        return repository.cacheDao.getByEmail(EMAIL).getBearerToken();
    }

    private static String emailedCode() throws Exception {
        Request outbox = new Request.Builder().url(StandInServer.baseUrl() + "outbox/" + EMAIL).build();
        try (Response response = new OkHttpClient().newCall(outbox).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .get("confirmation_code").getAsString();
        }
    }

    /** Runs the main looper until loadComments answers with the post and comment pair (7448). */
    private static MultiplePNObjectsPojo loadComments(CommunityViewModel vm, String token, long postId, long commentId)
            throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        vm.loadComments((value, code) -> answer.set(code == 7448 ? value : "code " + code), token, SITE, COMMUNITY,
                postId, commentId);
        long end = System.currentTimeMillis() + 15_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (MultiplePNObjectsPojo) answer.get();
    }

    private static CommunityPost inFeed(FeedViewModel vm, String token, long postId, int tag) {
        vm.getFeedPosts(token, SITE, COMMUNITY, 1, null, true, tag);
        Resource<FeedPostPinnedPostResponse> feed = LiveResources.await(vm.feedPostsLiveData, tag);
        assertEquals(Resource.Status.SUCCESS, feed.status);
        for (CommunityPost p : feed.data.getPosts()) {
            if (p.getId() == postId) return p;
        }
        return null;
    }

    @Test
    public void authAsksForAMagicLinkAndSignsInWithTheEmailedCode() throws Exception {
        AuthViewModel vm = factory.create(AuthViewModel.class);

        vm.checkEmail(EMAIL, 1);
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(vm.emailCheckResult, 1).status);

        vm.verifyMagicLink(null, EMAIL, emailedCode(), 2);
        Resource<AuthMagicLinkResponse> login = LiveResources.await(vm.loginResult, 2);
        assertEquals(Resource.Status.SUCCESS, login.status);
        assertEquals(EMAIL, login.data.getEmail());
        assertFalse(repository.cacheDao.getByEmail(EMAIL).getBearerToken().isEmpty());
    }

    @Test
    public void siteViewModelLoadsTheMembersSites() {
        SiteViewModel vm = factory.create(SiteViewModel.class);

        vm.fetchSites(token(), EMAIL, true, false, 3);
        Resource<List<Site>> sites = LiveResources.await(vm.sitesLiveData, 3);
        assertEquals(Resource.Status.SUCCESS, sites.status);
        assertEquals(1, sites.data.size());
        assertEquals(SITE, (long) sites.data.get(0).getId());
        assertEquals(EMAIL, sites.data.get(0).getMemberEmail());
    }

    @Test
    public void theVersionCheckGivesTheServersVersion() {
        AppConfigViewModel vm = factory.create(AppConfigViewModel.class);

        vm.fetchVersion(4, SITE);
        Resource<VersionObject> version = LiveResources.await(vm.versionLiveData, 4);
        assertEquals(Resource.Status.SUCCESS, version.status);
        assertEquals("2.3.0", version.data.getAndroid());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPostIsCreatedLikedCommentedAndTheCommentDeleted() throws Exception {
        String token = token();
        FeedViewModel vm = factory.create(FeedViewModel.class);
        AppExecutors executors = AppExecutors.getInstance();

        vm.createPost(token, SITE, COMMUNITY, "Hello from the view model", null, null, null, 10);
        Resource<CommunityPost> created = LiveResources.await(vm.createPostLiveData, 10);
        assertEquals(Resource.Status.SUCCESS, created.status);
        CommunityPost post = created.data;
        long postId = post.getId();
        CommunityPost listed = inFeed(vm, token, postId, 11);
        assertNotNull(listed);
        assertEquals("Hello from the view model", listed.getBody());
        assertFalse(listed.isLiked());

        // the feed screen's like: its request, published through PostRequestObserver kind 2
        MediatorLiveData like = new CommunityPostLikeRequest(vm.repository, executors, COMMUNITY, SITE, true, postId,
                token).result;
        vm.likePostLiveData.addSource(like, new PostRequestObserver(vm, like, 12, post, 2));
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(vm.likePostLiveData, 12).status);
        listed = inFeed(vm, token, postId, 13);
        assertTrue(listed.isLiked());
        assertEquals(1, listed.getLikesCount());

        // the feed screen's comment: repository.createComment, published through kind 6
        CommunityComment comment = new CommunityComment();
        comment.setSiteId(SITE);
        comment.setProductId(COMMUNITY);
        comment.setParentCommunityPostId(postId);
        comment.setBody("A comment");
        LiveData<Resource<CommunityComment>> create = vm.repository.createCommunityComment(token, comment, null, null);
        vm.createCommentLiveData.addSource(create, new CommunityRequestObserver(vm, create, 14, 6));
        Resource<CommunityComment> commented = LiveResources.await(vm.createCommentLiveData, 14);
        assertEquals(Resource.Status.SUCCESS, commented.status);
        long commentId = commented.data.getId();
        MultiplePNObjectsPojo loaded = loadComments(vm, token, postId, commentId);
        assertEquals(1, loaded.communityPost.getCommentsCount());
        assertEquals("A comment", loaded.communityComment.getBody());

        MediatorLiveData delete = new DeleteCommunityComment(vm.repository, executors, commentId, postId, SITE,
                COMMUNITY, token).result;
        vm.deleteCommentLiveData.addSource(delete, new CommentRequestObserver(vm, delete, 15, commented.data, 0));
        Resource<?> deleted = LiveResources.await(vm.deleteCommentLiveData, 15);
        assertEquals(Resource.Status.SUCCESS, deleted.status);
        assertEquals(commented.data, deleted.extra);
        loaded = loadComments(vm, token, postId, commentId);
        assertEquals(0, loaded.communityPost.getCommentsCount());
        assertNull(loaded.communityComment);
    }

    @Test
    public void aFailedCallReachesTheObserverAsAnError() {
        AuthViewModel vm = factory.create(AuthViewModel.class);

        vm.verifyMagicLink(null, EMAIL, "000000", 20);
        Resource<AuthMagicLinkResponse> login = LiveResources.await(vm.loginResult, 20);
        assertEquals(Resource.Status.ERROR, login.status);
        assertEquals(401, login.code);
        assertEquals("The link or code is invalid or has been used", login.message);
    }

    @Test
    public void theActivityAndTheFragmentsShareOneDispatcher() {
        app.community.viewmodel.CommunityViewModel activity = factory.create(app.community.viewmodel.CommunityViewModel.class);
        viewmodel.HomeSharedViewModel fragments = factory.create(viewmodel.HomeSharedViewModel.class);
        CommunityPost post = new CommunityPost();

        activity.updateCommunityPost(post);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(post, fragments.pushNotificationPosts.getValue().communityPostObj);
    }
}
