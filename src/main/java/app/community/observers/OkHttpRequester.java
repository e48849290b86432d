/*
 * Fetches a URL with OkHttp and reports the outcome to a ResultCallback through FetchResultHandler
 * and HttpResponseCallback. fetchUrl uses the injected client when there is one. Otherwise it
 * builds a client with short timeouts that uses the platform's default X509 trust manager for TLS.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.callbacks.FetchResultHandler;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.HttpResponseCallback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpRequester extends BaseViewModel {
    public SiteRepository database;
    public OkHttpClient httpClient;

    @Inject
    public OkHttpRequester(CoreRepository repository, SiteRepository database, OkHttpClient httpClient) {
        super();
        new MediatorLiveData<>();
        new MediatorLiveData<>();
        this.database = database;
        this.httpClient = httpClient;
    }

    public void fetchUrl(String url, ResultCallback callback) {
        // A null or empty URL returns without calling the callback.
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }
        FetchResultHandler requestHandler = new FetchResultHandler(this, url, callback);
        OkHttpClient client = this.httpClient;
        if (StringUtils.isNullOrEmpty(url)) {
            requestHandler.onResult(null, -1);
        } else {
            // The client built below is kept only for this call and not stored in httpClient, so
            // each call without an injected client builds a new one.
            if (client == null) {
                // build a client with short timeouts and the platform's default trust manager
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                builder.connectTimeout(2000L, unit);
                builder.readTimeout(2000L, unit);
                try {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // The interceptor is added at Level.NONE, so it logs nothing.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    builder.interceptors().add(loggingInterceptor);
                } catch (Exception e) {}
                try {
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory load the system's default trusted
                    // certificates.
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    // Exactly one X509TrustManager is required, because OkHttp's sslSocketFactory
                    // takes that manager alongside the socket factory.
                    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                        throw new IllegalStateException("Unexpected default trust managers:"
                                + Arrays.toString(trustManagers));
                    }
                    X509TrustManager manager = (X509TrustManager) trustManagers[0];
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{manager}, null);
                    builder.sslSocketFactory(sslContext.getSocketFactory(), manager);
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                client = new OkHttpClient(builder);
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Call call = client.newCall(requestBuilder.build());
            // The call is queued asynchronously; its response or failure goes to
            // HttpResponseCallback, which wraps the handler holding this requester, the URL and
            // the callback.
            HttpResponseCallback responseCallback = new HttpResponseCallback(requestHandler);
            ((okhttp3.internal.connection.RealCall) call).enqueue(responseCallback);
        }
    }
}
