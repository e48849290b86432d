/*
 * Creates OkHttpRequester instances for dependency injection: each get() call asks the providers
 * for their values and returns a new requester built from the repository, the site database and
 * the HTTP client.
 */
package app.community.observers;

import android.app.Application;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.SiteRepository;

public final class OkHttpRequesterFactory implements Provider {
    public final Provider<Application> applicationProvider;
    public final Provider<CoreRepository> repositoryProvider;
    public final Provider<SiteRepository> databaseProvider;
    public final Provider<OkHttpClient> httpClientProvider;

    public OkHttpRequesterFactory(Provider<Application> applicationProvider,
                                  Provider<CoreRepository> repositoryProvider,
                                  Provider<SiteRepository> databaseProvider,
                                  Provider<OkHttpClient> httpClientProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public Object get() {
        // Every provider is called on each get(), so whether an instance is shared is decided by
        // the providers themselves.
        Application application = applicationProvider.get();
        CoreRepository repository = repositoryProvider.get();
        SiteRepository database = databaseProvider.get();
        OkHttpClient httpClient = httpClientProvider.get();
        return new OkHttpRequester(repository, database, httpClient);
    }
}
