/*
 * Maps each choice to an OkHttp TlsVersion to which a client can restrict its connections.
 */
package zentalio.kajabiapp.utilities;

/**
 * The TLS version a RetrofitClient allows: TLSv1dot2 only TLS 1.2, TLS any version OkHttp allows.
 */
public enum TlsVersion {
    TLSv1dot2(okhttp3.TlsVersion.TLS_1_2),
    TLS(null);

    /**
     * The OkHttp version, null for no restriction.
     */
    public final okhttp3.TlsVersion okHttpVersion;

    TlsVersion(okhttp3.TlsVersion okHttpVersion) {
        this.okHttpVersion = okHttpVersion;
    }
}
