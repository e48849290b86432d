package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

/** Forwards a captions request into CaptionsViewModel.captionsLiveData, stamped with tag. */
public final class CaptionsResponseObserver implements Observer {
    public final int tag;
    public final LiveData source;
    public final CaptionsViewModel owner;

    public CaptionsResponseObserver(CaptionsViewModel owner, LiveData source, int tag) {
        this.owner = owner;
        this.source = source;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object object) {
        Resource resource = (Resource) object;
        // A null resource only detaches the source; nothing is published.
        if (resource == null) {
            owner.captionsLiveData.removeSource(source);
            return;
        }
        resource.sequence = tag;
        if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
            ToastUtils.logIfThrowable("getCaptions: REQUEST TIME: " + (System.currentTimeMillis() - owner.requestTime) + " milliseconds.");
            owner.captionsLiveData.removeSource(source);
        }
        owner.captionsLiveData.setValue(resource);
    }
}
