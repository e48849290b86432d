/*
 * Handles player errors and state changes for VideoPlayerManager, reading and updating flags that
 * the host stores. A renderer error while awaitingFirstFrame is false goes to the analytics
 * listener with code 7472 instead of being logged, and the flag is set, so a second such error
 * before the ready state is logged. Every other error, and every error when no listener is set,
 * goes to ErrorReporter with device and playback details. Reaching the ready state clears
 * awaitingFirstFrame, applies any pending fractional seek held in host.volume, and reports play or
 * pause behind the isReleasing and isStarted flags.
 */
package app.player

import android.os.Build
import analytics.ErrorReporter
import app.util.GeneralUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

class PlayerEventListener(val host: VideoPlayerManager) : Player.Listener {

    override fun onPlayerError(error: ExoPlaybackException) {
        var exceptionParams: MutableMap<String, Any>

        if (!host.awaitingFirstFrame && error.message != null) {
                if (error.message!!.contains("MediaCodecVideoRenderer error")) {
                    if (host.analyticsListener != null) {
                        host.awaitingFirstFrame = true
                        host!!.analyticsListener!!.onResult(null, 7472)
                        return
                    }
                }

        }

        exceptionParams = HashMap()

        // The map is filled inside a try block, so a getter that throws still lets the error be
        // logged with the entries gathered so far.
        try {
            exceptionParams["is-emulator"] = GeneralUtils.isEmulator()
            exceptionParams["video-url"] = if (host.currentVideoUrl != null) host.currentVideoUrl!! else ""
            exceptionParams["site-id"] = if (host.currentVideoUrl != null) host.currentVideoUrl!! else ""
            exceptionParams["last-post-type"] = if (host.lastUrl != null) host.lastUrl!! else ""
            exceptionParams["error-code-name"] = error.type
            exceptionParams["device"] = Build.DEVICE
            exceptionParams["product"] = Build.PRODUCT
            exceptionParams["manufacturer"] = Build.MANUFACTURER
            exceptionParams["model"] = Build.MODEL
            exceptionParams["retrying-source-load"] = host.retryingSourceLoad
        } catch (ignored: Exception) {
        }

        ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Exoplayer Exception.", error, exceptionParams)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (host.analyticsListener != null) {
            host!!.analyticsListener!!.onResult(playbackState, 7482)
        }
        when (playbackState) {

            // ready
            3 -> {
                host.awaitingFirstFrame = false
                host.refreshPosition()
                val player = host.player
                if (player != null) {
                    val volume = host.volume
                    // A value strictly between 0 and 1 is treated as a fraction of the buffered
                    // position. For example, 0.5 with 8000 ms buffered seeks to 4000 ms. Setting
                    // volume to -1 first makes this a one-time seek, and a product that is not
                    // positive seeks to 1 ms.
                    if (volume > 0 && volume < 1) {
                        val pos = volume * host.bufferedPositionMs
                        host.volume = -1f
                        try {
                            player.seekTo(if (pos > 0) pos.toLong() else 1.toLong())
                            val pos2 = host.player!!.currentPosition
                            host.currentPositionMs = if (pos2 > 0) host.player!!.currentPosition else 0
                        } catch (ignored: Exception) {
                        }

                    }
                }

                // A pause with no progress yet is not reported.
                if (!playWhenReady && host.currentPositionMs <= 0) {
                    return
                }

                // Nothing here clears these flags, so this listener reports a play only while
                // isReleasing is false and a pause only while isStarted is false.
                if (playWhenReady) {
                    if (host.isReleasing) {
                        return
                    }
                    host.isReleasing = true
                } else {
                    if (host.isStarted) {
                        return
                    }
                    host.isStarted = true
                }

                if (host.analyticsListener != null)
                    host!!.analyticsListener!!.onResult(if (playWhenReady) "user_played_video" else "user_paused_video", 7458)

                if (host.analyticsListener != null)
                    // refreshPosition is called again so the reported position includes any seek
                    // made above.
                    host.analyticsListener!!.onResult(host.refreshPosition(), 7479)
            }

            // ended
            4 -> {
                // The ended state sends true with code 7473. Idle and buffering get only the 7482
                // report at the top.
                if (host.analyticsListener != null)
                    host!!.analyticsListener!!.onResult(true, 7473)
            }
        }
    }

}
