/*
 * Walks the entries of a SmallArrayMap in two stages: first the entryList by position, then
 * overflowEntries through a lazily created iterator. One index counter covers both stages and
 * keeps counting past the list size. remove compares index with that size to decide which storage
 * to change.
 */
package measurement.config;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    public boolean canRemove;
    public Iterator<Map.Entry> entryIterator;
    public final SmallArrayMap map;
    public int index;

    public MapEntryIterator(SmallArrayMap map) {
        this.map = map;
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.index + 1 < this.map.entryList.size() ? true : !this.map.overflowEntries.isEmpty() && getEntryIterator().hasNext();
    }

    @Override
    public final Object next() {
        this.canRemove = true;
        int i = this.index + 1;
        this.index = i;
        return (Map.Entry) (i < this.map.entryList.size() ? this.map.entryList.get(this.index) : getEntryIterator().next());
    }

    @Override
    public final void remove() {
        // Allows at most one remove per call to next(); a second call throws until next() runs
        // again.
        if (this.canRemove) {
            this.canRemove = false;
            int maxArraySize = SmallArrayMap.maxArraySize;
            this.map.checkMutable();
            if (this.index < this.map.entryList.size()) {
                SmallArrayMap owner = this.map;
                int removed = this.index;
                // Stepping index back makes the next call to next() read the same list position
                // again.
                this.index = removed - 1;
                owner.removeEntryAt(removed);
                return;
            }
            getEntryIterator().remove();
            return;
        }
        throw new IllegalStateException("remove() was called before next()");
    }

    public final Iterator<Map.Entry> getEntryIterator() {
        // Created on first use and kept, so the overflow walk resumes where it left off rather
        // than restarting.
        if (this.entryIterator == null) {
            this.entryIterator = this.map.overflowEntries.entrySet().iterator();
        }
        return this.entryIterator;
    }
}
