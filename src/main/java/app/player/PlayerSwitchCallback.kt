/*
 * Switches the host between local ExoPlayer playback and cast playback as cast sessions start and
 * end, passing the last URL, post and product. A new session is ignored when no cast player
 * exists.
 */
package app.player

import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener

class PlayerSwitchCallback(val owner: VideoPlayerManager) : SessionAvailabilityListener {
    override fun onCastSessionUnavailable() {
        owner.switchToPlayerType(VideoPlayerManager.PlayerType.Exoplayer, owner.lastUrl, owner.currentPost, owner.currentProduct)
    }

    override fun onCastSessionAvailable() {
        if (owner.castPlayer != null) {
            owner.switchToPlayerType(VideoPlayerManager.PlayerType.CastPlayer, owner.lastUrl, owner.currentPost, owner.currentProduct)
        }
    }
}
