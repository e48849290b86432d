/*
 * A thin forwarder: the constructor builds one dispatcher from the activity and callback, and
 * every result and request code goes to it unchanged.
 */
package uploadcallbacks;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.ParentActivity;

/**
 * Upload results reported to the caller's callback (or the screen's progress bar without one):
 * the same case as dispatch.CallbackDispatcher's (ParentActivity, ResultCallback) kind, which it
 * hands every result to.
 */
public class CallbackUploadHandler implements ResultCallback {

    /**
     * Built once per handler and typed as ResultCallback, so only onResult is reached through it.
     */
    public final ResultCallback dispatcher;

    public CallbackUploadHandler(ParentActivity activity, ResultCallback callback) {
        this.dispatcher = new dispatch.CallbackDispatcher(activity, callback);
    }

    @Override
    public void onResult(Object theResult, int requestCode) {
        dispatcher.onResult(theResult, requestCode);
    }
}
