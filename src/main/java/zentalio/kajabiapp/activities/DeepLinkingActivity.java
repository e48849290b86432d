package zentalio.kajabiapp.activities;

import javax.inject.Inject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.firebase.MyFirebaseMessagingService;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;

import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.StringUtils;

/**
 * This class handles logic pertaining to push notifications, deep linking, etc
 */
public class DeepLinkingActivity extends DaggerAppCompatActivity {

    public static final String ACTIVITY_NAME_TAG = "DeepLinkingActivity";

    /**
     * Dagger sets these fields during super.onCreate, so they can only be used after that call.
     */
    @Inject
    public AppUtils preferences;
    @Inject
    public FirebaseAnalytics firebaseAnalytics;
    @Inject
    public SiteRepository database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);

        try {
            Intent intent = getIntent();
            String pushNotifId = intent.getStringExtra("push_notif_id");
            if (!StringUtils.isNullOrEmpty(pushNotifId)) {
                // Stored so that handlePushNotification reads this notification's id rather than
                // an older one.
                preferences.putString("push_notif_id", pushNotifId);
            }
            Uri data = intent.getData();
            if (data != null) {
                String dataUriString = data.toString();
                if (!StringUtils.isNullOrEmpty(dataUriString) &&
                        dataUriString.startsWith("exampleapp://")) {
                    String replaced = dataUriString.replace("exampleapp://", "");
                    if (!StringUtils.isNullOrEmpty(replaced) &&
                            replaced.startsWith("authenticate")) {
                        String paramsString = replaced.replace("authenticate", "");
                        HashMap paramsMap = (HashMap) ZentalioUtilities.parseQueryParams(paramsString);
                        String token = (String) paramsMap.get("magictoken");
                        Intent magicLinkIntent = new Intent(this, EmailConfirmedActivity.class);
                        magicLinkIntent.putExtra("magic_link", token);
                        // NEW_TASK with CLEAR_TASK removes the existing task, so the confirmation
                        // screen starts on its own. The return stops the push notification
                        // handling below from also running.
                        magicLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(magicLinkIntent);
                        finish();
                        return;
                    }
                }
            }
            boolean pushNotifHandle = handlePushNotification();
            if (pushNotifHandle) {
                returnToLaunchScreen();
                return;
            }
        } catch (Exception e) {
        }
        // Reached after an exception in the try block, or when that block neither opened a magic
        // link nor handled a notification; in the second case handlePushNotification runs again.
        // Exceptions thrown here are not caught.
        boolean pushNotifHandle = handlePushNotification();
        if (pushNotifHandle) {
            returnToLaunchScreen();
            return;
        }
        // The activity ends the same way whether or not a notification was handled.
        returnToLaunchScreen();
    }

    public final boolean handlePushNotification() {
        //Check to see if push notif rec; if so, then we know we need to go to the corresponding site
        boolean pushNotifRec = preferences.getBoolean("push_notif_rec", false);
        if (!pushNotifRec) {
            //No deep-linking needed, return
            return false;
        }
        try {
            // An empty table means no notification is pending, so all shown notifications are
            // cleared. An exception from count is ignored, and the lookup below still runs.
            int dbCount = database.pushNotificationDao.count();
            if (dbCount <= 0) {
                MyFirebaseMessagingService.clearAllNotifications(DeepLinkingActivity.this);
                return false;
            }
        } catch (Exception e) {
        }
        // This is the key that onCreate writes from the intent extra.
        String uuid = preferences.getString(
                "push_notif_id", null);
        PushNotificationPojo pojo = database.pushNotificationDao.getByUuid(uuid);
        if (pojo == null) {
            return false;
        }
        // Removes only the tapped notification, found by its stored tag.
        int notifTag = NumberUtils.unboxInt(pojo.getPushNotificationTag());
        MyFirebaseMessagingService.clearSingleNotification(notifTag, DeepLinkingActivity.this);
        Map<String, Object> mapData = pojo.getMapData();
        if (GeneralUtils.isMapEmpty(mapData)) {
            return false;
        }
        String siteID = (String) mapData.get("site_id");
        if (StringUtils.isNullOrEmpty(siteID)) {
            return false;
        }
        long siteIDLong = NumberUtils.parseLongOrDefault(siteID, 0L);
        Site site = database.getSite(siteIDLong);
        if (site == null) {
            return false;
        }
        // From here on the result is true. The site is saved and reloading is flagged even if the
        // logging below fails.
        SiteUtils.saveSelectedSite(site, database);
        //Flag the sites for reloading
        preferences.putBoolean("reload_sites", true);
        //Logging
        try {
            String recordID = (String) mapData.get("product_id");
            String communityID = (String) mapData.get("community_id");
            String postID = (String) mapData.get("post_id");
            String notificationType = (String) mapData.get("notification_type");
            // A missing notification type is logged as an empty string.
            if (notificationType == null) {
                notificationType = "";
            }
            AnalyticsEvents.logPostTypeEvent(firebaseAnalytics, "user_tapped_pn", notificationType, siteID, recordID, communityID, postID, pojo.getGroupTypeForAnalytics(), null);
        } catch (Exception e) {
            // No Log
        }
        return true;
    }

    public final void returnToLaunchScreen() {
        // When other activities sit below this one, finishing is enough to show them again. Only
        // when this is the task root does it start LaunchActivity in a cleared task.
        if (!isTaskRoot()) {
            finish();
        } else {
            Intent intent = new Intent(DeepLinkingActivity.this, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
