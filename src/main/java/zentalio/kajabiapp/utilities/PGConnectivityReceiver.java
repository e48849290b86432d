/*
 * Turns each connectivity broadcast into two flags, connected and on Wi-Fi, read from the active
 * network. It hands both flags to MyApplication to pass on to its listeners. ConnectivityCallback
 * adds nothing to ConnectivityListener, so one implementation satisfies both.
 */
package zentalio.kajabiapp.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import zentalio.kajabiapp.misc.MyApplication;

/**
 * Receives connectivity changes and tells the screens registered with
 * MyApplication.setConnectivityListener whether the device is connected and on Wi-Fi.
 */
public class PGConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean isConnected);

        void isWifiConnected(boolean wifiConnected);
    }

    /**
     * The logged-in screens' name for the same listener.
     */
    public interface ConnectivityCallback extends ConnectivityListener {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Wi-Fi is reported only while connected, so a Wi-Fi network that is still connecting
        // gives false for both flags.
        boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        MyApplication.notifyConnectivityListeners(connected, wifi);
    }
}
