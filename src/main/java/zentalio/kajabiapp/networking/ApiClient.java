/*
 * Builds one OkHttp client and one Retrofit instance over it in the constructor, and create turns
 * service interfaces into Retrofit implementations that share both. Each request passes
 * RequestRebuildInterceptor first and the logging interceptor second, so what the logger would see
 * is the rebuilt request. Neither field is ever replaced after construction.
 */
package zentalio.kajabiapp.networking;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zentalio.kajabiapp.misc.AppExecutors;

/**
 * The HTTP client of the API: OkHttp with the request interceptors, and Retrofit over it with the
 * Gson converter and the LiveData call adapter. Every API method passes a full URL, so the base
 * URL only has to be a valid one.
 */
public class ApiClient {

    public final OkHttpClient okHttpClient;
    public final Retrofit retrofit;

    public ApiClient(String baseUrl, Gson gson) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE keeps the interceptor in the chain but logs nothing; raising the level here turns
        // on logging for every API call.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestRebuildInterceptor(this))
                .addInterceptor(logging)
                .build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                // Callbacks on the main thread, as Retrofit's Android platform delivers them (on the JVM it would not).
                .callbackExecutor(new AppExecutors.MainThreadExecutor())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

    /**
     * Each call returns a new proxy over the shared Retrofit, so every service uses the same
     * client, converter and call adapter.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
