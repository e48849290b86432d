/*
 * One listener class serves two toolbar views of ToolbarToParentActivityWithDrawer, and the mode
 * chosen at construction tells them apart.
 */
package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.ToolbarToParentActivityWithDrawer;

/**
 * Mode 0 sends the click to toolbarBackHit, any other mode to rightIVHit. The clicked view is
 * never consulted.
 */
public final class DrawerToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final ToolbarToParentActivityWithDrawer toolbar;

    public DrawerToolbarClickListener(ToolbarToParentActivityWithDrawer toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is treated specially, so modes such as 1, 2 or -1 all reach rightIVHit.
        switch (mode) {
            case 0:
                toolbar.toolbarBackHit();
                return;
            default:
                toolbar.rightIVHit();
                return;
        }
    }
}
