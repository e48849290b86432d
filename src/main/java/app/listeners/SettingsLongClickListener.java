package app.listeners;

import android.view.View;

import app.util.ToastUtils;
import zentalio.kajabiapp.activities.SettingsActivity;

/**
 * Counts long presses on a settings view in the activity's pendingIndex. Every third press resets
 * the count to 0 and shows a long toast. Returning true consumes the long click.
 */
public final class SettingsLongClickListener implements View.OnLongClickListener {
    public final SettingsActivity activity;

    public SettingsLongClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.pendingIndex++;
        if(activity.pendingIndex >= 3) {
            activity.pendingIndex = 0;
            ToastUtils.showLongToast(activity, "Hacker mode unlocked!");
        }

        return true;
    }

}
