/*
 * Builds a CommunityViewModel from three injected providers. Each get() call pulls a value from
 * every provider and returns a new instance built from the core repository and the site
 * repository.
 */
package app.community.viewmodel;

import android.app.Application;

import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.SiteRepository;

import javax.inject.Provider;

/**
 * Provides a {@link CommunityViewModel} built from the given providers.
 */
public final class CommunityViewModelFactory implements Provider {
    /**
     * These providers are public and final, and they are only read inside get().
     */
    public final Provider<Application> applicationProvider;
    public final Provider<CoreRepository> repositoryProvider;
    public final Provider<SiteRepository> dbProvider;

    public CommunityViewModelFactory(
            Provider<Application> applicationProvider,
            Provider<CoreRepository> repositoryProvider,
            Provider<SiteRepository> siteRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
        this.dbProvider = siteRepositoryProvider;
    }

    @Override
    public Object get() {
        Application application  = applicationProvider.get();
        CoreRepository repository  = repositoryProvider.get();
        SiteRepository db = dbProvider.get();
        // A new instance is made on every call; no view model is cached here.
        return new CommunityViewModel(repository, db);
    }
}
