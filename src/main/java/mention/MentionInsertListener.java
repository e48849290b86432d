package mention;

/**
 * The view into which a MentionManager inserts the chosen mentions.
 */
public interface MentionInsertListener {
}
