/*
 * Serves EmailSettingsActivity both as its pull-to-refresh handler and as the callback for tapped
 * site rows. A refresh swaps the swipe spinner for the activity's progress bar and reloads every
 * site. A tapped row either opens SettingsSiteActivity or signs into the tapped site. Signing in
 * logs the event, resolves a bearer token, sends the push token, selects the site, sets the
 * reload_sites preference and refreshes the list.
 */
package app.listeners;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.activities.EmailSettingsActivity;
import zentalio.kajabiapp.activities.SettingsSiteActivity;
import zentalio.kajabiapp.datamodels.SettingsAdapterObject;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.MyApplication;

public final class EmailSettingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ResultCallback {

  public final EmailSettingsActivity activity;

  @Override
  public void onResult(Object result, int status) {
    // Only status 0 is handled; any other status does nothing here. A selected site's row opens
    // its settings; an available site's row signs into it.
    if (status == 0 && result != null && ((SettingsAdapterObject) result).isConfirmed()) {
      // Opens the site settings screen without changing the selected site or showing progress.
      activity.startActivity(new Intent(activity, SettingsSiteActivity.class));
    } else if (status == 0) {
      // Shown before the sign-in work and hidden at the end of this branch, including when the row
      // or its site is null.
      activity.showProgressBar(true);
      SettingsAdapterObject obj = (SettingsAdapterObject) result;
      if (obj != null) {
        // Wrapped so a missing site or id cannot stop the sign-in steps below.
        try {
          AnalyticsEvents.logEventWithIds(activity.analytics, "User_signedInto_site",
                  (obj.getSite().getId() + ""), null, null, null, null, "Settings");
        }

        catch (Exception ex) {}

        Site site = obj.getSite();
        if (site != null) {
          String token = site.getBearerToken();
          // Fall back to the token stored for this member's email
          if (StringUtils.isNullOrEmpty(token)) {
            String email = site.getMemberEmail();
            if (!StringUtils.isNullOrEmpty(email)) {
              token = activity.repository.getBearerTokenFor(email);
            }
          }
          // The token may still be null or empty if neither the site nor the email lookup supplied
          // one. It is sent before the site is selected and the list reloaded.
          activity.siteViewModel.updateFcmToken(MyApplication.getFCMID(), token, site.getId(), 0);
          activity.repository.selectSite(site);
          // Stored before refreshSites runs, so the flag is already set when the list reloads.
          MyApplication.getSharedPrefsInstance().putBoolean("reload_sites", true);
          activity.refreshSites();
        }
      }
      activity.showProgressBar(false);
    }
  }

  @Override
  public void onRefresh() {
    AnalyticsEvents.logEvent(activity.analytics, "user_ptr_settings");
    // The swipe spinner stops at once, and the activity's own progress bar shows while sites
    // reload.
    activity.swipeRefreshLayout.setRefreshing(false);
    activity.showProgressBar(true);
    activity.reloadAllSites(false);
  }

  public EmailSettingsRefreshListener(EmailSettingsActivity activity, int id) {
    this.activity = activity;
  }
}
