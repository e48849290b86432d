package callbacks;

/**
 * The listener type a rounded icon row keeps; the row's click handler casts it to the callback it
 * was given.
 */
public interface EventHandler {
}
