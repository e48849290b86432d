/*
 * Holds a video's captions in a MediatorLiveData. It starts no requests itself, so the screen both
 * times and attaches the captions request.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.datamodels.misc.CaptionsSRTObject;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;

/**
 * Holds a video's captions. The post screen adds its GetCaptionsRequest to captionsLiveData with a
 * CaptionsResponseObserver.
 */
public class CaptionsViewModel extends BaseViewModel {
    public long requestTime; // request start timestamp, in milliseconds
    /**
     * Each added request publishes here, tagged, until that request ends.
     */
    public MediatorLiveData<Resource<List<CaptionsSRTObject>>> captionsLiveData = new MediatorLiveData<>();
    /**
     * Kept for the screen's requests; this class does not call it.
     */
    public CoreRepository repository;

    @Inject
    public CaptionsViewModel(CoreRepository repository) {
        super();
        this.repository = repository;
    }
}
