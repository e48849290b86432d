package app.ui.callbacks;

/**
 * The feed screen that owns the players of a list; the adapters and PortableExoPlayerObj keep it
 * as their link back to that screen.
 */
public interface CommentActionListener {
}
