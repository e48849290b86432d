/*
 * Handles two more site settings rows, chosen by id: 0 opens notifications with argument 1, and
 * any other id logs a privacy-policy event and opens the policies page in a browser. Both openings
 * are skipped while the activity is signing out, but the privacy-policy event is still logged.
 */
package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.SettingsSiteActivity;
import zentalio.kajabiapp.misc.AnalyticsEvents;

public final class SettingsSiteClickListener implements View.OnClickListener {
    public final int id;
    public final SettingsSiteActivity activity;

    public SettingsSiteClickListener(SettingsSiteActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.id) {
            case 0:
                if (!activity.isSigningOut) {
                    activity.openNotifications(1);
                }
                break;
            default:
                AnalyticsEvents.logEventWithOrigin(activity.analytics, "user_opened_sitePrivacyPolicy", "Settings");
                if (!activity.isSigningOut) {
                    activity.openUrlInBrowser("https://vendor.example/policies/");
                }
        }
    }
}
