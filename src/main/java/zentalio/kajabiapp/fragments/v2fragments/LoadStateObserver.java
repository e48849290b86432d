/*
 * Watches resources only to read their load status, with nothing else read from them; one shared
 * instance can be registered wherever such an observer is needed.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import app.resource.Resource;

/**
 * <p> observer that only inspects the load state of a resource </p>
 */
public final class LoadStateObserver implements Observer<Resource<?>> {
    public static final LoadStateObserver INSTANCE = new LoadStateObserver();

    @Override
    public final void onChanged(Resource<?> resource) {
        // A null resource is ignored before its status is read.
        if (resource == null) {
            return;
        }

        Resource.Status status = resource.status;
        if (status != Resource.Status.LOADING && status != Resource.Status.ERROR) {
            Resource.Status success = Resource.Status.SUCCESS;
        }
    }
}
