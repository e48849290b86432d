/*
 * Click handler shared by the like, follow and reply controls of a community post; the variant
 * fixed at construction picks the action on the drill-down fragment.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.View;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

public final class CommunityPostClickListener implements View.OnClickListener {
    public final int variant;
    public final AbstractCommunityDrillDownFragment adapter;
    public final CommunityPost communityPost;

    /**
     * The post and fragment are fixed for the listener's lifetime, so every click acts on the post
     * it was built for.
     */
    public CommunityPostClickListener(AbstractCommunityDrillDownFragment abstractCommunityDrillDownFragment, CommunityPost communityPost, int variant) {
        this.variant = variant;
        this.adapter = abstractCommunityDrillDownFragment;
        this.communityPost = communityPost;
    }

    @Override
    public final void onClick(View view) {
        // Variant 0 toggles the like, 1 toggles the follow, and any other value replies. Each
        // action is skipped while the fragment is refreshing, so taps during a reload do nothing.
        switch (variant) {
            case 0: {
                AbstractCommunityDrillDownFragment fragment = this.adapter;
                CommunityPost communityPost = this.communityPost;
                if (!fragment.refreshing) {
                    fragment.togglePostLike(communityPost);
                }
                return;
            }
            case 1: {
                AbstractCommunityDrillDownFragment fragment = this.adapter;
                CommunityPost communityPost = this.communityPost;
                if (!fragment.refreshing) {
                    fragment.toggleFollow(communityPost);
                }
                return;
            }
            default: {
                AbstractCommunityDrillDownFragment fragment = this.adapter;
                CommunityPost communityPost = this.communityPost;
                if (!fragment.refreshing) {
                    fragment.replyToPost(communityPost);
                }
                return;
            }
        }
    }
}
