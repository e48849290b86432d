package injection;

import android.app.Service;

import dagger.android.AndroidInjection;

/**
 * Dagger injection for the classes that are not Dagger base classes.
 */
public class Injector {

    public static void inject(Service service) {
        AndroidInjection.inject(service);
    }
}
