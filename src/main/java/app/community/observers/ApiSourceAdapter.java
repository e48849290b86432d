/*
 * Forwards the resources of one UpdatesViewModel request into that view model's updates or
 * announcement LiveData. Each resource is tagged first. The source is detached when the request
 * ends. The announcement path also keeps the owner's active flag in step and honours its stopped
 * flag.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

/**
 * Observer for UpdatesViewModel requests. kind 0 goes to updates, any other value to announcement,
 * whose result is dropped (and the source detached) once stopped is set. tag is stamped into each
 * published resource.
 */
public final class ApiSourceAdapter implements Observer {
    /**
     * Only kind 0 versus anything else matters; tag is written into each resource's sequence field
     * before it is published.
     */
    public final int kind, tag;
    public final LiveData source;
    public final UpdatesViewModel owner;

    public ApiSourceAdapter(UpdatesViewModel owner, LiveData source, int tag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object object) {
        // The unchecked cast assumes the source only emits Resource objects.
        Resource resource = (Resource) object;
        if (kind == 0) {
            // A null resource only detaches the source; nothing is published.
            if (resource == null) {
                owner.updates.removeSource(source);
                return;
            }
            // The tag is stamped before the status check, so the final SUCCESS or ERROR resource
            // carries it too.
            resource.sequence = tag;
            // Only the terminal states detach the source. Loading resources keep it attached so
            // that later values still arrive. The elapsed time reads owner.lastRequestTime when
            // the event occurs, not when this observer was built.
            if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                ToastUtils.logIfThrowable("getProductAnnouncements: REQUEST TIME: " + (System.currentTimeMillis() - owner.lastRequestTime) + " milliseconds.");
                owner.updates.removeSource(source);
            }
            // setValue must run on the main thread; it does here because LiveData delivers
            // onChanged there.
            owner.updates.setValue(resource);
            return;
        }
        // stopped is checked before the resource, so even a valid result that arrives after
        // stopping is discarded and active is cleared.
        if (owner.stopped || resource == null) {
            owner.announcement.removeSource(source);
            owner.active = false;
            return;
        }
        resource.sequence = tag;
        if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
            ToastUtils.logIfThrowable("getProductAnnouncement: REQUEST TIME: " + (System.currentTimeMillis() - owner.lastRequestTime) + " milliseconds.");
            owner.announcement.removeSource(source);
            // Clearing active on the terminal state marks that no announcement request is still
            // running.
            owner.active = false;
        }
        owner.announcement.setValue(resource);
    }
}
