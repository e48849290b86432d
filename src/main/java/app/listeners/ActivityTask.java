/*
 * Defers a loading-dialog request so it can be posted as a Runnable. Each constructor records
 * which kind of activity it was given, and run() casts the stored target back to that type and
 * forwards the stored duration, flag and callback to DialogManager.showLoadingDialog.
 */
package app.listeners;

import app.util.DialogManager;
import app.util.ResultCallback;
import zentalio.kajabiapp.activities.OnboardingParentActivity;
import zentalio.kajabiapp.activities.ParentActivity;

public final class ActivityTask implements Runnable {
    /**
     * 0 when built from an OnboardingParentActivity and 1 when built from a ParentActivity; run()
     * casts target by this value, so the two must stay paired.
     */
    public final int mode;
    public final Object target;
    public final long timeMillis;
    public final boolean flag;
    public final ResultCallback listener;

    public ActivityTask(OnboardingParentActivity target, long timeMillis, boolean flag, ResultCallback listener) {
        this.mode = 0;
        this.target = target;
        this.timeMillis = timeMillis;
        this.flag = flag;
        this.listener = listener;
    }

    public ActivityTask(ParentActivity target, long j, boolean z, ResultCallback listener) {
        this.mode = 1;
        this.target = target;
        this.timeMillis = j;
        this.flag = z;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                OnboardingParentActivity activity = (OnboardingParentActivity) target;
                long timeMillis = this.timeMillis;
                boolean flag = this.flag;
                ResultCallback listener = this.listener;

                DialogManager.showLoadingDialog(activity, timeMillis, flag, listener);
                return;
            // Any mode other than 0 is treated as a ParentActivity target.
            default:
                ParentActivity activity2 = (ParentActivity) target;
                long timeMillis2 = this.timeMillis;
                boolean flag2 = this.flag;
                ResultCallback listener2 = this.listener;

                DialogManager.showLoadingDialog(activity2, timeMillis2, flag2, listener2);
                return;
        }
    }
}
