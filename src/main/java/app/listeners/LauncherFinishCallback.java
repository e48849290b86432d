/*
 * Closes whatever alert DialogManager is showing and then finishes the activity. Every kind runs
 * these same two steps, so the kind passed in does not change the outcome, and the result object
 * and code are ignored.
 */
package app.listeners;

import android.app.Activity;

import app.util.DialogManager;
import app.util.ResultCallback;
import zentalio.kajabiapp.activities.PostLauncherActivity;

public final class LauncherFinishCallback implements ResultCallback {

  public final int kind;
  public final PostLauncherActivity target;

  @Override
  public final void onResult(Object result, int resultCode) {
    switch(kind) {
      case 0:
        Activity activity = (Activity) target;
        // The alert is dismissed before finish so it is not left attached to an activity that is
        // going away.
        DialogManager.dismissAlertDialog();
        activity.finish();
        break;
      case 1:
        Activity activity1 = (Activity) target;
        DialogManager.dismissAlertDialog();
        activity1.finish();
        break;
      default:
        Activity activity2 = (Activity) target;
        DialogManager.dismissAlertDialog();
        activity2.finish();
        break;
    } 
  }

  public LauncherFinishCallback(PostLauncherActivity postlauncheractivity, int kind) {
    this.kind = kind;
    this.target = postlauncheractivity;
  }
}
