package app.listeners;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.customui.VerificationCodeEditText;

public final class ConfirmationCodeHandler implements ResultCallback, VerificationCodeEditText.CodeCompleteListener {
    public final EmailConfirmationActivity activity;
    public final int variant;
    public ConfirmationCodeHandler(EmailConfirmationActivity emailConfirmationActivity, int variant) {
        super();
        this.activity = emailConfirmationActivity;
        this.variant = variant;
    }

    @Override
    public void onResult(Object result, int reason) {
        EmailConfirmationActivity emailConfirmationActivity = this.activity;
        // Variant 1 (the code field) redeems the entered code for the email. Otherwise reason -1
        // shows the authorization error, and any other reason fetches sites again with the stored
        // bearer token and email.
        if (variant == 1) {
            emailConfirmationActivity.connectionViewModel.verifyMagicLink(null, emailConfirmationActivity.userEmail, (String) result, 0);
            return;
        }
        if(reason == -1) {
            emailConfirmationActivity.showAuthorizationError();
            return;
        }

        String someString1 = emailConfirmationActivity.unusedText;
        String someString2 = emailConfirmationActivity.userEmail;
        emailConfirmationActivity.unusedText = someString1;
        emailConfirmationActivity.navigationViewModel.fetchSites(someString1, someString2, false, true, 0);
    }

}
