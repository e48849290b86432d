/*
 * Decides which screen follows launch and then hands over to it. onCreate sets the layout, runs
 * the site and email-token migrations when DataMigrator.shouldSkipMigration returns true, and
 * starts a version fetch whose result reaches ScreenResultObserver. routeToNextScreen reads
 * saved-site counts from SiteRepository and the active SiteConfig.instance. It then fetches sites
 * remotely, re-routes, calls proceedWithUrl, or calls navigateToStep, which starts the chosen
 * activity and finishes this one. showErrorDialog shows a retry prompt and logs a warning with
 * site details and API reachability.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.kj119039.app.R;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.Map;

import javax.inject.Inject;

import analytics.ErrorReporter;

import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.SiteDao;
import di.AppViewModelFactory;
import app.util.DialogManager;
import app.util.HostReachability;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.community.observers.AppConfigViewModel;
import app.listeners.DialogButtonListener;
import app.listeners.LauncherDialogResultHandler;
import app.listeners.LauncherSiteResultHandler;
import app.listeners.ScreenResultObserver;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.DataMigrator;
import zentalio.kajabiapp.persistence.DatabaseUtilities;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;

public class PostLauncherActivity extends DaggerAppCompatActivity {


    /**
     * Used as the activity name in the parameters sent with error reports.
     */
    public static final String ACTIVITY_NAME_TAG = "PostLauncherActivity";

    /**
     * Each showErrorDialog call dismisses a showing dialog and replaces this reference.
     */
    public AlertDialog retryDialog;

    /**
     * Guards the token-lookup branch of routeToNextScreen: that branch sets it, so a recursive
     * call from there goes to the final else branch, which resets it, instead of repeating the
     * lookup.
     */
    public boolean isLaunching;

    @Inject
    public AppViewModelFactory viewModelFactory;

    /**
     * Both DAOs are passed only to the migrations in onCreate: userSession to migrateSites and
     * appConfig to migrateEmailTokens.
     */
    @Inject
    public SiteDao userSession;
    @Inject
    public EmailTokenDao appConfig;
    @Inject
    public SiteRepository siteRepository;
    @Inject
    public AppUtils siteManager;

    @Inject
    public CoreRepository coreRepository;


    public AppConfigViewModel launchViewModel;

    @Inject
    public DatabaseUtilities databaseUtilities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * changes the statusbar color
         */
        ZentalioUtilities.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        setContentView(R.layout.launch_activity2);

        MyApplication.getInstance();

        // When this returns true, sites are migrated before email tokens, all before the version
        // fetch starts.
        boolean skipMigrations = DataMigrator.shouldSkipMigration(databaseUtilities, siteRepository);


        if (skipMigrations) {
            DataMigrator.migrateSites(databaseUtilities, siteRepository, userSession);
            DataMigrator.migrateEmailTokens(databaseUtilities, siteRepository, appConfig);
        }

        isLaunching = false;

        launchViewModel = new ViewModelProvider(this,viewModelFactory).get(AppConfigViewModel.class);

        // The observer is attached before the fetch starts so its result is delivered, and it is
        // bound to this activity's lifecycle.
        launchViewModel.versionLiveData.observe(this, new ScreenResultObserver(this));
        // fetch the version
        loadLaunchData();

        launchViewModel.resetRepository();


    }

    public final void loadLaunchData() {
        launchViewModel.fetchVersion(0, null);
    }

    /**
     * Result codes map to screens: 0 for the tutorial, 1 for PreMainActivity, 2 for
     * ForcedUpdateActivity, 3 for SelectSitesActivity, and any other value for the tutorial. Every
     * path that reaches the end starts one activity and then finishes this one.
     */
    public final void navigateToStep(int resultCode) {
        Intent intent;
        switch (resultCode) {
            case 0:
                intent = new Intent(this, TutorialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case 1:
                intent = new Intent(this, PreMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case 2:
                intent = new Intent(this, ForcedUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case 3:
                intent = new Intent(this, SelectSitesActivity.class);
                /*
                 * Retrieve the saved email
                 */

                String email = siteRepository.getEmail2();

                // Site selection needs the saved email; without it all user data is cleared and
                // the tutorial is opened instead. The return keeps startActivity and finish from
                // running a second time.
                if (StringUtils.isNullOrEmpty(email)) {
                    /*
                     * Without an email, clear all user data and start over
                     */
                    ZentalioUtilities.clearAllUserData(siteRepository, siteManager,
                            databaseUtilities);

                    navigateToStep(0);
                    return;
                }

                intent.putExtra("intent_email", email);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            default:
                intent = new Intent(this, TutorialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;

        }

        // Finishing keeps the launcher off the back stack, so Back from the next screen does not
        // return here.
        startActivity(intent);
        finish();
    }

    /*
     * Decides which screen to open next from the saved sites and the active configuration.
     */
    public final void routeToNextScreen() {

        // Two different repository counts are reduced to 0 or 1 flags: getSiteCount drives
        // selectedSites and countSites drives savedAccounts.
        int totalSites = siteRepository.getSiteCount();

        int selectedSites;
        if (totalSites > 0) {
            selectedSites = 1;
        } else {
            selectedSites = 0;
        }

        int totalAccounts = siteRepository.countSites();

        int savedAccounts;
        if (totalAccounts > 0) {
            savedAccounts = 1;
        } else {
            savedAccounts = 0;
        }

        /*
         * No sites saved, but an email and a bearer token are available: fetch the sites first
         */
        if (savedAccounts == 0 && selectedSites == 0 &&
                (!(StringUtils.isNullOrEmpty(SiteConfig.instance.associatedEmail)) &&
                        (!StringUtils.isNullOrEmpty(SiteConfig.instance.bearerToken)))) {
            // The fetch finishes asynchronously through LauncherSiteResultHandler, so this call
            // returns without navigating.
            coreRepository.fetchSites(new LauncherSiteResultHandler(this),
                    SiteConfig.instance.bearerToken, SiteConfig.instance.associatedEmail);
            return;
        } else if (selectedSites == 0) {
            // With no sites counted the user starts at the tutorial; with sites but no saved
            // accounts, site selection (step 3) follows.
            navigateToStep(0);
            return;
        } else if (savedAccounts == 0) {
            navigateToStep(3);
            return;
        } else if (!(SiteConfig.instance.areRequiredFieldsValid)
                && !isLaunching) {


            isLaunching = true;

            /*
             * Check if we have a bearer token saved
             * If not is there one tied to our email if email is there.
             */
            String bearerToken = SiteConfig.instance.bearerToken;
            // Token lookup order: SiteConfig's own token first, then the repository token for the
            // associated email if one is set, else the repository's general token.
            if (StringUtils.isNullOrEmpty(bearerToken)) {
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.associatedEmail)) {
                    bearerToken = siteRepository.getBearerToken2();
                } else {
                    bearerToken = siteRepository.getBearerTokenFor(SiteConfig.instance.associatedEmail);
                }
            }

            // Without any token the method calls itself; isLaunching is now true, so that call
            // takes the final else branch instead of this one.
            if (StringUtils.isNullOrEmpty(bearerToken)) {
                long siteId = SiteUtils.getSelectedSiteId();
                siteRepository.isSiteSaved(siteId);
                routeToNextScreen();
                return;
            } else {
                // SiteConfig is refilled from the selected site before proceedWithUrl, because
                // proceedWithUrl re-checks areRequiredFieldsValid.
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.bearerToken)
                        || !(SiteConfig.instance.areRequiredFieldsValid)) {
                    Site selectedSite = siteRepository.getSelectedSite();
                    SiteUtils.saveSelectedSite(selectedSite, siteRepository);
                }
                proceedWithUrl(bearerToken);
                return;
            }
        } else {
            // Clears the launch guard so a later pass can use the token-lookup branch again.
            isLaunching = false;
            if (!SiteConfig.instance.areRequiredFieldsValid) {
                SiteUtils.clearSitePreferences();
                Site selectedSite = siteRepository.getSelectedSite();
                SiteUtils.saveSelectedSite(selectedSite, siteRepository);
            }
            // Checked again because saveSelectedSite above may have made the required fields
            // valid, in which case the recovery steps below are skipped.
            if (!SiteConfig.instance.areRequiredFieldsValid) {
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.siteId)
                        || SiteUtils.getSelectedSiteId() != -1) {

                    if (selectedSites == 0) {
                        navigateToStep(0);
                        return;
                    }

                    if (savedAccounts == 0) {
                        navigateToStep(3);
                        return;
                    }

                }

                // Without an associated email, the active configuration is rebuilt from the stored
                // site that matches the selected site id, if one is found.
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.associatedEmail)) {

                    Long selectedSiteId = SiteUtils.getSelectedSiteId();

                    if (selectedSiteId != null) {

                        Site site = siteRepository.getSite(selectedSiteId);
                        if (site != null) {
                            // transfer selected site data to the active configuration
                            SiteUtils.clearSitePreferences();
                            SiteUtils.saveSelectedSite(site, siteRepository);
                        }
                    }
                }
                // Once a cookie and site id are present, routing starts over with the refreshed
                // configuration.
                if (!StringUtils.isNullOrEmpty(SiteConfig.instance.cookie)
                        && !StringUtils
                        .isNullOrEmpty(SiteConfig.instance.siteId)) {
                    long siteId = SiteUtils.getSelectedSiteId();
                    siteRepository.isSiteSaved(siteId);
                    routeToNextScreen();
                    return;
                }
            }
        }

        // Reached when no branch above returned: the repository token is preferred and
        // SiteConfig's is the fallback. With a token the flow goes to proceedWithUrl; without one
        // it ends at the tutorial (step 0).
        String bearerToken = siteRepository.getBearerToken2();
        if (StringUtils.isNullOrEmpty(bearerToken)
        ) {
            bearerToken = SiteConfig.instance.bearerToken;
        }
        if (StringUtils.isNullOrEmpty(bearerToken)
                || StringUtils.isNullOrEmpty("fictitious_data")
        ) {
            if (StringUtils.isNullOrEmpty("fictitious_data") && !StringUtils.isNullOrEmpty(bearerToken)) {

                proceedWithUrl(bearerToken);

            } else {
                navigateToStep(0);
            }
        } else {

            proceedWithUrl(bearerToken);
        }
    }


    /**
     * Goes to PreMainActivity (step 1) only with a token and valid required fields; otherwise it
     * reloads the selected site into SiteConfig and routes again.
     */
    public final void proceedWithUrl(String bearerToken) {
        if (StringUtils.isNullOrEmpty(bearerToken) ||
                !(SiteConfig.instance.areRequiredFieldsValid)) {

            long siteId = SiteUtils.getSelectedSiteId();
            siteRepository.isSiteSaved(siteId);
            Site selectedSite = siteRepository.getSelectedSite();
            SiteUtils.saveSelectedSite(selectedSite, siteRepository);
            routeToNextScreen();
            return;
        }
        navigateToStep(1);
    }


    /**
     * Method to display a dialog containing the generic error message.
     */
    public void showErrorDialog(final ResultCallback retryCallback) {
        // A dialog still showing is dismissed first, with dismiss errors ignored, so only one
        // retry prompt stays on screen.
        if (retryDialog != null && retryDialog.isShowing()) {
            try {
                retryDialog.dismiss();
            } catch (Exception handler) {

            }
            retryDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setMessage(R.string.generic_error);
        // DialogButtonListener receives 0 for try again and 1 for cancel, together with the same
        // retryCallback.
        builder.setPositiveButton(R.string.try_again,
                new DialogButtonListener(this, retryCallback, 0));

        builder.setNegativeButton(R.string.cancel,
                new DialogButtonListener(this, retryCallback, 1));

        retryDialog = builder.create();
        // show it
        try {
            // If showing fails, a warning with site details, the API base URL and its reachability
            // is logged, and DialogManager's error dialog is shown instead with
            // LauncherDialogResultHandler using code 2.
            retryDialog.show();
        } catch (Exception handler) {
            try {
                Map<String, Object> params = ZentalioUtilities.buildActivityParams(null,
                        ACTIVITY_NAME_TAG);
                params.put("site-details", SiteUtils.getSelectedSiteDetails());
                String baseUrl = Constants.environment.apiUrl;
                params.put("url", baseUrl);
                params.put("is-dns-working", HostReachability.isHostReachable(baseUrl));
                ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                        "Catch Triggered in try of PostLauncherActivity Retry DialogShown", null,
                        params);
            } catch (Exception handler2) {
                ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                        "Catch Triggered in try of PostLauncherActivity Retry DialogShown", handler2,
                        null);
            }
            DialogManager.dismissAlertDialog();
            DialogManager.showErrorDialog(PostLauncherActivity.this,
                    new LauncherDialogResultHandler(this, 2));

        }

        // This warning is logged on every call, whichever dialog was shown; if building its
        // parameters throws, the exception itself is logged instead.
        try {
            Map<String, Object> params = ZentalioUtilities.buildActivityParams(null,
                    ACTIVITY_NAME_TAG);
            params.put("site-details", SiteUtils.getSelectedSiteDetails());
            String baseUrl = Constants.environment.apiUrl;
            params.put("url", baseUrl);
            params.put("is-dns-working", HostReachability.isHostReachable(baseUrl));
            ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                    "PostLauncherActivity Retry DialogShown", null,
                    params);
        } catch (Exception handler) {
            ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                    "Catch Triggered in try of PostLauncherActivity Retry DialogShown", handler,
                    null);
        }
    }

}
