/*
 * Supplies the app version string and passes a service's field injection on to Dagger's
 * AndroidInjection.
 */
package injection;

import android.app.Service;

import dagger.android.AndroidInjection;

/**
 * Text for the bug report subject (the app version), and Dagger injection of services.
 */
public class Injector {

    public static final String APP_VERSION = "2.3.10.2";

    public static String getAppVersion() {
        return APP_VERSION;
    }

    /**
     * Returns the same string as getAppVersion.
     */
    public static String getTitleSuffix() {
        return APP_VERSION;
    }

    /** Dagger's injection of a service's fields. */
    public static void inject(Service service) {
        // Throws unless the service has a @ContributesAndroidInjector entry, as in
        // ServiceBindingModule.
        AndroidInjection.inject(service);
    }
}
