package app.community.viewmodel;

import android.app.Application;

import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.SiteRepository;

import we.a_2;

/**
 * Provides a {@link CommunityViewModel} built from the given providers.
 */
public final class CommunityViewModelFactory implements a_2 {
    public final a_2<Application> applicationProvider;
    public final a_2<CoreRepository> repositoryProvider;
    public final a_2<SiteRepository> dbProvider;

    /**
     * Providers are stored as given and queried only when get is called.
     */
    public CommunityViewModelFactory(
            a_2<Application> applicationProvider,
            a_2<CoreRepository> repositoryProvider,
            a_2<SiteRepository> siteRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
        this.dbProvider = siteRepositoryProvider;
    }

    /**
     * Each call queries the providers and builds a new CommunityViewModel. No instance is cached
     * here.
     */
    @Override
    public Object get() {
        Application application  = applicationProvider.get();
        CoreRepository repository  = repositoryProvider.get();
        SiteRepository db = dbProvider.get();
        return new CommunityViewModel(repository, db);
    }
}
