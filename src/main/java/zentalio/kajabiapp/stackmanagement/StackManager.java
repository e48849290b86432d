/*
 * Keeps a map from tag to stack; the constructor creates only tag 0, seeded with the initial item
 * when it is not null. push, size and the getters all work on these shared stacks. getStackForTag
 * and getTagEntry throw for a tag that has no stack, and the entry they give shares the managed
 * stack rather than a copy.
 */
package zentalio.kajabiapp.stackmanagement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

/**
 * Stacks of visited items kept per tag; the screens use tag 0 only. The first stack starts with
 * the initial item.
 */
public class StackManager<T> {

    /**
     * LinkedHashMap keeps tags in insertion order; only tag 0 is ever put.
     */
    public final Stacks stacks = new Stacks();
    public final List<T> values;
    /**
     * Read on every push, so changing it affects later pushes only.
     */
    public boolean allowDuplicates;
    public boolean loggingEnabled;

    /** One managed stack. */
    public static class ManagedStack {
        /**
         * A raw Stack, so items are not type-checked when pushed.
         */
        public Stack stack = new Stack();
    }

    /** The managed stacks by tag. */
    public static class Stacks extends LinkedHashMap<Integer, ManagedStack> {
    }

    /** The stack of one tag, as the fragment types edit it. */
    public static class TagEntry<T> {
        /**
         * Set to the managed stack itself, so edits through it change the stack of that tag.
         */
        public Stack<T> fragments;
    }

    /** Settings of a stack seeded with one item. */
    public static class Builder<T> {
        public final T initial;
        public boolean loggingEnabled;
        public boolean allowDuplicates;

        public Builder(T initial) {
            this.initial = initial;
        }
    }

    /**
     * values are the items this manager may hold (kept for reference); the stack of tag 0 starts
     * with initial.
     */
    public StackManager(List<T> values, T initial, boolean allowDuplicates, boolean loggingEnabled) {
        this.values = values;
        this.allowDuplicates = allowDuplicates;
        this.loggingEnabled = loggingEnabled;
        ManagedStack first = new ManagedStack();
        // A null initial leaves the stack of tag 0 empty.
        if (initial != null) {
            first.stack.push(initial);
        }
        stacks.put(0, first);
    }

    public StackManager(Builder<T> builder, List<T> values) {
        this(values, builder.initial, builder.allowDuplicates, builder.loggingEnabled);
    }

    /** Pushes onto the stack of tag 0; without duplicates an item already there moves to the top. */
    public void push(T item) {
        Stack stack = stacks.get(0).stack;
        if (!allowDuplicates) {
            // Example: [A, B, C] with B pushed becomes [A, C, B]; with duplicates allowed it
            // becomes [A, B, C, B]. remove drops only the first equal item.
            stack.remove(item);
        }
        stack.push(item);
    }

    /** The size of the stack of tag 0. */
    public int size() {
        ManagedStack first = stacks.get(0);
        // The null check covers a map without tag 0, which the constructors never leave.
        return first == null ? 0 : first.stack.size();
    }

    public int getTagCount() {
        return stacks.size();
    }

    public ManagedStack getStackForTag(int tag) throws StackManagerException {
        ManagedStack managedStack = stacks.get(tag);
        if (managedStack == null) {
            // Example: tag 3 with no stack gives the message ending " (key: 3)".
            throw buildException("The key (int) you passed did not return a managed stack.", null, tag);
        }
        return managedStack;
    }

    public TagEntry<T> getTagEntry(int tag) throws StackManagerException {
        TagEntry<T> entry = new TagEntry<>();
        entry.fragments = getStackForTag(tag).stack;
        return entry;
    }

    public StackRawManagerException buildException(String message, Object value, Integer key) {
        return new StackRawManagerException(message, value, key);
    }
}
