package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.ToolbarToParentActivityWithDrawer;

public final class ToolbarLongClickListener3 implements View.OnLongClickListener {
    public static final ToolbarLongClickListener3 INSTANCE = new ToolbarLongClickListener3();

    @Override
    public final boolean onLongClick(View view) {
        int defaultRightIVState = ToolbarToParentActivityWithDrawer.DEFAULT_STATE;
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
