/*
 * Offers sendTelemetry on top of the Google API client classes. TELEMETRY_API ties the API name to
 * ClientTelemetryClientBuilder, and each send wraps the data in a TelemetryRemoteCall task that
 * requires the telemetry feature.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

import base.TelemetryFeatures;
import calls.TaskApiCall;
import feature.Feature;
import internal.TelemetryData;
import internal.TelemetryLoggingClient;
import remote.TelemetryRemoteCall;

public final class TelemetryClient extends GoogleApi<Api.ApiOptions.NoOptions> implements TelemetryLoggingClient {

    public static final Api<Api.ApiOptions.NoOptions> TELEMETRY_API = new Api<>(
        "ClientTelemetry.API",
        new ClientTelemetryClientBuilder(),
        new Api.ClientKey<>());

    public TelemetryClient(Context context) {
        super(context, TELEMETRY_API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public final Task<Void> sendTelemetry(TelemetryData data) {
        // Each call gets a fresh builder, so each send has its own feature list and a remote call
        // that holds only its own data.
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.features = new Feature[]{TelemetryFeatures.FEATURE};
        builder.autoResolveMissingFeatures = false;
        builder.execute = new TelemetryRemoteCall(data);
        return b(2, builder.build());
    }
}
