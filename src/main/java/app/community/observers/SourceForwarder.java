/*
 * Relays the resources of one request LiveData into a target MediatorLiveData. Each resource is
 * tagged before it is published. The source is detached when it emits null or reaches SUCCESS or
 * ERROR, and the elapsed time is logged at that end. The subclasses only choose the target, the
 * name and the start time.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

/**
 * Forwards a request's resources into a view model's LiveData, stamped with tag; the source is
 * detached on a null resource and once the request ends (SUCCESS or ERROR), when its time is logged.
 */
public class SourceForwarder implements Observer {
    public final int tag;
    public final LiveData source;
    public final MediatorLiveData target;
    public final String requestName;
    /**
     * Copied at construction, so later changes to the owner's timestamp do not affect this
     * request's logged time.
     */
    public final long startTime;

    public SourceForwarder(MediatorLiveData target, LiveData source, int tag, String requestName, long startTime) {
        this.target = target;
        this.source = source;
        this.tag = tag;
        this.requestName = requestName;
        this.startTime = startTime;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object object) {
        // The unchecked cast assumes the source only emits Resource objects.
        Resource resource = (Resource) object;
        // A null resource detaches the source without publishing anything, so observers keep the
        // last value they had.
        if (resource == null) {
            target.removeSource(source);
            return;
        }
        resource.sequence = tag;
        // Example: with startTime 1000 and SUCCESS arriving at 1250, the log reads "getSites:
        // REQUEST TIME: 250 milliseconds."
        if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
            ToastUtils.logIfThrowable(requestName + ": REQUEST TIME: " + (System.currentTimeMillis() - startTime) + " milliseconds.");
            target.removeSource(source);
        }
        // Publishing happens after detaching, so the terminal resource still reaches observers;
        // setValue requires the main thread, where onChanged is delivered.
        target.setValue(resource);
    }
}
