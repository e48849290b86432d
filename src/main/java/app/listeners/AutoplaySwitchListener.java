/*
 * Handles the autoplay switch: each toggle writes the new state to the activity's stored
 * preferences under enable_autoplay, copies it into the activity's autoplay field and logs an
 * analytics event whose name depends on the direction of the change.
 */
package app.listeners;

import android.widget.CompoundButton;

import zentalio.kajabiapp.activities.PlaybackOptionsActivity;
import zentalio.kajabiapp.misc.AnalyticsEvents;

public final class AutoplaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PlaybackOptionsActivity activity;

    public AutoplaySwitchListener(PlaybackOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PlaybackOptionsActivity activity = this.activity;

        // Persist the autoplay setting
        activity.appUtils.putBoolean("enable_autoplay", isChecked);

        // Set enabled boolean property
        activity.autoplay = isChecked;

        AnalyticsEvents.logEvent(activity.analytics,
                isChecked ? "user_enabled_autoplay" : "user_disabled_autoplay");
    }
}
