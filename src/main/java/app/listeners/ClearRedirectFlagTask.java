/*
 * A TimerTask that sets ParentActivity.isRedirecting back to false when its Timer fires, so the
 * flag stays set only for the delay the caller schedules.
 */
package app.listeners;

import java.util.TimerTask;

import zentalio.kajabiapp.activities.ParentActivity;

public class ClearRedirectFlagTask extends TimerTask {

    public final ParentActivity activity;

    public ClearRedirectFlagTask(ParentActivity callingActivity) {
        activity = callingActivity;
    }

    public void run() {
        // Runs on the Timer's thread and only clears isRedirecting.
        activity.isRedirecting = false;
    }
}
