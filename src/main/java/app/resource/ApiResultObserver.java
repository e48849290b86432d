/*
 * Observes a cache LiveData for a NetworkBoundResource and turns each value into a Resource
 * published on its result, with kind choosing the rule. Kind 3 handles the first cache value and
 * uses shouldFetch to either start the network call or hand the cache to a ScreenResultObserver.
 * Kinds 0, 1 and 2 are attached after a network response and combine the fresh cache value with
 * the stored empty, failed or successful Result. The LiveData calls here need the main thread.
 */
package app.resource;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Objects;

import analytics.ErrorReporter;
import app.listeners.ScreenResultObserver;
import app.util.StringUtils;
import zentalio.kajabiapp.customutils.ZentalioUtilities;

public final class ApiResultObserver<CacheObject, RequestObject> implements Observer<Object> {
        /**
         * Publishes the cache value for the kind of call this observer was made for. Runs on the main thread.
         * @param result latest cache value
         */
        @Override
        public final void onChanged(Object result){
            switch(kind) {
            case 0:
                // Example: after an empty network result, a cache holding X gives SUCCESS with X
                // and code 200, while an empty cache gives SUCCESS with null data and the empty
                // result's headers and code.
                if (result == null) {
                    Resource<CacheObject> newValue = Resource.success(null,
                            ((Result.EmptyResult) target).response,
                            null,
                            ((Result) target).code);
                    if (!Objects.equals(this.resource.result.getValue(), newValue)) {
                        this.resource.result.setValue(newValue);
                    }
                } else {
                    Resource<CacheObject> newValue =
                            new Resource<CacheObject>(Resource.Status.SUCCESS,
                                    (CacheObject) result,
                                    null,
                                    null,
                                    null,
                                    200);
                    if (!Objects.equals(this.resource.result.getValue(), newValue)) {
                        this.resource.result.setValue(newValue);
                    }
                }
                return;
            case 1:
                try {
                    if(target != null){
                                final Throwable error = ((Result.FailureResult) target).error;
                                // Reports only when the failure carries a Throwable and the
                                // resource allows logging.
                                if (error != null && this.resource.isLoggingEnabled()) {
                                    HashMap<String, Object> parameters = new HashMap<>();
                                    parameters.put("error-code", ((Result.FailureResult) target).code);
                                    parameters.put("error-string", error.getMessage());
                                    // With code 500 the message reads (500) Error in API Call:
                                    // followed by the request name, logged at WARN with the code
                                    // and error text as parameters.
                                    String msg = "("+((Result.FailureResult) target).code+") Error in API Call: " + this.resource.getRequestName();
                                    ErrorReporter.log(ErrorReporter.LogLevel.WARN, msg, error, parameters);
                                }
                    }
                }
            catch (Exception e){
                // just for error reporting. If checking any of these fail just ignore and continue.
            }


                // Cached data takes precedence over the failure: it is published as SUCCESS,
                // carrying the failed call's code.
                if(result != null) {
                    try {
                        Resource<CacheObject> newValue =
                                new Resource<CacheObject>(Resource.Status.SUCCESS,
                                        (CacheObject) result,
                                        null,
                                        null,
                                        null,
                                        ((Result) target).code);

                        if (!Objects.equals(this.resource.result.getValue(), newValue)) {
                            this.resource.result.setValue(newValue);
                        }
                        return;
                    } catch (Exception e) {

                    }
                }
                // There is no value in the cache (null),
                //      so the error result is published instead.
                String errorMessage = null;
                try {
                    // Reads the error body as text; a null body throws and is ignored, leaving
                    // errorMessage null.
                    errorMessage = ((Result.FailureResult) target).body.string();
                } catch (Exception e) {
                    // skip silently
                }
                try {
                    if(errorMessage == null) {
                        // Only a SuccessResult target supplies text here; for any other type the
                        // cast throws and errorMessage stays null.
                        errorMessage = ((Result.SuccessResult) target).value.toString();
                    }
                } catch (Exception e) {
                    // skip silently
                }
                // Derives a display message from the raw error text, falling back to the generic
                // unknown-error message when that is null or empty.
                String friendlyMessage = ZentalioUtilities.getServerErrorMessage(errorMessage);
                if(StringUtils.isNullOrEmpty(friendlyMessage)) {
                    friendlyMessage = ZentalioUtilities.getUnknownErrorMessage();
                }
                // The raw text goes in the bodyText position and the display message becomes
                // message.
                Resource<CacheObject> newValue =
                        new Resource<>(Resource.Status.ERROR,
                                null,
                                null,
                                errorMessage,
                                friendlyMessage,
                                ((Result.FailureResult) target).code);

                if (!Objects.equals(this.resource.result.getValue(), newValue)) {
                    this.resource.result.setValue(newValue);
                }
                return;
            case 2:
                Resource<CacheObject> newValue2;

            // A fresh cache value is published as data; when the cache is empty the network value
            // itself is used, with the response headers, body text and code either way.
            if(result != null) {
                    newValue2 = Resource.success((CacheObject) result,
                            ((Result.SuccessResult) target).headers,
                            ((Result.SuccessResult) target).bodyText,
                            ((Result) target).code);
                } else {
                    newValue2 = Resource.success((CacheObject) ((Result.SuccessResult) target).value,
                            ((Result.SuccessResult) target).headers,
                            ((Result.SuccessResult) target).bodyText,
                            ((Result) target).code);
                }
                if (!Objects.equals(this.resource.result.getValue(), newValue2)) {
                    this.resource.result.setValue(newValue2);
                }
                return;
default:
            LiveData<CacheObject> cachedValue = (LiveData<CacheObject>) target;
            // Here target is the cache LiveData; it is removed first because MediatorLiveData
            // rejects adding the same source with a different observer, and this observer must
            // handle only the first value.
            this.resource.result.removeSource(cachedValue);
            if (this.resource.shouldFetch((CacheObject) result)) {
                    // While the network call runs, further cache values are republished as LOADING
                    // with their data.
                    this.resource.result.addSource(cachedValue, new LoadingObserver<>(this.resource));
                    final LiveData<Result<RequestObject>> apiResponse = this.resource.fetchFromNetwork();

                    // Its observer detaches both sources when the response arrives and dispatches
                    // by result type.
                    this.resource.result.addSource(apiResponse, new SourceSwitchObserver<>(this.resource, cachedValue, apiResponse));
                } else {
                    this.resource.result.addSource(cachedValue, new ScreenResultObserver(this.resource));
                }
            }
        }

        // 0: empty result, 1: failed result, 2: successful result, 3: first cache value
        public final int kind;
        public final NetworkBoundResource<CacheObject,RequestObject> resource;
        public final Object target;
        /**
         * Kind 3: target is the cache LiveData whose first value is awaited.
         */
        public ApiResultObserver(NetworkBoundResource<CacheObject,RequestObject> api, LiveData<CacheObject> cachedValue) {
            kind = 3;
            this.resource = api;
            this.target = cachedValue;
        }
        /**
         * Kind 0, 1 or 2, with the network Result that the next cache value will be combined with.
         */
        public ApiResultObserver(NetworkBoundResource<CacheObject,RequestObject> api, Result<RequestObject> source, int kind) {
            this.kind = kind;
            this.resource = api;
            this.target = source;
        }
    }
