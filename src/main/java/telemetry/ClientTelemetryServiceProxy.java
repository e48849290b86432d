/*
 * Sends logTelemetry calls across a Binder. It writes the interface token, a presence flag and the
 * request into a parcel, then issues a one-way transaction.
 */
package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import base.BaseProxy;
import base.ParcelCodec;
import internal.TelemetryData;

public final class ClientTelemetryServiceProxy extends BaseProxy
    implements ClientTelemetryService {

    public ClientTelemetryServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override
    public final void logTelemetry(TelemetryData request) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        int marker = ParcelCodec.marker;
        // A leading 0 or 1 tells whether the request follows
        if (request == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            request.writeToParcel(data, 0);
        }
        try {
            // Code 1 with no reply parcel and flag 1 (one-way), so the call returns without
            // waiting for the service.
            remote.transact(1, data, null, 1);
        } finally {
            // Placed in finally so the parcel is recycled even when transact throws.
            data.recycle();
        }
    }
}
