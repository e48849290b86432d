/*
 * Reacts to the retry dialog's result on the enter-email screen and closes the screen only on code
 * -1.
 */
package dispatch;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;

/**
 * The retry dialog's answer on the enter-email screen: cancel (-1) closes the screen, try again
 * leaves it open so the email can be sent again.
 */
public final class OnboardingErrorCallback implements ResultCallback {
    public final EnterEmailOnboardingActivity activity;

    public OnboardingErrorCallback(EnterEmailOnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, int resultCode) {
        // The result object is ignored; any code other than -1 does nothing and leaves the screen
        // as it is.
        if (resultCode == -1) {
            activity.exitActivity();
        }
    }
}
