package zentalio.kajabiapp.stackmanagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Back stacks of screens or items, one per tag (key). The screens use only tag 0.
 */
public class StackManager<T>
{
    /**
     * One tag's stack.
     */
    public static class ManagedStack<T>
    {
        public Stack<T> stack = new Stack<>();
    }

    /**
     * A tag's stack as FragmentType edits it: {@code fragments} is the tag's stack itself.
     */
    public static class TagEntry<T>
    {
        public Stack<T> fragments;
    }

    /**
     * Settings of a one-tag manager seeded with its first item.
     */
    public static class Builder
    {
        public final Object firstItem;
        public boolean loggingEnabled;
        public boolean allowDuplicates;

        public Builder(Object firstItem)
        {
            this.firstItem = firstItem;
        }
    }

    /**
     * The stacks by tag; a list type of its own, so a raw StackManager still yields ManagedStack.
     */
    @SuppressWarnings("rawtypes")
    public static class StackList extends ArrayList<ManagedStack>
    {
    }

    public final StackList stacks = new StackList();
    public List<T> allowedValues;
    public boolean loggingEnabled;
    public boolean logEnabled;
    public boolean allowDuplicates;

    /**
     * @param allowedValues the values the stack may hold
     * @param root the first entry of tag 0 (not pushed when null)
     * @param loggingEnabled logs each change
     * @param allowDuplicates a pushed value already in the stack is pushed again rather than moved to the top
     */
    public StackManager(List<T> allowedValues, T root, boolean loggingEnabled, boolean allowDuplicates)
    {
        this.allowedValues = allowedValues;
        this.loggingEnabled = loggingEnabled;
        this.logEnabled = loggingEnabled;
        this.allowDuplicates = allowDuplicates;
        ManagedStack<T> managedStack = new ManagedStack<>();
        if (root != null)
        {
            managedStack.stack.push(root);
        }
        stacks.add(managedStack);
    }

    @SuppressWarnings("unchecked")
    public StackManager(Builder builder, List<T> allowedValues)
    {
        this(allowedValues, (T) builder.firstItem, builder.loggingEnabled, builder.allowDuplicates);
    }

    public int getTagCount()
    {
        return stacks.size();
    }

    @SuppressWarnings("unchecked")
    public ManagedStack<T> getStackForTag(int tag)
    {
        if (tag < 0 || tag >= stacks.size())
        {
            throw new StackManagerException("No stack for tag " + tag);
        }
        return (ManagedStack<T>) stacks.get(tag);
    }

    public TagEntry<T> getTagEntry(int tag)
    {
        TagEntry<T> entry = new TagEntry<>();
        entry.fragments = getStackForTag(tag).stack;
        return entry;
    }

    /**
     * Pushes the value onto tag 0; without duplicates an existing entry moves to the top.
     */
    public void push(T value)
    {
        Stack<T> stack = getStackForTag(0).stack;
        if (!allowDuplicates)
        {
            stack.remove(value);
        }
        stack.push(value);
    }

    /**
     * @return the size of tag 0's stack
     */
    public int size()
    {
        return stacks.isEmpty() ? 0 : getStackForTag(0).stack.size();
    }

    public StackRawManagerException buildException(String message, Object value, Integer key)
    {
        return new StackRawManagerException(message, value, key);
    }
}
