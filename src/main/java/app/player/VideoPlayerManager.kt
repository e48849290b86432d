/*
 * Wraps an ExoPlayer instance and an optional CastPlayer behind one active `player` reference, and
 * builds progressive media sources through a cached or plain HTTP data source factory.
 * setPlaybackActive(true) calls initializePlayer, which builds the local player, creates the cast
 * player when a cast context exists and lets switchPlayer pick the active one; a
 * PlayerNotificationManager is then attached to it. loadVideo and the saveState methods hand a
 * source to applyMediaSource, which prepares the ExoPlayer or loads a MediaItem into the
 * CastPlayer. releasePlayers copies position and window index, and play-when-ready from the active
 * player, into fields so a later initialization can resume from them.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.NotificationUtil
import android.app.Activity
import android.app.Service
import javax.inject.Inject
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Util
import com.google.common.collect.ImmutableList
import com.kj119039.app.R
import com.squareup.picasso.Picasso

import zentalio.kajabiapp.datamodels.dbmodels.Post
import zentalio.kajabiapp.datamodels.dbmodels.Product
import zentalio.kajabiapp.misc.Constants
import zentalio.kajabiapp.misc.MyApplication
import zentalio.kajabiapp.utilities.AppUtils


import app.util.ResultCallback
import app.util.StringUtils
import analytics.ErrorReporter

import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty

@Suppress("MemberVisibilityCanPrivate")
class VideoPlayerManager @Inject constructor(context1: Context, sp: AppUtils) {

    /**
     * Records which kind of player last received media or was made active; Unknown is the start
     * value and is used for any Player that is neither of the two held here.
     */
    enum class PlayerType {
        Exoplayer, 
        CastPlayer, 
        Unknown
    }

    /**
     * Null before initializePlayer and again after releasePlayers.
     */
    @JvmField var exoPlayer: SimpleExoPlayer? = null
    /**
     * Set only when the application hands out a cast context; released and cleared by
     * releasePlayers.
     */
    @JvmField var castPlayer: CastPlayer? = null
    /**
     * The active player, chosen by switchPlayer; notifications, seeks and speed changes go to it.
     */
    @JvmField var player: Player? = null
    /**
     * Holds the DefaultRenderersFactory used to build the ExoPlayer; rebuilt on every
     * initializePlayer call.
     */
    var trackSelector: DefaultRenderersFactory? = null
    var playerListener: Player.Listener? = null
    var castSessionListener: SessionAvailabilityListener? = null
    /**
     * Kept within 0..1: loadVideo and the captions saveState turn any out-of-range value into 0.
     */
    @JvmField var volume: Float = 0f
    /**
     * Play-when-ready value applied to players; starts from the preference, then is overwritten
     * from the active player by saveState and releasePlayers.
     */
    @JvmField var autoplay: Boolean = false
    @JvmField var currentWindowIndex: Int = 0
    /**
     * The main video source; switchPlayer reuses it and applyMediaSource merges it with the extra
     * sources.
     */
    @JvmField var mediaSource: MediaSource? = null
    var httpDataSourceFactory: DataSource.Factory? = null
    var cacheDataSourceFactory: CacheDataSource.Factory? = null
    @JvmField var analyticsListener: ResultCallback? = null
    /**
     * Holds the DefaultTrackSelector; releasePlayers clears it so the next initializePlayer builds
     * a fresh one.
     */
    var playerFactory: DefaultTrackSelector? = null
    var playerType: PlayerType? = null
    @JvmField var currentVideoUrl: String? = null
    /**
     * audioMediaSource and subtitleMediaSource join mediaSource in a MergingMediaSource only while
     * mergeEnabled is true.
     */
    var audioMediaSource: MediaSource? = null
    var subtitleMediaSource: MediaSource? = null
    @JvmField var mergeEnabled: Boolean = false
    /**
     * Cleared by the cast player's listener once that player reaches the ready state.
     */
    @JvmField var awaitingFirstFrame: Boolean = false
    var retryingSourceLoad: Boolean = false
    /**
     * lastUrl, currentPost and currentProduct are recorded by switchPlayer; currentPost's id is
     * added to error reports.
     */
    var lastUrl: String? = null
    var currentPost: Post? = null
    var currentProduct: Product? = null
    /**
     * Limits initializePlayer to one retry after building the ExoPlayer throws
     * IllegalStateException.
     */
    var castFallbackUsed: Boolean = false

    var preferences: AppUtils = sp

    /**
     * ObservableProperty with no overridden callbacks accepts every write and does nothing after
     * it, so this behaves as plain storage of the resume position in milliseconds.
     */
    var playbackPosition: Long by PlaybackPositionDelegate(0L)
    var currentPositionMs: Long = 0
    /**
     * Set to the media duration by refreshPosition and reset to 0 by loadVideo.
     */
    @JvmField var bufferedPositionMs: Long = 0
    var isReleasing: Boolean = false
    @JvmField var isStarted: Boolean = false
    var notificationManager: PlayerNotificationManager? = null
    var notificationAdapter: PlayerNotificationManager.MediaDescriptionAdapter? = null
    var customActionReceiver: PlayerNotificationManager.CustomActionReceiver? = null
    var notificationListener: PlayerNotificationManager.NotificationListener? = null
    /**
     * Reading it before the first assignment throws IllegalStateException, so init sets it before
     * building the data source factories that need it.
     */
    var context: Context by Delegates.notNull()

    /**
     * Adds no overrides to ObservableProperty.
     */
    class PlaybackPositionDelegate(initialValue: Long) : ObservableProperty<Long>(initialValue)

    init {
        playerType = PlayerType.Unknown
        context = context1
        // A preference read that throws falls back to true, the same value used when the key is
        // missing.
        autoplay = try {
            sp.getBoolean("enable_autoplay", true)
        } catch (e: Exception) {
            true
        }
        httpDataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "Zentalio"))
        // When the application has a cache, reads go to the cache first and then to the HTTP
        // factory; FLAG_IGNORE_CACHE_ON_ERROR makes a request bypass the cache after a cache
        // error. Elsewhere this factory is preferred, with httpDataSourceFactory as the fallback.
        cacheDataSourceFactory = if (MyApplication.getExoplayerCache() != null && httpDataSourceFactory != null) {
            CacheDataSource.Factory().apply {
                setCache(MyApplication.getExoplayerCache())
                setUpstreamDataSourceFactory(httpDataSourceFactory)
                setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            }
        } else {
            null
        }
        // Both listeners are created once and keep this manager, so the same instances can be
        // added to and later removed from the players.
        playerListener = PlayerEventListener(this)
        castSessionListener = PlayerSwitchCallback(this)
    }

    /**
     * Returns an empty MediaItem when the URL can't be parsed or any builder step throws;
     * otherwise an mp4 item carrying the post title and the product thumbnail URL in its metadata,
     * with empty strings when they are absent.
     */
    fun buildMediaItem(url: String?, post: Post?, product: Product?): MediaItem {
        var mediaItem: MediaItem = MediaItem.Builder().build()
        var uri: Uri? = null
        try {
            uri = Uri.parse(url)
        } catch (ignored: Exception) {
        }
        try {
            val title: String = if (post != null) post.title else ""
            val thumbnailUrl: String = if (product != null && !StringUtils.isNullOrEmpty(product.thumbnailUrl)) product.thumbnailUrl else ""
            val metadataBuilder = MediaMetadata.Builder()
            metadataBuilder.setTitle(title)
            metadataBuilder.setArtist(thumbnailUrl)
            metadataBuilder.setMediaUri(uri)
            val metadata = metadataBuilder.build()
            // With a null URI the metadata is built but dropped, and the empty item is returned.
            if (uri != null) {
                val itemBuilder = MediaItem.fromUri(uri).buildUpon()
                itemBuilder.setMediaMetadata(metadata)
                itemBuilder.setMimeType("video/mp4")
                val subtitle = MediaItem.Subtitle(Uri.parse(""), "application/x-subrip", "en", 2)
                itemBuilder.setSubtitles(ImmutableList.copyOf(listOf(subtitle)))
                mediaItem = itemBuilder.build()
            }
        } catch (ignored: Exception) {
        }
        return mediaItem
    }

    /**
     * Returns null for a null or empty URL and when building throws; a progressive source reads a
     * single media file rather than an adaptive stream.
     */
    fun createMediaSource(url: String?): MediaSource? {
        if (StringUtils.isNullOrEmpty(url)) {
            return null
        }
        try {
            val factory = cacheDataSourceFactory ?: httpDataSourceFactory
            // The `!!` throws when neither factory exists; the catch turns that into a null
            // result.
            return ProgressiveMediaSource.Factory(factory!!, DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        } catch (ignored: Exception) {
            return null
        }
    }

    /**
     * Gated on currentVideoUrl rather than url, so a caller must set currentVideoUrl first; the
     * source is built from currentVideoUrl, and url only decides at the second try block whether
     * the player gets the media.
     */
    fun loadVideo(url: String?, post: Post?, product: Product?, volume: Float) {
        if (StringUtils.isNullOrEmpty(currentVideoUrl)) {
            return
        }
        // Starts the players and the notification lazily the first time a video is loaded.
        if (exoPlayer == null || player == null) {
            setPlaybackActive(true, url, post, product)
        }
        val mediaSource = createMediaSource(currentVideoUrl)
        if (mediaSource == null) {
            analyticsListener.let { it?.onResult(null, 7471) }
            return
        }
        // For example, 0.4 is kept, while 1.5 or -1 becomes 0.
        this.volume = if (volume in 0.0..1.0) volume else 0f
        bufferedPositionMs = 0
        this.mediaSource = mediaSource
        analyticsListener.let { it?.onResult(java.lang.Boolean.FALSE, 7476) }
        analyticsListener.let { it?.onResult(0, 7467) }
        analyticsListener.let { it?.onResult(0, 7468) }

        try {
            val posterUrl = post?.posterImageUrl
            // The poster is fetched asynchronously by Picasso into NotificationIconTarget, and
            // only when a listener is set and the post has a poster URL; load errors are ignored.
            if (analyticsListener != null && !StringUtils.isNullOrEmpty(posterUrl)) {
                Picasso.get().load(posterUrl).into(NotificationIconTarget(this))
            }
        } catch (ignored: Exception) {
        }

        try {
            if (StringUtils.isNullOrEmpty(url)) {
                return
            }
            // The seek is followed by applyMediaSource, which also passes playbackPosition as the
            // start position when it loads the media.
            player?.setPlayWhenReady(autoplay)
            player?.seekTo(currentWindowIndex, playbackPosition)
            // The source passed here is non-null, so applyMediaSource uses it as is and builds no
            // merged source.
            applyMediaSource(player, mediaSource, playbackPosition, post, product)
            analyticsListener?.onResult(null, 7466)
            // Recomputed from the active player's class after applyMediaSource has set it.
            playerType = when (player) {
                is ExoPlayer -> PlayerType.Exoplayer
                is CastPlayer -> PlayerType.CastPlayer
                else -> PlayerType.Unknown
            }
            return
        } catch (ignored: Exception) {
            return
        }
    }

    /**
     * Does nothing unless both audioMediaSource and mediaSource exist; it copies the active
     * player's state into fields and then reloads through applyMediaSource with a null source,
     * which makes that method build the merged source.
     */
    fun saveState(post: Post?, product: Product?) {
        audioMediaSource ?: return
        mediaSource ?: return
        if (exoPlayer == null || player == null) {
            setPlaybackActive(true, null, post, product)
        }
        try {
            analyticsListener?.onResult(java.lang.Boolean.FALSE, 7476)
            // Each elvis return stops the method when player is null, leaving the fields set so
            // far unchanged.
            autoplay = player?.playWhenReady ?: return
            playbackPosition = player?.currentPosition ?: return
            currentWindowIndex = player?.currentWindowIndex ?: return
            player?.setPlayWhenReady(autoplay)
            player?.seekTo(currentWindowIndex, playbackPosition)
            // With a null source, applyMediaSource only reloads when mergeEnabled is true;
            // otherwise it returns without touching the player.
            applyMediaSource(player, null, playbackPosition, post, product)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds the track selector and renderers, creates the ExoPlayer when none exists, creates a
     * CastPlayer when a cast context is available, and then makes the CastPlayer active if it has
     * a session, otherwise the ExoPlayer.
     */
    fun initializePlayer(url: String?, post: Post?, product: Product?) {
        // Kept across calls until releasePlayers clears it.
        if (playerFactory == null) {
            val factory = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
            playerFactory = factory
            // English text tracks are preferred; setting the parameters makes an attached player
            // redo its track selection.
            factory.setParameters(factory.buildUponParameters().setPreferredTextLanguage("en"))
        }
        // Extension renderers are enabled, and decoder fallback lets the next available decoder be
        // tried when one fails to initialize.
        trackSelector = DefaultRenderersFactory(context).apply {
            setMediaCodecSelector(MediaCodecSelector.DEFAULT)
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            setEnableDecoderFallback(true)
        }
        // An existing ExoPlayer is kept, so repeated calls don't replace it.
        if (exoPlayer == null) {
            try {
                val dataSourceFactory = cacheDataSourceFactory ?: httpDataSourceFactory
                val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory!!, DefaultExtractorsFactory())
                exoPlayer = SimpleExoPlayer.Builder(context, trackSelector!!)
                    .setTrackSelector(playerFactory!!)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .build()
            } catch (e: IllegalStateException) {
                // On IllegalStateException the error is logged, all players are released and one
                // recursive retry runs; if that retry fails too, a code is reported and
                // initialization stops.
                ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Error trying to instantiate exoplayer.", e, null)
                if (castFallbackUsed) {
                    analyticsListener?.onResult(null, 7459)
                    return
                }
                releasePlayers()
                castFallbackUsed = true
                initializePlayer(url, post, product)
            }
        }
        try {
            // Non-null only when an earlier call created the cast player and no release happened
            // since.
            if (castPlayer != null) {
                switchPlayer(castPlayer, url, post, product)
            }
        } catch (exception: Exception) {
            // Extra values attached to the error report about which players existed and what was
            // playing.
            val params = HashMap<String, Any>().apply {
                put("isCastplayerNull", castPlayer == null)
                put("isExoplayerNull", exoPlayer == null)
                put("lastSelectedPlayerType", playerType ?: "")
                put("videoUrl", currentVideoUrl ?: "")
                currentPost?.let { put("postId", it.id) }
            }
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Exception Hit when trying to setCurrentPlayer with " + "`castPlayer`. Is Cast Player Null? ${castPlayer == null}", exception, params)
        }
        exoPlayer?.setPlayWhenReady(autoplay)
        exoPlayer?.addListener(playerListener!!)
        analyticsListener?.onResult(exoPlayer, 7460)
        try {
            // Creation errors are logged as a crash, and castPlayer keeps its earlier value.
            if (MyApplication.getCastContext() != null) {
                castPlayer = CastPlayer(MyApplication.getCastContext())
            }
        } catch (exception: Exception) {
            MyApplication.logCrash(exception)
        }
        analyticsListener?.onResult(0, 7461)
        analyticsListener?.onResult(-1, 7462)
        analyticsListener?.onResult(null, 7463)
        if (castPlayer != null) {
            analyticsListener?.onResult(castPlayer, 7465)
            // PlayerSwitchCallback receives the cast session becoming available or unavailable.
            castPlayer?.setSessionAvailabilityListener(castSessionListener)
            val cast = castPlayer
            if (cast != null) {
                val castListener = object : Player.Listener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // 3 is Player.STATE_READY.
                        if (playbackState == 3) {
                            awaitingFirstFrame = false
                            try {
                                analyticsListener?.onResult(null, 7466)
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                }
                // Register on the cast player's listener set unless it was already released
                cast.addListener(castListener)
            }
        }
        // When the cast player exists and has a Cast session, it becomes active and the exo
        // switch and the final 7464 callback are skipped.
        if (castPlayer != null && castPlayer?.isCastSessionAvailable == true) {
            switchPlayer(castPlayer, url, post, product)
            return
        }
        // Reached only when the cast player is missing or has no session.
        if (exoPlayer != null) {
            switchPlayer(exoPlayer, url, post, product)
        }
        analyticsListener?.onResult(null, 7464)
    }

    /**
     * false clears currentVideoUrl, reports and releases all players; true initializes the players
     * and then builds a new notification manager for the active player.
     */
    fun setPlaybackActive(active: Boolean, url: String?, post: Post?, product: Product?) {
        if (!active) {
            currentVideoUrl = null
            analyticsListener?.onResult(java.lang.Boolean.TRUE, 7485)
            releasePlayers()
            return
        }
        initializePlayer(url, post, product)
        // The adapter and the action receiver are built only once, so they keep the post and
        // product from the first call.
        if (notificationAdapter == null) {
            notificationAdapter = NotificationBuilder(product, post, this, null)
        }
        if (customActionReceiver == null) {
            customActionReceiver = FavoriteActions(post, this)
        }
        // Re-creating a channel that already exists leaves it in place, so running this on every
        // call is harmless to the channel.
        NotificationUtil.createNotificationChannel(
            context,
            context.getString(R.string.video_channel_id),
            R.string.video_channel_name,
            R.string.video_channel_description,
            NotificationUtil.IMPORTANCE_LOW,
        )
        val notificationTag = Constants.PushNotificationType.BackgroundAudio.pushNotificationTagInt
        val channelId = context.getString(R.string.video_channel_id)
        val adapter = notificationAdapter!!
        // Throws IllegalArgumentException unless the notification ID is positive.
        Assertions.checkArgument(notificationTag > 0)
        if (notificationListener == null) {
            notificationListener = NotificationListener(this)
        }
        notificationManager = PlayerNotificationManager.Builder(context, notificationTag, channelId, adapter)
            .setNotificationListener(notificationListener!!)
            .setCustomActionReceiver(customActionReceiver!!)
            .setSmallIconResourceId(R.drawable.exo_notification_small_icon)
            .setPlayActionIconResourceId(R.drawable.exo_notification_play)
            .setPauseActionIconResourceId(R.drawable.exo_notification_pause)
            .setStopActionIconResourceId(R.drawable.exo_notification_stop)
            .setRewindActionIconResourceId(R.drawable.exo_notification_rewind)
            .setFastForwardActionIconResourceId(R.drawable.exo_notification_fastforward)
            .setPreviousActionIconResourceId(R.drawable.exo_notification_previous)
            .setNextActionIconResourceId(R.drawable.exo_notification_next)
            .build()
        // The notification shows play/pause and stop only: no previous, next, rewind or fast
        // forward.
        notificationManager?.setUseStopAction(true)
        notificationManager?.setUseNextAction(false)
        notificationManager?.setUsePreviousAction(false)
        // Rewind and fast-forward increments of 0 turn off those two actions in the notification.
        notificationManager?.setControlDispatcher(DefaultControlDispatcher(0, 0))
        // Falls back to the ExoPlayer when no player has been made active yet.
        notificationManager?.setPlayer(player ?: exoPlayer)
    }

    /**
     * Uses an explicit source as given; when it is null and mergeEnabled is true with
     * audioMediaSource set, it merges mediaSource with audioMediaSource, and with
     * subtitleMediaSource too when that exists. For example, video plus audio with no subtitles
     * gives a two-source merge.
     */
    fun applyMediaSource(targetPlayer: Player?, mediaSource: MediaSource?, position: Long, post: Post?, product: Product?) {
        var merged = true
        var source = mediaSource
        if (source == null && this.mediaSource != null && mergeEnabled && audioMediaSource != null) {
            try {
                source = if (subtitleMediaSource != null) {
                    MergingMediaSource(this.mediaSource!!, audioMediaSource!!, subtitleMediaSource!!)
                } else {
                    MergingMediaSource(this.mediaSource!!, audioMediaSource!!)
                }
            } catch (e: Exception) {
                merged = false
            }
        } else {
            merged = false
        }
        // Returns without changes when there is no player or no source to load.
        if (targetPlayer == null || source == null) {
            return
        }
        val buildMediaItem = if (merged) {
            buildMediaItem(currentVideoUrl, post, product)
        } else {
            buildMediaItem(currentVideoUrl, post, product)
        }
        // The start position falls back to playbackPosition when position is 0 or less; for
        // example, position 0 with a stored playbackPosition of 42000 starts at 42 s.
        // setMediaSource then replaces the item set just before, and prepare starts loading.
        if (targetPlayer is ExoPlayer) {
            targetPlayer.setMediaItem(buildMediaItem, if (position <= 0) playbackPosition else position)
            targetPlayer.setMediaSource(source, if (position <= 0) playbackPosition else position)
            targetPlayer.prepare()
            targetPlayer.setPlayWhenReady(autoplay)
            playerType = PlayerType.Exoplayer
        } else if (targetPlayer is CastPlayer) {
            targetPlayer.setMediaItem(buildMediaItem, if (position <= 0) playbackPosition else position)
            targetPlayer.setPlayWhenReady(autoplay)
            analyticsListener.let { it?.onResult("user_casted_video", 7458) }
            playerType = PlayerType.CastPlayer
        } else {
            playerType = PlayerType.Unknown
        }
    }

    /**
     * Copies position and window index from each player, and play-when-ready from whichever one is
     * active, then removes the shared listener, releases it and clears the reference; the
     * notification is detached before the active player is released.
     */
    fun releasePlayers() {
        playerFactory = null
        if (exoPlayer != null) {
            try {
                if (exoPlayer === player) {
                    autoplay = exoPlayer?.playWhenReady!!
                }
                playbackPosition = exoPlayer?.currentPosition!!
                currentWindowIndex = exoPlayer?.currentWindowIndex!!
                exoPlayer?.removeListener(playerListener!!)
                exoPlayer?.release()
                exoPlayer = null
            } catch (ignored: Exception) {
            }
        }
        if (castPlayer != null) {
            try {
                if (castPlayer === player) {
                    autoplay = castPlayer?.playWhenReady!!
                }
                playbackPosition = castPlayer?.currentPosition!!
                currentWindowIndex = castPlayer?.currentWindowIndex!!
                castPlayer?.removeListener(playerListener!!)
                castPlayer?.setSessionAvailabilityListener(castSessionListener)
                castPlayer?.release()
                castPlayer = null
            } catch (ignored: Exception) {
            }
        }
        notificationManager?.setPlayer(null)
        // player is either one of the two players released above or null.
        if (player != null) {
            try {
                player?.release()
            } catch (ignored: Exception) {
            }
        }
        player = null
    }

    /**
     * Does nothing for null or for the player that is already active. Captures position, window
     * and play-when-ready from the old player unless it has ended, stops the old player later on
     * the main thread, and hands that state to the new player.
     */
    fun switchPlayer(newPlayer: Player?, url: String?, post: Post?, product: Product?) {
        if (newPlayer == null || player === newPlayer) {
            return
        }
        lastUrl = url
        currentPost = post
        currentProduct = product
        var prevIndex: Int
        var prevPos: Long
        var prevState: Boolean
        // The branches compare the new player with the two held instances by equality; any other
        // player is marked Unknown.
        when (newPlayer) {
            exoPlayer -> {
                playerType = PlayerType.Exoplayer
                analyticsListener.let { it?.onResult(null, 7463) }
                analyticsListener.let { it?.onResult(0, 7467) }
            }
            castPlayer -> {
                playerType = PlayerType.CastPlayer
                analyticsListener.let { it?.onResult(null, 7469) }
                analyticsListener.let { it?.onResult(4, 7467) }
            }
            else -> playerType = PlayerType.Unknown
        }
        if (player != null) {
            // 4 is Player.STATE_ENDED; an ended player passes no position on.
            if (player?.playbackState != 4) {
                analyticsListener.let { it?.onResult(java.lang.Boolean.TRUE, 7476) }
                prevPos = player!!.currentPosition
                prevState = player!!.playWhenReady
                prevIndex = player!!.currentWindowIndex
            } else {
                // This value is C.TIME_UNSET; together with index -1 it means there is no position
                // to restore.
                prevPos = -9223372036854775807L
                prevState = false
                prevIndex = -1
            }
            val oldPlayer = player!!
            // Posting the stop makes it run after this method returns, once the new player has
            // taken over.
            Handler(Looper.getMainLooper()).post { oldPlayer.stop() }
        } else {
            prevPos = -9223372036854775807L
            prevState = false
            prevIndex = -1
        }
        player = newPlayer
        try {
            newPlayer.setPlayWhenReady(prevState)
            // Seeks only when the current window is seekable.
            if (player?.isCurrentWindowSeekable == true) {
                player?.seekTo(prevIndex, prevPos)
            }
            // On the ExoPlayer, prepare is called with both reset flags false, so the seek made
            // above is kept.
            if (!StringUtils.isNullOrEmpty(currentVideoUrl) && player === exoPlayer) {
                if (mediaSource == null) {
                    mediaSource = createMediaSource(currentVideoUrl)
                }
                if (mediaSource == null) {
                    return
                }
                if (StringUtils.isNullOrEmpty(url)) {
                    return
                }
                (player as SimpleExoPlayer).prepare(mediaSource!!, false, false)
                return
            }
            // On the cast player, the item starts at the previous position, or at playbackPosition
            // when prevPos is 0 or less, which includes C.TIME_UNSET.
            if (!StringUtils.isNullOrEmpty(currentVideoUrl) && player === castPlayer) {
                val buildMediaItem = buildMediaItem(currentVideoUrl, post, product)
                newPlayer.setPlayWhenReady(autoplay)
                player?.setMediaItem(buildMediaItem, if (prevPos <= 0) playbackPosition else prevPos)
                analyticsListener.let { it?.onResult("user_casted_video", 7458) }
                return
            }
        } catch (ignored: Exception) {
        }
    }

    fun switchToPlayerType(type: PlayerType, url: String?, post: Post?, product: Product?) {
        // Any type other than CastPlayer, Unknown included, selects the ExoPlayer.
        switchPlayer(if (type == PlayerType.CastPlayer) castPlayer else exoPlayer, url, post, product)
    }

    /**
     * The JVM name keeps this function apart from the property's generated setter, which has the
     * same signature.
     */
    @JvmName("updatePlaybackPosition")
    fun setPlaybackPosition(position: Long) {
        playbackPosition = position
    }

    /**
     * Only updates when the duration is known and positive; a negative current position is stored
     * as 0. For example, a duration of 120000 and a position of -5 give bufferedPositionMs 120000
     * and a return of 0.
     */
    fun refreshPosition(): Long {
        if (player != null && player!!.duration > 0) {
            bufferedPositionMs = player!!.duration
            currentPositionMs = if (player!!.currentPosition > 0) player!!.currentPosition else 0
        }
        return currentPositionMs
    }

    // The background audio service's names for the members above.

    fun buildMediaSource(url: String?): MediaSource? = createMediaSource(url)

    fun startPlayback(targetPlayer: Player?, mediaSource: MediaSource?, position: Long, post: Post?, product: Product?) {
        applyMediaSource(targetPlayer, mediaSource, position, post, product)
    }

    /**
     * Named apart from the property's generated getter, which would otherwise have the same JVM
     * signature.
     */
    fun getPlaybackPosition2(): Long = playbackPosition

    fun changePlayerType(type: PlayerType, url: String?, post: Post?, product: Product?) {
        switchToPlayerType(type, url, post, product)
    }

    fun setAnalyticsListener(listener: ResultCallback?) {
        analyticsListener = listener
    }

    fun adjustPlaybackSpeed(speed: Float) {
        // PlaybackParameters throws for speeds that aren't greater than zero.
        player?.setPlaybackParameters(PlaybackParameters(speed))
    }

    fun enterPIPMode(activity: Activity) {
        // Below Android O this does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            activity.enterPictureInPictureMode(android.app.PictureInPictureParams.Builder().build())
        }
    }

    /**
     * Adds the chosen captions (a WebVTT file) to the playing video: the captions become the
     * second source of the merged source, and the video resumes where it was.
     */
    fun saveState(title: String?, shortLocale: String?, captions: String?, videoUrl: String?, post: Post?, product: Product?, volume: Float) {
        // Returns early when no captions are given or no data source factory exists.
        if (StringUtils.isNullOrEmpty(captions)) {
            return
        }
        val factory = cacheDataSourceFactory ?: httpDataSourceFactory ?: return
        this.volume = if (volume in 0.0..1.0) volume else 0f
        // The captions are marked for default selection, carry no role flags and use title as
        // their label.
        val subtitle = MediaItem.Subtitle(Uri.parse(captions), com.google.android.exoplayer2.util.MimeTypes.TEXT_VTT, shortLocale,
            com.google.android.exoplayer2.C.SELECTION_FLAG_DEFAULT, 0, title)
        // TIME_UNSET leaves the duration of the single-sample source unknown.
        audioMediaSource = com.google.android.exoplayer2.source.SingleSampleMediaSource.Factory(factory)
            .createMediaSource(subtitle, com.google.android.exoplayer2.C.TIME_UNSET)
        // Only when no video source exists yet is videoUrl recorded and used to build one; if that
        // build fails, the saveState call below returns without reloading.
        if (mediaSource == null) {
            currentVideoUrl = videoUrl
            mediaSource = createMediaSource(videoUrl)
        }
        mergeEnabled = true
        // Reuses the other saveState to capture the current position and reload with the merged
        // source.
        saveState(post, product)
    }
}
