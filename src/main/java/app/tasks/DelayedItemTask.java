/*
 * Carries a settings activity and a row position to a later run, when it flags that settings row
 * for a one-time animation and asks the adapter to rebind it.
 */
package app.tasks;

import zentalio.kajabiapp.activities.SettingsActivity;
import zentalio.kajabiapp.datamodels.SettingsAdapterObject;

/**
 * Marks the settings row at the position to animate once and rebinds it, so the row the member
 * came for pulses.
 */
public class DelayedItemTask implements Runnable {

    public final SettingsActivity activity;
    public final int position;
    public final SettingsAdapterObject item;

    public DelayedItemTask(SettingsActivity activity, int position, SettingsAdapterObject item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void run() {
        // By the time this runs, the list may not be built yet or the screen may be closing; in
        // either case nothing is touched.
        if (activity.bottomAdapter == null || activity.isFinishing()) {
            return;
        }
        // Both flags are set before notifyItemChanged, so the rebind that follows sees them.
        activity.bottomAdapter.selectedPosition = position;
        activity.bottomAdapter.animatePending = true;
        activity.bottomAdapter.notifyItemChanged(position);
    }
}
