/*
 * Follows the same pattern for the WL activity. Kinds 0 and 1 show an error dialog on code -1 and
 * otherwise retry with requestSiteId. Other kinds dismiss the alert and finish the activity.
 */
package app.listeners;

import android.app.Activity;

import app.util.DialogManager;
import app.util.ResultCallback;
import zentalio.kajabiapp.activities.PostLauncherActivityWL;

public final class LauncherDialogWLResultHandler implements ResultCallback {

  public final int kind;
  public final PostLauncherActivityWL target;

  @Override
  public final void onResult(Object result, int resultCode) {
    switch (kind) {
      case 0:
        PostLauncherActivityWL activity0 = target;
        if (resultCode == -1) {
          DialogManager.dismissAlertDialog();
          DialogManager.showErrorDialog(activity0, new LauncherFinishWLCallback(activity0, 2));
        } else {
          activity0.requestSiteId();
        }
        break;
      case 1:
        PostLauncherActivityWL activity = target;
        if (resultCode == -1) {
          DialogManager.dismissAlertDialog();
          // Here the error dialog's callback is a new instance of this class with kind 2, which
          // falls to the default branch. Pressing it therefore dismisses the alert and finishes
          // the activity, just as the LauncherFinishWLCallback used by kind 0 does.
          DialogManager.showErrorDialog(activity, new LauncherDialogWLResultHandler(activity, 2));
        } else {
          activity.requestSiteId();
        }
        break;
      default:
        Activity activity2 = (Activity) target;
        DialogManager.dismissAlertDialog();
        activity2.finish();
        break;
    }
  }

  public LauncherDialogWLResultHandler(PostLauncherActivityWL target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
