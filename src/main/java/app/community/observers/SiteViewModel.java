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
    public long lastFetchTime; // request start timestamp, in milliseconds
    public MediatorLiveData<Resource<List<Site>>> sitesLiveData = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Site>> siteLiveData = new MediatorLiveData<>();
    /** Other names of sitesLiveData used by the screens. */
    public MediatorLiveData<Resource<List<Site>>> activityResult = sitesLiveData, liveData = sitesLiveData;
    /** Other names of siteLiveData used by the screens. */
    public MediatorLiveData<Resource<Site>> screenResult = siteLiveData, mediator = siteLiveData, siteByIdLiveData = siteLiveData;
    /** The library screens' names: a fetched site, and the refreshed site list. */
    public MediatorLiveData<Resource<Site>> sitesResult = siteLiveData, membersResult = siteLiveData,
            siteSettingsResult = siteLiveData, syncStarted = siteLiveData;
    public MediatorLiveData<Resource<List<Site>>> memberSettingsResult = sitesLiveData, syncResult = sitesLiveData,
            syncCompleted = sitesLiveData, syncFailed = sitesLiveData;
    public CoreRepository repository;
    /** Other name of repository used by the screens. */
    public CoreRepository siteRepository;

    @Inject
    public SiteViewModel(CoreRepository repository) {
        super();
        this.repository = repository;
        this.siteRepository = repository;
    }

    /**
     * Loads the sites of the member the token belongs to; forceRefresh skips the cached list. The
     * answer goes to sitesLiveData.
     */
    public void fetchSites(String bearerToken, String email, boolean forceRefresh, boolean isSilent, final int tag) {
        this.lastFetchTime = System.currentTimeMillis();
        MediatorLiveData sitesCallLiveData = new GetSitesRequest(this.repository, AppExecutors.getInstance(),
                email, bearerToken, forceRefresh).result;

        this.sitesLiveData.addSource(sitesCallLiveData, new LiveDataSourceObserver(this, sitesCallLiveData, tag, 0));
    }

    /**
     * Loads one site, from the cache unless forceRefresh is set or the cached row is stale. The
     * answer goes to siteLiveData.
     */
    public void fetchSite(String bearerToken, String email, long siteId, boolean forceRefresh, boolean isSilent, final int tag) {
        this.lastFetchTime = System.currentTimeMillis();
        LiveData siteCallLiveData = this.repository.getSite(bearerToken, email, siteId, forceRefresh);

        this.siteLiveData.addSource(siteCallLiveData, new LiveDataSourceObserver(this, siteCallLiveData, tag, 4));
    }

    /** fetchSite under the name the product screen uses. */
    public void fetchSites(String bearerToken, String email, long siteId, boolean forceRefresh, boolean isSilent, final int tag) {
        fetchSite(bearerToken, email, siteId, forceRefresh, isSilent, tag);
    }

    /** fetchSites under the names the onboarding listeners use. */
    public void fetchWithToken(String bearerToken, String email, boolean forceRefresh, boolean isSilent, final int tag) {
        fetchSites(bearerToken, email, forceRefresh, isSilent, tag);
    }

    public void sendEmailLink(String bearerToken, String email, boolean forceRefresh, boolean isSilent, final int tag) {
        fetchSites(bearerToken, email, forceRefresh, isSilent, tag);
    }

    /** The white-label sign-in's fetch for the app's own site, to siteLiveData (screenResult). */
    public void fetchForSite(String bearerToken, String email, long siteId, boolean forceRefresh, boolean isSilent, final int tag) {
        fetchSite(bearerToken, email, siteId, forceRefresh, isSilent, tag);
    }
}
