/*
 * Holds one shared Resource observer in INSTANCE, whose onChanged has no effect on any value it
 * receives.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import app.resource.Resource;

public final class LiveDataObserver implements Observer<Resource> {
    public static final LiveDataObserver INSTANCE = new LiveDataObserver();
    @Override
    public final void onChanged(Resource resource) {
        // Updates are ignored.
    }
}
