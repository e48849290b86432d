package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils
{
  /**
   * Any failure, including a null activity or a missing service, is printed and then ignored.
   */
  public static void hideKeyboard(Activity activity) {
    try {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      //Find the currently focused view, so we can grab the correct window token from it.
      View view = activity.getCurrentFocus();
      //If no view currently has focus, create a new one, just so we can grab a window token from it
      if (view == null) {
        view = new View(activity);
      }
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();  // we catch and ignore all exceptions here
    }
  }

  /**
   * Either argument null is a no-op.
   */
  public static <T extends EditText> void showKeyboard(Context theContext, T platformEditText) {
    if (theContext == null || platformEditText == null) {
      return;
    }
    InputMethodManager imm =
            (InputMethodManager) theContext.getSystemService(Context.INPUT_METHOD_SERVICE);

    if (imm != null) {
      // The view takes focus first, because the soft keyboard is shown for that specific view.
      platformEditText.requestFocus();
      imm.showSoftInput(platformEditText, InputMethodManager.SHOW_IMPLICIT);
    }
  }

}
