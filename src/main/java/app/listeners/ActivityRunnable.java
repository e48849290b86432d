/*
 * Shows a toast for a ParentActivity when run, so the toast can be posted as a Runnable from any
 * thread's queue. Type 0 gives a short toast and every other type value gives a long one.
 */
package app.listeners;

import app.util.ToastUtils;
import zentalio.kajabiapp.activities.ParentActivity;

public final class ActivityRunnable implements Runnable {
    public final int type;
    public final ParentActivity activity;
    public final String message;

    public ActivityRunnable(ParentActivity activity, String message, int type) {
        this.type = type;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch(type) {
            case 0:
                ToastUtils.showShortToast(activity, message);
                break;
            default:
                ToastUtils.showLongToast(activity, message);
        }
    }
}
