/*
 * Makes sure connectivity broadcasts reach a PGConnectivityReceiver, registering it once for the
 * whole process however many watchers are created.
 */
package zentalio.kajabiapp.utilities;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers one PGConnectivityReceiver with the application for connectivity changes; later
 * watchers reuse it.
 */
public class ConnectivityWatcher {

    public static PGConnectivityReceiver receiver;

    public ConnectivityWatcher(Context context) {
        // Locks on the class so two watchers built at once on different threads cannot both see
        // null and register twice.
        synchronized (ConnectivityWatcher.class) {
            if (receiver == null) {
                receiver = new PGConnectivityReceiver();
                // Registered on the application context, so it keeps receiving after the creating
                // screen is gone.
                context.getApplicationContext().registerReceiver(receiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }
}
