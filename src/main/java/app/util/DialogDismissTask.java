/*
 * Timer task that closes DialogManager's loading dialog, printing and ignoring any failure.
 */
package app.util;

import java.util.TimerTask;

public class DialogDismissTask extends TimerTask
{
  public void run()
  {
    try {
      DialogManager.dismissLoadingDialog();
    } catch (Exception e) {
      e.printStackTrace();
      // ignore issues dismissing this dialog
    }
  }
}
