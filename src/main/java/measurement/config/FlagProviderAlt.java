/*
 * Single shared instance that hands out a FlagSetAlt: get() reads from a supplier built once
 * around a new FlagSetAltImpl and casts the result.
 */
package measurement.config;

import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;

public final class FlagProviderAlt implements ValueSupplier {
    public static final FlagProviderAlt INSTANCE = new FlagProviderAlt();
    public final ValueSupplier<FlagSetAlt> supplier = p0_2.a(new o0_2<>(new FlagSetAltImpl()));

    @Override
    public final Object get() {
        return (FlagSetAlt) this.supplier.get();
    }
}
