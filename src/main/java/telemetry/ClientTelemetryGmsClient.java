/*
 * Binds to the remote client telemetry service and turns the returned binder into a
 * ClientTelemetryService. It uses the local object when one is registered in this process, and a
 * ClientTelemetryServiceProxy otherwise. The overrides supply the interface descriptor, the start
 * action and the minimum service version for the connection.
 */
package telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.GmsClient;

import base.TelemetryFeatures;
import calls.ConnectionCallbacks;
import calls.OnConnectionFailedListener;
import feature.Feature;
import internal.ClientSettings;

public final class ClientTelemetryGmsClient extends GmsClient {

    public ClientTelemetryGmsClient(Context context, Looper looper, ClientSettings clientSettings,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // Without a binder there is no service interface to build, so null is returned.
        if (binder == null) {
            return null;
        } else {
            // This string must match the one returned by y() and the descriptor given to
            // ClientTelemetryServiceProxy, because all three name the same interface.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            return localInterface instanceof ClientTelemetryService ?
                (ClientTelemetryService) localInterface : new ClientTelemetryServiceProxy(binder);
        }
    }

    @Override
    public final Feature[] t() {
        return TelemetryFeatures.ALL;
    }

    // Minimum version number of the service
    @Override
    public final int g() {
        return 203390000;
    }

    // Interface descriptor of the remote service
    @Override
    public final String y() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    // Intent action that starts the remote service
    @Override
    public final String z() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
}
