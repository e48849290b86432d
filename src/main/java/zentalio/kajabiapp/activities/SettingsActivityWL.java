package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kj119039.app.R;

import app.intents.IntentFactory;
import app.listeners.SettingsClickHandler;
import app.listeners.ToolbarLongClickListener;
import app.listeners.ViewClickHandler;
import app.util.StringUtils;

import java.util.Calendar;

import zentalio.kajabiapp.customui.ZentalioDynamicButton;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.SiteConfig;

/**
 * Settings screen for white-label apps.
 */
public class SettingsActivityWL extends ToolbarToParentActivity implements View.OnClickListener {

    /**Tag representing this class*/
    public static final String ACTIVITY_NAME_TAG = "SettingsActivityWL";

    /**
     * Set only by onBackPressed and cleared by finishWithResult right after it logs, so each
     * system back produces at most one native back event.
     */
    public boolean backPressed;
    public String version, copyright;
    public TextView emailView, versionView, privacyPolicyView, tosView;
    public ZentalioDynamicButton logoutButton;
    public int mode = 0;

    /**
     * The analytics event fires only when backPressed is set. The flag is reset first, so a later
     * toolbar exit does not log it again. The caller receives RESULT_OK whichever way the screen
     * is left.
     */
    public final void finishWithResult() {
        if (backPressed) {
            backPressed = false;
            AnalyticsEvents.logNativeBackEvent(analytics, shortcutUrl);
        }
        setResult(RESULT_OK);
        closeActivity();
    }

    @Override
    public void adjustCustomColorSettings() {
        setToolbarColor(colorWhite);
        applyStatusBarColor(colorBlack);
        titleView.setTextColor(colorBlack);
        backButton.setImageDrawable(chevronLeftDarkIcon);
    }

    @Override
    public void loadPushNotificationIntoActivity(DeepLinkingPojoSimple object) {
        openDeepLink(object);
    }

    @Override
    public void loadShortcutClickIntoActivity(DeepLinkingPojoSimple object) {
        openDeepLink(object);
    }

    /**
     * Returns false without side effects for a null or empty email. Otherwise it makes the two
     * repository calls with that email, sets reload_sites to true and navigates to the launch
     * screen before returning true.
     */
    @Override
    public boolean logoutEmail(String associatedEmail) {
        if (StringUtils.isNullOrEmpty(associatedEmail)) {
            return false;
        }
        repository.hasAccount(associatedEmail);
        repository.isSiteNameTaken(associatedEmail);
        // This is the same preference key that ShortcutBaseActivity sets to true before it routes
        // to LaunchActivity.
        appUtils.putBoolean("reload_sites", true);
        navigateToLaunch();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Set before finishWithResult so that this exit, unlike the toolbar exits, logs the native
        // back event.
        backPressed = true;
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a view with this id opens the external URL; clicks from any other view are ignored.
        if (id == R.id.search_webview_fragment_searchview) {
            startActivity(IntentFactory.viewUrl("https://platform.example/about-us/"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_wl);
        Intent i = getIntent();
        version = "v2.3.10.2";
        String year;
        Calendar calendar = Calendar.getInstance();
        try {
            year = "© " + " " + calendar.get(Calendar.YEAR);//Update copyright
        } catch (Exception e){
            year = "Copyright "+getString(R.string.zentalio_titlecase)+" "+ calendar.get(Calendar.YEAR);
        }
        copyright = year;

        setupToolbar(ACTIVITY_NAME_TAG);
        emailView = findViewById(R.id.activity_settings_wl_email_tv);
        versionView = findViewById(R.id.activity_settings_wl_version);
        privacyPolicyView = findViewById(R.id.activity_settings_wl_email_privacy_policy_tv);
        tosView = findViewById(R.id.activity_settings_wl_email_tos_tv);
        logoutButton = findViewById(R.id.activity_settings_wl_logout_button);

        setTitleText(getString(R.string.settings));
        setToolbarColor(colorWhite);

        // OR-ing the underline flag into the existing paint flags keeps any flags already set
        // while underlining both links.
        tosView.setPaintFlags(tosView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.setPaintFlags(privacyPolicyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Terms and logout share one handler class, told apart by the integer passed (0 for terms,
        // 1 for logout). The privacy link uses a separate handler class.
        tosView.setOnClickListener(new SettingsClickHandler(this, 0));
        privacyPolicyView.setOnClickListener(new ViewClickHandler(this));
        logoutButton.setOnClickListener(new SettingsClickHandler(this, 1));
        // A null transformation method shows the label exactly as written instead of applying a
        // theme's all-caps transformation.
        logoutButton.setTransformationMethod(null);
        versionView.setOnLongClickListener(new ToolbarLongClickListener(this));
        versionView.setText(copyright + "   " + version);
        // SiteConfig.instance must be non-null here, or onCreate throws.
        String email = SiteConfig.instance.associatedEmail;
        emailView.setText(email);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume so the black status bar is set again whenever the screen
        // returns to the foreground.
        applyStatusBarColor(colorBlack);
    }

    /***********************************************************************************************
     ** UNIMPLEMENTED VIEW / ACTIVITY METHODS
     **********************************************************************************************/

    @Override
    public void fileUploadResult(boolean wasSuccessful, String fileUrl) {

    }

    @Override
    public void fileUploadResult(boolean wasSuccessful, String fileUrl, String fileName, String fileSize, String fileType, String fileExtension) {

    }

    @Override
    public void onScreenOrientationChanged(Constants.ScreenOrientation newOrientation) {
    }

    @Override
    public void rightIVHit() {
    }

    @Override
    public void rightIVLongPressed() {

    }

    @Override
    public void titleHit() {

    }

    @Override
    public void titleLongPressed() {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void toolbarBackHit() {
        // Both toolbar back gestures exit like system back but leave backPressed false, so neither
        // logs the native back event.
        finishWithResult();
    }

    @Override
    public void toolbarBackLongPressed() {
        finishWithResult();
    }
}
