package mention;

/**
 * The view that shows a MentionManager's suggestions.
 */
public interface MentionInputListener {
}
