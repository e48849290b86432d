/*
 * Turns a row position delivered as the result into a mention inserted in the composer view; the
 * request code is ignored.
 */
package widgets;

import app.util.ResultCallback;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;

/**
 * A tap on a row of the composer's mention suggestions (kind 0): inserts that person's mention.
 */
public final class ItemClickCallback implements ResultCallback {

    public final EditTextInputViewWithRoundedEdges view;
    public final int kind;

    public ItemClickCallback(EditTextInputViewWithRoundedEdges view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result, int requestCode) {
        // The result must be an Integer; any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int position = (Integer) result;
        // Positions outside the current items, such as -1 or a stale index after the list shrank,
        // insert nothing.
        if (position >= 0 && position < view.mentionAdapter.items.size()) {
            view.insertMention(view.mentionAdapter.items.get(position));
        }
    }
}
