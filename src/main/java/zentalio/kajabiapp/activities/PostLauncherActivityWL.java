/*
 * Launch screen for a single-site build: it shows the configured title and logo, migrates stored
 * sites and email tokens when DataMigrator allows it, and starts a version check whose results go
 * to an ActivityObserver bound to this activity. routeNextScreen then chooses the next screen
 * using the stored site counts, the shared SiteConfig.instance fields and the isRedirecting flag.
 * Depending on that state it fetches sites remotely, goes to login, or hands a bearer token to
 * resolveSite, which either re-enters routing or opens the prefetch screen. navigateTo starts the
 * chosen activity and finishes this one. showRetryDialog reports failures to the user and logs
 * them through ErrorReporter.
 */
package zentalio.kajabiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import analytics.ErrorReporter;

import com.kj119039.app.R;

import app.listeners.ActivityObserver;
import app.listeners.DialogConfirmListener;
import app.listeners.LauncherFinishWLCallback;
import app.listeners.PostLauncherResultHandler;

import app.community.observers.AppConfigViewModel;

import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.SiteDao;

import app.util.DialogManager;
import app.util.HostReachability;
import app.util.ResultCallback;
import app.util.StringUtils;

import dagger.android.support.DaggerAppCompatActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import javax.inject.Inject;

import di.AppViewModelFactory;
import androidx.core.content.ContextCompat;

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

public class PostLauncherActivityWL extends DaggerAppCompatActivity {
    public static final String ACTIVITY_NAME_TAG = "PostLauncherActivityWL";

    public TextView titleView;
    public ImageView logoView;

    /**
     * Guards the token-redirect branch of routeNextScreen. It is set before the nested
     * routeNextScreen call, so that call takes the else branch, which clears it again.
     */
    public boolean isRedirecting = false;

    public AppConfigViewModel launchViewModel;

    /**
     * Kept so that a later showRetryDialog call can dismiss a dialog that is still visible before
     * it builds a new one.
     */
    public AlertDialog retryDialog;

    @Inject
    public AppViewModelFactory viewModelFactory;
    @Inject
    public DatabaseUtilities databaseUtilities;
    @Inject
    public SiteRepository siteRepository;
    @Inject
    public SiteDao profileSyncer;
    @Inject
    public EmailTokenDao catalogSyncer;
    @Inject
    public CoreRepository coreRepository;
    @Inject
    public AppUtils appUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZentalioUtilities.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        setContentView(R.layout.launch_activity_wl);
        MyApplication.getInstance();

        // Sites are migrated before email tokens, and both run only when shouldSkipMigration
        // returns true.
        if (DataMigrator.shouldSkipMigration(databaseUtilities, siteRepository)) {
            DataMigrator.migrateSites(databaseUtilities, siteRepository, profileSyncer);
            DataMigrator.migrateEmailTokens(databaseUtilities, siteRepository, catalogSyncer);
        }

        titleView = findViewById(R.id.launch_activity_wl_tv);
        logoView = findViewById(R.id.launch_activity_wl_iv);

        titleView.setText(getString(R.string.wl_site_title));
        logoView.setImageResource(R.drawable.wl_logo);

        // Cleared on every creation, so a recreated activity starts routing with no redirect in
        // progress.
        isRedirecting = false;

