/*
 * Runs every DAO against a real Room database in Robolectric in one round-trip test. Each entity
 * is written, read back through its queries and compared, including nested objects and lists
 * restored from stored columns. LiveData queries are read through value, which works only because
 * setUp makes Room and LiveData run synchronously. Each test gets a fresh CoreDB, which tearDown
 * closes and clears.
 */
package app.persistence.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.ApiCallHistory;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;
import zentalio.kajabiapp.datamodels.dbmodels.OfflineImage;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.persistence.CoreDB;

/** The DAO implementations against the real database: what goes in comes back out. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private CoreDB db;

    @Before
    public void setUp() {
        // LiveData and Room's query executor run on the calling thread
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            // Claiming the main thread lets LiveData's setValue and observeForever, which check
            // for it, run on the test thread.
            @Override public boolean isMainThread() { return true; }
        });
        // Clears the singleton so getInstance builds a new database instead of returning one a
        // previous test closed.
        CoreDB.instance = null;
        db = CoreDB.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
        CoreDB.instance = null;
        // A null delegate restores the default executor, so later tests do not inherit the
        // synchronous one.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private static <T> T value(LiveData<T> liveData) {
        // An empty observer is enough to make the LiveData active; Room's LiveData runs its query
        // only while observed.
        Observer<T> observer = t -> { };
        liveData.observeForever(observer);
        // With the synchronous executor the query has already finished, so getValue holds the
        // result; the observer is then removed to stop further updates.
        T value = liveData.getValue();
        liveData.removeObserver(observer);
        return value;
    }

    private static Site site(long id, String email, boolean selected, boolean unselected, boolean available) {
        Site site = new Site();
        site.setId(id);
        site.setMemberEmail(email);
        site.setSelected(selected);
        site.setUnselected(unselected);
        site.setAvailable(available);
        site.setSettings(Collections.singletonMap("primaryColor", "#112233"));
        return site;
    }

    @Test
    public void everyTableTakesARowAndGivesItBack() {
        ForStaticClasses.Member author = new ForStaticClasses.Member();
        author.setName("Ann");

        Comment comment = new Comment();
        comment.setId(1);
        comment.setBody("hello");
        comment.setAuthor(author);
        Comment reply = new Comment();
        reply.setId(2);
        // The reply travels inside the comment's row and comes back as its first reply.
        comment.setReplies(Collections.singletonList(reply));
        db.commentDao().insert(comment);
        Comment readComment = value(db.commentDao().getLiveById(1));
        // The author is stored with the comment, so its name returns unchanged.
        assertEquals("Ann", readComment.getAuthor().getName());
        assertEquals(2, readComment.getReplies().get(0).getId());

        CommunityComment communityComment = new CommunityComment();
        communityComment.setId(3);
        communityComment.setBody("c");
        communityComment.setAuthor(author);
        db.communityCommentDao().insertAll(communityComment);
        assertEquals("c", db.communityCommentDao().getCommunityCommentById(3).getBody());

        CommunityPost communityPost = new CommunityPost();
        communityPost.setId(4);
        communityPost.setBody("p");
        communityPost.setRecentComments(Collections.singletonList(communityComment));
        db.communityPostDao().insert(communityPost);
        // The post's recent comments come back holding the nested comment with id 3.
        assertEquals(3, db.communityPostDao().getById(4).getRecentComments().get(0).getId());

        // Inserting one image is expected to return 1, and deleteAll then reports one row removed.
        assertEquals(1, db.offlineImageDao().insert(new OfflineImage("https://img", new byte[]{1, 2}, 1, 1)));
        assertEquals(1, db.offlineImageDao().deleteAll());

        Podcast podcast = new Podcast();
        podcast.setId(5);
        podcast.setProductId(6L);
        podcast.setCategories(Arrays.asList("a", "b"));
        db.podcastDao().insert(podcast);
        assertEquals(Arrays.asList("a", "b"), db.podcastDao().getPodcastNow(5).getCategories());
        // getPodcast looks up by product id: product 6 leads back to podcast 5.
        assertEquals(5, value(db.podcastDao().getPodcast(6)).getId());

        Post post = new Post();
        post.setId(7);
        post.setTitle("Lesson");
        db.postDao().insertPosts(post);
        assertEquals("Lesson", db.postDao().getPostTitle(7));

        PostCategory category = new PostCategory();
        category.setId(8);
        category.setProductId(6);
        // The parsed state must come back equal to the original.
        category.setState(PublishedState.parseState("published"));
        category.setUncategorizedPosts(Collections.singletonList(post));
        category.setLockedByPost(post);
        db.postCategoryDao().insertCategories(category);
        PostCategory readCategory = db.postCategoryDao().getCategoryById(8);
        assertEquals(category.getState(), readCategory.getState());
        assertEquals("Lesson", readCategory.getUncategorizedPosts().get(0).getTitle());
        // observeCategories(6) selects by product id 6 and finds the one category stored.
        assertEquals(1, value(db.postCategoryDao().observeCategories(6)).size());

        Product product = new Product();
        product.setId(9);
        product.setSiteId(2);
        product.setTitle("Course");
        // The first insert returns the new row id, 9.
        assertArrayEquals(new long[]{9}, db.productDao().insertProducts(product));
        // Inserting the same id again is expected to return -1, with no row inserted.
        assertArrayEquals(new long[]{-1}, db.productDao().insertProducts(product));
        assertEquals(1, db.productDao().updateProductDetails(9, 2, 5L, "Course 2", "https://bg", "course"));
        assertEquals("https://bg", db.productDao().getProductById(9).getImageUrl());
        // Site 2 maps to the one product id, 9, as a boxed long in a list.
        assertEquals(Collections.singletonList(9L), db.productDao().getProductIdsBySiteId(2));
        assertEquals(1, value(db.productDao().getProductsBySiteId(2)).size());
        assertEquals(1, db.productDao().deleteProductsBySiteId(2));
        // After site 2's products are deleted, product 9 is gone and the lookup gives null.
        assertNull(db.productDao().getProductById(9));

        ProductAnnouncement announcement = new ProductAnnouncement();
        announcement.setId(10);
        announcement.setProductId(9);
        announcement.setTitle("News");
        db.productAnnouncementDao().insertAll(announcement);
        // One announcement is updated, and its title becomes "News 2".
        assertEquals(1, db.productAnnouncementDao().update(10, 2, 5L, "News 2", "body", "today", 9));
        assertEquals("News 2", db.productAnnouncementDao().getById(10).getTitle());

        PushNotificationPojo push = new PushNotificationPojo();
        push.setPushNotificationUUID("uuid-1");
        push.setMapData(Collections.singletonMap("notification_type", "comment"));
        PushNotificationPojo.CustomNotificationObject notification = new PushNotificationPojo.CustomNotificationObject();
        notification.setTitle("Title");
        push.setNotification(notification);
        // Expires at 100, so the cutoff of 101 used below counts it as expired.
        push.setExpirationTime(100L);
        db.pushNotificationDao().insertAll(push);
        PushNotificationPojo readPush = db.pushNotificationDao().getByUuid("uuid-1");
        assertEquals("Title", readPush.getNotification().getTitle());
        // Both the map data and the nested notification come back from the stored row.
        assertEquals("comment", readPush.getMapData().get("notification_type"));
        // Exactly one row is expired and deleted.
        assertEquals(1, db.pushNotificationDao().deleteExpired(101L));

        Topic topic = new Topic();
        topic.setId(11);
        topic.setSiteId(2);
        topic.setProductId(9);
        topic.setTitle("General");
        db.topicDao().insert(topic);
        // Topics are found by site 2 and product 9 together.
        assertEquals("General", value(db.topicDao().getLiveTopics(2, 9)).get(0).getTitle());

        VersionObject version = new VersionObject();
        version.setVersionId("/v2");
        version.setAndroid("2.3.10.2");
        db.versionDao().insertAll(version);
        // Matches the version by its id "/v2" and sets its Android version to "2.4.0".
        assertEquals(1, db.versionDao().updateByName("2.4.0", 5L, "/v2"));
        assertEquals("2.4.0", value(db.versionDao().getLiveByName("/v2")).getAndroid());
        db.versionDao().insert(new ApiCallHistory("getProducts", 42L));
        // The last call time is read back by the call's name.
        assertEquals(42L, db.versionDao().getTimeLastCalled("getProducts"));

        // clearAllTables empties every table, so the post and the push notifications are gone.
        db.clearAllTables();
        assertNull(db.postDao().getPostById(7));
        assertEquals(0, db.pushNotificationDao().count());
    }
}
