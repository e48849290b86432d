/*
 * Holds the community's mentionable members in a MediatorLiveData. It starts no request itself, so
 * the feed screens time the request and attach it.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.responses.MentionablesResponse;

/**
 * Holds the community's @-mentionable members. The feed screens add their
 * GetCommunityMentionablesRequest to mentionablesLiveData with a MentionablesRequestObserver.
 */
public class MentionablesViewModel extends BaseViewModel {
    public long lastRequestTime; // request start timestamp, in milliseconds
    /**
     * Each attached request publishes here, stamped with its tag, until the request ends.
     */
    public MediatorLiveData<Resource<List<MentionablesResponse>>> mentionablesLiveData = new MediatorLiveData<>();
    /**
     * Kept for the screens' requests; this class does not call it.
     */
    public CoreRepository repository;

    @Inject
    public MentionablesViewModel(CoreRepository repository) {
        super();
        this.repository = repository;
    }
}