        launchViewModel = new ViewModelProvider(this, viewModelFactory).get(AppConfigViewModel.class);
        // The observer is registered before requestSiteId asks for the version, and
        // resetRepository runs only after that request has been made.
        launchViewModel.versionLiveData.observe(this, new ActivityObserver(this));
        requestSiteId();
        launchViewModel.resetRepository();
    }

    /**
     * The same onRetry callback is passed to both buttons, with 0 for try again and 1 for cancel,
     * so DialogConfirmListener can tell the two choices apart. The dialog cannot be cancelled, so
     * the user must pick one.
     */
    public void showRetryDialog(ResultCallback onRetry) {
        if (retryDialog != null && retryDialog.isShowing()) {
            // Any exception from dismissing is swallowed, so a fresh dialog is still built and
            // shown.
            try {
                retryDialog.dismiss();
            } catch (Exception ignored) {
            }
            retryDialog = null;
        }
        retryDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(R.string.generic_error)
                .setPositiveButton(R.string.try_again, new DialogConfirmListener(this, onRetry, 0)).setNegativeButton(R.string.cancel, new DialogConfirmListener(this, onRetry, 1))
                .create();
        // If showing fails, for example because the activity window is no longer valid, the
        // details are logged and DialogManager shows its own error dialog with a
        // LauncherFinishWLCallback carrying code 1.
        try {
            retryDialog.show();
        } catch (Exception e) {
            try {
                Map<String, Object> logDetails = ZentalioUtilities.buildActivityParams(null, "PostLauncherActivity");
                logDetails.put("site-details", SiteUtils.getSelectedSiteDetails());
                logDetails.put("url", Constants.currentEnvironment.apiUrl);
                logDetails.put("is-dns-working", HostReachability.isHostReachable(Constants.currentEnvironment.apiUrl));
                ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Catch Triggered in try of PostLauncherActivity Retry DialogShown", null,
                        logDetails);
            } catch (Exception ex) {
                ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Catch Triggered in try of PostLauncherActivity Retry DialogShown",
                        ex, (Map<String, Object>) null);
            }
            DialogManager.dismissAlertDialog();
            DialogManager.showErrorDialog(this, new LauncherFinishWLCallback(this, 1));
        }

        // This WARN log runs after every call, whether the dialog appeared or the fallback ran, so
        // a failed show produces two log entries.
        try {
            Map<String, Object> logDetails = ZentalioUtilities.buildActivityParams(null, "PostLauncherActivity");
            logDetails.put("site-details", SiteUtils.getSelectedSiteDetails());
            logDetails.put("url", Constants.currentEnvironment.apiUrl);
            logDetails.put("is-dns-working", HostReachability.isHostReachable(Constants.currentEnvironment.apiUrl));
            ErrorReporter.log(ErrorReporter.LogLevel.WARN, "PostLauncherActivity Retry DialogShown", null,
                    logDetails);
        } catch (Exception e) {
            ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Catch Triggered in try of PostLauncherActivity Retry DialogShown", e,
                    (Map<String, Object>) null);
        }
    }

    /**
     * Example: with no stored sites and both an email and a bearer token in SiteConfig, the sites
     * are fetched remotely and PostLauncherResultHandler receives the result. With no sites and a
     * missing email or token, the login screen opens. With sites present, the outcome depends on
     * areRequiredFieldsValid and isRedirecting.
     */
    public final void routeNextScreen() {
        boolean hasSites = siteRepository.getSiteCount() > 0;
        // The remote fetch needs both site counts to be zero, not just the one held in hasSites.
        if (siteRepository.countSites() <= 0 && !hasSites
                && !StringUtils.isNullOrEmpty(SiteConfig.instance.associatedEmail)
                && !StringUtils.isNullOrEmpty(SiteConfig.instance.bearerToken)) {
            coreRepository.fetchSites(new PostLauncherResultHandler(this), SiteConfig.instance.bearerToken, SiteConfig.instance.associatedEmail);
            return;
        }
        if (!hasSites) {
            navigateTo(SCREEN_LOGIN);
            return;
        }
        boolean requiredFieldsValid = SiteConfig.instance.areRequiredFieldsValid;
        if (!requiredFieldsValid && !isRedirecting) {
            isRedirecting = true;
            // Tokens are tried in this order: the SiteConfig token, then the repository token for
            // the associated email, then getBearerToken2 when no email is set.
            String bearerToken = SiteConfig.instance.bearerToken;// First try the bearer token from the site config.
            if (StringUtils.isNullOrEmpty(bearerToken)) {
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.associatedEmail)) {
                    bearerToken = siteRepository.getBearerToken2();
                } else {
                    bearerToken = siteRepository.getBearerTokenFor(SiteConfig.instance.associatedEmail);
                }
            }
            // The nested routeNextScreen call sees isRedirecting as true, so it goes to the else
            // branch instead of repeating this lookup.
            if (StringUtils.isNullOrEmpty(bearerToken)) {
                // No usable token for the selected site: drop it and route again
                siteRepository.isSiteSaved(SiteUtils.getSelectedSiteId());
                routeNextScreen();
            } else {
                // The selected site is saved again only when SiteConfig still lacks a token or its
                // required fields are still invalid.
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.bearerToken) || !SiteConfig.instance.areRequiredFieldsValid) {
                    SiteUtils.saveSelectedSite(siteRepository.getSelectedSite(), siteRepository);
                }
                resolveSite(bearerToken);
            }
        } else {
            // Reached when the required fields are valid or a redirect is already in progress. In
            // both cases the flag is cleared here.
            isRedirecting = false;
            if (!requiredFieldsValid) {
                SiteUtils.clearSitePreferences();
                SiteUtils.saveSelectedSite(siteRepository.getSelectedSite(), siteRepository);
            }
            String userSiteId = "fictitious_data";
            if (!SiteConfig.instance.areRequiredFieldsValid) {
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.siteId) || SiteUtils.getSelectedSiteId() != -1L) {
                    if (!hasSites) {
                        navigateTo(SCREEN_LOGIN);
                        return;
                    }
                }
                if (StringUtils.isNullOrEmpty(SiteConfig.instance.associatedEmail)) {
                    Long userId = SiteUtils.getSelectedSiteId();
                    if (userId != null) {
                        Site site = siteRepository.getSite(userId);
                        if (site != null) {
                            SiteUtils.clearSitePreferences();
                            SiteUtils.saveSelectedSite(site, siteRepository);
                        }
                    }
                }
                // With both a cookie and a site id present, the selected site is passed to
                // isSiteSaved and routing starts over, this time with isRedirecting false.
                if (!StringUtils.isNullOrEmpty(SiteConfig.instance.cookie) && !StringUtils.isNullOrEmpty(SiteConfig.instance.siteId)) {
                    siteRepository.isSiteSaved(SiteUtils.getSelectedSiteId());
                    routeNextScreen();
                    return;
                }
            }
            // This branch prefers the repository token over the SiteConfig token, which is the
            // reverse of the lookup order used in the redirect branch above.
            String token = siteRepository.getBearerToken2();
            if (StringUtils.isNullOrEmpty(token)) {
                token = SiteConfig.instance.bearerToken;
            }
            if (!StringUtils.isNullOrEmpty(token) && !StringUtils.isNullOrEmpty(userSiteId)) {
                resolveSite(token);
            } else {
                if (StringUtils.isNullOrEmpty(userSiteId) && !StringUtils.isNullOrEmpty(token)) {
                    resolveSite(token);
                } else {
                    navigateTo(SCREEN_LOGIN);
                }
            }
        }
    }

    /**
     * Example: a non-empty token with areRequiredFieldsValid true opens PreMainActivityWL. An
     * empty token, or invalid fields, passes the selected site id to isSiteSaved, saves the
     * selected site again and re-enters routeNextScreen.
     */
    public final void resolveSite(String bearerToken) {
        boolean shouldVerify = true;
        // With a token and valid site fields the user goes straight to the site
        if (!StringUtils.isNullOrEmpty(bearerToken) && SiteConfig.instance.areRequiredFieldsValid) {
            shouldVerify = false;
        }

        if (shouldVerify) {
            long userId = SiteUtils.getSelectedSiteId();
            siteRepository.isSiteSaved(userId);
            SiteUtils.saveSelectedSite(siteRepository.getSelectedSite(), siteRepository);
            routeNextScreen();
        } else {
            navigateTo(SCREEN_SITE_PREFETCH);
        }
    }

    /**
     * If the resource value cannot be parsed as a long, an ERROR is logged and fetchVersion still
     * runs with a null site id.
     */
    public final void requestSiteId() {
        Long siteId = null;
        try {
            siteId = Long.parseLong(getString(R.string.wl_site_id));
        } catch (Exception ex) {
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Error occurred while running version check parsing", ex, null);
        }
        launchViewModel.fetchVersion(0, siteId);
    }


    /**
     * Screen ids accepted by navigateTo. The IntDef below has SOURCE retention, so only lint
     * checks the arguments and nothing is checked at runtime.
     */
    public static final int SCREEN_FORCE_UPDATE = 2;
    public static final int SCREEN_SITE_PREFETCH = 1;
    public static final int SCREEN_LOGIN = 0;

    @IntDef({SCREEN_FORCE_UPDATE, SCREEN_SITE_PREFETCH, SCREEN_LOGIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WlScreenId {
    }

    /**
     * Force-update and prefetch start with NEW_TASK and CLEAR_TASK, while login uses CLEAR_TOP and
     * CLEAR_TASK. An id outside the three constants falls through the default label into the login
     * case. Calling finish() afterwards keeps this launcher from staying behind the new screen.
     */
    public final void navigateTo(@WlScreenId int screen) {
        Intent intent;
        switch (screen) {
            case SCREEN_FORCE_UPDATE:
                intent = new Intent(this, ForcedUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case SCREEN_SITE_PREFETCH:
                intent = new Intent(this, PreMainActivityWL.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            default:
            case SCREEN_LOGIN:
                intent = new Intent(this, EmailPWLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }
        startActivity(intent);
        finish();
    }

}
