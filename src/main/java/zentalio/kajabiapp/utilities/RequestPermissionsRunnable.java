/*
 * Passes the manifest names straight to ActivityCompat for the helper's activity; the outcome
 * arrives later in that activity's onRequestPermissionsResult, carrying REQUEST_CODE.
 */
package zentalio.kajabiapp.utilities;

import androidx.core.app.ActivityCompat;

/**
 * Asks the helper's activity for the permissions (request code 7332, as the screens use).
 */
public class RequestPermissionsRunnable implements Runnable {

    /**
     * Screens tell these results apart from other requests by this code, so it must match what
     * they check.
     */
    public static final int REQUEST_CODE = 7332;

    public final PermissionUtilities permissionUtilities;
    public final String[] manifestNames;

    public RequestPermissionsRunnable(PermissionUtilities permissionUtilities, String[] manifestNames) {
        this.permissionUtilities = permissionUtilities;
        this.manifestNames = manifestNames;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(permissionUtilities.activity, manifestNames, REQUEST_CODE);
    }
}
