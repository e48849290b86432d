/*
 * Routes a SiteViewModel request into siteLiveData or sitesLiveData by kind, through
 * SourceForwarder.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;

/**
 * Observer for SiteViewModel requests. kind 4 goes to siteLiveData (one site), any other value to
 * sitesLiveData. tag is stamped into each published resource.
 */
public final class LiveDataSourceObserver extends SourceForwarder {
    public LiveDataSourceObserver(SiteViewModel owner, LiveData source, int tag, int kind) {
        // Example: fetchSite passes kind 4, which goes to siteLiveData and is logged as "getSite";
        // fetchSites passes 0, which goes to sitesLiveData and is logged as "getSites".
        super(kind == 4 ? owner.siteLiveData : owner.sitesLiveData, source, tag,
                kind == 4 ? "getSite" : "getSites", owner.lastFetchTime);
    }
}
