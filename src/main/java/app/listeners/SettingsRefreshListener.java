package app.listeners;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.activities.SettingsActivity;
import zentalio.kajabiapp.activities.SettingsSiteActivity;
import zentalio.kajabiapp.datamodels.SettingsAdapterObject;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.MyApplication;

/**
 * Serves SettingsActivity as pull-to-refresh listener and as result callback for settings rows.
 * Type 1 handles row results: it opens site settings or signs into a site, then reloads the list.
 * Any other type only hides the progress bar and reloads the list.
 */
public final class SettingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ResultCallback {
    public final int type;
    public final SettingsActivity activity;

    public SettingsRefreshListener(SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        AnalyticsEvents.logEvent(activity.analytics, "user_ptr_settings");
        // The spinner is stopped right away; reloadAllSites(true) is called with the same argument
        // in both branches.
        activity.swipeRefreshLayout.setRefreshing(false);
        if(activity.repository.getSiteCount() > 1) {
            activity.reloadAllSites(true);
        } else {
            activity.reloadAllSites(true);
        }
    }

    @Override
    public final void onResult(Object data, int status) {
        switch(type) {
            case 1: {
                // Only status 0 acts on type 1; other statuses leave the screen unchanged. A
                // selected site's row opens its settings; an available site's row signs into it.
                if (status == 0 && data != null && ((SettingsAdapterObject) data).isConfirmed()) {
                    activity.startActivity(new Intent(activity, SettingsSiteActivity.class));
                } else if (status == 0) {
                    activity.showProgressBar(true);
                    SettingsAdapterObject object = (SettingsAdapterObject) data;
                    if (object != null) {
                        String authToken;
                        try {
                            // A failure while logging the sign-in event, including a null site
                            // from getSite, is ignored so the sign-in still goes ahead.
                            AnalyticsEvents.logEventWithIds(activity.analytics, "User_signedInto_site", object.getSite().getId() + "", null, null, null, null, "Settings");
                        } catch (Exception ignore) {
                        }
                        Site site = object.getSite();
                        if (site != null) {
                            // The site's own bearer token is used first. If it is empty, the token
                            // stored for the member's email is used instead. If neither exists,
                            // the token passed on may still be null or empty.
                            authToken = site.getBearerToken();
                            if (StringUtils.isNullOrEmpty(authToken)) {
                                String email = site.getMemberEmail();
                                if (!StringUtils.isNullOrEmpty(email)) {
                                    authToken = activity.repository.getBearerTokenFor(email);
                                }
                            }

                            activity.siteViewModel.updateFcmToken(MyApplication.getFCMID(), authToken, site.getId(), 0);

                            // After the FCM token update is requested, the site becomes the
                            // selected one and the reload_sites preference is set to true. The
                            // list is then rebuilt to show the new selection.
                            activity.repository.selectSite(site);
                            MyApplication.getSharedPrefsInstance().putBoolean("reload_sites", true);
                            activity.loadSettingsList();
                        }
                    }

                    // Runs even when data or its site is null, so the progress bar shown above is
                    // always hidden again.
                    activity.showProgressBar(false);
                }
                break;
            }
            default: {
                activity.showProgressBar(false);
                activity.loadSettingsList();
            }
        }
    }
}
