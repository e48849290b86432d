/*
 * Shows one on/off toggle per push notification type, for either the product or the community
 * list, chosen by the int extra settings_activity_type_passed. onCreate first resolves the type
 * and title from the launching intent and derives the analytics event names for turning
 * notifications on and off. It then builds a NotificationToggle for each type from
 * Constants.PushNotificationType except ZentalioDefault. Each toggle's starting state comes from
 * the app-wide shared preferences keyed by the type id. Changes go to a NotificationToggleListener
 * bound to this activity and that type, and every toggle is also kept in notificationToggles.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kj119039.app.R;

import app.listeners.NotificationToggleListener;
import app.util.StringUtils;
import app.widgets.NotificationToggle;

import java.util.ArrayList;
import java.util.List;

import zentalio.kajabiapp.customutils.UrlPatterns;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;

/**
 * Lists the push notification types and lets the user switch each of them on or off.
 */
public class SettingsSiteNotificationsActivity extends ToolbarToParentActivity
        implements View.OnClickListener {

    /**
     * These are the values carried in the settings_activity_type_passed extra.
     * SettingsSiteActivity clamps its request to the range between them before sending it.
     */
    public static final int TYPE_OF_NOTIFICATIONS_ACTIVITY_COMMUNITY = 1;
    public static final int TYPE_OF_NOTIFICATIONS_ACTIVITY_PRODUCT = 0;

    /**
     * The two keys are set in onCreate: the product type gets the productNotification event names
     * and any other type gets the community ones.
     */
    public String turnedOnKey, turnedOffKey, titleText;
    public int type;
    /**
     * Holds every toggle added in onCreate, in the same order they appear in the layout.
     */
    public List<NotificationToggle> notificationToggles;
    public TextView topText;
    public LinearLayout notificationsLayout;

    @Override
    public void adjustCustomColorSettings() {}

    @Override
    public void fileUploadResult(boolean wasSuccessful, String fileUrl) {}

    @Override
    public void fileUploadResult(boolean wasSuccessful, String fileUrl, String fileName, String fileSize, String fileType, String fileExtension) {}

    @Override
    public void loadPushNotificationIntoActivity(DeepLinkingPojoSimple object) {
        openDeepLink(object);
    }

    @Override
    public void loadShortcutClickIntoActivity(DeepLinkingPojoSimple object) {
        openDeepLink(object);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onScreenOrientationChanged(Constants.ScreenOrientation newOrientation) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_site_notifications_activity);
        Intent i = getIntent();

        // SETTING UP THE NOTIFICATIONS
        if (i == null) {
            type = TYPE_OF_NOTIFICATIONS_ACTIVITY_PRODUCT;
            titleText = getString(R.string.product_notifications);
        } else {
            type = i.getIntExtra("settings_activity_type_passed",
                    TYPE_OF_NOTIFICATIONS_ACTIVITY_PRODUCT);
            if (type == TYPE_OF_NOTIFICATIONS_ACTIVITY_COMMUNITY) {
                titleText = getString(R.string.community_notifications);
            } else {
                titleText = getString(R.string.product_notifications);
            }
        }

        // The keys compare against product, not community, so a value such as 7 shows the product
        // title but gets the community event names.
        this.turnedOnKey = type == TYPE_OF_NOTIFICATIONS_ACTIVITY_PRODUCT ?
                "user_turnedOn_productNotification" :
                "user_turnedOn_communityNotification";

        this.turnedOffKey = type == TYPE_OF_NOTIFICATIONS_ACTIVITY_PRODUCT ?
                "user_turnedOff_productNotification" :
                "user_turnedOff_communityNotification";

        // SiteConfig.instance must be non-null here, or onCreate throws.
        String siteId = SiteConfig.instance.siteId;

        notificationToggles = new ArrayList<>();

        String activityName = "SettingsSiteNotificationsActivity";
        setupToolbar(activityName);

        notificationsLayout =
                findViewById(R.id.settings_site_notifications_activity_notifications_ll);

        ScrollView sv = findViewById(R.id.settings_site_notifications_activity_scrollview);

        topText =
                findViewById(R.id.settings_site_notifications_activity_top_tv);
        String s = titleText;
        String defaultText = UrlPatterns.defaultText;
        // A null or empty title, or "Application Error" in any letter case, leaves the toolbar
        // title blank. Otherwise the resolved title is shown.
        setTitleText(StringUtils.isNullOrEmpty(s) || s.equalsIgnoreCase("Application Error") ? "" : s);

        setToolbarColor(colorWhite);
        applyStatusBarColor(colorBlack);

        topText.setText(getString(R.string.notifications).toUpperCase());

        // The container's own layout params are set to full width and wrap content, and that one
        // object is then given to every toggle in the loop.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) notificationsLayout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        Constants.PushNotificationType[] types = Constants.PushNotificationType.getAllPushNotificationTypes();

        for (final Constants.PushNotificationType type : types) {
            // ZentalioDefault is never offered as a toggle.
            if (type == Constants.PushNotificationType.ZentalioDefault) continue;
            NotificationToggle toggle = new NotificationToggle(this);
            toggle.setLayoutParams(params);
            toggle.setText(type.name);
            // Reads the flag stored under the type id, or false when the key is absent. The toggle
            // starts in the opposite state, so a missing or false entry starts checked and a
            // stored true starts unchecked.
            boolean value = MyApplication.getSharedPrefsInstance().getBoolean(type.id, false);
            if (value) {
                toggle.setChecked(false);
            } else {
                toggle.setChecked(true);
            }
            /**
             * Assigns listener to the toggle, so toggling on/off will happen after users toggles.
             */
            toggle.setOnCheckedChangeListener(new NotificationToggleListener(this, type));
            notificationToggles.add(toggle);
            notificationsLayout.addView(toggle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSessionExpired() {}

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void rightIVHit() {}

    @Override
    public void rightIVLongPressed() {}

    @Override
    public void titleHit() {}

    @Override
    public void titleLongPressed() {}

    @Override
    public void toolbarBackHit() {
        // Both toolbar back gestures set RESULT_OK and close, while system back keeps the default
        // behaviour.
        setResult(RESULT_OK);
        closeActivity();
    }

    @Override
    public void toolbarBackLongPressed() {
        setResult(RESULT_OK);
        closeActivity();
    }
}
