/*
 * Swipe-to-refresh and result handler for the community drill-down fragment. A refresh rewinds
 * paging to page 1 with zeroed offsets and counts, then calls loadComments(true). A result with
 * code 7456 opens its string as a full-screen image.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ResultCallback;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, ResultCallback {
    public final AbstractCommunityDrillDownFragment owner;

    /**
     * The int argument is not stored.
     */
    public RefreshListener(AbstractCommunityDrillDownFragment abstractCommunityDrillDownFragment, int i) {
        this.owner = abstractCommunityDrillDownFragment;
    }

    @Override
    public final void onResult(Object obj, int returnType) {
        BaseAnnouncementFragment fragment = this.owner;
        if (returnType == 7456) {
            String imageURL = (String)obj;
            fragment.showFullScreenImage(imageURL);
        }
    }

    @Override
    public final void onRefresh() {
        AbstractCommunityDrillDownFragment fragment = this.owner;
        fragment.swipeRefreshLayout.setRefreshing(false);
        // The counters are reset before loadComments, so the reload starts from the first page.
        fragment.page = 1;
        fragment.commentsOffset = 0;
        fragment.repliesOffset = 0;
        fragment.totalCount = 0;
        fragment.lastPage = 0;
        fragment.endReached = false;
        fragment.loadComments(true);
    }
}
