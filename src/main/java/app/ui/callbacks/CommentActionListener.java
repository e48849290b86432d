/*
 * Lets an adapter or player wrapper reach the two player sets of its screen without knowing the
 * screen's class.
 */
package app.ui.callbacks;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Set;

/**
 * The feed screen that owns the players of a list; the adapters and PortableExoPlayerObj keep it
 * as their link back to that screen.
 */
public interface CommentActionListener {

    /**
     * The players of the list's rows; either set may be null.
     */
    Set<SimpleExoPlayer> getActivePlayers();

    Set<SimpleExoPlayer> getQueuedPlayers();
}
