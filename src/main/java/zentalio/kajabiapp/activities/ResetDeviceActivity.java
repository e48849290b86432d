package zentalio.kajabiapp.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.listeners.ClickActionListener;

import com.kj119039.app.R;

import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;

/**
 * Screen with a sign-out button whose clicks go to ClickActionListener. alertDialog holds the
 * dialog that dismissDialog closes.
 */
public class ResetDeviceActivity extends ToolbarToParentActivity {

    /**
     * Passed to setupToolbar as this screen's name.
     */
    public static final String ACTIVITY_NAME = "EmailSettingsActivity";

    public Button signOutButton;

    public AlertDialog alertDialog;

    @Override
    public void adjustCustomColorSettings() {

        // Set toolbar color.
        setToolbarColor(colorWhite);

        // Set status bar color.
        applyStatusBarColor(colorBlack);

        // Set toolbar title view color.
        titleView.setTextColor(colorBlack);

        // Set back button image to chevron.
        backButton.setImageDrawable(chevronLeftDarkIcon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_device_activity);

        // Setup toolbar.
        setupToolbar(ACTIVITY_NAME);

        // Setup text views here.
        final TextView deviceText = (TextView) findViewById(R.id.reset_device_activity_tv1);
        signOutButton = (Button) findViewById(R.id.reset_device_activity_signout_button);

        // Set the title view text.
        setTitleText(getString(R.string.reset_device));

        // Adjust color settings.
        adjustCustomColorSettings();

        // Don't capitalize the text of the button.
        signOutButton.setTransformationMethod(null);

        // Setup click listeners.
        signOutButton.setOnClickListener(new ClickActionListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Works with no dialog or with one already hidden. The reference is always cleared, so a
     * second call does nothing.
     */
    public final void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    @Override
    public void observeViewModels() {
    }

    /**
     * The event is logged and the dialog dismissed before super, so no dialog stays attached to
     * the finishing window.
     */
    @Override
    public void onBackPressed() {

        // Log the back button press event.
        AnalyticsEvents.logNativeBackEvent(analytics, shortcutUrl);

        // Dismiss any open dialog.
        dismissDialog();

        // Do the rest of the on back pressed stuff.
        super.onBackPressed();
    }

    /**
     * Closes through closeActivity. Unlike the system back path, this logs no back event and
     * dismisses no dialog.
     */
    @Override
    public void toolbarBackHit() {

        // Close this activity.
        closeActivity();
    }

    @Override
    public void onEventReceived(Constants.ScreenOrientation screenOrientation) {
    }

    @Override
    public void toolbarBackLongPressed() {
    }

    @Override
    public void titleHit() {
    }

    @Override
    public void rightIVHit() {
    }

    @Override
    public void titleLongPressed() {
    }

    @Override
    public void rightIVLongPressed() {
    }

    @Override
    public void loadPushNotificationIntoActivity(final DeepLinkingPojoSimple dlps) {

        // Launch the appropriate activity based on the url provided in the data.
        openDeepLink(dlps);
    }

    @Override
    public void loadShortcutClickIntoActivity(final DeepLinkingPojoSimple dlps) {

        // Launch the appropriate activity based on the url provided in the data.
        openDeepLink(dlps);
    }

    @Override
    public void fileUploadResult(boolean success, String id) {
    }

    @Override
    public void fileUploadResult(boolean b, String s, String s1, String s2, String s3, String s4) {
    }
}
