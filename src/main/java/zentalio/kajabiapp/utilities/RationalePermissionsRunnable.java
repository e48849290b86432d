/*
 * Shows a dialog on the helper's activity explaining the request. OK hands the same manifest names
 * to RequestPermissionsRunnable; Cancel only closes the dialog and asks for nothing.
 */
package zentalio.kajabiapp.utilities;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains why the permissions are needed, then asks for them when the member agrees.
 */
public class RationalePermissionsRunnable implements Runnable {

    public final PermissionUtilities permissionUtilities;
    public final String[] manifestNames;

    public RationalePermissionsRunnable(PermissionUtilities permissionUtilities, String[] manifestNames) {
        this.permissionUtilities = permissionUtilities;
        this.manifestNames = manifestNames;
    }

    @Override
    public void run() {
        final Activity activity = permissionUtilities.activity;
        // A dialog needs a live window, so nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The OK click runs the request at once on the UI thread; Cancel sends no permission
        // result, so the activity hears nothing further.
        new AlertDialog.Builder(activity)
                .setMessage(com.kj119039.app.R.string.permission_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new RequestPermissionsRunnable(permissionUtilities, manifestNames).run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
