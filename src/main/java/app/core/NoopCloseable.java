/*
 * A shared ManagedResource whose close does nothing; toString shows the ConfigHolder instance,
 * which delegate also starts as but may be reassigned.
 */
package app.core;

import managed.ManagedResource;
import config.ConfigHolder;

public final class NoopCloseable implements ManagedResource {

    public static final NoopCloseable instance = new NoopCloseable();

    public static volatile ManagedResource delegate = ConfigHolder.instance;

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return NoopCloseable.class.getSimpleName() + '{' + ConfigHolder.instance + '}';
    }
}
