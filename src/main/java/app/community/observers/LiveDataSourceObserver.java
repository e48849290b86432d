package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

/**
 * Observer for SiteViewModel requests. kind 4 goes to siteLiveData (one site), any other value to
 * sitesLiveData. tag is stamped into each published resource.
 */
public final class LiveDataSourceObserver implements Observer {
    public final int kind, tag;
    public final LiveData source;
    public final SiteViewModel owner;

    public LiveDataSourceObserver(SiteViewModel owner, LiveData source, int tag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object object) {
        MediatorLiveData target = kind == 4 ? owner.siteLiveData : owner.sitesLiveData;
        Resource resource = (Resource) object;
        // A null resource only detaches the source; nothing is published.
        if (resource == null) {
            target.removeSource(source);
            return;
        }
        resource.sequence = tag;
        // ERROR and SUCCESS end the request and detach the source; other statuses are published
        // while it stays attached.
        if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
            ToastUtils.logIfThrowable((kind == 4 ? "getSite" : "getSites") + ": REQUEST TIME: "
                    + (System.currentTimeMillis() - owner.lastFetchTime) + " milliseconds.");
            target.removeSource(source);
        }
        target.setValue(resource);
    }
}
