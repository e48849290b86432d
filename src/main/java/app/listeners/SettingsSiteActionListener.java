/*
 * Handles three rows of a site's settings screen, chosen by id: 0 opens notifications, 1 opens the
 * site terms in a browser, and any other id signs out of the site. The activity's isSigningOut
 * flag blocks each of these actions once sign-out has begun.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import zentalio.kajabiapp.activities.SettingsSiteActivity;
import zentalio.kajabiapp.misc.AnalyticsEvents;

public final class SettingsSiteActionListener implements View.OnClickListener {
    public final int id;
    public final SettingsSiteActivity activity;

    public SettingsSiteActionListener(SettingsSiteActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.id) {
            case 0:
                if (!activity.isSigningOut) {
                    activity.openNotifications(0);
                }
                break;
            case 1:
                // The terms event is logged even during sign-out; only the browser launch is
                // skipped.
                AnalyticsEvents.logEventWithOrigin(activity.analytics, "user_opened_siteTos", "Settings");
                if (!activity.isSigningOut) {
                    activity.openUrlInBrowser("https://vendor.example/policies/");
                }
                break;
            default:
                if (!activity.isSigningOut) {
                    // The flag is set before the delayed logout is posted, so repeated taps within
                    // the 150 ms delay schedule only one logoutSite call.
                    activity.isSigningOut = true;
                    AnalyticsEvents.logEventWithValue(activity.analytics, "user_tapped_siteSignout", "" + activity.siteId);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> activity.logoutSite(activity.siteId), 150L);
                }
        }
    }
}
