/*
 * Serves two screens with one click listener class, chosen by which constructor ran. Kind 0 shows
 * or hides the replies list under a comment in CommentsAdapter, and kind 1 opens a post options
 * menu in a community drill-down fragment. owner, target and content are stored as Object and cast
 * back in onClick according to kind, so each must be of the type that constructor took.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.kj119039.app.R;

import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.fragments.v2fragments.AbstractCommunityDrillDownFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostMenuListener;

public final class OptionsClickListener implements View.OnClickListener {

    /**
     * 0 or 1, fixed by the constructor; onClick treats any value other than 0 as the fragment
     * case.
     */
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object content;

    public OptionsClickListener(CommentsAdapter owner, CommentsAdapter.CommentViewHolder target, String content) {
        this.kind = 0;
        this.owner = owner;
        this.target = target;
        this.content = content;
    }

    public OptionsClickListener(AbstractCommunityDrillDownFragment owner, ForStaticClasses.Member target, CommunityPost content) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final CommentsAdapter adapter = (CommentsAdapter) this.owner;
                final CommentsAdapter.CommentViewHolder holder = (CommentsAdapter.CommentViewHolder) this.target;
                // When the list is hidden, the label shows this text alone; when it is shown, the
                // text follows the localized hide string.
                final String repliesArraySizeString = (String) this.content;
                {
                    // Taps do nothing while the adapter's ready flag is set.
                    if (!adapter.ready) {
                        if (holder.repliesList.getVisibility() == View.VISIBLE) {
                            holder.repliesList.setVisibility(View.GONE);
                            holder.repliesCountLabel.setText(String.format(adapter.locale, "%s", repliesArraySizeString));//Normal (up) text
                        } else {
                            holder.repliesList.setVisibility(View.VISIBLE);
                            holder.repliesCountLabel.setText(String.format(adapter.locale, "%s %s", adapter.context.getString(R.string.hide), repliesArraySizeString));//Hide text
                        }
                    }
                }
                return;
            }
            default: {
                final AbstractCommunityDrillDownFragment fragment = (AbstractCommunityDrillDownFragment) this.owner;
                final ForStaticClasses.Member member = (ForStaticClasses.Member) this.target;
                final CommunityPost post = (CommunityPost) this.content;
                // Taps are ignored while the fragment is refreshing. Authors get the author menu
                // and everyone else the non-author menu, and either choice goes to
                // PostMenuListener with the post and the constant 2.
                if (!fragment.refreshing) {
                    final PopupMenu popupMenu = new PopupMenu(fragment.context, fragment.postOptionsIcon);
                    if (member.isAuthor()) {
                        popupMenu.inflate(R.menu.community_menu_is_author);
                    } else {
                        popupMenu.inflate(R.menu.community_post_menu_is_not_author);
                    }
                    popupMenu.setOnMenuItemClickListener(new PostMenuListener(fragment, post, 2));
                    popupMenu.show();
                }
                return;
            }
        }
    }
}
