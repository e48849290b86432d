package app.resource;

import http.HttpResponse;

/**
 * One step after a network result. Kind 0 runs in the background, and kinds 1 and 2 must run on
 * the main thread because they call addSource.
 */
public final class ResultRunnable<CacheObject,RequestObject> implements Runnable {
        @Override
        public final void run(){
            switch(kind){
                case 0:
            // A non-success response is not saved, but kind 2 is still posted.
            try{
                // only a success result carries a value to save
                resource.saveResult(response.code, (RequestObject) ((Result.SuccessResult) response).value, new HttpResponse(((Result.SuccessResult) response).headers), ((Result.SuccessResult) response).bodyText);
            } catch(ClassCastException ignored){}
            resource.executors.mainThreadExecutor.execute(new ResultRunnable<>(resource, response, 2));
            return;
            case 1:
            // loadFromCache is called again so the reload sees what was just saved.
            resource.result.addSource(resource.loadFromCache(), new ApiResultObserver<>(resource, response, 0));
            return;
            default:
            // This branch handles kind 2 and any other kind value.
            resource.result.addSource(resource.loadFromCache(), new ApiResultObserver<>(resource, response, 2));
            }
        }
        public final NetworkBoundResource<CacheObject,RequestObject> resource;
        public final Result<RequestObject> response;
        // 0: save a success result, 1: publish an empty result, 2: publish a saved success result
        public final int kind;

        public ResultRunnable(NetworkBoundResource<CacheObject,RequestObject> api, Result<RequestObject> networkCallResponse, int kind) {
            this.kind = kind;
            this.resource = api;
            this.response = networkCallResponse;
        }
    }
