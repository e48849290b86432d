/*
 * Gives list adapters an ArrayList they own and fill directly, with the item count and ids taken
 * from that list.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter backed by a list, using each item's position as its stable id.
 */
public abstract class StableIdListAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ArrayList<M> items = new ArrayList<>();

    public StableIdListAdapter() {
        // RecyclerView's setHasStableIds rejects changes once observers are registered. This check
        // tests that condition first and throws the same kind of error; a freshly built adapter
        // has no observers, so it passes.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while "
                    + "the adapter has registered observers.");
        }
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Because the id is the position, ids move with the rows: after row 0 is removed, the
        // former row 1 reports id 0.
        return position;
    }
}
