/*
 * Keeps the list of mentions for one EditText and repaints their colour spans on each refresh.
 */
package mention;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The mentions placed in an EditText, each drawn in spanColor over its offset and length.
 */
public class MentionSpanTracker {

    public final EditText editText;
    public final List<MentionItem> mentions = new ArrayList<>();
    public boolean characterSelectionEnabled;
    public int spanColor;

    public MentionSpanTracker(EditText editText) {
        this.editText = editText;
    }

    /**
     * Clears the colour spans of the text and sets one for each mention that lies within it.
     */
    public void refresh() {
        Editable text = editText.getText();
        // Every ForegroundColorSpan is removed, including any not set here, so the colouring
        // always matches the list exactly.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        for (MentionItem mention : mentions) {
            int start = mention.getMentionOffset();
            int end = start + mention.getMentionLength();
            // A mention whose range runs past either end of the text is left uncoloured; for
            // example, offset 4 with length 5 in an 8-character text.
            if (start >= 0 && end <= text.length()) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the mention out of the
                // colour.
                text.setSpan(new ForegroundColorSpan(spanColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
