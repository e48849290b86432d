/*
 * Checks isFinishing first so a closing screen is left alone, then hides PreMainActivity's
 * progress dialog only if it is still showing, so a late run does no harm.
 */
package app.listeners;

import zentalio.kajabiapp.activities.PreMainActivity;

/**
 * Posted two seconds after the library screen resumes: a loading dialog still up by then is
 * hidden.
 */
public final class PreMainRunnable implements Runnable {

    public final PreMainActivity activity;
    public final int mode;

    public PreMainRunnable(PreMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && activity.isProgressBarDialogShowing()) {
            activity.showProgressBar(false);
        }
    }
}
