/*
 * Republishes each cache value as LOADING with that value as data, code -1 and no message while a
 * network call is in flight; it calls setValue, so it must run on the main thread.
 */
package app.resource;

import androidx.lifecycle.Observer;

import java.util.Objects;

public class LoadingObserver<CacheObject,RequestObject> implements Observer<Object> {
        @Override
        public void onChanged(Object newData) {
            Resource<CacheObject> newResource = new Resource<>(Resource.Status.LOADING, (CacheObject) newData, null, null, null, -1);
            if (!Objects.equals(resource.result.getValue(), newResource)) {
                resource.result.setValue(newResource);
            }
        }
        public final NetworkBoundResource<CacheObject,RequestObject> resource;
     public LoadingObserver(NetworkBoundResource<CacheObject,RequestObject> api){
            resource = api;
        }
    }
