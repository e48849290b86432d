package app.resource;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.networking.v2.apicore.GetCommentsRequest;

import http.HttpResponse;

/**
 * Publishes the state of a request as {@link Resource} values in {@link #result}: first the cached data,
 * then, when {@link #shouldFetch} asks for it, the network result, which is saved and reloaded from the cache.
 *
 * @param <CacheObject> type of the cached data
 * @param <RequestObject> type returned by the network call
 */
public abstract class NetworkBoundResource<CacheObject, RequestObject> {
    public AppExecutors executors;

    /**
     * The constructor publishes LOADING and posts the first loadFromCache to the main thread, so
     * it runs after the subclass constructor has set its fields. setValue must be called on the
     * main thread, so construct this on the main thread.
     */
    public NetworkBoundResource(AppExecutors appExecutors) {
        this.result = new MediatorLiveData<>();
        this.executors = appExecutors;

        // send a loading state to let any potential observers know we are loading (spinner)
        this.result.setValue(new Resource<>(Resource.Status.LOADING, null, null, null, null, -1));

        executors.mainThreadExecutor.execute(() -> {
        // the first cache value decides whether the network is called
        final LiveData<CacheObject> cachedValue = loadFromCache();
        // This observer removes the cache source on its first emission and decides whether to
        // fetch.
        result.addSource(cachedValue,
                new ApiResultObserver<CacheObject,RequestObject>(NetworkBoundResource.this, cachedValue));
        });
    }

    // Failed calls are reported for every request except comment requests.
    public boolean isLoggingEnabled() {
        // Every request except comment requests reports failed calls.
        return !(this instanceof GetCommentsRequest);
    }

    public abstract String getRequestName();

    // Decides from the cached value whether the network is called.
    public abstract boolean shouldFetch(CacheObject data);

    // Saves a network result to the cache; runs on the background executor.
    public void saveResult(int code, RequestObject item, HttpResponse headers, String bodyText) {
    }

    /**
     * Called again after every save or empty result. Each returned LiveData is added as a new
     * source.
     */
    public abstract LiveData<CacheObject> loadFromCache();

    /**
     * Called at most once per instance, when shouldFetch returns true for the first cache value.
     */
    public abstract LiveData<Result<RequestObject>> fetchFromNetwork();

    public MediatorLiveData<Resource<CacheObject>> result;
}
