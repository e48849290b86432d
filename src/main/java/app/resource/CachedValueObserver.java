package app.resource;

import androidx.lifecycle.Observer;

/**
 * Publishes the cached value when no fetch is needed. The raw value is wrapped, not a Resource: a
 * null value becomes ERROR with message "null return" and code -2, any other value SUCCESS with
 * code 200.
 */
public final class CachedValueObserver<CacheObject, RequestObject> implements Observer<Object> {
    public final NetworkBoundResource<CacheObject, RequestObject> resource;

    public CachedValueObserver(NetworkBoundResource<CacheObject, RequestObject> resource) {
        this.resource = resource;
    }

    @Override
    public void onChanged(Object res) {
        if (res == null) {
            Resource<CacheObject> value = new Resource<>(Resource.Status.ERROR, null, null, null, "null return", -2);
            if (resource.result.getValue() != value) {
                resource.result.setValue(value);
            }
        } else {
            Resource<CacheObject> value = new Resource<>(Resource.Status.SUCCESS, (CacheObject) res, null, null, null, 200);
            if (resource.result.getValue() != value) {
                resource.result.setValue(value);
            }
        }
    }
}
