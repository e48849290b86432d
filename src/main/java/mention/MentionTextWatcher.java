/*
 * Keeps the tracked mention positions in step with edits to the text. Clearing the whole text
 * drops all mentions, other edits shift or remove them, and after each change the suggestions are
 * recomputed from the current mention query.
 */
package mention;

import android.text.Editable;
import android.text.TextWatcher;

import app.helpers.BooleanUtil;

import java.util.Iterator;

public class MentionTextWatcher implements TextWatcher {

    public final MentionManager manager;

    public MentionTextWatcher(MentionManager manager) {
        this.manager = manager;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        MentionEditorState editorState = manager.spanTracker;
        if (!BooleanUtil.isEmpty(s)) {
            // if text is cleared, then reset the mentions state as well
            if ((start == 0) && (count == s.length()) && (after == 0)) {
                // Reached, for example, when all 10 characters are deleted at once: start 0, count
                // 10, after 0.
                editorState.mentions.clear();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MentionEditorState editorState = manager.spanTracker;
        // A same-length replacement (before == count) leaves offsets and mentions untouched.
        if (!editorState.mentions.isEmpty() && before != count) {
            Iterator<MentionItem> iterator = editorState.mentions.iterator();
            while (iterator.hasNext()) {
                MentionItem mention = iterator.next();
                int mentionOffset = mention.getMentionOffset();
                int mentionEnd = mention.getMentionLength() + mentionOffset;
                int changeEnd = start + count;
                // mentions after the edit are shifted by the length difference
                if (start <= mentionOffset) {
                    // Inserting 2 characters at 2 (before 0, count 2) moves a mention at offset 5
                    // to offset 7.
                    mention.setMentionOffset(count - before + mentionOffset);
                    continue;
                }
                // an edit ending inside a mention removes it
                if (changeEnd > mentionOffset && changeEnd < mentionEnd) {
                    // A mention at 5 with length 4 ends at 9; typing one character at 6 gives
                    // changeEnd 7, which falls inside it, so the mention is removed through the
                    // iterator.
                    iterator.remove();
                }
            }
            editorState.refresh();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String mentionText = manager.textHelper.getMentionQuery();
        manager.updateSuggestions(mentionText);
    }
}
