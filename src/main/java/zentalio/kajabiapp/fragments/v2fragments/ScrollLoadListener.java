/*
 * Loads more comments into the post fragment as the scroll view nears its bottom. playbackState
 * holds the last seen item count, and hasMoreComments holds off further loads until that count
 * grows.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.core.widget.NestedScrollView;

public class ScrollLoadListener implements NestedScrollView.OnScrollChangeListener {
    public final PostFragment fragment;

    public ScrollLoadListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(
            NestedScrollView view,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY) {

        // A view height of 800 and content of 2000 give a diff of -1200, so a load is considered
        // once scrollY exceeds 1080, which is 90% of the overflow.
        int diff = (view.getMeasuredHeight() - view.getChildAt(0).getMeasuredHeight());
        double warpFactor = 0.9;
        if (scrollY > Math.abs((float) (diff * warpFactor))) {//near bottom
            // While hasMoreComments is set and no new items have arrived, scrolling starts no further load.
            if (fragment.hasMoreComments
                    && (fragment.commentsRecyclerView.getLayoutManager() == null
                    || fragment.commentsRecyclerView.getLayoutManager().getItemCount() <= fragment.playbackState)) {
                return;
            }

            if (fragment.commentsRecyclerView.getLayoutManager() == null) {
                return;
            }

            // When there is more than one page and the index already equals the page total,
            // nothing more is requested.
            if (fragment.totalCommentPages > 1 && fragment.totalCommentPages == fragment.commentPageIndex) {
                //all content (comments, possibly replies) pulled in
                return;
            }

            fragment.commentsBatchSize = fragment.commentsRecyclerView.getLayoutManager().getItemCount();

            // An item count that grew past playbackState is recorded. hasMoreComments is then set
            // true in every case, so the next scroll waits for the count to grow again.
            if ((fragment.commentsBatchSize > fragment.playbackState)) {//new items
                fragment.hasMoreComments = false;
                fragment.playbackState = fragment.commentsBatchSize;
            }
            fragment.hasMoreComments = true;

            fragment.loadComments(true, fragment.commentPageIndex);
        }
    }
}
