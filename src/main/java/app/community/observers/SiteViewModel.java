/*
 * Loads the member's sites and single sites into two MediatorLiveData. Each fetch stamps
 * lastFetchTime, obtains a LiveData for the request, and attaches it with a
 * LiveDataSourceObserver. The observer tags each resource, forwards it, and detaches the source
 * when the request ends. The kind passed to the observer decides which LiveData receives the
 * answer.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.GetSitesRequest;

/**
 * The member's sites: the list for a bearer token (stored with the token and email) and one site
 * by id. isSilent is the caller's own flag for showing progress; the requests do not read it.
 */
public class SiteViewModel extends BaseViewModel {
    /**
     * Shared by both fetches, so a newer call overwrites the start time of an older one.
     */
    public long lastFetchTime; // request start timestamp, in milliseconds
    /**
     * Receives fetchSites results; concurrent calls are told apart by tag.
     */
    public MediatorLiveData<Resource<List<Site>>> sitesLiveData = new MediatorLiveData<>();
    /**
     * Receives fetchSite results only.
     */
    public MediatorLiveData<Resource<Site>> siteLiveData = new MediatorLiveData<>();
    public CoreRepository repository;

    @Inject
    public SiteViewModel(CoreRepository repository) {
        super();
        this.repository = repository;
    }

    /**
     * Loads the sites of the member the token belongs to; forceRefresh skips the cached list. The
     * answer goes to sitesLiveData.
     */
    public void fetchSites(String bearerToken, String email, boolean forceRefresh, boolean isSilent, final int tag) {
        // Must precede the observer, which copies this time when it is constructed.
        this.lastFetchTime = System.currentTimeMillis();
        // GetSitesRequest takes email before bearerToken, the reverse of this method's parameter
        // order.
        MediatorLiveData sitesCallLiveData = new GetSitesRequest(this.repository, AppExecutors.getInstance(),
                email, bearerToken, forceRefresh).result;

        // Any kind other than 4 routes to sitesLiveData; 0 is used here.
        this.sitesLiveData.addSource(sitesCallLiveData, new LiveDataSourceObserver(this, sitesCallLiveData, tag, 0));
    }

    /**
     * Loads one site, from the cache unless forceRefresh is set or the cached row is stale. The
     * answer goes to siteLiveData.
     */
    public void fetchSite(String bearerToken, String email, long siteId, boolean forceRefresh, boolean isSilent, final int tag) {
        this.lastFetchTime = System.currentTimeMillis();
        // Unlike fetchSites, this asks the repository for the LiveData directly instead of
        // building a request object.
        LiveData siteCallLiveData = this.repository.getSite(bearerToken, email, siteId, forceRefresh);

        // Kind 4 is the only value that selects siteLiveData.
        this.siteLiveData.addSource(siteCallLiveData, new LiveDataSourceObserver(this, siteCallLiveData, tag, 4));
    }

}
