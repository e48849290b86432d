/*
 * Serves two kinds of switch through one class. The PlaybackOptionsActivity constructor sets mode
 * 0, for continuous playback, and the PushNotificationType constructor sets mode 1, for a
 * notification type. target holds whichever object was passed and is cast back according to mode,
 * so the two stay paired from construction.
 */
package app.listeners;

import android.widget.CompoundButton;

import zentalio.kajabiapp.activities.PlaybackOptionsActivity;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;

public final class PlaybackSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int mode;

    public PlaybackSwitchListener(PlaybackOptionsActivity playback_options_activity) {
        super();
        this.target = playback_options_activity;
        mode = 0;
    }

    public PlaybackSwitchListener(Constants.PushNotificationType pushNotificationType) {
        super();
        this.target = pushNotificationType;
        mode = 1;
    }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            switch(mode){
                case 0:
                    activity(isChecked);
                    break;

                default:
                    notifications(isChecked);
            }
        }

        private void activity(boolean isChecked){
            PlaybackOptionsActivity calling_activity = (PlaybackOptionsActivity)target;
            calling_activity.appUtils.putBoolean("cont_playback", isChecked);
            calling_activity.continuousPlayback = isChecked;
            // Continuous playback off also turns autoplay off
            if(calling_activity.autoplay && !isChecked) {
                calling_activity.getPlayback_options_activity_autoplay_switch().setChecked(false);
            }

            // The event name depends only on the new state; for example, unchecking logs
            // user_disabled_continuousPlayback.
            AnalyticsEvents.logEvent(calling_activity.analytics, (isChecked ? "user_enabled_continuousPlayback" : "user_disabled_continuousPlayback"));
        }

        private void notifications(boolean isChecked){
            Constants.PushNotificationType pushNotificationType = (Constants.PushNotificationType)target;
            // Notification choices are stored as opt-outs: switching a type off writes true under
            // its id, and switching it on removes that key, so a type with no stored key counts as
            // on.
            if(isChecked) {
                MyApplication.getSharedPrefsInstance().remove(pushNotificationType.id);
                return;
            }

            MyApplication.getSharedPrefsInstance().putBoolean(pushNotificationType.id, true);
        }

}
