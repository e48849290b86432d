/*
 * Receives push messages, turns their data payload into a PushNotificationPojo, stores it, and
 * posts an Android notification that opens DeepLinkingActivity. Control runs from
 * onMessageReceived to buildPushNotificationPojo and then showNotification, which calls
 * getNotificationType, resolveChannelImportance and savePushNotification. The notification_type
 * entry decides the PushNotificationType, whose id names the channel and whose
 * pushNotificationTagInt is the notification id, so a new message of one type replaces the
 * notification already showing for that type. The injected FirebaseAnalytics and SiteRepository
 * fields are set in onCreate before any message is handled. The static helpers cancel shown
 * notifications by those same tag ids.
 */
package zentalio.kajabiapp.firebase;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.kj119039.app.R;

import androidx.core.app.NotificationCompat;

import injection.Injector;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import androidx.core.content.ContextCompat;

import zentalio.kajabiapp.activities.DeepLinkingActivity;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.Constants.PushNotificationType;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.persistence.SiteRepository;

import app.util.GeneralUtils;
import app.util.StringUtils;


public class MyFirebaseMessagingService extends FirebaseMessagingService {

    static {
        int productAnnouncementsTag = Constants.PushNotificationType.ProductAnnouncements.pushNotificationTagInt;
        int communityAdminPostsTag = Constants.PushNotificationType.CommunityAdminPosts.pushNotificationTagInt;
        int mentionsTag = Constants.PushNotificationType.Mentions.pushNotificationTagInt;
        int commentsTag = Constants.PushNotificationType.Comments.pushNotificationTagInt;
    }

