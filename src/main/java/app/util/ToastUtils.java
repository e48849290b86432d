/*
 * Debug helpers that post toasts to the UI thread with runOnUiThread, a log method that prints
 * nothing, and a warning through android.util.Log.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.Objects;

public class ToastUtils
{
// these are useful for debugging
   public static <E> void showShortToast(final Activity activity, final E message) {
    // Concatenating with an empty string turns null into the text null instead of throwing.
    final String str = message + "";
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               Toast.makeText(activity.getApplicationContext(),str, Toast.LENGTH_SHORT).show();
           }
       });
  }

  public static <E> void showLongToast(final Activity activity, final E message) {
    final String str = message + "";
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(activity.getApplicationContext(),str, Toast.LENGTH_LONG).show();
      }
    });
  }

  // does not output anything
  public static <E> void logIfThrowable(E someIfSo)
  {
    // Throwables return at once. Anything else is converted with Objects.toString and the result
    // is discarded.
    if (someIfSo instanceof Throwable) {
      return;
    }
    Objects.toString(someIfSo);
  }

  public static void logWarning(String message) {
    // Logs at warning level under the tag ToastUtils, and a null message becomes the text null.
    android.util.Log.w("ToastUtils", message + "");
  }
}
