package app.listeners;

import java.util.TimerTask;

import zentalio.kajabiapp.activities.ParentActivity;

public class ClearSessionFlagTask extends TimerTask {

    public final ParentActivity activity;

    public ClearSessionFlagTask(ParentActivity callingActivity) {
        activity = callingActivity;
    }

    public void run() {
        // Runs on the Timer's thread and only clears isRedirecting.
        activity.isRedirecting = false;
    }
}
