/*
 * Holds podcast state for a screen: LiveData for one podcast and its episode list, a lastFetchTime
 * field and the injected CoreRepository, with no methods of its own that load or write them.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;

public class PodcastViewModel extends BaseViewModel {
    public long lastFetchTime;
    public MediatorLiveData<Resource<Podcast>> podcastLiveData = new MediatorLiveData<>();
    public MediatorLiveData<Resource<List<PodcastEpisode>>> episodesLiveData = new MediatorLiveData<>();
    public CoreRepository coreRepository;

    @Inject
    public PodcastViewModel(CoreRepository repository) {
        super();
        this.coreRepository = repository;
    }
}
