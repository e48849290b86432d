/*
 * Sends each tagged captions resource into captionsLiveData, logged as "getCaptions".
 */
package app.community.observers;

import androidx.lifecycle.LiveData;

/** Forwards a captions request into CaptionsViewModel.captionsLiveData, stamped with tag. */
public final class CaptionsResponseObserver extends SourceForwarder {
    public CaptionsResponseObserver(CaptionsViewModel owner, LiveData source, int tag) {
        // owner.requestTime is copied now, so the screen must stamp it before building this
        // observer.
        super(owner.captionsLiveData, source, tag, "getCaptions", owner.requestTime);
    }
}
