/*
 * Opens a popup options menu for a post, anchored to the row's options icon. The chosen item goes
 * to a CallbackDispatcher built with the adapter and the post. Whether the member is the author
 * decides which menu resource is inflated.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.kj119039.app.R;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

public final class PostMenuClickListener implements View.OnClickListener {
    public final CommunityPostAdapter adapter;
    public final CommunityPostAdapter.PostViewHolder holder;
    public final ForStaticClasses.Member member;
    public final CommunityPost post;
    
    public PostMenuClickListener(final CommunityPostAdapter adapter, final CommunityPostAdapter.PostViewHolder holder, final ForStaticClasses.Member member, final CommunityPost post) {
        this.adapter = adapter;
        this.holder = holder;
        this.member = member;
        this.post = post;
    }
    
    @Override
    public final void onClick(final View view) {
        // No menu opens while the adapter's ready flag is true.
        if (!this.adapter.ready) {
            PopupMenu popupMenu = new PopupMenu(this.adapter.context, this.holder.optionsIcon);
            // member must be non-null here. The author menu and the non-author menu are separate
            // resources, so their items can differ.
            if (this.member.isAuthor()) {
                popupMenu.inflate(R.menu.community_menu_is_author);
            } else {
                popupMenu.inflate(R.menu.community_post_menu_is_not_author);
            }
            popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(this.adapter, this.post));
            popupMenu.show();
        }
    }
}
