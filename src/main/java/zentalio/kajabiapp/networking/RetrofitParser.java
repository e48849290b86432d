/*
 * Enqueues the call and, on the callback, parses whichever body the response carries with the
 * shared GsonHolder.gson into the type for that outcome. The callback gets exactly one onResult
 * per call, with a value that may be null and the code chosen by the caller rather than the HTTP
 * status. parseResponse and enqueue are plain aliases of parse.
 */
package zentalio.kajabiapp.networking;

import app.util.GsonHolder;
import app.util.ResultCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a raw call and answers the callback once: a successful body parsed into okType with okCode,
 * an error body parsed into errType with errCode, or null with errCode when the call fails or a
 * body cannot be read.
 */
public class RetrofitParser {

    public static void parse(ResultCallback cb, Call<ResponseBody> call, Class<?> okType, Class<?> errType,
                             int okCode, int errCode) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Object value;
                int code;
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // string() reads the whole body and closes it; a read or JSON error jumps
                        // to the catch below.
                        value = body == null ? null : GsonHolder.gson.fromJson(body.string(), okType);
                        code = okCode;
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        // Example: a 404 whose error body is valid JSON for errType gives that
                        // object with errCode; an empty error body makes Gson return null.
                        value = errorBody == null ? null : GsonHolder.gson.fromJson(errorBody.string(), errType);
                        code = errCode;
                    }
                } catch (Exception e) {
                    value = null;
                    code = errCode;
                }
                cb.onResult(value, code);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No answer at all, such as a timeout or no connection, is reported the same way
                // as an unreadable body.
                cb.onResult(null, errCode);
            }
        });
    }

    public static void parseResponse(ResultCallback cb, Call<ResponseBody> call, Class<?> okType, Class<?> errType,
                                     int okCode, int errCode) {
        parse(cb, call, okType, errType, okCode, errCode);
    }

    public static void enqueue(ResultCallback cb, Call<ResponseBody> call, Class<?> okType, Class<?> errType,
                               int okCode, int errCode) {
        parse(cb, call, okType, errType, okCode, errCode);
    }
}
