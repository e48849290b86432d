/*
 * Handles a click in the mention-enabled text field. When the caret sits at the end of a word
 * starting with "@", the manager's mention query goes to updateSuggestions; otherwise the
 * suggestion list is hidden.
 */
package mention;

import android.view.View;
import android.widget.EditText;

import app.helpers.BooleanUtil;

import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;

public class MentionClickListener implements View.OnClickListener {

    public final MentionManager manager;

    public MentionClickListener(MentionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        if (shouldTriggerMentionSuggestionsDisplay()) {
            String mentionText = manager.textHelper.getMentionQuery();

            manager.updateSuggestions(mentionText);
        } else {
            // Collapse suggestions
            ((EditTextInputViewWithRoundedEdges) manager.inputView)
                    .setMentionsVisibility(false);
        }
    }

    private boolean shouldTriggerMentionSuggestionsDisplay() {
        final EditText editText = (EditText) manager.textHelper.editText;
        final int selectionStart = editText.getSelectionStart();
        int endPos = editText.getSelectionEnd();
        if (selectionStart == endPos &&
                editText.length() >= selectionStart) {
            String mentionText =
                    editText.getText().toString().substring(0, selectionStart);
            mentionText = BooleanUtil.substringAfterLast(mentionText, Character.toString(' '));

            return mentionText != null && mentionText.startsWith("@");
        }
        return false;
    }
}
