/*
 * Turns the response of a Retrofit call into a session cookie handed to a ResultCallback: a
 * Set-Cookie value with code 7308 on success, or null with code 7301 when the call fails, the
 * response is unsuccessful or no cookie is found.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import zentalio.kajabiapp.customutils.UrlPatterns;
import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ResultCallback;
import app.util.StringUtils;

public class SessionCookieCallback implements Callback<ResponseBody> {
    public final ResultCallback callback;

    public SessionCookieCallback(CoreRepository repository, ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response == null || !response.isSuccessful()) {
            callback.onResult(null, 7301);
        } else {
            String sessionCookie = null;
            String pattern = UrlPatterns.slugPattern;
            Headers headers = response.raw().headers();
            if (headers != null) {
                // The first non-empty Set-Cookie value containing _kjb_session is taken ahead of
                // any other cookie the server sets.
                for (String str : headers.values("Set-Cookie")) {
                    if (!StringUtils.isNullOrEmpty(str) && str.contains("_kjb_session")) {
                        sessionCookie = str;
                        break;
                    }
                }
                if (StringUtils.isNullOrEmpty(sessionCookie)) {
                    // With no session cookie found, OkHttp's get returns the last Set-Cookie
                    // value, or null if there is none, which then leads to 7301.
                    sessionCookie = headers.get("Set-Cookie");
                }
            }

            if (!StringUtils.isNullOrEmpty(sessionCookie)) {
                callback.onResult(sessionCookie, 7308);
            } else {
                callback.onResult(null, 7301);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onResult(null, 7301);
    }
}
