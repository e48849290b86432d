/*
 * Re-evaluates the login button of EmailPWLoginActivity on every text change by passing the held
 * activity to its static updateLoginButton. The before and after callbacks are empty, so
 * onTextChanged alone drives the update.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import zentalio.kajabiapp.activities.EmailPWLoginActivity;

public class LoginTextWatcher implements TextWatcher {
    public final EmailPWLoginActivity activity;
    public LoginTextWatcher(EmailPWLoginActivity callingActivity) {
        super();
        activity = callingActivity;
    }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            EmailPWLoginActivity.updateLoginButton(activity);
        }
}
