/*
 * Keeps the feed fragment's activePlayers in step with the post rows that are on screen. It
 * reaches the fragment by casting the post adapter's commentsListener, so that listener must be a
 * CommunityFeedFragment or null. A null player is never added.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;

/**
 * Adds a post's player to the feed fragment's activePlayers while its view is attached, and takes it
 * out again on detach.
 */
public class PostPlayerAttachListener implements View.OnAttachStateChangeListener {
    public final CommunityPostAdapter adapter;
    public final com.google.android.exoplayer2.SimpleExoPlayer player;

    public PostPlayerAttachListener(CommunityPostAdapter adapter, com.google.android.exoplayer2.SimpleExoPlayer exoPlayer) {
        this.adapter = adapter;
        this.player = exoPlayer;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (this.adapter.commentsListener != null) {
            CommunityFeedFragment fragment = (CommunityFeedFragment) this.adapter.commentsListener;
            if (this.player != null) {
                fragment.activePlayers.add(this.player);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Any exception in detach is swallowed, so detach never fails, even when player is null
        // and setPlayWhenReady cannot be called.
        try {
            if (this.adapter.commentsListener != null) {
                CommunityFeedFragment fragment = (CommunityFeedFragment) this.adapter.commentsListener;
                if (this.player != null) {
                    fragment.activePlayers.remove(this.player);
                }
            }
            // Clears play-when-ready for every detached row, with or without a fragment, so posts
            // scrolled off screen stop playing.
            this.player.setPlayWhenReady(false);
        } catch (Exception ex) {
        }
    }
}
