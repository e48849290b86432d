/*
 * Routes a view click to one of two toolbar handlers on the same activity, picked by the kind
 * fixed at construction: kind 0 calls toolbarBackHit and any other value calls rightIVHit.
 */
package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;

public final class AppBarClickListener implements View.OnClickListener {

  /**
   * Set only in the constructor, so each instance always dispatches the same way.
   */
  public final int kind;
  public final ToolbarToParentActivityAppBar target;

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        ToolbarToParentActivityAppBar parent0 = ((ToolbarToParentActivityAppBar) target);
        parent0.toolbarBackHit();
        break;
      case 1:
      default:
        ToolbarToParentActivityAppBar parent2 = ((ToolbarToParentActivityAppBar) target);
        parent2.rightIVHit();
        break;
    }
  }

  public AppBarClickListener(ToolbarToParentActivityAppBar toolbartoparentactivity, int kind) {
    this.kind = kind;
    this.target = toolbartoparentactivity;
  }
}
