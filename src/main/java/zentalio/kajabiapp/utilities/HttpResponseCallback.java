/*
 * Bridges OkHttp's asynchronous callback to a ResultCallback, turning both outcomes into a Result
 * of status code and body text; OkHttp calls it on its own background thread, so the handler runs
 * there.
 */
package zentalio.kajabiapp.utilities;

import java.io.IOException;

import app.callbacks.ResultCallback;
import content.Result;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Hands the answer of a raw OkHttp call, read to text, to a ResultCallback. */
public class HttpResponseCallback implements Callback {
    public final ResultCallback handler;

    public HttpResponseCallback(ResultCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed call reports code -1, which no HTTP response has, and no text.
        handler.onResult(new Result(-1, null));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String text;
        // Closing the body releases the connection; string() reads the whole body into memory.
        try (ResponseBody body = response.body()) {
            text = body == null ? null : body.string();
        }
        // Every status is passed on, errors included, so the handler must check the code.
        handler.onResult(new Result(response.code(), text));
    }
}
