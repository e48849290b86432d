/*
 * Expands the activity's app bar in two steps. A kind 0 run posts a new kind 1 runnable onto the
 * app bar's message queue, and that kind 1 run calls setExpanded(true), so the expansion happens
 * on a later pass of the UI thread rather than during the current one.
 */
package app.listeners;

import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;

public final class AppBarScrollRunnable implements Runnable {

  public final int kind;
  public final ToolbarToParentActivityAppBar target;

  @Override
  public final void run() {
    switch(kind) {
      case 0:
        ToolbarToParentActivityAppBar parent0 = ((ToolbarToParentActivityAppBar)target);
        if (parent0.appBar != null) {
          parent0.appBar.post(new AppBarScrollRunnable(parent0,1));
        }
        break;
      case 1:
      default:
        ToolbarToParentActivityAppBar parent2 = ((ToolbarToParentActivityAppBar)target);
        // Both kinds do nothing when appBar is null.
        if (parent2.appBar != null) {
          parent2.appBar.setExpanded(true);
        }
        break;
    }
  }

  public AppBarScrollRunnable(ToolbarToParentActivityAppBar toolbartoparentactivityappbar, int kind) {
    this.kind = kind;
    this.target = toolbartoparentactivityappbar;
  }
}
