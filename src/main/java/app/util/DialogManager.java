/*
 * Keeps one loading dialog and one error alert in static fields so repeated calls reuse them.
 * showLoadingDialog creates the loading dialog on first use, shows it if hidden and can arm a
 * Timer that runs DialogDismissTask. dismissLoadingDialog closes the dialog and clears the field
 * so the next show builds a new one. The error alert follows the same pattern of creating once and
 * clearing on dismiss.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;

import app.dialog.LoadingAnimationDialog;
import app.dialog.ProgressDialog;
import app.theme.ThemeConstants;

import com.kj119039.app.R;

import java.util.Timer;

public class DialogManager
{
  public static LoadingAnimationDialog loadingDialog;
  public static AlertDialog alertDialog;

  public static ProgressDialog alertView;
  public static Timer timer;

  public static void showLoadingDialog(
          final Context context,
          final long displayTime,
          final boolean useBackgroundAnimation,
          final ResultCallback onResultCallback
  )
  {
    // The context, background flag and callback from later calls are ignored until
    // dismissLoadingDialog clears the field.
    if (loadingDialog == null) {
      loadingDialog =
              new LoadingAnimationDialog(
                      context,
                      useBackgroundAnimation,
                      onResultCallback,
                      ThemeConstants.themeNumber
              );
    }

    try {
      if (!loadingDialog.isShowing()) {
        loadingDialog.show();
      }
    } catch (Exception dismissFail) {
      dismissFail.printStackTrace();
      // just catch this exception, not sure when it happens
      try {
        if (loadingDialog != null){ loadingDialog.dismiss();}
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    // handle the (optional) display timer
    if (displayTime >= 100) {
      if (timer == null) {
        timer = new Timer();
      }
      timer.cancel();
      if (displayTime >= 100) {
        // A cancelled Timer cannot schedule again, so a new one is needed.
        timer = new Timer();
        timer.schedule(new DialogDismissTask(), displayTime);
      }
    }
  }


  public static void dismissLoadingDialog()
  {
    try {
      if (loadingDialog != null) {
        if (loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        loadingDialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void showErrorDialog(Context context, ResultCallback resultCallback) {
    // The alert is built once. Later calls reuse the first context's dialog and the first callback
    // until dismissAlertDialog clears the field.
    if (alertDialog == null) {
      try {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.AlertDialogZentalioBlueTextTheme);
        builder.setMessage(context.getString(R.string.generic_500_error_str));
        builder.setCancelable(false);
        String okString = context.getString(R.string.ok);
        // OK reports 1 with no data to the callback (DialogClickListener's ResultCallback kind).
        builder.setNegativeButton(okString, (dialog, which) -> resultCallback.onResult(null, 1));
        alertDialog = builder.create();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    try {
      // If building failed, the field is still null and the exception from show is caught here.
      alertDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void dismissAlertDialog() {
    try {
      if (alertDialog != null) {
        if (alertDialog.isShowing()) {
          alertDialog.dismiss();
        }
        alertDialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
