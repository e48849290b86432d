/*
 * Routes a dialog cancel to one of two activities. The constructor overload records which activity
 * was given as a kind, and onCancel uses that kind to cast the stored target back and call that
 * activity's dismiss method.
 */
package app.listeners;

import android.content.DialogInterface;

import zentalio.kajabiapp.activities.EmailSettingsActivity;
import zentalio.kajabiapp.activities.ResetDeviceActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * Set only by the constructors, so 0 always pairs with an EmailSettingsActivity target and 1
     * with a ResetDeviceActivity target, which keeps the casts in onCancel valid.
     */
    public final int kind;
    public final Object target;

    // Constructors
    public DialogCancelListener(EmailSettingsActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public DialogCancelListener(ResetDeviceActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    // OnCancelListener method
    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                EmailSettingsActivity emailSettingsActivity = (EmailSettingsActivity) target;
                emailSettingsActivity.dismissSignOutDialog();
                break;
            default:
                ResetDeviceActivity resetDeviceActivity = (ResetDeviceActivity) target;
                resetDeviceActivity.dismissDialog();
                break;
        }
    }
}
