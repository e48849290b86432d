/*
 * Single shared instance that hands out a FlagSet: get() reads from a supplier built once around a
 * new FlagSetImpl and casts the result.
 */
package measurement.config;

import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;

public final class FlagProvider implements ValueSupplier {
    public static final FlagProvider INSTANCE = new FlagProvider();
    public final ValueSupplier<FlagSet> supplier = p0_2.a(new o0_2<>(new FlagSetImpl()));

    @Override
    public final Object get() {
        return (FlagSet) this.supplier.get();
    }
}
