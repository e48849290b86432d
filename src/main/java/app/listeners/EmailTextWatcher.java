/*
 * Keeps the onboarding screen's next button in step with the email field by calling
 * updateNextButton on each text change; the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;

public class EmailTextWatcher implements TextWatcher {


    public final EnterEmailOnboardingActivity activity;

    public EmailTextWatcher(EnterEmailOnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every change, including deletions that leave the field empty.
        activity.updateNextButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
