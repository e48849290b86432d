/*
 * Serves PreMainActivityWL both as its pull-to-refresh handler and as a ResultCallback whose
 * status code selects an action. Status 1 signs out of the site whose id comes from SiteConfig,
 * and reloads all sites only when that succeeds. Status 999 runs a labelled runnable on the UI
 * thread and feeds a dummy motion event to telescopeLayout. Statuses 0 and 2 log an analytics
 * event and open the terms page.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;

/**
 * Pull-to-refresh only stops the spinner; onResult routes status codes from callbacks to sign-out,
 * terms or the long-press simulation.
 */
public final class PreMainWLRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ResultCallback {
    public final PreMainActivityWL activity;

    public PreMainWLRefreshListener(PreMainActivityWL activity, int type) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onResult(Object data, int status) {
        // Statuses 0 and 2 fall through to opening the terms page; any code other than 0, 1, 2 or
        // 999 is ignored.
        if (status != 0) {
            if (status == 1) {
                String siteId = SiteConfig.instance.siteId;
                if (!StringUtils.isNullOrEmpty(siteId)) {
                    // A site id that doesn't parse as a number returns without signing out or
                    // showing progress.
                    long id = NumberUtils.parseLongOrDefault(siteId, -1L);
                    // -1 is the default passed to the parser, so a result of -1 counts as
                    // unparsable, and a site id of "-1" is rejected the same way.
                    if (id != -1L) {
                        AnalyticsEvents.logSiteEvent(activity.analytics, "user_tapped_siteSignout", siteId);
                        // Progress is shown before logoutSite runs, and this method does not hide
                        // it afterwards on either outcome.
                        activity.showProgressBar(true);
                        // Sites are reloaded only when logoutSite reports success.
                        if (activity.logoutSite(id)) {
                            activity.reloadAllSites(true);
                        }
                        return;
                    }
                }
                return;
            }
            if (status != 2) {
                if (status != 999) {
                    return;
                }
                // Simulates a three-finger long press
                activity.runOnUiThread(new ActivityRunnable(activity, "3 Finger Long Press Simulation", 1));
                try {
                    activity.telescopeLayout.onTouchEvent(ZentalioUtilities.obtainDummyMotionEvent());
                    return;
                } catch (Exception ignore) {
                    // A failure while handling the synthetic event is swallowed.
                    return;
                }
            }
        }
        AnalyticsEvents.logEventWithOrigin(activity.analytics, "user_opened_siteTos", "Settings");
        activity.openUrlInBrowser("https://legal.example/policies/");
    }
}
