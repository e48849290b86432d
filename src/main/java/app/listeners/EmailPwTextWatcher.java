/*
 * Refreshes the login button on every text change by calling the activity's static
 * updateLoginButton from onTextChanged; the before and after callbacks do nothing, so the button
 * is updated once per change.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import zentalio.kajabiapp.activities.EmailPWLoginActivity;

public class EmailPwTextWatcher implements TextWatcher {

    public final EmailPWLoginActivity activity;

    public EmailPwTextWatcher(EmailPWLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        EmailPWLoginActivity.updateLoginButton(activity);
    }

    @Override
    public void afterTextChanged(Editable editable) { }
}
