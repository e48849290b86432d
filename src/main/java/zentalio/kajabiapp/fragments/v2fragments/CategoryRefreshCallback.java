/*
 * Stops the empty-state pull-to-refresh of PostsOutlineFragmentV2 and reloads its posts, and on a
 * result with request code 7355 shows one category's posts in the fragment's list. It works
 * through the fragment's public fields: postsByCategory supplies the posts, categoryAdapter and
 * recyclerView show them, and switchContentView and updateResumeProgress switch the screen to
 * category mode and set its completed-of-total progress.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import ui.ContentMode;
import app.util.GeneralUtils;
import app.util.ResultCallback;

/**
 * Refresh listener of the empty-state layout of {@link PostsOutlineFragmentV2}; also opens the
 * posts of a selected category.
 */
public final class CategoryRefreshCallback implements SwipeRefreshLayout.OnRefreshListener, ResultCallback {

  public final PostsOutlineFragmentV2 fragment;

  public CategoryRefreshCallback(PostsOutlineFragmentV2 fragment, int kind) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.swipeRefreshNoData.setRefreshing(false);
    fragment.loadPosts(true);
  }

  @Override
  public void onResult(Object data, int requestCode) {
    PostsOutlineFragmentV2 f = fragment;

    if (requestCode == 7355) {
      PostCategory category = (PostCategory) data;

      if (null != category) {

        PublishedState state = category.getState();
        // A missing state counts as unknown, which the check below rejects, so such a category
        // never opens.
        state = (state == null ? PublishedState.unknown : state);

        if (state != PublishedState.locked
            && state != PublishedState.dripped && state != PublishedState.unknown
            && category.getPostCount() > 0) {

          long catId = category.getId();
          List<Post> categoryPosts = f.postsByCategory.get(catId);

          // A category absent from postsByCategory, or one with an empty list, leaves the screen
          // unchanged.
          if (!GeneralUtils.isListEmpty(categoryPosts)) {
            f.categoryAdapter.setItems(categoryPosts);

            f.recyclerView.scrollToPosition(0);

            f.switchContentView(false, ContentMode.CATEGORY_POSTS);

            f.updateResumeProgress(true,
                category.getNumCompletedPosts(), category.getNumPosts());
          }
        }
      }
    }
  }
}
