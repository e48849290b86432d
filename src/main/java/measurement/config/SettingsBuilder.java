/*
 * Builder for an a0_2 message, seeded with a0_2.s(); the AccessTag argument goes unused.
 */
package measurement.config;

import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.y0_2;
import common.AccessTag;

public final class SettingsBuilder extends y0_2<a0_2, SettingsBuilder> {
    public SettingsBuilder(AccessTag tag) {
        super(a0_2.s());
    }
}
