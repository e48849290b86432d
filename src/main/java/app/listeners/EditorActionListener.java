/*
 * Handles the keyboard action key for two kinds of text field. Kind 0, on the email onboarding
 * screen, refreshes the next button and submits only when that button exists and is enabled. Kind
 * 1, on a rounded-edge input view, hides the keyboard on the Done action. The returned boolean
 * tells the platform whether the action was consumed.
 */
package app.listeners;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.KeyboardUtils;
import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;

public final class EditorActionListener implements TextView.OnEditorActionListener {

  public final int kind;
  public final Object target;
  
  @Override
  public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
    switch (kind) {
      case 0:
        EnterEmailOnboardingActivity enteremailonboardingactivity = (EnterEmailOnboardingActivity) target;
        boolean isReturn;
        isReturn = true;
        // With no key event, the action is handled the same as an unshifted key.
        {
          // Shift plus the action key returns false without submitting, which leaves the event to
          // default handling.
          if (event != null && event.isShiftPressed()) {
            isReturn = false;
          }
          else {
            // The button state is refreshed before it is checked, so the enabled test below sees
            // the result of this refresh.
            enteremailonboardingactivity.updateNextButton();
            if (enteremailonboardingactivity.nextButton != null && enteremailonboardingactivity.nextButton.isEnabled()) {
              enteremailonboardingactivity.validateAndSubmit();
              isReturn = true;
            } else {
              isReturn = false;
            }
          }
        }
        return isReturn;
      case 1:
      default:
        EditTextInputViewWithRoundedEdges editTextViewWithRoundedEdges = (EditTextInputViewWithRoundedEdges) target;
        boolean isDone;
        if (id == EditorInfo.IME_ACTION_DONE) {
          isDone = true;
          // The keyboard is hidden only when the view's context is an Activity; otherwise Done
          // still returns true with nothing hidden.
          if (editTextViewWithRoundedEdges.context != null && (editTextViewWithRoundedEdges.context instanceof Activity)) {
            KeyboardUtils.hideKeyboard((Activity) editTextViewWithRoundedEdges.context);
          }
        } else {
          isDone = false;
        }
        return isDone;
    }
  }

  public EditorActionListener(EnterEmailOnboardingActivity target) {
    this.kind = 0;
    this.target = target;
  }

  public EditorActionListener(EditTextInputViewWithRoundedEdges target) {
    this.kind = 1;
    this.target = target;
  }
}
