/*
 * Builds the settings screen for the currently selected site, whose id is read once in onCreate
 * and later sent with analytics events. Clicks on the product and community notification rows, the
 * terms and privacy links and the logout button go to SettingsSiteActionListener or
 * SettingsSiteClickListener, and each listener is given an integer to tell its views apart.
 * openNotifications starts SettingsSiteNotificationsActivity with a type extra after logging which
 * list was opened. Both toolbar back gestures set RESULT_OK and close, while system back keeps the
 * default behaviour.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.kj119039.app.R;

import app.listeners.SettingsSiteActionListener;
import app.listeners.SettingsSiteClickListener;
import app.util.NumberUtils;

import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.SiteUtils;

import mellemex.kajabiui.customui.ZentalioButtonRed2;

/**
 * Settings for the selected site: product and community push notifications, terms of service,
 * privacy policy and logout.
 */
public class SettingsSiteActivity extends ToolbarToParentActivity {

    /**
     * Fallback used by openNotifications when the requested type is out of range. It has the same
     * value (0) as the product type constant.
     */
    public static final int DEFAULT_NOTIFICATIONS_TYPE = 0;

    /**
     * Id of the selected site, read in onCreate. A value of 0 is treated as no selection.
     */
    public long siteId;
    public AppCompatTextView accountText;
    public TextView topText;
    public ZentalioButtonRed2 logoutButton;
    public boolean logoutPending = false;
    /** Set by the sign-out action; the notification rows do nothing after that. */
    public boolean isSigningOut = false;

    /**
     * Opens {@link SettingsSiteNotificationsActivity} for the given notification type.
     */
    public final void openNotifications(int type) {
        // Valid types run from product (0) to community (1) inclusive. Any other value, e.g. 5 or
        // -1, becomes the default 0, so it opens the product list and logs the product event.
        int TYPE1 = SettingsSiteNotificationsActivity.TYPE_OF_NOTIFICATIONS_ACTIVITY_PRODUCT;
        int TYPE2 = SettingsSiteNotificationsActivity.TYPE_OF_NOTIFICATIONS_ACTIVITY_COMMUNITY;

        if (type < TYPE1 || type > TYPE2) type = DEFAULT_NOTIFICATIONS_TYPE;

        // After the clamp, only 0 picks the product event and the only other possible value, 1,
        // picks the community event.
        String eventName = type == TYPE1 ?
                "user_opened_productNotifications" :
                "user_opened_communityNotifications";

        // Concatenating with "" turns the long id into its decimal string, e.g. 42 becomes "42".
        AnalyticsEvents.logSiteEvent(analytics, eventName, siteId + "");

        Intent intent = new Intent(this, SettingsSiteNotificationsActivity.class);
        // SettingsSiteNotificationsActivity reads this key as an int to choose its type, title and
        // analytics keys.
        intent.putExtra("settings_activity_type_passed", type);
        startActivity(intent);
    }

    @Override
    public void adjustCustomColorSettings() {}

    @Override
    public void fileUploadResult(boolean wasSuccessful, String fileUrl) {}

    @Override
    public void fileUploadResult(boolean wasSuccessful, String fileUrl, String fileName,
                                    String fileSize, String fileType, String fileExtension) {}

    @Override
    public void loadPushNotificationIntoActivity(DeepLinkingPojoSimple deepLinkingPojoSimple) {
        openDeepLink(deepLinkingPojoSimple);
    }

    @Override
    public void loadShortcutClickIntoActivity(DeepLinkingPojoSimple deepLinkingPojoSimple) {
        openDeepLink(deepLinkingPojoSimple);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_site_settings_activity);

        this.siteId = NumberUtils.unboxLong(SiteUtils.getSelectedSiteId());
        // A site id of 0 counts as no selected site: an unknown-error toast is shown and
        // closeActivity is requested.
        if (siteId == 0) {
            String errorMessage = getString(R.string.unknown_error);
            showToast(errorMessage);
            closeActivity();
        }

        String activityName = "SettingsSiteActivity";

        setupToolbar(activityName);

        RelativeLayout rl_product_notifications =
                findViewById(R.id.settings_site_settings_activity_product_notifications_layout);

        RelativeLayout rl_community_notifications =
                findViewById(R.id.settings_site_settings_activity_community_notifications_layout);

        RelativeLayout topLayout =
                findViewById(R.id.settings_site_settings_activity_notifications_top_level_layout);

        RelativeLayout rootLayout =
                findViewById(R.id.rootview_settings_site_settings_activity);

        // Product rows and terms use the action listener, while community rows and privacy use the
        // click listener. Each is told apart by its index: 0 for the notification rows, 1 for the
        // legal links, and 2 for logout on the action listener.
        rl_product_notifications.setOnClickListener(new SettingsSiteActionListener(this, 0));
        rl_community_notifications.setOnClickListener(new SettingsSiteClickListener(this, 0));

        accountText =
                findViewById(R.id.settings_site_settings_activity_account_tv);
        topText =
                findViewById(R.id.settings_site_settings_activity_top_tv);

        TextView tos = findViewById(R.id.settings_site_settings_activity_tv_tos);
        TextView pp = findViewById(R.id.settings_site_settings_activity_tv_privacy_policy);

        tos.setOnClickListener(new SettingsSiteActionListener(this, 1));
        pp.setOnClickListener(new SettingsSiteClickListener(this, 1));

        logoutButton =
                findViewById(R.id.settings_site_settings_activity_button);

        setToolbarColor(colorWhite);
        applyStatusBarColor(colorBlack);

        // The button is enabled explicitly on each creation. The null transformation method keeps
        // the label in the case given by the string resource.
        logoutButton.setEnabled(true);
        logoutButton.setTransformationMethod(null);

        logoutButton.setText(getString(R.string.logout));
        // The logout string serves both as the button label and, upper-cased, as the account
        // section heading. The notifications heading is upper-cased the same way.
        accountText.setText(getString(R.string.logout).toUpperCase());
        topText.setText(getString(R.string.notifications).toUpperCase());

        logoutButton.setOnClickListener(new SettingsSiteActionListener(this, 2));

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {super.onResume();}

    @Override
    public void onScreenOrientationChanged(Constants.ScreenOrientation newOrientation) {}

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
        // Both toolbar back gestures report RESULT_OK to the caller before closing. System back
        // goes through super.onBackPressed instead.
        setResult(RESULT_OK);
        closeActivity();
    }

    @Override
    public void toolbarBackLongPressed() {
        setResult(RESULT_OK);
        closeActivity();
    }
}
