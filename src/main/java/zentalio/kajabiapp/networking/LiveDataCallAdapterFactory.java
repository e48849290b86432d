/*
 * Retrofit asks get for each service method's return type; only LiveData<Result<T>> is accepted,
 * and T becomes the type Gson parses the body into. adapt wraps one Call in a LiveData that
 * enqueues it on first activation and posts exactly one Result from the callback. The Result is
 * posted with postValue, so it reaches observers on the main thread whichever thread runs the
 * callback.
 */
package zentalio.kajabiapp.networking;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import app.resource.Result;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets CommunityApi methods return LiveData&lt;Result&lt;T&gt;&gt;: the call starts when the LiveData is
 * first observed and posts one Result: a SuccessResult with the parsed body, an EmptyResult for a
 * success without a body, or a FailureResult with the error body or the transport failure.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    /** Code of a FailureResult whose call never got an HTTP answer. */
    public static final int NO_RESPONSE = -1;

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so it tries the
        // next factory.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // The LiveData must be parameterized here, since the cast assumes a ParameterizedType.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // Example: LiveData<Result<Post>> gives observableType Result<Post>, which passes; a raw
        // Result fails the instanceof check and throws.
        if (getRawType(observableType) != Result.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData must hold a Result<T>");
        }
        // For Result<Post> the response type is Post, which the Gson converter is then asked to
        // produce.
        return new LiveDataCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) observableType));
    }

    static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<Result<R>>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<Result<R>> adapt(Call<R> call) {
            return new LiveData<Result<R>>() {
                // onActive runs every time observers become active again, and a Retrofit Call can
                // be executed only once; the flag makes only the first activation enqueue.
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    if (!started.compareAndSet(false, true)) {
                        return;
                    }
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            if (response.isSuccessful()) {
                                R body = response.body();
                                // Example: 200 with a parsed body gives SuccessResult; 204, or a
                                // success whose body is null, gives EmptyResult.
                                if (body == null || response.code() == 204) {
                                    postValue(new Result.EmptyResult<R>(response.headers(), response.code()));
                                } else {
                                    postValue(new Result.SuccessResult<R>(body, response.headers(), response.code()));
                                }
                            } else {
                                // The error body is handed over unread; a ResponseBody can be read
                                // only once, so whoever reads it consumes it.
                                postValue(new Result.FailureResult<R>(
                                        new Exception("HTTP " + response.code() + " " + response.message()),
                                        response.errorBody(), response.headers(), response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<R> call, Throwable t) {
                            // No HTTP answer exists here, so the code is NO_RESPONSE and there are
                            // no headers or error body.
                            postValue(new Result.FailureResult<R>(t, NO_RESPONSE));
                        }
                    });
                }
            };
        }
    }
}
