/*
 * Sends a toolbar click to one of three handlers on the activity: kind 0 goes to toolbarBackHit,
 * kind 1 to titleHit, and 2 or any other value to rightIVHit.
 */
package app.listeners;

import android.view.View;

import zentalio.kajabiapp.activities.ToolbarToParentActivity;

public final class ToolbarClickListener implements View.OnClickListener {

  public final int kind;
  public final ToolbarToParentActivity target;

  @Override
  public final void onClick(View view) {
    switch(kind) {
      // Each case has its own block so the same local name can be declared in all three.
      case 0: {
        ToolbarToParentActivity toolbarToParentActivity = target;
        toolbarToParentActivity.toolbarBackHit();
        break;
      }
      case 1: {
        ToolbarToParentActivity toolbarToParentActivity = target;
        toolbarToParentActivity.titleHit();
        break;
      }
      case 2:
      default: {
        ToolbarToParentActivity toolbarToParentActivity = target;
        toolbarToParentActivity.rightIVHit();
        break;
      }
    }
  }

  public ToolbarClickListener(ToolbarToParentActivity toolbartoparentactivity, int kind) {
    this.kind = kind;
    this.target = toolbartoparentactivity;
  }
}
