/*
 * Keeps a key-to-node HashMap beside the inherited insertion-ordered list so key lookups skip the
 * list walk; putIfAbsent and removeEntry update both together.
 */
package app.collections;

import java.util.HashMap;

public class HashLinkedMap<K, V> extends IterableLinkedMap<K, V> {

    public HashMap<K, Node<K, V>> map = new HashMap<>();

    public boolean contains(K o) {
        return map.containsKey(o);
    }

    @Override
    public Node<K, V> findEntry(K key) {
        return map.get(key);
    }

    @Override
    public V putIfAbsent(K key, V v) {
        Node<K, V> current = map.get(key);
        if (current != null) {
            return current.value;
        }
        map.put(key, addEntry(key, v));
        return null;
    }

    @Override
    public V removeEntry(K key) {
        // Runs before map.remove, since the inherited removal finds the node through the
        // overridden findEntry.
        V removed = super.removeEntry(key);
        map.remove(key);
        return removed;
    }
}
