package app.listeners;

import androidx.lifecycle.Observer;

import app.resource.Resource;
import zentalio.kajabiapp.activities.PreMainActivity;

/**
 * Ignores every value. It holds no state, so the one shared instance serves all callers.
 */
public final class SilentObserver implements Observer {
    public static final SilentObserver INSTANCE = new SilentObserver();

    @Override
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        String str = PreMainActivity.ACTIVITY_NAME_TAG;
    }
}
