/*
 * Builds the telemetry client that the Api setup asks for, handing the context, looper, settings
 * and callbacks to a new ClientTelemetryGmsClient.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import calls.ConnectionCallbacks;
import calls.OnConnectionFailedListener;
import internal.ClientSettings;

public final class ClientTelemetryClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // The options must be NoOptions, or this cast throws ClassCastException. They are not
        // passed on to the client.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        return new ClientTelemetryGmsClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
