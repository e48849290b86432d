package app.player

import v6.j_2

class PlayerSwitchCallback(val owner: VideoPlayerManager) : j_2 {
    override fun a() {
        // Switches back using the last URL, post and product.
        owner.switchPlayerType(VideoPlayerManager.PlayerType.Exoplayer, owner.lastUrl, owner.currentPost, owner.currentProduct)
    }

    /**
     * Does nothing until a cast player exists.
     */
    override fun b() {
        if (owner.castPlayer != null) {
            owner.switchPlayerType(VideoPlayerManager.PlayerType.CastPlayer, owner.lastUrl, owner.currentPost, owner.currentProduct)
        }
    }
}
