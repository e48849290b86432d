/*
 * Answers a retry dialog on the given activity. Either kind dismisses retryDialog and then reports
 * to the callback with a null result: kind 0 passes code 1 and any other kind passes -1.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.PostLauncherActivityWL;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {

  public final int kind;
  public final PostLauncherActivityWL target;
  public final ResultCallback listener;
  
  @Override
  public final void onClick(DialogInterface d, int w) {
    switch(kind) {
      case 0:
        PostLauncherActivityWL activity = target;
        ResultCallback listener = this.listener;
        activity.retryDialog.dismiss();
        // The dialog is dismissed before the callback runs, so anything the callback shows next
        // appears with the retry dialog already closed.
        listener.onResult(null, 1);
        break;
      default:
        PostLauncherActivityWL activity2 = target;
        ResultCallback listener2 = this.listener;
        activity2.retryDialog.dismiss();
        listener2.onResult(null, -1);
        break;
    }
  }
  public DialogConfirmListener(PostLauncherActivityWL target, ResultCallback listener, int kind) {
    this.kind = kind;
    this.target = target;
    this.listener = listener;
  }
}
