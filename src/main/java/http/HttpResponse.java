/*
 * Wraps an OkHttp Headers object, which may be null, so callers can read one or all header values
 * without null checks.
 */
package http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * The response headers of a network call, as the requests read them when they save a result.
 */
public class HttpResponse {
    public final Headers headers;

    public HttpResponse(Headers headers) {
        this.headers = headers;
    }

    /** The last value of the named header, or null. */
    public String header(String name) {
        // OkHttp matches the name case-insensitively; a null headers object gives null for every
        // name.
        return headers == null ? null : headers.get(name);
    }

    /** Every header with all its values. */
    public Map<String, List<String>> headers() {
        return headers == null ? Collections.emptyMap() : headers.toMultimap();
    }
}
