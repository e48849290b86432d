package app.community.viewmodel;

import javax.inject.Inject;
import javax.inject.Singleton;

import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.SiteRepository;

/**
 * CommunityViewModel under the name MainActivity asks for. There is one instance for the app
 * (Singleton), so the activity and the fragments' HomeSharedViewModel, which takes this instance
 * as its shared streams, dispatch through the same streams.
 */
@Singleton
public class CommunityPostViewModel extends CommunityViewModel {

    @Inject
    public CommunityPostViewModel(CoreRepository repository, SiteRepository db) {
        super(repository, db);
    }
}
