package mention;

/**
 * A mention placed in the editor's text.
 */
public interface Mentionable {
}
