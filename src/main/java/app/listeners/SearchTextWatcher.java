/*
 * Reacts to each edit of MainActivity's floating text field. It shows or hides the field's side
 * button depending on whether any non-blank text remains, then passes the full text to the current
 * fragment's showMentionsFor. The before and after hooks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.callbacks.BottomBarController;
import app.util.StringUtils;
import zentalio.kajabiapp.activities.MainActivity;

public class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        // Empty or whitespace-only text hides the clear button and still updates mentions.
        if (!StringUtils.isNullOrEmpty(s.toString().trim())) {
            activity.floatingEditText.animateSideButton(true);
        } else {
            activity.floatingEditText.animateSideButton(false);
        }
        // The untrimmed text is passed on, and the cast requires the current fragment to implement
        // BottomBarController.
        if (activity.getCurrentFragment() != null && activity.getCurrentFragmentCallback() != null) {
            ((BottomBarController)
                    activity.getCurrentFragment()).showMentionsFor(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
