/*
 * Runs when the bubble's options control reports a result, and ignores both the result object and
 * the code. While the adapter's ready flag is false, it builds a popup anchored to the bubble. It
 * picks the menu by whether the member is the author, and routes the menu's clicks to a
 * CallbackDispatcher that carries the adapter and this comment.
 */
package callbacks;

import androidx.appcompat.widget.PopupMenu;

import com.kj119039.app.R;

import app.adapters.CommunityCommentAdapter;
import app.util.ResultCallback;
import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

/**
 * The options button of a community comment's speech bubble: opens the author or non-author menu,
 * whose choices go to the adapter's listener through CallbackDispatcher.
 */
public final class CommentOptionsCallback implements ResultCallback {

    public final CommunityCommentAdapter adapter;
    public final CommunityCommentAdapter.CommentViewHolder holder;
    public final ForStaticClasses.Member member;
    public final CommunityComment comment;

    public CommentOptionsCallback(CommunityCommentAdapter adapter, CommunityCommentAdapter.CommentViewHolder holder,
                                  ForStaticClasses.Member member, CommunityComment comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.member = member;
        this.comment = comment;
    }

    @Override
    public void onResult(Object object, int requestCode) {
        // A true ready flag makes this call do nothing.
        if (!adapter.ready) {
            // Anchoring to the bubble places the menu beside the comment that was tapped.
            PopupMenu popupMenu = new PopupMenu(adapter.context, holder.bubble);
            if (member.isAuthor()) {
                popupMenu.inflate(R.menu.community_menu_is_author);
            } else {
                popupMenu.inflate(R.menu.community_post_menu_is_not_author);
            }
            // A new dispatcher is made for each menu, so the chosen item is applied to this
            // comment and not to another row's.
            popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(adapter, comment));
            popupMenu.show();
        }
    }
}
