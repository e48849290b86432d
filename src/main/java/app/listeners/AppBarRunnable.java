/*
 * Collapses an activity's app bar in two steps: mode 0 posts a mode-1 copy onto the app bar's own
 * message queue, and mode 1 then calls setExpanded(false).
 */
package app.listeners;

import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;

public final class AppBarRunnable implements Runnable {
    public final int mode;
    public final ToolbarToParentActivityAppBar toolbar;

    public AppBarRunnable(ToolbarToParentActivityAppBar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Both modes do nothing when the app bar is null.
                if (toolbar.appBar != null) {
                    toolbar.appBar.post(new AppBarRunnable(toolbar, 1));
                }
                break;
            default:
                if (toolbar.appBar != null) {
                    toolbar.appBar.setExpanded(false);
                }
                break;
        }
    }
}
