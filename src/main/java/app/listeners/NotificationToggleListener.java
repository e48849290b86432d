/*
 * Reacts to a push-notification type switch on the site notifications screen. It logs an analytics
 * event using the turned-on or turned-off key and the type without its dot prefix. It then stores
 * the choice through PlaybackSwitchListener's notification mode and shows the progress bar.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.google.firebase.analytics.FirebaseAnalytics;

import zentalio.kajabiapp.activities.SettingsSiteNotificationsActivity;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.SiteConfig;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsSiteNotificationsActivity activity;
    public final Constants.PushNotificationType type;

    public NotificationToggleListener(SettingsSiteNotificationsActivity activity, Constants.PushNotificationType type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsSiteNotificationsActivity activity = this.activity;
        Constants.PushNotificationType pushNotificationType = this.type;
        // A listener built with a null type ignores toggles entirely: it logs no event, stores no
        // change and shows no progress bar.
        if(pushNotificationType != null) {
            FirebaseAnalytics firebaseAnalytics = activity.analytics;
            String key = isChecked ? activity.turnedOnKey : activity.turnedOffKey;
            String type = Constants.PushNotificationType.getTypeWithoutDotPrefix(pushNotificationType);
            // The event carries the site id from SiteConfig.instance and a fixed "Popup" origin.
            // It is logged before the preference is written.
            AnalyticsEvents.logPostTypeEvent(firebaseAnalytics,key, type, SiteConfig.instance.siteId,null,
                    null,null,null,"Popup");
            // Stored as the settings dialog's toggles store it (PlaybackSwitchListener), then the
            // progress bar is started.
            new PlaybackSwitchListener(pushNotificationType).onCheckedChanged(button, isChecked);
            activity.showProgressBar(true);
        }
    }
}
