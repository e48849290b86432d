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

import testing.Member;
import zentalio.kajabiapp.activities.DeepLinkingActivity;
import zentalio.kajabiapp.activities.LaunchActivity;
import zentalio.kajabiapp.activities.MainActivity;
import zentalio.kajabiapp.activities.PostLauncherActivityWL;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.firebase.MyFirebaseMessagingService;
import zentalio.kajabiapp.misc.MyApplication;

/** A push message is stored and shown; its tap goes through the launcher to the product it names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushIsStoredShownAndItsTapOpensTheProduct() throws Exception {
        Member.signIn();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm")
                .addData("notification_type", "product_announcement").addData("site_id", "1001")
                .addData("product_id", "3001").addData("post_id", "5002")
                .addData("title", "New lesson").addData("body", "Lesson two is out").build());

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New lesson", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertNotNull(service.database.analyticsCache.findById(tap.getStringExtra("push_notif_id")));

        Robolectric.buildActivity(DeepLinkingActivity.class, tap).setup();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        Intent launch = Member.next(2000);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        Intent router = Member.next(2000);
        assertEquals(PostLauncherActivityWL.class.getName(), router.getComponent().getClassName());
        Robolectric.buildActivity(PostLauncherActivityWL.class, router).setup();
        Intent home = Member.next(5000);
        assertEquals(PreMainActivityWL.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(PreMainActivityWL.class, home).setup();
        Intent product = Member.next(5000);
        assertEquals(MainActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3001L, MyApplication.getSharedPrefsInstance().getLong("first_product_id", -1L));
        assertEquals(5002L, MyApplication.getSharedPrefsInstance().getLong("first_url", -1L));
        assertEquals("Course", MyApplication.getSharedPrefsInstance().getString("kproduct_type", null));
    }
}
