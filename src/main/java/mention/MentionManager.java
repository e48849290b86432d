/*
 * Ties an EditText to its mention state and filters the mention list for a typed query. The click
 * listener and the text watcher call updateSuggestions. It matches the query against each user's
 * full name without regard to case, refills the view's adapter with the matches and shows the
 * list, or hides the list when nothing matches. mentionView and inputView are set from outside and
 * must be EditTextInputViewWithRoundedEdges instances, since both are cast to that type.
 */
package mention;

import app.adapters.MentionAdapter;

import android.content.Context;
import android.widget.EditText;

import app.helpers.BooleanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.datamodels.mentions.UserMention;

import mentionsearch.MentionSource;

import app.util.GeneralUtils;
import app.util.StringUtils;

import validation.TextValidator;

import edittext.EditTextHelper;

public class MentionManager {
    public MentionInputListener mentionView;

    public final MentionEditorState spanTracker;
    public final EditText editText;
    public final EditTextHelper textHelper;

    public MentionInsertListener inputView;

    public MentionManager(Context context, EditText editText, MentionClickListener mentionClickListener) {
        this.editText = editText;
        this.textHelper = new EditTextHelper(editText);
        this.spanTracker = new MentionEditorState(editText);
    }

    public void updateSuggestions(String query) {
        // A missing mentionView or an empty query hides the list through inputView instead.
        if (mentionView != null && !BooleanUtil.isEmpty(query)) {
            EditTextInputViewWithRoundedEdges view = (EditTextInputViewWithRoundedEdges) mentionView;
            // With mentions disabled, the list is left as it is.
            if (view.mentionsEnabled) {
                if (StringUtils.isNullOrEmpty(query)) {
                    view.setMentionsVisibility(false);
                } else {
                    MentionSource source = view.mentionList;
                    // matches stays empty when the query fails TextValidator.isValid, and an empty
                    // result hides the list.
                    List<UserMention> matches = new ArrayList<>();
                    // case-insensitive match of the query against each user's full name
                    if (TextValidator.isValid(query)) {
                        String lowerQuery = query.toLowerCase(Locale.US);
                        List<?> mentions = source.mentions;
                        if (mentions != null && !mentions.isEmpty()) {
                            for (Object item : mentions) {
                                // Every entry of source.mentions must be a UserMention, or this
                                // cast throws.
                                UserMention mention = (UserMention) item;
                                // Substring match: the query "Jo" becomes "jo" and matches "Mary
                                // Jones".
                                if (mention.getFullName().toLowerCase().contains(lowerQuery)) {
                                    matches.add(mention);
                                }
                            }
                        }
                    }
                    if (GeneralUtils.isListEmpty(matches)) {
                        view.setMentionsVisibility(false);
                    } else {
                        // Clearing first leaves the adapter holding only this query's matches;
                        // setQuery receives the query as typed, not lowercased.
                        view.mentionAdapter.clear();
                        view.mentionAdapter.setQuery(query);
                        MentionAdapter adapter = view.mentionAdapter;
                        adapter.items.addAll(matches);
                        // notify the adapter that its data changed
                        adapter.notifyDataSetChanged();
                        view.setMentionsVisibility(true);
                    }
                }
            }
        } else {
            ((EditTextInputViewWithRoundedEdges) inputView)
                    .setMentionsVisibility(false);
        }
    }
}
