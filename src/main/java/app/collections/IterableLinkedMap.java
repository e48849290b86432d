/*
 * Stores entries as a doubly linked list of immutable Node objects in insertion order, with head
 * and tail as its ends and size as the count. Each iterator handed out is registered as a
 * RemovalCallback in a WeakHashMap, so it stays registered only while still reachable. removeEntry
 * notifies the registered iterators before unlinking a node, while its links are still intact, so
 * they can step past it. Key lookup here is a linear scan in findEntry, which putIfAbsent and
 * removeEntry both go through, so a subclass can replace it.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/**
 * A linked map that keeps its entries in insertion order. Its iterators stay valid
 * when entries are removed during iteration.
 *
 * @param <K> the type of keys maintained by this map
 * @param <V> the type of mapped values
 */
public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Link to the first and last entry of the map. If there is no elements tail == head == null
     */
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Iterators are weak keys, so one that is no longer referenced drops out without being
     * unregistered; the Boolean values are never read.
     */
    public WeakHashMap<RemovalCallback<K, V>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    /**
     * Walks from head calling equals on each stored key and returns the first match in insertion
     * order, or null when nothing matches or the map is empty.
     */
    public Node<K, V> findEntry(K key) {
        Node<K, V> entry = head;
        while (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    /**
     * Creates an iterator that stays valid when entries are removed and also
     * reaches entries added after its creation.
     *
     * @return an iterator
     */
    public WeakIterator iteratorSafe() {
        WeakIterator iterator = new WeakIterator();
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }
        IterableLinkedMap map = (IterableLinkedMap) obj;
        if (this.size != map.size) {
            return false;
        }
        Iterator<Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Entry<K, V> e1 = iterator1.next();
            Object e2 = iterator2.next();
            // Entries compare by Node.equals, so both maps must hold equal keys and values in the
            // same insertion order.
            if ((e1 == null && e2 != null) || (e1 != null && !e1.equals(e2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();

    }

    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            Entry<K, V> entry = iterator.next();
            // A sum ignores order, so maps that equals treats as equal, order included, still get
            // the same hash.
            h += entry.hashCode();
        }
        return h;
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        // The cursor starts at head and the walk stops after tail; an empty map gives a null
        // cursor, so hasNext is false at once.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(head, tail);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Appends without checking for an existing key; putIfAbsent does that check first.
     */
    public Node<K, V> addEntry(K k, V v) {
        Node<K, V> newEntry = new Node<>(k, v);
        size++;
        if (tail == null) {
            head = newEntry;
            tail = newEntry;
            return newEntry;
        }

        tail.next = newEntry;
        newEntry.prev = tail;
        tail = newEntry;
        return newEntry;
    }

    /**
     * Adds the value if the key is not present yet.
     *
     * @return the value already stored under the key, or null if the value was added
     */
    public V putIfAbsent(K key, V v) {
        // Goes through findEntry, so a subclass with a faster lookup is used here too.
        Node<K, V> current = findEntry(key);
        if (current != null) {
            return current.value;
        }
        addEntry(key, v);
        return null;
    }

    /**
     * Removes an object under the given key
     *
     * @return Removed object or null if there is no such object
     */
    public V removeEntry(K key) {
        Node<K, V> entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        size--;
        // Callbacks run before unlinking, while entry.prev and entry.next still point at its
        // neighbours, which the iterators use to move off the removed node.
        if (!iterators.isEmpty()) {
            for (RemovalCallback<K, V> cb : iterators.keySet()) {
                cb.onEntryRemoved(entry);
            }
        }

        Node<K, V> prev = entry.prev;
        Node<K, V> next = entry.next;
        // With no previous node the entry was head, so head moves to its successor; the tail
        // branch mirrors this, and removing the only entry leaves both null.
        if (prev != null) {
            prev.next = entry.next;
        } else {
            head = entry.next;
        }

        if (next != null) {
            next.prev = entry.prev;
        } else {
            tail = entry.prev;
        }
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    @Override
    public String toString() {
        // Produces the form [a=1, b=2], with a separator only between entries; an empty map gives
        // [].
        StringBuilder builder = new StringBuilder("[");
        Iterator<Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            Entry<K, V> next = iterator.next();
            builder.append(next.toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Key and value are fixed once created; only the links change, and setValue always throws.
     */
    public static class Node<K, V> implements Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException(
                    "An entry modification is not supported");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    public interface RemovalCallback<K, V> {
        void onEntryRemoved(Node<K, V> removed);
    }

    /**
     * cursor is the next node to return and end is the last node the walk will return; retreat
     * steps along the walk direction and advance steps against it.
     */
    public abstract static class ListIteratorBase<K, V> implements Iterator, RemovalCallback<K, V> {

        public Node<K, V> cursor, end;

        public ListIteratorBase(Node<K, V> cursor, Node<K, V> end) {
            this.end = end;
            this.cursor = cursor;
        }

        @Override
        public void onEntryRemoved(Node<K, V> removed) {
            // When the removed node is both the next and the last to return, nothing is left, so
            // both become null and the checks below no longer match.
            if (end == removed && removed == cursor) {
                cursor = null;
                end = null;
            }

            // Example: walking A, B, C with end at C; removing C moves end back to B.
            if (end == removed) {
                end = advance(end);
            }
            if (cursor == removed) {
                // Moves the cursor on to the following node; if it was the last one to return, the
                // walk ends instead.
                cursor = cursor == end || end == null ? null : retreat(cursor);
            }
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Object next() {
            Node<K, V> result = cursor;
            cursor = cursor == end || end == null ? null : retreat(cursor);
            return result;
        }

        public abstract Node<K, V> advance(Node<K, V> entry);

        public abstract Node<K, V> retreat(Node<K, V> entry);
    }

    /*
        Iterator moves from tail to head
     */
    public static class AscendingIterator<K, V> extends ListIteratorBase<K, V> {

        public AscendingIterator(Node<K, V> cursor, Node<K, V> end) {
            super(cursor, end);
        }

        @Override
        public Node<K, V> advance(Node<K, V> entry) {
            return entry.next;
        }

        @Override
        public Node<K, V> retreat(Node<K, V> entry) {
            return entry.prev;
        }
    }

    /*
       Iterator moves from head to tail
    */
    public static class DescendingIterator<K, V> extends ListIteratorBase<K, V> {

        public DescendingIterator(Node<K, V> cursor, Node<K, V> end) {
            super(cursor, end);
        }

        @Override
        public Node<K, V> advance(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        public Node<K, V> retreat(Node<K, V> entry) {
            return entry.next;
        }
    }

    /**
     * Unlike ListIteratorBase it has no fixed end: hasNext reads the live links, so entries
     * appended after creation are reached. current is the node last returned, and atStart means
     * nothing has been returned yet.
     */
    public class WeakIterator implements Iterator, RemovalCallback<K, V> {

        public Node<K, V> current;
        public boolean atStart = true;

        @Override
        public void onEntryRemoved(Node<K, V> removed) {
            // Steps back to the predecessor so the next call returns the removed node's successor;
            // when the removed node was head, the iterator restarts from the new head.
            if (removed == current) {
                current = current.prev;
                atStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Object next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }
}
