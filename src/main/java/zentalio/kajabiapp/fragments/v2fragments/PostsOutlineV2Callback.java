/*
 * Stops the list's pull-to-refresh spinner and reloads the posts of PostsOutlineFragmentV2, and
 * handles its results. With kind 1, onResult only opens posts delivered with request code 7353.
 * Any other kind also does that, logs category toggles for codes 7369 and 7370, and for code 7436
 * opens the post returned by the category's getLockedByPost.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import app.util.ResultCallback;

/**
 * Refresh and result listener of {@link PostsOutlineFragmentV2}; {@code kind} selects whether only
 * post clicks or also category toggles and locked categories are handled.
 */
public final class PostsOutlineV2Callback implements SwipeRefreshLayout.OnRefreshListener, ResultCallback {

  public final PostsOutlineFragmentV2 fragment;

  /**
   * Compared only with 1; every other value takes the default branch.
   */
  public final int kind;

  public PostsOutlineV2Callback(PostsOutlineFragmentV2 fragment, int kind) {
    this.fragment = fragment;
    this.kind = kind;
  }

  @Override
  public void onRefresh() {
    // The spinner is stopped before the reload starts.
    fragment.swipeRefresh.setRefreshing(false);
    fragment.loadPosts(true);
  }

  @Override
  public void onResult(Object data, int requestCode) {
    PostsOutlineFragmentV2 f = fragment;

    switch (kind) {
      case K_PUBLISHED_STATE_NORMAL: {
        if (requestCode == 7353) {
          Post post = (Post) data;

          if (null != post) {
            PublishedState state = post.getState();
            // A post with no state is treated as published and so opens.
            state = (state == null) ? PublishedState.published : state;

            // can only navigate to posts whose state is not 'locked' or 'dripped'
            if (state != PublishedState.dripped && state != PublishedState.locked) {
              f.communityHost.setCurrentPost(post);

              AnalyticsEvents.logPostEvent(f.mFirebaseAnalytics, "user_visited_post",
                  post, null);
              f.communityHost.moveToFragment(FragmentType.PostFragment);
            }
          }
        }
        return;
      }
      default: {
        if (requestCode == 7353) {
          Post post = (Post) data;

          if (null != post) {
            PublishedState state = post.getState();
            state = (state == null) ? PublishedState.published : state;

            // can only navigate to posts whose state is not 'locked' or 'dripped'
            if (state != PublishedState.dripped && state != PublishedState.locked) {
              f.communityHost.setCurrentPost(post);

              AnalyticsEvents.logPostEvent(f.mFirebaseAnalytics, "user_visited_post",
                  post, null);
              f.communityHost.moveToFragment(FragmentType.PostFragment);
            }
            // A non-null post ends handling here; a null one falls through to the checks below,
            // none of which matches 7353.
            return;
          }
        }

        if (requestCode == 7369) {
          // The flag passed is true for 7369 and false for 7370; nothing else happens for these
          // codes.
          AnalyticsEvents.logCategoryToggleEvent(f.mFirebaseAnalytics, f.product, true);
        }

        if (requestCode == 7370) {
          AnalyticsEvents.logCategoryToggleEvent(f.mFirebaseAnalytics, f.product, false);
        }

        if (requestCode == 7436) {
          // Open the post that keeps this category locked.
          PostCategory category = (PostCategory) data;

          if (null != category && category.getLockedByPost() != null) {
            Post post = category.getLockedByPost();
            // Only a locking post that is itself locked opens; no state, or any other state, does
            // nothing. Two events, unlocking and then visited, are logged before the move.
            if (post.getState() != null
                && post.getState() == PublishedState.locked) {

              AnalyticsEvents.logPostEvent(f.mFirebaseAnalytics, "user_unlocking_post",
                  post, null);

              f.communityHost.setCurrentPost(post);
              AnalyticsEvents.logPostEvent(f.mFirebaseAnalytics, "user_visited_post",
                  post, null);
              f.communityHost.moveToFragment(FragmentType.PostFragment);
            }
          }
        }
        return;
      }
    }
  }

  private final static int K_PUBLISHED_STATE_NORMAL = 1;
}
