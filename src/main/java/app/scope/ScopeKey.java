/*
 * Defines a key type whose instances are all equal, plus an empty nested Registry type.
 */
package app.scope;

import io.reactivex.BackpressureStrategy;

import java.util.IdentityHashMap;

public class ScopeKey implements Scopable {

    static {
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
    }

    @Override
    public boolean equals(final Object obj) {
        // Any two ScopeKey instances compare as equal, whatever dummy value was used to build
        // them.
        return obj instanceof ScopeKey;
    }

    @Override
    public int hashCode() {
        // A fixed hash that matches equals, so every ScopeKey lands in one hash bucket and acts as
        // a single key in hash-based collections.
        return 37;
    }

    public ScopeKey(final boolean dummy) {
        // Per-thread registries; none of them is kept.
        new ThreadLocal() {
            @Override
            public Object initialValue() {
                return new Registry<>();
            }
        };

        new ThreadLocal() {
            @Override
            public Object initialValue() {
                return new Registry<>();
            }
        };

        new ThreadLocal() {
            @Override
            public Object initialValue() {
                return new Registry<>();
            }
        };
    }

    public static class Registry<K> {

        public Registry() {
            new IdentityHashMap<>();
        }
    }
}
