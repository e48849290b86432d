/*
 * Ignores every value it receives; a single shared INSTANCE is provided.
 */
package app.listeners;

import androidx.lifecycle.Observer;

public final class SilentObserver implements Observer {
    public static final SilentObserver INSTANCE = new SilentObserver();

    @Override
    public final void onChanged(Object obj) {
    }
}
