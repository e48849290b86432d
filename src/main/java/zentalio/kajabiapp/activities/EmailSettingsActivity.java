/*
 * Shows the sites tied to one signed-in email and offers to sign that email out or add another.
 * onCreate resolves the email from four sources in turn: the intent extra, the site config, then
 * two shared-preference keys. It closes with a toast if all four are empty. The site list is
 * rebuilt from the repository on every onResume and on swipe refresh or adapter callbacks through
 * EmailSettingsRefreshListener. The sign-out confirmation dialog is kept in a field so it can be
 * dismissed before a new one is built and when the user goes back.
 */
package zentalio.kajabiapp.activities;

import app.adapters.SettingsAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;

import app.listeners.DialogCancelListener;
import app.listeners.DialogClickHandler;
import app.listeners.DialogClickListener;
import app.listeners.EmailSettingsRefreshListener;
import app.util.GeneralUtils;
import app.util.HtmlTextUtils;
import app.util.StringUtils;

import zentalio.kajabiapp.datamodels.SettingsAdapterObject;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

public class EmailSettingsActivity extends ToolbarToParentActivity implements View.OnClickListener {
    public static final String ACTIVITY_NAME = "EmailSettingsActivity";
    public RecyclerView sitesRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public Button signOutButton;
    public View anotherEmailLayout;
    public RelativeLayout hasMoreSitesLayout;
    public RelativeLayout noMoreSitesLayout;

    public TextView noMoreSitesTextView;
    public TextView joinAnotherSiteTextView;

    /**
     * At most one confirmation dialog is kept here; null when none is open.
     */
    public AlertDialog signOutDialog;

    public SettingsAdapter sitesAdapter;

    /**
     * Replaced with a new list on each refreshSites call, not edited in place.
     */
    public List<SettingsAdapterObject> sites = new ArrayList<>();

    /**
     * Resolved once in onCreate and used in the sign-out message and the no-more-sites text.
     */
    public String email;

    @Override
    public void toolbarBackHit() {
        // The toolbar back arrow closes the screen directly, without the back-press logging in
        // onBackPressed.
        closeActivity();
    }

