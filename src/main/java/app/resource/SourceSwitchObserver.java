/*
 * Handles the network LiveData's response: it detaches the cache and network sources, then passes
 * the Result on by type so the matching ApiResultObserver publishes it.
 */
package app.resource;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public final class SourceSwitchObserver<CacheObject,RequestObject> implements Observer<Object> {
        /**
         * listener for API Call execution
         * this code will always be run on "main" thread
         * @param response contains the result of the api call
         */
        @Override
        public final void onChanged(Object response){
            // Both are removed first, so the LOADING forwarding of cache values stops and later
            // network emissions are no longer seen.
            this.resource.result.removeSource(cache);
            this.resource.result.removeSource(network);
            if (response instanceof Result.SuccessResult) {
                // Saving runs on the background executor; the ResultRunnable then posts a kind 2
                // step back to the main thread that reloads the cache.
                this.resource.executors.backgroundExecutor.execute(new ResultRunnable<>(this.resource, (Result<RequestObject>) response, 0));
            } else if (response instanceof Result.EmptyResult) {
                // An empty result reloads the cache on the main thread and publishes it with kind
                // 0; a failure reattaches the existing cache LiveData with kind 1.
                this.resource.executors.mainThreadExecutor.execute(new ResultRunnable<>(this.resource, (Result<RequestObject>) response, 1));
            } else if (response instanceof Result.FailureResult) {
                // handle a failed response
                this.resource.executors.mainThreadExecutor.execute(() -> this.resource.result.addSource(this.cache,
                        new ApiResultObserver<>(this.resource, (Result<RequestObject>) response, 1)));
            }
        }
        public final LiveData<CacheObject> cache;
        public final NetworkBoundResource<CacheObject,RequestObject> resource;
        public final LiveData<Result<RequestObject>> network;
        public SourceSwitchObserver(NetworkBoundResource<CacheObject,RequestObject> api, LiveData<CacheObject> cachedValue, LiveData<Result<RequestObject>> networkCall) {
            this.resource = api;
            this.cache = cachedValue;
            this.network = networkCall;
        }
    }
