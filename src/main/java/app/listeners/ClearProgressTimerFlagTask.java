/*
 * A TimerTask that, once its Timer fires, sets ParentActivity.isProgressTimerActive back to false
 * after the delay the caller scheduled.
 */
package app.listeners;

import java.util.TimerTask;

import zentalio.kajabiapp.activities.ParentActivity;

public class ClearProgressTimerFlagTask extends TimerTask {

    public final ParentActivity activity;

    public ClearProgressTimerFlagTask(ParentActivity callingActivity) {
        activity = callingActivity;
    }

    public void run() {
        // Runs on the Timer's own thread, not the main thread.
        activity.isProgressTimerActive = false;
    }
}
