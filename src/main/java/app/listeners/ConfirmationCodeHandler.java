package app.listeners;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.customui.VerificationCodeEditText;

public final class ConfirmationCodeHandler implements ResultCallback, VerificationCodeEditText.CodeCompleteListener {
    public final EmailConfirmationActivity activity;
    public ConfirmationCodeHandler(EmailConfirmationActivity emailConfirmationActivity, int variant) {
        super();
        this.activity = emailConfirmationActivity;
    }

    @Override
    public void onResult(Object result, int reason) {
        EmailConfirmationActivity emailConfirmationActivity = this.activity;
        // Reason -1 shows the authorization error. Any other reason fetches sites again with the
        // stored text and email.
        if(reason == -1) {
            emailConfirmationActivity.showAuthorizationError();
            return;
        }

        String someString1 = emailConfirmationActivity.unusedText;
        String someString2 = emailConfirmationActivity.userEmail;
        emailConfirmationActivity.unusedText = someString1;
        emailConfirmationActivity.sitesViewModel.fetchSites(someString1, someString2, false, true, 0);
    }

}
