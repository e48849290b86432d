/*
 * Declares the single telemetry logging call that is carried over Binder.
 */
package telemetry;

import android.os.IInterface;
import android.os.RemoteException;

import internal.TelemetryData;

public interface ClientTelemetryService extends IInterface {

    void logTelemetry(TelemetryData request) throws RemoteException;
}
