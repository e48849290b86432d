/*
 * Click handler for post navigation buttons that logs an analytics event naming the tap and then
 * loads another post. Actions 0 and 1 log a back tap, actions 2 and 3 log a forward tap, and these
 * four each load targetPostId directly. Action 5 logs a dripped go-back tap, while action 4 and
 * any unlisted code log a locking-post tap. Those last paths share a fallback used when no target
 * is set.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.View;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import app.util.NumberUtils;

public final class PostNavigationClickListener implements View.OnClickListener {
    public final int action;
    public final PostFragment fragment;
    public final Post post;
    public final long targetPostId;

    /**
     * The switch has only a default branch, so all three fields are set whatever the action code.
     */
    public PostNavigationClickListener(PostFragment fragment, Post post, long targetPostId, int action) {
        this.action = action;
        switch (action) {
            default:
                this.fragment = fragment;
                this.post = post;
                this.targetPostId = targetPostId;
        }
    }

    @Override
    public final void onClick(View it) {
        // The post passed in is the one logged and, on the fallback paths, the one whose previous
        // post id is used.
        final PostFragment fragment = this.fragment;
        final Post currentPost = this.post;
        final long targetPostId = this.targetPostId;
        switch(action) {
            case 0:
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_navigateBack", currentPost, null);
                fragment.loadPost(targetPostId);
                return;
            // Same as action 0: a back tap that loads the target with no check for a zero id.
            case 1:
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_navigateBack", currentPost, null);
                fragment.loadPost(targetPostId);
                return;
            case 2:
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_navigateForward", currentPost, null);
                fragment.loadPost(targetPostId);
                return;
            // Like action 2, this loads targetPostId even when it is 0.
            case 3:
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_navigateForward", currentPost, null);
                fragment.loadPost(targetPostId);
                return;
            case 4:
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_viewLockingPost", currentPost, null);
                // A targetPostId of 0 means no target. The screen then falls back to the current
                // post's previous post when NumberUtils.unboxLong of its id is above 0, and otherwise
                // leaves. currentPost must be non-null on this path.
                if (targetPostId == 0L) {
                    if (NumberUtils.unboxLong(currentPost.getPreviousPostId()) > 0L) {
                        fragment.loadPost(currentPost.getPreviousPostId());
                    } else {
                        fragment.communityHost.backHit();
                    }
                } else {
                    fragment.loadPost(targetPostId);
                }
                return;
            // Same fallback as action 4 under a different event name. For example, with
            // targetPostId 0 and a previous post id of 12, post 12 is loaded. If
            // NumberUtils.unboxLong gives 0 or less for the previous id, the host handles the tap
            // as a back press.
            case 5:
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_drippedGoBack", currentPost, null);
                if (targetPostId == 0L) {
                    if (NumberUtils.unboxLong(currentPost.getPreviousPostId()) > 0L) {
                        fragment.loadPost(currentPost.getPreviousPostId());
                    } else {
                        fragment.communityHost.backHit();
                    }
                } else {
                    fragment.loadPost(targetPostId);
                }
                return;
            // Any action code outside 0 to 5 behaves exactly like action 4.
            default:
                AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_viewLockingPost", currentPost, null);
                if (targetPostId == 0L) {
                    if (NumberUtils.unboxLong(currentPost.getPreviousPostId()) > 0L) {
                        fragment.loadPost(currentPost.getPreviousPostId());
                    } else {
                        fragment.communityHost.backHit();
                    }
                } else {
                    fragment.loadPost(targetPostId);
                }
        }
    }
}
