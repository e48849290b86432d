package app.listeners;

import java.util.TimerTask;

import zentalio.kajabiapp.activities.ParentActivity;

public class ClearSignInFlagTask extends TimerTask {

    public final ParentActivity activity;

    public ClearSignInFlagTask(ParentActivity callingActivity) {
        activity = callingActivity;
    }

    public void run() {
        // Runs on the Timer's own thread, not the main thread.
        activity.isProgressTimerActive = false;
    }
}
