/*
 * A MentionSpanTracker under another name, used by MentionManager; it adds nothing.
 */
package mention;

import android.widget.EditText;

/**
 * The MentionManager's mention state of its EditText.
 */
public class MentionEditorState extends MentionSpanTracker {

    public MentionEditorState(EditText editText) {
        super(editText);
    }
}
