/*
 * Wraps a dispatcher built from the activity alone and forwards every result and request code to
 * it unchanged; it filters no codes itself.
 */
package uploadhandlers;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.ParentActivity;

/**
 * The screen's upload results (codes 7301, 7333-7336, 7428): the same case as
 * app.callbacks2.CallbackDispatcher's ParentActivity kind, which it hands every result to.
 */
public class UploadResultHandler implements ResultCallback {

    public final ResultCallback dispatcher;

    public UploadResultHandler(ParentActivity activity) {
        this.dispatcher = new app.callbacks2.CallbackDispatcher(activity);
    }

    @Override
    public void onResult(Object theResult, int requestCode) {
        dispatcher.onResult(theResult, requestCode);
    }
}
