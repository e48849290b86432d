/*
 * Serves the posts outline as both its swipe-to-refresh handler and its result callback. onResult
 * branches on returnType to open a tapped post, log outline toggles, or open the post that locks a
 * category, each opening going through communityHost.setCurrentPost and then moveToFragment.
 * onRefresh hides the spinner and reloads the posts.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import app.util.ResultCallback;

public final class CategoryRefreshListener implements ResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final PostsOutlineFragmentV1 owner;

    /**
     * The type argument is accepted but not stored.
     */
    public CategoryRefreshListener(PostsOutlineFragmentV1 fragment, int fragmentType) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Object obj, int returnType) {
        PostsOutlineFragmentV1 fragment = this.owner;
        if (returnType == 7353) {
            Post post = (Post) obj;
            if (post != null) {
                PublishedState state = post.getState();
                // A post with no state counts as published, so it opens.
                if (state == null) {
                    state = PublishedState.published;
                }
                // Dripped and locked posts are silently ignored here; either way a non-null post
                // ends the method.
                if (state != PublishedState.dripped && state != PublishedState.locked) {
                    fragment.communityHost.setCurrentPost(post);
                    AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_visited_post", post, null);
                    fragment.communityHost.moveToFragment(FragmentType.PostFragment);
                }
                return;
            }
        }
        // 7369 and 7370 log the same outline toggle, with true and false respectively.
        if (returnType == 7369) {
            AnalyticsEvents.logOutlineToggled(fragment.mFirebaseAnalytics, fragment.currentProduct, true);
        }
        if (returnType == 7370) {
            AnalyticsEvents.logOutlineToggled(fragment.mFirebaseAnalytics, fragment.currentProduct, false);
        }
        if (returnType == 7436) {
            PostCategory category = (PostCategory) obj;
            if (category != null && category.getLockedByPost() != null) {
                Post lockedByPost = category.getLockedByPost();
                // Navigation happens only when the locking post is itself in the locked state, and
                // an unlocking event is logged before the usual visit event.
                if (lockedByPost.getState() != null && lockedByPost.getState() == PublishedState.locked) {
                    AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_unlocking_post", lockedByPost, null);
                    fragment.communityHost.setCurrentPost(lockedByPost);
                    AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_visited_post", lockedByPost, null);
                    fragment.communityHost.moveToFragment(FragmentType.PostFragment);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        PostsOutlineFragmentV1 fragment = this.owner;
        // The spinner is cleared before loadPosts(true) runs.
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadPosts(true);
    }
}
