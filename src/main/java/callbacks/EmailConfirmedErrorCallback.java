package callbacks;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.EmailConfirmedActivity;
import zentalio.kajabiapp.customutils.ZentalioUtilities;

/**
 * The retry dialog's answer on the confirmed-email screen: try again (1) goes back to entering
 * the email, cancel (-1) counts as a failed load.
 */
public final class EmailConfirmedErrorCallback implements ResultCallback {
    public final EmailConfirmedActivity activity;

    public EmailConfirmedErrorCallback(EmailConfirmedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, int resultCode) {
        if (resultCode == -1) {
            activity.showErrorOnUiThread(ZentalioUtilities.getUnknownErrorMessage());
            activity.goToEnterEmail();
        } else {
            activity.goToEnterEmail();
        }
    }
}
