/*
 * Sends long presses of three toolbar views to ToolbarToParentActivity. The kind given at
 * construction chooses which activity method runs, and the pressed View argument is never read.
 */
package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.ToolbarToParentActivity;

public final class ToolbarToParentLongClickListener implements View.OnLongClickListener {

  public final int kind;
  public final ToolbarToParentActivity target;

  /**
   * Each branch makes exactly one call on the activity, and every path returns false.
   */
  @Override
  public final boolean onLongClick(View view) {
    // Routes by kind: 0 is back, 1 is title, and 2 or any other value is the right image.
    switch (kind) {
      case 0: {
        ToolbarToParentActivity toolbarToParentActivity = target;
        toolbarToParentActivity.toolbarBackLongPressed();
        break;
      }
      case 1: {
        ToolbarToParentActivity toolbarToParentActivity = target;
        toolbarToParentActivity.titleLongPressed();
        break;
      }
      case 2:
      default: {
        ToolbarToParentActivity toolbarToParentActivity = target;
        toolbarToParentActivity.rightIVLongPressed();
        break;
      }
    }
    // False leaves the long press unconsumed, so the view can still deliver a click when the
    // finger lifts.
    return false;
  }

  public ToolbarToParentLongClickListener(ToolbarToParentActivity toolbartoparentactivity, int kind) {
    this.kind = kind;
    this.target = toolbartoparentactivity;
  }
}
