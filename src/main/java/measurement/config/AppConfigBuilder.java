/*
 * Builds a y_2 message through a chainable API on top of y0_2. Both constructors seed the builder
 * with y_2.D0(). Every mutator hands field i and the new value to a static y_2 method and then
 * returns this. Before any change, each mutator runs the same guard: it calls n() while j is set,
 * then clears j. Getters read straight from i without the guard. The two repeated fields, items
 * and params, are exposed as read-only lists with a count and indexed access.
 */
package measurement.config;

import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.r_2;
import com.google.android.gms.internal.measurement.u_2;
import com.google.android.gms.internal.measurement.y0_2;
import com.google.android.gms.internal.measurement.y_2;
import common.AccessTag;
import java.util.Collections;
import java.util.List;

public final class AppConfigBuilder extends y0_2<y_2, AppConfigBuilder> {
    public AppConfigBuilder() {
        // Starts from y_2.D0(), the same seed the AccessTag constructor uses, so both constructors
        // yield equivalent builders.
        super(y_2.D0());
    }

    public final AppConfigBuilder setOrigin(String value) {
        // This guard opens every mutator below. It has to come before the y_2 call so that n()
        // runs ahead of the change. Clearing j means only the first mutation after j becomes true
        // triggers n(); later chained calls skip it until j is set again.
        if (j) {
            n();
            this.j = false;
        }
        y_2.c0(this.i, value);
        return this;
    }

    /**
     * Reads i directly and skips the j guard, so getters never call n(). The same holds for
     * getTag, getLocale, getAppId, getEventTimeMicros and the list accessors.
     */
    public final long getTimeMicros() {
        return this.i.t1();
    }

    public final AppConfigBuilder setTimestamp(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.d0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setDurationMicros(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.P0(this.i, value);
        return this;
    }

    /**
     * Clear methods pass only i, with no value, but keep the same guard so n() still runs before
     * the first change.
     */
    public final AppConfigBuilder clearOrigin() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.e0(this.i);
        return this;
    }

    public final AppConfigBuilder setSessionId(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.Q0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setName(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.f0(this.i, value);
        return this;
    }

    public final AppConfigBuilder clearEventData() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.R0(this.i);
        return this;
    }

