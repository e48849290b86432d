/*
 * A Builder collects timeouts, log level and TLS settings, then build makes a dedicated OkHttp
 * client, a Retrofit over it and the service proxy that RetrofitClient holds. The client shares
 * nothing with ApiClient: no interceptors, no converter, no call adapter. Fields of the Builder
 * are public and must be set before build, which reads them once.
 */
package zentalio.kajabiapp.networking;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import zentalio.kajabiapp.utilities.TlsVersion;

/**
 * A Retrofit service of its own OkHttp client, for calls outside the API (the upload metadata).
 */
public class RetrofitClient<T> {

    public final T service;

    public RetrofitClient(T service) {
        this.service = service;
    }

    public T getService() {
        return service;
    }

    /**
     * Timeouts are in milliseconds. The connection spec, restricted to tlsVersion, applies to https;
     * plain http stays allowed.
     */
    public static class Builder<T> {
        public final Class<T> serviceClass;
        public final String baseUrl;
        /**
         * 30 * 1000 ms is 30 seconds, the same as ApiClient's timeouts.
         */
        public int connectionTimeout = 30 * 1000;
        public int readTimeout = 30 * 1000;
        public HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
        public TlsVersion tlsVersion = TlsVersion.TLS;
        /**
         * The base spec whose cipher suites are copied; build narrows its TLS versions when
         * tlsVersion names one.
         */
        public ConnectionSpec connectionSpec = ConnectionSpec.MODERN_TLS;

        public Builder(Class<T> serviceClass, String baseUrl) {
            this.serviceClass = serviceClass;
            this.baseUrl = baseUrl;
        }

        public RetrofitClient<T> build() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(logLevel);
            ConnectionSpec.Builder spec = new ConnectionSpec.Builder(connectionSpec);
            // A null tlsVersion, or one whose okHttpVersion is null, keeps the TLS versions of
            // connectionSpec unchanged.
            if (tlsVersion != null && tlsVersion.okHttpVersion != null) {
                spec.tlsVersions(tlsVersion.okHttpVersion);
            }
            // CLEARTEXT is listed with the TLS spec so http URLs still connect; without it OkHttp
            // refuses plain http.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .connectionSpecs(Arrays.asList(spec.build(), ConnectionSpec.CLEARTEXT))
                    .addInterceptor(logging)
                    .build();
            // No converter factory is added, so service methods must use body types Retrofit
            // handles by itself, such as ResponseBody.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();
            return new RetrofitClient<>(retrofit.create(serviceClass));
        }
    }
}
