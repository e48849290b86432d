package players;

import app.ui.callbacks.CommentActionListener;

/**
 * The feed screen that keeps the players of the comments it shows.
 */
public interface AnchoredExoplayersLink extends CommentActionListener {
}
