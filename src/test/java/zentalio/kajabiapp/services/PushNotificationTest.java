/*
 * push builds a RemoteMessage with site_id 1001 and the given pairs, hands it to
 * MyFirebaseMessagingService.onMessageReceived, and returns the intent saved in the first shown
 * notification's PendingIntent. openFromTap starts DeepLinkingActivity with that intent, follows
 * the screens it starts through Member, and waits until the product named in shared preferences is
 * stored. The tests then build MainActivity from the resulting intent and poll with Member.until
 * until the fragment for the push's type shows its content. Each test signs in first with
 * Member.signIn.
 */
package zentalio.kajabiapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.Member;
import zentalio.kajabiapp.activities.DeepLinkingActivity;
import zentalio.kajabiapp.activities.LaunchActivity;
import zentalio.kajabiapp.activities.MainActivity;
import zentalio.kajabiapp.firebase.MyFirebaseMessagingService;
import zentalio.kajabiapp.fragments.v2fragments.PushNotificationCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.PushNotificationPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdateDetailFragment;
import zentalio.kajabiapp.misc.MyApplication;

/** A push message is stored and shown; its tap goes through the launcher to the product, where MainActivity shows what it names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Sends the push to the messaging service; returns the intent its notification's tap starts. */
    private static Intent push(String... data) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Every message carries site_id 1001 before the caller's pairs.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm").addData("site_id", "1001");
        // data alternates keys and values, so it must hold an even number of strings.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        service.onMessageReceived(message.build());
        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        // Only index 0 is read, so a caller uses the returned intent after a single push; the test
        // with two pushes reads every notification's intent itself.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /** Follows the tap through the deep-link screen, the launcher and home; returns the MainActivity intent home starts. */
    private static Intent openFromTap(Intent tap) throws Exception {
        // setup takes the activity through create, start and resume, during which it is expected
        // to start LaunchActivity.
        Robolectric.buildActivity(DeepLinkingActivity.class, tap).setup();
        Intent launch = Member.next(2000);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // throughLauncher carries the launch intent on until the MainActivity intent is started.
        Intent product = Member.throughLauncher(launch);
        assertEquals(MainActivity.class.getName(), product.getComponent().getClassName());
        // MainActivity opens what the push names from the products home stores; home stores them as they arrive
        long productId = MyApplication.getSharedPrefsInstance().getLong("first_product_id", -1L);
        // Waits until that product is stored; -1 is the value read when the preference is missing.
        assertTrue(Member.until(() -> MyApplication.getInstance().component.siteRepository().getProduct2(productId) != null));
        return product;
    }

    @Test
    public void aPushIsStoredShownAndItsTapOpensTheProduct() throws Exception {
        Member.signIn();
        Intent tap = push("notification_type", "product_announcement", "product_id", "3001", "post_id", "5002",
                "announcement_id", "7201", "title", "New lesson", "body", "Lesson two is out");

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New lesson", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The tap intent's push_notif_id finds the stored message, so storing and showing share
        // one id.
        assertNotNull(MyApplication.getInstance().component.siteRepository().pushNotificationDao.getByUuid(tap.getStringExtra("push_notif_id")));

        Intent product = openFromTap(tap);
        // Opening from the tap clears the shown notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The push's product_id 3001 and post_id 5002 end up in first_product_id and first_url,
        // and kproduct_type reads Course.
        assertEquals(3001L, MyApplication.getSharedPrefsInstance().getLong("first_product_id", -1L));
        assertEquals(5002L, MyApplication.getSharedPrefsInstance().getLong("first_url", -1L));
        assertEquals("Course", MyApplication.getSharedPrefsInstance().getString("kproduct_type", null));

        // updateFragment is read right after setup; its text arrives later, so the test polls for
        // it.
        UpdateDetailFragment update = Robolectric.buildActivity(MainActivity.class, product).setup().get().updateFragment;
        assertTrue(Member.until(() -> update.titleTv != null && update.titleTv.getText().length() > 0));
        // The shown title differs from the push's title, so the fragment shows what it loads, not
        // the push text.
        assertEquals("New lesson added", update.titleTv.getText().toString());
    }

    @Test
    public void eachShownNotificationOpensItsOwnMessage() throws Exception {
        Member.signIn();
        // Two pushes of different types, so the loop can tell whether each notification points at
        // its own message.
        push("notification_type", "product_announcement", "product_id", "3001", "post_id", "5002",
                "announcement_id", "7201", "title", "New lesson", "body", "Lesson two is out");
        push("notification_type", "comment", "community_id", "3003", "post_id", "9002",
                "comment_id", "9502", "comment_parent_id", "9501", "title", "New reply", "body", "Thanks @Alex Coach!");
        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            // Each tap intent's UUID must find a stored message whose title matches that
            // notification's title.
            String id = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("push_notif_id");
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE),
                    MyApplication.getInstance().component.siteRepository().pushNotificationDao.getByUuid(id).getNotification().getTitle());
        }
    }

    @Test
    public void aCommunityAdminPostPushShowsThePost() throws Exception {
        Member.signIn();
        Intent tap = push("notification_type", "community_admin_post", "community_id", "3003", "post_id", "9002",
                "title", "New post", "body", "How long does each module take?");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, openFromTap(tap)).setup().get();
        // The fragment is read right after setup; its post and comments arrive later, and the
        // polling condition waits for them.
        PushNotificationPostFragment drill = main.drillDPushNotificationPostFragment;
        assertTrue(Member.until(() -> drill.isVisible() && drill.currentPost != null && drill.commentsAdapter.getItemCount() > 0));
        // 9002 is the post_id the push named.
        assertEquals(9002L, drill.currentPost.getId());
        assertEquals("How long does each module take?", drill.postBody.getText().toString());
    }

    @Test
    public void aCommentPushShowsTheCommentWithItsReplies() throws Exception {
        Member.signIn();
        Intent tap = push("notification_type", "comment", "community_id", "3003", "post_id", "9002",
                "comment_id", "9502", "comment_parent_id", "9501", "title", "New reply", "body", "Thanks @Alex Coach!");
        // The controller is kept so the activity can be paused once the checks are done.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, openFromTap(tap)).setup();
        MainActivity main = screen.get();
        PushNotificationCommentFragment drill = main.drillDPushNotificationCommentFragment;
        assertTrue(Member.until(() -> drill.isVisible() && drill.currentComment != null && drill.commentsAdapter.getItemCount() > 0));
        // The fragment centres on comment_parent_id 9501, not comment_id 9502; the pushed reply is
        // the first item of its comments list.
        assertEquals(9501L, drill.currentComment.getId());
        assertEquals("About an hour each.", drill.commentSpeechBubble.bodyTextView.getText().toString());
        assertEquals("Thanks @Alex Coach!", drill.commentsAdapter.getComment(0).getBody());
        screen.pause();
    }
}
