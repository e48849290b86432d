/*
 * Tracks a FeedFragment's list position by writing the visible, total and first-visible counts
 * into the fragment's own fields on every scroll. It asks the fragment for the next page once the
 * unseen tail falls within visibleThreshold, and the fragment's isLoadingMore and previousTotal
 * fields carry the request state between callbacks.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads more items into a {@link FeedFragment} once its list is scrolled near the end.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public final FeedFragment listFragment;

    public InfiniteScrollListener(final FeedFragment fragment) {
        super();
        this.listFragment = fragment;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        listFragment.visibleItemCount = listFragment.recyclerView.getChildCount();
        // Without a layout manager only visibleItemCount is refreshed before returning; the other
        // counts keep their old values.
        if (listFragment.recyclerView.getLayoutManager() == null) {
            return;
        }
        listFragment.totalItemCount = listFragment.recyclerView.getLayoutManager().getItemCount();
        // The cast assumes a LinearLayoutManager; any other layout manager throws here.
        listFragment.firstVisibleItem = ((LinearLayoutManager) listFragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // A pending load ends only when the item count grows past previousTotal.
        if (listFragment.isLoadingMore) {
            if (listFragment.totalItemCount > listFragment.previousTotal) {
                listFragment.isLoadingMore = false;
                listFragment.previousTotal = listFragment.totalItemCount;
            }
        }
        // Example: 20 items, 5 attached views, first visible position 12 and threshold 3 give 15
        // <= 15, so a load starts; setting isLoadingMore right after blocks repeats until the
        // count grows.
        if (!listFragment.isLoadingMore && (listFragment.totalItemCount - listFragment.visibleItemCount)
                <= (listFragment.firstVisibleItem + listFragment.visibleThreshold)) {
            // End has been reached
            listFragment.loadPage(listFragment.page, 7414);
            listFragment.isLoadingMore = true;
        }

    }

}
