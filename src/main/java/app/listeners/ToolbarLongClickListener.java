/*
 * Handles toolbar long presses for four screens. The constructor records the screen with a tag,
 * and onLongClick casts the screen back by that tag. It then either advances a press counter or
 * forwards to the screen's toolbarBackLongPressed.
 */
package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.SettingsActivityWL;
import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;
import zentalio.kajabiapp.activities.ToolbarToParentActivityWithDrawer;
import zentalio.kajabiapp.activities.ToolbarToParentActivityWithOutDrawer;
import app.util.ToastUtils;

public final class ToolbarLongClickListener implements View.OnLongClickListener {

    public final Object target;
    /**
     * Selects the cast in onLongClick; tags 0 to 2 have their own case, and 3 or any other value
     * goes to default.
     */
    public final int type;

    public ToolbarLongClickListener(SettingsActivityWL obj) {
        this.target = obj;
        this.type = 0;
    }

    public ToolbarLongClickListener(ToolbarToParentActivityAppBar obj) {
        this.target = obj;
        this.type = 1;
    }

    public ToolbarLongClickListener(ToolbarToParentActivityWithDrawer obj) {
        this.target = obj;
        this.type = 2;
    }

    public ToolbarLongClickListener(ToolbarToParentActivityWithOutDrawer obj) {
        this.target = obj;
        this.type = 3;
    }

    /**
     * Returns true in every branch, so the long press is always reported as consumed.
     */
    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            case 0:
                final SettingsActivityWL activity = (SettingsActivityWL) this.target;
                // Counts presses in activity.mode, and the press that brings it to 3 resets it to
                // 0 and shows a toast. Starting from 0, the sequence 1, 2, then 0 means the toast
                // appears on every third press.
                ++activity.mode;
                if (activity.mode >= 3) {
                    activity.mode = 0;
                    ToastUtils.showShortToast(activity, "Hacker mode unlocked!");
                }
                return true;

            case 1:
                final ToolbarToParentActivityAppBar a2 = (ToolbarToParentActivityAppBar) this.target;
                a2.toolbarBackLongPressed();
                return true;

            case 2:
                final ToolbarToParentActivityWithDrawer a3 = (ToolbarToParentActivityWithDrawer) this.target;
                a3.toolbarBackLongPressed();
                return true;

            default:
                final ToolbarToParentActivityWithOutDrawer a4 = (ToolbarToParentActivityWithOutDrawer) this.target;
                a4.toolbarBackLongPressed();
                return true;
        }
    }
}