    /**
     * Cancels, by tag id, one notification per type returned by getAllPushNotificationTypes,
     * matching the ids that showNotification posts with. Any failure, such as a null context, is
     * swallowed without logging.
     */
    public static void clearAllNotifications(Context context) {

        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Constants.PushNotificationType pnt : Constants.PushNotificationType.getAllPushNotificationTypes()) {
                clearSingleNotification(manager, pnt.pushNotificationTagInt);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the NotificationManager and delegates to the overload below. Exceptions are
     * printed, not rethrown.
     */
    public static void clearSingleNotification(int pgIndex, Context context) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            clearSingleNotification(notificationManager, pgIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel does nothing for an id with no notification showing. A null manager throws
     * NullPointerException, which is caught and printed.
     */
    public static void clearSingleNotification(NotificationManager notificationManager, int pgIndex) {

        try {
            notificationManager.cancel(pgIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by Injector.inject in onCreate, and read by buildPushNotificationPojo when it logs the
     * received-message event.
     */
    @Inject
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Set by Injector.inject in onCreate, and used through pushNotificationDao by
     * savePushNotification.
     */
    @Inject
    public SiteRepository database;

    /**
     * Accepts a channel id with or without the "id." prefix and falls back to ZentalioDefault when
     * neither form parses. Every branch returns IMPORTANCE_DEFAULT, so giving one type a different
     * importance means changing its case.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static int resolveChannelImportance(String channelId) {

        if (StringUtils.isNullOrEmpty(channelId)) {
            return NotificationManager.IMPORTANCE_DEFAULT;
        }

        Constants.PushNotificationType pnt = null;

        try {
            // Whether parseFromId throws or returns null for an unknown id, pnt stays null and the
            // retry with the "id." prefix runs.
            pnt = Constants.PushNotificationType.parseFromId(channelId);
        } catch (Exception e) {
        }

        if (pnt == null) {
            try {
                pnt = Constants.PushNotificationType.parseFromId("id." + channelId);
            } catch (Exception e) {
            }
        }

        if (pnt == null) {
            pnt = Constants.PushNotificationType.ZentalioDefault;
        }

        switch (pnt) {

            case ZentalioDefault:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case Comments:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case CommunityLike:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case CommunityAdminPosts:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case ProductAnnouncements:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case ProductReplyComment:
                return NotificationManager.IMPORTANCE_DEFAULT;
            case Mentions:
                return NotificationManager.IMPORTANCE_DEFAULT;

            default:
                return NotificationManager.IMPORTANCE_DEFAULT;
        }
    }

    /**
     * Adds the "id." prefix to the "notification_type" map entry before parsing. A null info, a
     * non-String value (its ClassCastException is caught) or an unknown type yields ZentalioDefault,
     * never null.
     */
    public static PushNotificationType getNotificationType(PushNotificationPojo info) {

        PushNotificationType channelType = null;

        try {
            if (info != null) {
                Object notificationTypeObj;

                // A null map from getMapData throws here too, and the catch turns that into
                // ZentalioDefault.
                notificationTypeObj = info.getMapData().get("notification_type");

                String pushNotificationType = (String) notificationTypeObj;

                // A stored value "x" is looked up as "id.x". A missing entry concatenates to
                // "id.null" and is parsed like any other string.
                channelType = PushNotificationType.parseFromId("id." + pushNotificationType);

            }
        } catch (Exception e) {

        }

        if (channelType == null) {
            channelType = PushNotificationType.ZentalioDefault;
        }

        return channelType;
    }

    /**
     * Returns null only for a null message. Otherwise it returns a pojo that always has a
     * notification object, an expiry and a UUID, but map data, the tag and the analytics group are
     * set only when notification_type is non-empty.
     */
    public final PushNotificationPojo buildPushNotificationPojo(RemoteMessage remoteMessage) {

        if (remoteMessage == null) {
            return null;
        }

        PushNotificationPojo.CustomNotificationObject notificationObj = new PushNotificationPojo.CustomNotificationObject();
        PushNotificationPojo pushNotificationPojo = new PushNotificationPojo();

        String communityId = null;
        String productId = null;
        String postId = null;
        String commentId = null;
        String siteId = null;
        String notificationType = null;
        String actionUrl = null;

        String commentParentId = null;
        String announcementId = null;

        String title;
        String notificationBody;

        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            // Concatenating with "" turns a null key or value into the text "null", so an id
            // delivered as null is kept as "null" rather than skipped.
            String key = "" + entry.getKey();
            String value = "" + entry.getValue();

            // This loop ignores keys not listed here. notification_type, action_url, title and
            // body are read directly below instead, where a missing key stays null rather than
            // becoming "null".
            switch (key) {
                case "product_id":
                    productId = value;
                    break;
                case "post_id":
                    postId = value;
                    break;
                case "comment_id":
                    commentId = value;
                    break;
                case "site_id":
                    siteId = value;
                    break;
                case "community_id":
                    communityId = value;
                    break;
                case "announcement_id":
                    announcementId = value;
                    break;
                case "comment_parent_id":
                    commentParentId = value;
                    break;

            }
        }

        notificationType = remoteMessage.getData().get("notification_type");
        actionUrl = remoteMessage.getData().get("action_url");
        title = remoteMessage.getData().get("title");
        notificationBody = remoteMessage.getData().get("body");

        // Title and body are copied only when non-empty, so otherwise notificationObj keeps them
        // unset and the builder later receives whatever getTitle and getBody return.
        if (!StringUtils.isNullOrEmpty(title)) {
            notificationObj.setTitle(title);
        }

        if (!StringUtils.isNullOrEmpty(notificationBody)) {
            notificationObj.setBody(notificationBody);
        }

        if (!StringUtils.isNullOrEmpty(notificationType)) {
            // The raw value is parsed as given. showNotification later resolves the type again
            // through getNotificationType, which adds the "id." prefix first.
            PushNotificationType notificationTypeEnum = PushNotificationType.parseFromId(notificationType);

            // An unparseable type tags the notification as ProductAnnouncements, not
            // ZentalioDefault.
            if (notificationTypeEnum == null) {
                notificationTypeEnum = PushNotificationType.ProductAnnouncements;
            }

            // lets get all the stuff we care about
            HashMap<String, Object> map = new HashMap<>();
            // Only these nine keys reach the stored map, with null for any id the message lacked.
            // getNotificationType and showNotification read notification_type from this map, and
            // showNotification also reads action_url.
            map.put("notification_type", notificationType);
            map.put("action_url", actionUrl);

            map.put("post_id", postId);
            map.put("comment_id", commentId);
            map.put("announcement_id", announcementId);
            map.put("comment_parent_id", commentParentId);

            // to normalize, add both.
            map.put("product_id", productId == null ? communityId : productId);
            // With only community_id "12", both product_id and community_id store "12". With both
            // present, each keeps its own value, and with neither, both are null.
            map.put("community_id", communityId == null ? productId : communityId);

            map.put("site_id", siteId);

            pushNotificationPojo.setMapData(map);
            // The stored tag is this parse's pushNotificationTagInt, and savePushNotification
            // passes it on to the DAO update.
            pushNotificationPojo.setPushNotificationTag(notificationTypeEnum.pushNotificationTagInt);

            // Community types log as "Community", product types as "Product", and ZentalioDefault
            // keeps "Unknown".
            String pushNotifType = "Unknown";

            switch (notificationTypeEnum) {
                case ZentalioDefault:
                    break;
                case Comments:
                case CommunityAdminPosts:
                case Mentions:
                case CommunityLike:
                    pushNotifType = "Community";
                    break;
                case ProductAnnouncements:
                case ProductReplyComment:
                    pushNotifType = "Product";
                    break;
            }

            pushNotificationPojo.setGroupTypeForAnalytics(pushNotifType);
        }

        // expires two days from now
        pushNotificationPojo.setExpirationTime(System.currentTimeMillis() + 172800000L);
        String[] emptyArray = ZentalioUtilities.EMPTY_STRING_ARRAY;
        // nextInt(89999) yields 0 to 89998, so the UUID is a five-digit string from "10000" to
        // "99998". Being random, two notifications can draw the same value, and this string
        // becomes the push_notif_id extra in showNotification.
        pushNotificationPojo.setPushNotificationUUID("" + (new Random().nextInt(89999) + 10000));
        pushNotificationPojo.setNotification(notificationObj);

        // whenever a push notification hits
        try {
            // The category falls back to "" when notification_type was absent. The try keeps an
            // exception from the analytics call from stopping the pojo being returned.
            String categoryStr = notificationType == null ? "" : notificationType;
            String actionStr = "user_received_pn";
            String labelStr = null;

            final String siteIdAnalytics = siteId;
            final String productIdAnalytics = productId;
            final String communityId_AnalyticsJustInCase = communityId;
            final String postIdAnalytics = postId;

            String groupTypeStr = pushNotificationPojo.getGroupTypeForAnalytics();

            AnalyticsEvents.logPostTypeEvent(firebaseAnalytics, actionStr, categoryStr, siteIdAnalytics, productIdAnalytics, communityId_AnalyticsJustInCase, postIdAnalytics, groupTypeStr, labelStr);
        } catch (Exception e) {

        }
        return pushNotificationPojo;
    }

    // return int value for how many push notifs are there
    public final int savePushNotification(PushNotificationPojo info) {

        // insertAll receives a one-element array, so only insertedIds[0] matters for the check
        // below.
        List<PushNotificationPojo> list = Collections.singletonList(info);
        long[] insertedIds = database.pushNotificationDao.insertAll(list.toArray(new PushNotificationPojo[list.size()]));

        // an id of -1 means the row was not inserted, so the existing one is updated
        if (insertedIds.length > 0 && insertedIds[0] == -1L && info.getId() != null) {
            // Runs only when info already carries an id, and passes that id first with every
            // stored field so the DAO can rewrite the existing row with this pojo's values.
            database.pushNotificationDao.update(info.getId(), info.getTo(), info.getPushNotificationTag(),
                    info.getPushNotificationUUID(), info.getMapData(), info.getNotification(), info.getPriority(),
                    info.getExpirationTime(), info.getGroupTypeForAnalytics());
        }
        // The count comes from the DAO after the insert or update, and showNotification ignores
        // it.
        return database.pushNotificationDao.count();

    }

    /**
     * Returns early when the pojo has no notification object. Otherwise it creates the channel on
     * Android O and later, builds a notification that opens DeepLinkingActivity, saves the pojo
     * when it has map data, and then posts it under the type's tag id.
     */
    @SuppressLint("NewApi")
    public final void showNotification(PushNotificationPojo info) {

        // getNotificationType never returns null, so reading pushNotificationTagInt and id below
        // needs no null check.
        PushNotificationType pushNotificationType = getNotificationType(info);

        PushNotificationPojo.CustomNotificationObject notificationObj = info.getNotification();

        if (notificationObj == null)
            return;

        String notificationTitle = notificationObj.getTitle();
        String notificationContent = notificationObj.getBody();

        int groupNotifId = pushNotificationType.pushNotificationTagInt;
        String channelId = pushNotificationType.id;

        int defaultChannelImportance = NotificationManager.IMPORTANCE_HIGH;

        Uri notificationSound = null;

        try {
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
        }

        if (notificationSound == null) {
            try {
                notificationSound = Settings.System.DEFAULT_NOTIFICATION_URI;
            } catch (Exception e) {
            }
        }

        Map<String, Object> map = info.getMapData();
        // The value is cast to String, so a non-String entry throws ClassCastException, which
        // reaches the catch in onMessageReceived and drops the notification.
        String notificationType = (String) map.get("notification_type");
        String actionUrl = (String) map.get("action_url");

        if (StringUtils.isNullOrEmpty(notificationType)) {
            notificationType = PushNotificationType.ProductAnnouncements.id.replace("id.", "");
        }

        NotificationManager notificationManager = null;

        // Channels exist only from API 26. On those versions the channelId given to the builder
        // must name a created channel for the notification to appear, so the channel is created on
        // every message before notify.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            try {
                PushNotificationType pnt = getNotificationType(info);

                // This is the same getNotificationType call on the same info as above, so the
                // channel id created here equals the channelId given to the builder.
                String id = pnt.id;

                String name = pnt.name;

                // This replaces the IMPORTANCE_HIGH start value, so every channel created here
                // gets resolveChannelImportance's result.
                defaultChannelImportance = resolveChannelImportance(id);

                NotificationChannel mChannel = new NotificationChannel(id, name, defaultChannelImportance);

                mChannel.setDescription(pnt.description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.BLUE);
                mChannel.enableVibration(true);
                // The pattern alternates off and on durations in milliseconds: wait 200 ms, then
                // vibrate 200 ms.
                mChannel.setVibrationPattern(new long[]{200, 200});

                notificationManager.createNotificationChannel(mChannel);
            } catch (NoClassDefFoundError error) {
                error.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        long when = System.currentTimeMillis();

        // Before O, NotificationCompat ignores the channel id, so only the builder settings below
        // apply there.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        notificationBuilder.setSmallIcon(R.mipmap.zentalio_icon);

        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.zentalioBlue));

        notificationBuilder.setContentTitle(notificationTitle);
        notificationBuilder.setContentText(notificationContent);
        notificationBuilder.setWhen(when);
        // high priority
        notificationBuilder.setPriority(1);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notificationContent);
        notificationBuilder.setStyle(bigTextStyle);

        Intent intent = new Intent(this, DeepLinkingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only the UUID travels in the intent. The ids in the map data reach storage through
        // savePushNotification below, not through this intent.
        intent.putExtra("push_notif_id", info.getPushNotificationUUID());

        int flagUpdateCurrent = PendingIntent.FLAG_UPDATE_CURRENT;

        // FLAG_IMMUTABLE was added in API 23, so it is combined only from that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flagUpdateCurrent = flagUpdateCurrent | PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent contentIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The notification id is the request code, so each notification shown keeps its own
            // PendingIntent and push_notif_id.
            contentIntent = PendingIntent.getActivity(
                    this,
                    groupNotifId,
                    intent,
                    flagUpdateCurrent);

        } else {

            contentIntent = PendingIntent.getActivity(
                    this,
                    groupNotifId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationBuilder.setContentIntent(contentIntent);

        // The flag is set before saving, and any save exception is swallowed. A database failure
        // therefore still leaves push_notif_rec true and lets the notification appear.
        if (!GeneralUtils.isMapEmpty(info.getMapData())) {
            MyApplication.getSharedPrefsInstance().putBoolean("push_notif_rec", true);

            try {
                savePushNotification(info);
            } catch (Exception e) {
            }
        }

        try {
            Notification notification = notificationBuilder.build();
            // FLAG_AUTO_CANCEL removes the notification when it is tapped. Posting with the type's
            // tag id replaces any notification of that type still showing.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // A SecurityException from notify is printed and the notification is not shown, while
            // the pojo saved above remains stored.
            notificationManager.notify(groupNotifId, notification);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        // Injection runs first so that firebaseAnalytics and database are set before any
        // onMessageReceived call uses them.
        Injector.inject(this);
        super.onCreate();
    }

    /**
     * Called when a message is received.
     *
     * @param remoteMessage Object representing the message received from FCM
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // An exception from building or showing is printed and the message is dropped. Nothing
        // here retries it.
        try {
            PushNotificationPojo info = buildPushNotificationPojo(remoteMessage);
            if (info == null)
                return;

            showNotification(info);

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

}