    public final AppConfigBuilder clearName() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.g0(this.i);
        return this;
    }

    public final AppConfigBuilder setPreviousTs(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.T(this.i, value);
        return this;
    }

    public final AppConfigBuilder setEnabled(boolean value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.h0(this.i, value);
        return this;
    }

    public final AppConfigBuilder clearPreviousTs() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.U(this.i);
        return this;
    }

    public final AppConfigBuilder clearEnabled() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.i0(this.i);
        return this;
    }

    public final AppConfigBuilder setSource(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.j0(this.i, value);
        return this;
    }

    public final AppConfigBuilder clearSource() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.k0(this.i);
        return this;
    }

    public final AppConfigBuilder setCount(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.l0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setLevel(int value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.m0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setTag(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.n0(this.i, value);
        return this;
    }

    public final AppConfigBuilder clearTag() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.o0(this.i);
        return this;
    }

    public final String getTag() {
        return this.i.H();
    }

    public final AppConfigBuilder setValue(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.p0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setFlag(boolean value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.q0(this.i, value);
        return this;
    }

    /**
     * Takes r_2 elements and goes through y_2.r0, while addParam and setParamAt take d0_2
     * elements, so the two routes accept different element types.
     */
    public final AppConfigBuilder addAllParams(Iterable<? extends r_2> iterable) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.r0(this.i, iterable);
        return this;
    }

    public final AppConfigBuilder clearLevel() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.s0(this.i);
        return this;
    }

    public final AppConfigBuilder clearValue() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.E0(this.i);
        return this;
    }

    public final AppConfigBuilder setVersion(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.V0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setVersionCode(int value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.W0(this.i, value);
        return this;
    }

    public final AppConfigBuilder clearVersion() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.X0(this.i);
        return this;
    }

    public final AppConfigBuilder setStart(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.Y0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setEnd(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.Z0(this.i, value);
        return this;
    }

    public final AppConfigBuilder clearOptions() {
        if (j) {
            n();
            this.j = false;
        }
        y_2 message = this.i;
        int staticValue = y_2.zza;
        throw null;
    }

    public final AppConfigBuilder clearFlags() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.a1(this.i);
        return this;
    }

    public final AppConfigBuilder setFlagBits(int value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.b1(this.i, value);
        return this;
    }

    public final AppConfigBuilder setLocale(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.c1(this.i, value);
        return this;
    }

    /**
     * Each Integer from the iterable goes to y_2.d1 as is, so null elements and unboxing are left
     * to that method.
     */
    public final AppConfigBuilder addAllCodes(Iterable<? extends Integer> iterable) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.d1(this.i, iterable);
        return this;
    }

    public final AppConfigBuilder setDeviceId(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.e1(this.i, value);
        return this;
    }

    public final AppConfigBuilder setTimeout(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.f1(this.i, value);
        return this;
    }

    public final String getLocale() {
        return this.i.z0();
    }

    public final AppConfigBuilder setHost(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.g1(this.i, value);
        return this;
    }

    public final AppConfigBuilder setPath(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.h1(this.i, value);
        return this;
    }

    /**
     * Wraps the list from i1() in Collections.unmodifiableList, so add or set on the result throws
     * UnsupportedOperationException. Changes go through addItem, setItemAt, addAllItems,
     * removeItem and clearItems.
     */
    public final List<u_2> getItemsList() {
        return Collections.unmodifiableList(((y_2) this.i).i1());
    }

    public final int getItemsCount() {
        return this.i.j1();
    }

    /**
     * The index goes straight to k1 with no range check here, so an out-of-range index is handled
     * however k1 handles it.
     */
    public final u_2 getItem(int index) {
        return this.i.k1(index);
    }

    /**
     * Stores the result of value.j() at position index, not the ItemBuilder itself; later changes
     * to the builder are not part of this call.
     */
    public final AppConfigBuilder setItemAt(int index, ItemBuilder value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.F0(this.i, index, value.j());
        return this;
    }

    /**
     * Like setItemAt, this appends value.j() rather than the builder object.
     */
    public final AppConfigBuilder addItem(ItemBuilder value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.G0(this.i, value.j());
        return this;
    }

    /**
     * Takes ready u_2 elements, so no j() conversion happens on this path.
     */
    public final AppConfigBuilder addAllItems(Iterable<? extends u_2> iterable) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.H0(this.i, iterable);
        return this;
    }

    public final AppConfigBuilder clearItems() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.I0(this.i);
        return this;
    }

    /**
     * The index is passed to y_2.J0 unchecked, so range handling is left to that method.
     */
    public final AppConfigBuilder removeItem(int index) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.J0(this.i, index);
        return this;
    }

    /**
     * Same read-only wrapping as getItemsList, over l1(). Params change only through addParam,
     * addParamBuilder, addAllParams, setParamAt and removeParamAt.
     */
    public final List<d0_2> getParamsList() {
        return Collections.unmodifiableList(((y_2) this.i).l1());
    }

    public final int getParamsCount() {
        return this.i.m1();
    }

    public final AppConfigBuilder clearSignature() {
        if (j) {
            n();
            this.j = false;
        }
        y_2.V(this.i);
        return this;
    }

    /**
     * No range check here either; the index goes straight to n1.
     */
    public final d0_2 getParam(int index) {
        return this.i.n1(index);
    }

    public final AppConfigBuilder setSignature(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.W(this.i, value);
        return this;
    }

    public final AppConfigBuilder setParamAt(int index, d0_2 value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.K0(this.i, index, value);
        return this;
    }

    public final AppConfigBuilder setKey(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.X(this.i, value);
        return this;
    }

    public final AppConfigBuilder addParam(d0_2 value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.L0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setToken(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.Y(this.i, value);
        return this;
    }

    /**
     * Ends in the same y_2.L0 call as addParam, fed with value.j(), so both methods add to the
     * same place.
     */
    public final AppConfigBuilder addParamBuilder(ParamBuilder value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.L0(this.i, value.j());
        return this;
    }

    public final AppConfigBuilder setIndex(int index) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.Z(this.i, index);
        return this;
    }

    public final AppConfigBuilder removeParamAt(int index) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.M0(this.i, index);
        return this;
    }

    public final AppConfigBuilder setPackage(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.a0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setLimit(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.N0(this.i, value);
        return this;
    }

    public final String getAppId() {
        return this.i.s();
    }

    public final long getEventTimeMicros() {
        return this.i.r1();
    }

    public final AppConfigBuilder setCategory(String value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.b0(this.i, value);
        return this;
    }

    public final AppConfigBuilder setOffset(long value) {
        if (j) {
            n();
            this.j = false;
        }
        y_2.O0(this.i, value);
        return this;
    }

    /**
     * The AccessTag argument is never read, so this constructor behaves exactly like the
     * no-argument one.
     */
    public AppConfigBuilder(AccessTag tag) {
        super(y_2.D0());
    }
}
