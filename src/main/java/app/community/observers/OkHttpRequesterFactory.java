package app.community.observers;

import android.app.Application;

import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.SiteRepository;

/**
 * Each get() builds a new OkHttpRequester, pulling every dependency from its provider at that
 * moment, so providers are asked again on each call.
 */
public final class OkHttpRequesterFactory implements we.a_2 {
    public final we.a_2<Application> applicationProvider;
    public final we.a_2<CoreRepository> repositoryProvider;
    public final we.a_2<SiteRepository> databaseProvider;
    public final we.a_2<zg.b0_2> httpClientProvider;

    public OkHttpRequesterFactory(we.a_2<Application> applicationProvider,
                                  we.a_2<CoreRepository> repositoryProvider,
                                  we.a_2<SiteRepository> databaseProvider,
                                  we.a_2<zg.b0_2> httpClientProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
        this.databaseProvider = databaseProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public Object get() {
        Application application = applicationProvider.get();
        CoreRepository repository = repositoryProvider.get();
        SiteRepository database = databaseProvider.get();
        zg.b0_2 httpClient = httpClientProvider.get();
        return new OkHttpRequester(repository, database, httpClient);
    }
}
