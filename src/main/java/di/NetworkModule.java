/*
 * Builds one ApiClient from the current environment's apiUrlWL and the shared Gson, then takes the
 * OkHttp client and CommunityApi from it instead of building them separately.
 */
package di;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.networking.ApiClient;
import zentalio.kajabiapp.networking.v2.apicore.CommunityApi;

/** The HTTP side: OkHttp and Retrofit (ApiClient) against the environment's API URL, and CommunityApi. */
@Module
public class NetworkModule {

    @Provides
    @Singleton
    static ApiClient provideApiClient(Gson gson) {
        return new ApiClient(Constants.currentEnvironment.apiUrlWL, gson);
    }

    @Provides
    static OkHttpClient provideOkHttpClient(ApiClient client) {
        // This provider is unscoped, but it returns the client held by the one ApiClient rather
        // than a new one.
        return client.okHttpClient;
    }

    @Provides
    @Singleton
    static CommunityApi provideCommunityApi(ApiClient client) {
        return client.create(CommunityApi.class);
    }
}
