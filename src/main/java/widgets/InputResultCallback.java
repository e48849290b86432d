/*
 * Adapts the ResultCallback interface to a static handler on the composer view, passing the view,
 * result and request code through unchanged.
 */
package widgets;

import app.util.ResultCallback;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;

/**
 * The composer's insert-link dialog result (kind 2): onLinkInserted.
 */
public final class InputResultCallback implements ResultCallback {

    public final EditTextInputViewWithRoundedEdges view;
    public final int kind;

    public InputResultCallback(EditTextInputViewWithRoundedEdges view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result, int requestCode) {
        // A static call, so the view is passed explicitly as the first argument.
        EditTextInputViewWithRoundedEdges.onLinkInserted(view, result, requestCode);
    }
}
