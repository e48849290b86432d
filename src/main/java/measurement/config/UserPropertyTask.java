/*
 * A task that either fetches or sets user properties through client.service, depending on which
 * constructor built it. The constructor with a value sets mode 1 and keeps that value in payload.
 * The constructor with a ResultListener sets mode 0 and keeps the listener in payload instead. a()
 * makes the service call for the mode. b() hands a mode-0 listener a null result and does nothing
 * in mode 1.
 */
package measurement.config;

import android.os.RemoteException;
import remote.ValueWrapper;

public final class UserPropertyTask extends com.google.android.gms.internal.measurement.e_2 {
    public final int mode;
    public final AnalyticsClient client;
    public final String name;
    public final String origin;
    /**
     * Holds either the value to set or the ResultListener, matching mode; the casts in a() and b()
     * depend on that pairing.
     */
    public final Object payload;
    public final boolean internal;

    public UserPropertyTask(AnalyticsClient client, String origin, String name, Object payload, boolean internal) {
        super(client, true);
        this.mode = 1;
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.payload = payload;
        this.internal = internal;
    }

    public UserPropertyTask(AnalyticsClient client, String origin, String name, boolean internal, ResultListener listener) {
        super(client, true);
        this.mode = 0;
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.internal = internal;
        this.payload = listener;
    }

    @Override
    public final void a() throws RemoteException {
        switch (this.mode) {
            case 0:
                this.client.service.getUserProperties(this.origin, this.name, this.internal, (ResultListener) this.payload);
                return;
            default:
                // Every mode other than 0 lands here; the value is wrapped in a ValueWrapper
                // before it goes to the service.
                this.client.service.setUserProperty(this.origin, this.name, new ValueWrapper<>(this.payload), this.internal, this.h);
                return;
        }
    }

    @Override
    public void b() {
        switch (this.mode) {
            case 0:
                ((ResultListener) this.payload).onResult(null);
                return;
            default:
                return;
        }
    }
}
