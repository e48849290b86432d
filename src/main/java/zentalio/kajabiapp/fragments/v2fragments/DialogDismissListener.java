package zentalio.kajabiapp.fragments.v2fragments;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

/**
 * Click listener whose behaviour is fixed by the type given at construction. The dialog and which
 * arguments are ignored.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int type;
    public final CommunityFeedFragment fragment;

    public DialogDismissListener(CommunityFeedFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;

    }

    @Override
    public void onClick(@Nullable DialogInterface dialog, int which) {
        // Every type dismisses the feed's dialog (the discard dialog); only type 0 expects it set
        switch (type) {
            case 0:
                // Type 0 requires dialog to be set when the click arrives.
                fragment.dialog.dismiss();
                return;
            default:
                if (fragment.dialog != null) {
                    fragment.dialog.dismiss();
                }
                return;
        }
    }
}
