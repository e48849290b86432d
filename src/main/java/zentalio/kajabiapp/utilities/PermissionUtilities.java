/*
 * Ties permission requests to one activity: RequestPermissionsRunnable and
 * RationalePermissionsRunnable take their activity from this helper, and Permission maps each
 * request to its Android manifest name.
 */
package zentalio.kajabiapp.utilities;

import android.Manifest;
import android.app.Activity;

/**
 * The one shared permission helper of the activity that created it: the permissions the app asks
 * for, and whether the rationale was shown on the last attempt.
 */
public class PermissionUtilities {

    /**
     * Set by callers; requests go to whichever activity the current instance was built with.
     */
    public static PermissionUtilities instance;

    public final Activity activity;
    /**
     * Left for callers to set and read; nothing here changes it.
     */
    public boolean rationaleShown;

    public PermissionUtilities(Activity activity) {
        this.activity = activity;
    }

    public enum Permission {
        CAMERA(Manifest.permission.CAMERA),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        public final String manifestName;

        Permission(String manifestName) {
            this.manifestName = manifestName;
        }

        public String getPermissionManifestName() {
            return manifestName;
        }
    }

    public interface PermissionRationaleListener {
        void showPermissionRationale(Permission[] permissions);
    }
}
