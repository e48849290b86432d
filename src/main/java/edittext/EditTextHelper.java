/*
 * Extracts the partial mention name between the last "@" and the caret of one EditText.
 */
package edittext;

import android.widget.EditText;

/**
 * Reads the mention being typed at the caret of an EditText.
 */
public class EditTextHelper {

    public final EditText editText;
    public int maxLength;

    public EditTextHelper(EditText editText) {
        this.editText = editText;
    }

    /**
     * The text after the last "@" before the caret, or null when there is none, when it holds a
     * space or when it is longer than maxLength.
     */
    public String getMentionQuery() {
        int caret = editText.getSelectionStart();
        // getSelectionStart gives -1 when the field has no selection, and that case returns null
        // here.
        if (caret < 0 || caret > editText.length()) {
            return null;
        }
        String before = editText.getText().toString().substring(0, caret);
        int at = before.lastIndexOf('@');
        if (at < 0) {
            return null;
        }
        String query = before.substring(at + 1);
        // A maxLength of 0 or less means no length limit. Example: for the text "hi @jo" with the
        // caret at 6, before is "hi @jo", at is 3 and the query is "jo". With the caret right
        // after "@", the query is "" rather than null.
        if (query.contains(" ") || (maxLength > 0 && query.length() > maxLength)) {
            return null;
        }
        return query;
    }
}
