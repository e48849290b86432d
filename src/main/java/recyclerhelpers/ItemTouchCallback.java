/*
 * Lets rows of the drawer list be reordered by dragging and removed by swiping. The flags are
 * fixed at construction. onMove and onSwiped change NavDrawerAdapter.items directly and mark the
 * adapter dirty, so the adapter passed in must be a NavDrawerAdapter.
 */
package recyclerhelpers;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.adapters.NavDrawerAdapter;

/**
 * Drag (up and down) and swipe (start and end) flags for an ItemTouchAdapter's rows, as the
 * adapter's flags allow.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final ItemTouchAdapter adapter;
    public final boolean dragEnabled;
    public final boolean swipeEnabled;
    public final boolean removeEnabled;

    public ItemTouchCallback(ItemTouchAdapter adapter, boolean dragEnabled, boolean swipeEnabled, boolean removeEnabled) {
        this.adapter = adapter;
        this.dragEnabled = dragEnabled;
        this.swipeEnabled = swipeEnabled;
        this.removeEnabled = removeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: with drag on and swipe off, the drag flags are UP|DOWN and the swipe flags are
        // 0.
        int dragFlags = dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlags = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press does not start a drag; a drag starts only when ItemTouchHelper.startDrag is
        // called.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        NavDrawerAdapter navDrawerAdapter = (NavDrawerAdapter) adapter;
        // ItemTouchHelper calls onMove for each row the dragged row passes, so swapping neighbours
        // one step at a time moves it. For example, moving from 2 to 4 happens as the swaps 2↔3
        // and then 3↔4.
        Collections.swap(navDrawerAdapter.items, from.getAdapterPosition(), to.getAdapterPosition());
        navDrawerAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        navDrawerAdapter.dirty = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // When removeEnabled is false, a swipe changes nothing in the list.
        if (removeEnabled) {
            NavDrawerAdapter navDrawerAdapter = (NavDrawerAdapter) adapter;
            navDrawerAdapter.items.remove(viewHolder.getAdapterPosition());
            navDrawerAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            navDrawerAdapter.dirty = true;
        }
    }
}
