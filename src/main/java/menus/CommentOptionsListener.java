/*
 * Opens the comment's options popup when the callback fires, using the author menu or the
 * non-author menu. Clicks on the menu go to a CommentMenuListener built with the fragment, the
 * comment and 2.
 */
package menus;

import androidx.appcompat.widget.PopupMenu;

import com.kj119039.app.R;

import app.util.ResultCallback;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.fragments.v2fragments.AbstractCommunityDrillDownFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommentMenuListener;

/**
 * The options of the comment a drill-down screen is opened on: the author gets edit and delete,
 * everyone else report. Nothing opens while the screen is refreshing.
 */
public final class CommentOptionsListener implements ResultCallback {
    public final AbstractCommunityDrillDownFragment fragment;
    public final ForStaticClasses.Member author;
    public final CommunityComment comment;

    public CommentOptionsListener(AbstractCommunityDrillDownFragment fragment, ForStaticClasses.Member author, CommunityComment comment) {
        this.fragment = fragment;
        this.author = author;
        this.comment = comment;
    }

    @Override
    public void onResult(Object result, int code) {
        if (fragment.refreshing) {
            return;
        }
        // The popup is anchored to the speech bubble's options area.
        PopupMenu popupMenu = new PopupMenu(fragment.context, fragment.commentSpeechBubble.optionsLayout);
        // The author check runs on the member passed in, each time the callback fires.
        if (author.isAuthor()) {
            popupMenu.inflate(R.menu.community_menu_is_author);
        } else {
            popupMenu.inflate(R.menu.community_post_menu_is_not_author);
        }
        popupMenu.setOnMenuItemClickListener(new CommentMenuListener(fragment, comment, 2));
        popupMenu.show();
    }
}
