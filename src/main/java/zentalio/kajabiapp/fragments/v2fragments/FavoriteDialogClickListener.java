/*
 * Handles a button on the favorites screen's alert dialog, with the branch chosen by the action
 * code given at construction rather than by the pressed button, which is never read. Action 0
 * dismisses the dialog, clears the post's favorite flag, and asks the screen's PostViewModel to
 * unfavorite the post using the site config's bearer token, the selected site id and the screen's
 * product id. It then logs a removal event. Every other action only dismisses the dialog and logs
 * a cancel event.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.content.DialogInterface;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import app.community.observers.PostViewModel;

public final class FavoriteDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final FavoritesFragment fragment;
    public final Post post;

    public FavoriteDialogClickListener(FavoritesFragment fragment, Post post, int action) {
        this.action = action;
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                fragment.alertDialog.dismiss();
                // The id is read from the same post object that is passed alongside it.
                long id = post.getId();
                PostViewModel postViewModel = fragment.postViewModel;
                // The dialog is already dismissed; the update passes this post, its local flag
                // cleared first as the post screen does, together with this post's id.
                post.setFavorite(false);
                postViewModel.unfavoritePost(SiteConfig.instance.bearerToken, post,
                        SiteUtils.getSelectedSiteId(), fragment.productId, id, 0);
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_removed_favoritedPost", post, null);
                return;
            }
            default: {
                fragment.alertDialog.dismiss();
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_canceled_unfavoriting", post, null);
            }
        }
    }

}
