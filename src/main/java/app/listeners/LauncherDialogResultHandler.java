/*
 * Reacts to the outcome of a launcher step on the activity. For kinds 0 and 1, result code -1
 * closes the current alert and shows an error dialog whose callback finishes the activity, and any
 * other code retries by calling loadLaunchData. Any other kind dismisses the alert and finishes
 * the activity at once.
 */
package app.listeners;

import android.app.Activity;

import app.util.DialogManager;
import app.util.ResultCallback;
import zentalio.kajabiapp.activities.PostLauncherActivity;

public final class LauncherDialogResultHandler implements ResultCallback {

  public final int kind;

  public final PostLauncherActivity target;

  @Override
  public final void onResult(Object result, int resultCode) {
    switch (kind) {
      case 0:
        PostLauncherActivity activity2 = target;
        if (resultCode == -1) {
          DialogManager.dismissAlertDialog();
          // Kind 0 gives the error dialog kind 2 and kind 1 gives it kind 1;
          // LauncherFinishCallback finishes the activity for either.
          DialogManager.showErrorDialog(activity2, new LauncherFinishCallback(activity2, 2));
        } else {
          activity2.loadLaunchData();
        }
        break;
      case 1:
        PostLauncherActivity activity = target;
        if (resultCode == -1) {
          DialogManager.dismissAlertDialog();
          DialogManager.showErrorDialog(activity, new LauncherFinishCallback(activity, 1));
        } else {
          activity.loadLaunchData();
        }
        break;
      default:
        Activity activity1 = (Activity) target;
        DialogManager.dismissAlertDialog();
        activity1.finish();
        break;
    }
  }



  public LauncherDialogResultHandler(PostLauncherActivity target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
