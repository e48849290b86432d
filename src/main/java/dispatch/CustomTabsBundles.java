package dispatch;

import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.BundleCompat;

/**
 * BundleCompat under the name the browser code uses.
 */
public class CustomTabsBundles {

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        BundleCompat.putBinder(bundle, key, binder);
    }
}
