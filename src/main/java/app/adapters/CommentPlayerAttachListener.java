/*
 * Links a comment's media player to its row's window attachment. It reaches the fragment by
 * casting the comment adapter's playerHost, so that host must be a CommunityFeedFragment or null.
 * A null player is never added.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;

/**
 * Adds a comment's player to the feed fragment's pendingPlayers while its view is attached, and
 * takes it out again on detach.
 */
public class CommentPlayerAttachListener implements View.OnAttachStateChangeListener {
    public final CommunityCommentAdapter adapter;
    public final com.google.android.exoplayer2.SimpleExoPlayer player;

    public CommentPlayerAttachListener(CommunityCommentAdapter adapter, com.google.android.exoplayer2.SimpleExoPlayer exoPlayer) {
        this.adapter = adapter;
        this.player = exoPlayer;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (this.adapter.playerHost != null) {
            CommunityFeedFragment fragment = (CommunityFeedFragment) this.adapter.playerHost;
            if (this.player != null) {
                fragment.pendingPlayers.add(this.player);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Any exception in detach is swallowed, so detach never fails, even when player is null
        // and setPlayWhenReady cannot be called.
        try {
            if (this.adapter.playerHost != null) {
                CommunityFeedFragment fragment = (CommunityFeedFragment) this.adapter.playerHost;
                if (this.player != null) {
                    fragment.pendingPlayers.remove(this.player);
                }
            }
            // Clears play-when-ready on every detach, whether or not a host is set, so a row
            // scrolled off screen stops playing.
            this.player.setPlayWhenReady(false);
        } catch (Exception ex) {
        }
    }
}