    @Override
    public void toolbarBackLongPressed() {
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
    public void setScreenOrientation(Constants.ScreenOrientation orientation) {
    }

    @Override
    public void handleToolbarAction() {
    }

    /**
     * The field is cleared even when the dialog was not showing, so the next sign-out tap always
     * builds a fresh dialog.
     */
    public final void dismissSignOutDialog() {
        if (this.signOutDialog != null && this.signOutDialog.isShowing()) {
            this.signOutDialog.dismiss();
        }

        this.signOutDialog = null;
    }

    @Override
    public void fileUploadResult(boolean wasSuccessful, String message) {
    }

    @Override
    public void fileUploadResult(boolean wasSuccessful, String message, String droplet, String filePath, String fileType, String id) {
    }

    /**
     * Rebuilds the list from all stored sites and shows either the list layout or the
     * no-more-sites layout.
     */
    public final void refreshSites() {
        this.sites = new ArrayList();
        // When the repository has no sites, nothing below runs and the layouts and adapter keep
        // their current state.
        if (!GeneralUtils.isListEmpty(repository.getAllSites())) {
            List<Site> siteList = repository.getAllSites();
            // The sites are read again; an empty second read shows the no-more-sites layout and
            // gives the adapter an empty list.
            if (GeneralUtils.isListEmpty(siteList)) {
                this.hasMoreSitesLayout.setVisibility(View.GONE);
                this.noMoreSitesLayout.setVisibility(View.VISIBLE);
                this.sitesAdapter.setItems(this.sites);
            } else {
                // Stored sites are turned into adapter rows; if that yields rows, the list layout
                // is shown.
                this.sites = SiteUtils.buildSettingsItems(siteList);
                if (!GeneralUtils.isListEmpty(this.sites)) {
                    this.sitesAdapter.setItems(this.sites);
                    this.hasMoreSitesLayout.setVisibility(View.VISIBLE);
                    this.noMoreSitesLayout.setVisibility(View.GONE);
                } else {
                    // No rows built: the no-more-sites layout is shown while the adapter keeps the
                    // items it had.
                    this.hasMoreSitesLayout.setVisibility(View.GONE);
                    this.noMoreSitesLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void adjustCustomColorSettings() {
        // White toolbar with a black status bar and title and a dark chevron, so the dark icons
        // stay visible on the light bar.
        this.setToolbarColor(this.colorWhite);
        this.applyStatusBarColor(this.colorBlack);
        this.titleView.setTextColor(this.colorBlack);
        this.backButton.setImageDrawable(this.chevronLeftDarkIcon);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed first so it doesn't stay attached to a closing screen, then the
        // back event is logged.
        this.dismissSignOutDialog();
        AnalyticsEvents.logNativeBackEvent(this.analytics, this.shortcutUrl);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.email_settings_activity_signout_button) {
            // Any earlier dialog is closed before a new one replaces it in the field.
            this.dismissSignOutDialog();
            List<Site> currentSites = repository.getSitesForName(email);
            for(Site site : currentSites) {
                if (site == null) {
                    continue;
                }
                String title = site.getTitle();
                int count = currentSites.size();
            }
            String message = this.getString(R.string.logout_of_email_chain_part_1) + ":\n" + this.email + ".\n\n" + this.getString(R.string.logout_of_email_chain_part_2);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.sign_out));
            builder.setMessage(message);

            // Cancel, "Yes" and "No" each go to their own listener class, all bound to this
            // activity.
            builder.setOnCancelListener(new DialogCancelListener(this));
            builder.setPositiveButton(this.getString(R.string.yes), new DialogClickHandler(this));
            builder.setNegativeButton(this.getString(R.string.no), new DialogClickListener(this));
            // Stored so dismissSignOutDialog and onBackPressed can close it later.
            this.signOutDialog = builder.create();
            if (this.signOutDialog != null) {
                try {
                    // The tap is logged before show, so it is recorded even if showing throws; a
                    // failed show is only printed.
                    AnalyticsEvents.logEvent(this.analytics, "user_tapped_emailSignout");
                    this.signOutDialog.show();
                } catch (Exception e2) {
                	e2.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.email_settings_activity_user_another_email_layout) {
            // Adding an email reopens email entry with origin "Settings" and closes this screen.
            AnalyticsEvents.logEventWithOrigin(this.analytics, "user_tapped_addEmail", "Settings");
            Intent intent = new Intent(this, EnterEmailOnboardingActivity.class);
            intent.putExtra("origin", "Settings");
            this.startActivity(intent);
            this.closeActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.email_settings_activity);

        Intent intent = this.getIntent();
        if (intent != null) {
            this.email = intent.getStringExtra("intent_email");
        }

        // Each fallback runs only while the email is still null or empty, so the first non-empty
        // source wins.
        if (StringUtils.isNullOrEmpty(this.email)) {
            this.email = SiteConfig.instance.associatedEmail;
        }

        if (StringUtils.isNullOrEmpty(this.email)) {
            this.email = MyApplication.getSharedPrefsInstance().getString("email", null);
        }

        if (StringUtils.isNullOrEmpty(this.email)) {
            this.email = MyApplication.getSharedPrefsInstance().getString("site_save_email", null);
        }

        // closeActivity does not return from onCreate, so the view setup below still runs.
        if (StringUtils.isNullOrEmpty(this.email)) {
            this.showToast(this.getString(R.string.unknown_error));
            this.closeActivity();
        }

        // The int tells the two EmailSettingsRefreshListener uses apart: 1 for the adapter here, 0 for
        // swipe refresh below.
        this.sitesAdapter = new SettingsAdapter(this, new EmailSettingsRefreshListener(this,1), null);

        this.setupToolbar("EmailSettingsActivity");

        this.noMoreSitesTextView = (TextView) findViewById(R.id.email_settings_activity_tv1);
        this.joinAnotherSiteTextView = (TextView) findViewById(R.id.email_settings_activity_tv2);
        this.anotherEmailLayout = this.findViewById(R.id.email_settings_activity_user_another_email_layout);
        this.signOutButton = (Button) findViewById(R.id.email_settings_activity_signout_button);
        this.hasMoreSitesLayout = this.findViewById(R.id.email_settings_activity_has_more_sites_layout);
        this.noMoreSitesLayout = this.findViewById(R.id.email_settings_activity_no_more_sites_layout);
        this.swipeRefreshLayout = this.findViewById(R.id.activity_email_settings_swipe_refresh_layout);

        FrameLayout recyclerLayout = (FrameLayout) this.findViewById(R.id.activity_settings_recyclerview_layout);
        this.sitesRecyclerView = (RecyclerView) this.findViewById(R.id.activity_settings_top_recyclerview);
        // A vertical (1), non-reversed list.
        this.sitesRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.sitesRecyclerView.setAdapter(this.sitesAdapter);

        this.setTitleText(this.getString(R.string.youre_signed_in));
        this.adjustCustomColorSettings();
        this.signOutButton.setTransformationMethod(null);
        this.signOutButton.setOnClickListener(this);
        this.anotherEmailLayout.setOnClickListener(this);

        String emailMessage = String.format(this.getString(R.string.there_are_not_additional_sites), this.email);
        String otherMessage = this.getString(R.string.to_join_another_site);
        HtmlTextUtils.setHtmlText(this.noMoreSitesTextView, emailMessage, Boolean.FALSE);
        HtmlTextUtils.setHtmlText(this.joinAnotherSiteTextView, otherMessage, Boolean.FALSE);

        // Pull-to-refresh uses the 0 variant of the refresh listener.
        this.swipeRefreshLayout.setOnRefreshListener(new EmailSettingsRefreshListener(this,0));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt each time the screen returns to the foreground, so sites changed
        // elsewhere show up.
        this.refreshSites();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadPushNotificationIntoActivity(DeepLinkingPojoSimple pojo) {
        // Push notifications and shortcut taps are both handled by opening the deep link.
        this.openDeepLink(pojo);
    }

    @Override
    public void loadShortcutClickIntoActivity(DeepLinkingPojoSimple pojo) {
        this.openDeepLink(pojo);
    }
}
