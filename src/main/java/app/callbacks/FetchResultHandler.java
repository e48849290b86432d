/*
 * Adapts the Result-based callback of OkHttpRequester.fetchUrl to the app's (value, code)
 * ResultCallback. Both entry points end in the same null-checked forward.
 */
package app.callbacks;

import app.community.observers.OkHttpRequester;
import content.Result;

/**
 * Receives the answer of OkHttpRequester.fetchUrl and passes its body and HTTP code on to the
 * caller's callback, when there is one.
 */
public final class FetchResultHandler implements ResultCallback, app.util.ResultCallback {
    public final OkHttpRequester requester;
    public final String url;
    public final app.util.ResultCallback callback;

    public FetchResultHandler(OkHttpRequester requester, String url, app.util.ResultCallback callback) {
        this.requester = requester;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        onResult(result.body, result.code);
    }

    @Override
    public void onResult(Object value, int code) {
        // With no callback the result is dropped with no error.
        if (callback != null) {
            callback.onResult(value, code);
        }
    }
}
