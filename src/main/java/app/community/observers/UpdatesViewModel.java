/*
 * Holds a product's update list and a single update. fetchUpdates stamps the time, builds a
 * ProductAnnouncementsRequest and attaches its result with an ApiSourceAdapter of kind 0. The
 * detail screen's own request uses kind 1 and is governed by the active and stopped flags.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.ProductAnnouncementsRequest;

/**
 * A product's updates (announcements): the list, and the one the detail screen loads into
 * announcement with its own request (ApiSourceAdapter kind 1).
 */
public class UpdatesViewModel extends BaseViewModel {
    public long lastRequestTime; // request start timestamp, in milliseconds
    /**
     * Receives fetchUpdates results, stamped with their tags.
     */
    public MediatorLiveData<Resource<List<ProductAnnouncement>>> updates = new MediatorLiveData<>();
    /**
     * Filled only through kind 1 observers; fetchUpdates never writes here.
     */
    public MediatorLiveData<Resource<ProductAnnouncement>> announcement = new MediatorLiveData<>();
    // Set while the detail screen's request runs, and to drop its result once the screen stopped.
    public boolean active = false;
    public boolean stopped = false;
    public CoreRepository repository;

    @Inject
    public UpdatesViewModel(CoreRepository repository) {
        super();
        this.repository = repository;
    }

    /**
     * Loads the updates of a product; forceRefresh skips the cached rows. The answer goes to
     * updates.
     */
    public void fetchUpdates(String bearerToken, long siteId, long productId, boolean forceRefresh, final int tag) {
        // Stored on the owner; ApiSourceAdapter reads it when the request ends, so a newer call
        // changes the time that an older request logs.
        this.lastRequestTime = System.currentTimeMillis();
        // productId comes before siteId in the request's arguments, and bearerToken comes last.
        MediatorLiveData updatesCallLiveData = new ProductAnnouncementsRequest(this.repository,
                AppExecutors.getInstance(), productId, siteId, forceRefresh, bearerToken).result;

        // Kind 0 routes the answer to updates; the stopped flag is not consulted on this path.
        this.updates.addSource(updatesCallLiveData, new ApiSourceAdapter(this, updatesCallLiveData, tag, 0));
    }
}
