/*
 * Builder holds the item id and two search flags, both true until changed; the constructor copies
 * them into final fields with an arbitrary tag. Later edits to the Builder do not reach a built
 * StackState.
 */
package zentalio.kajabiapp.stackmanagement;

/**
 * The stack entry of a drill-down screen: its item id and how it is sought in the stack.
 */
public class StackState
{
    /**
     * Settings of the entry.
     */
    public static class Builder
    {
        public final long itemId;
        public boolean seekSequentially = true;
        public boolean seekToFront = true;

        public Builder(long itemId)
        {
            this.itemId = itemId;
        }
    }

    public final long itemId;
    public final boolean seekSequentially;
    public final boolean seekToFront;
    /**
     * Any object, possibly null; StackState only stores it.
     */
    public final Object tag;

    public StackState(Builder builder, Object tag)
    {
        this.itemId = builder.itemId;
        this.seekSequentially = builder.seekSequentially;
        this.seekToFront = builder.seekToFront;
        this.tag = tag;
    }
}
