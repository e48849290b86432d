/*
 * Holds a community's topics in a MediatorLiveData. It starts no request itself, so the screen
 * times the request and attaches it.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;

/**
 * Holds a community's topics. The topics screen adds its GetTopicsRequest to topics with a
 * TopicsSourceObserver.
 */
public class TopicsViewModel extends BaseViewModel {
    public long lastFetchTime; // request start timestamp, in milliseconds
    /**
     * Each attached request publishes here, tagged, until it ends.
     */
    public MediatorLiveData<Resource<List<Topic>>> topics = new MediatorLiveData<>();
    /**
     * Kept for the screen's request; this class does not call it.
     */
    public CoreRepository repository;

    @Inject
    public TopicsViewModel(CoreRepository repository) {
        super();
        this.repository = repository;
    }
}
