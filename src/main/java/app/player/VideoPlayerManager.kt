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

import p8.q_2

import app.util.ResultCallback
import app.util.StringUtils
import analytics.ErrorReporter

import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty

@Suppress("MemberVisibilityCanPrivate")
class VideoPlayerManager(context1: Context, sp: AppUtils) {

    /**
     * Unknown is used whenever the active player is neither an ExoPlayer nor a CastPlayer.
     */
    enum class PlayerType {
        Exoplayer, 
        CastPlayer, 
        Unknown
    }

    var exoPlayer: ExoPlayer? = null
    var castPlayer: CastPlayer? = null
    var player: Player? = null
    var trackSelector: p6.c_2? = null
    var playerListener: Player.Listener? = null
    var castSessionListener: v6.j_2? = null
    var volume: Float = 0f
    var autoplay: Boolean = false
    var currentWindowIndex: Int = 0
    var mediaSource: MediaSource? = null
    var httpDataSourceFactory: DataSource.Factory? = null
    var cacheDataSourceFactory: CacheDataSource.Factory? = null
    var analyticsListener: ResultCallback? = null
    var playerFactory: PlayerFactory? = null
    var playerType: PlayerType? = null
    var currentVideoUrl: String? = null
    var audioMediaSource: com.google.android.exoplayer2.source.u_2? = null
    var subtitleMediaSource: com.google.android.exoplayer2.source.u_2? = null
    var mergeEnabled: Boolean = false
    var awaitingFirstFrame: Boolean = false
    var lastUrl: String? = null
    var currentPost: Post? = null
    var currentProduct: Product? = null
    var castFallbackUsed: Boolean = false

    var preferences: AppUtils = sp

    /**
     * ObservableProperty's default hooks accept every change, so this acts as a plain field
     * starting at 0.
     */
    var playbackPosition: Long by PlaybackPositionDelegate(0L)
    var currentPositionMs: Long = 0
    var bufferedPositionMs: Long = 0
    var isReleasing: Boolean = false
    var isStarted: Boolean = false
    var notificationManager: m8.e_2? = null
    var notificationAdapter: m8.e_2.d_2? = null
    var customActionReceiver: m8.e_2.c_2? = null
    var notificationListener: m8.e_2.f_2? = null
    var context: Context by Delegates.notNull()

    class PlaybackPositionDelegate(initialValue: Long) : ObservableProperty<Long>(initialValue)

    init {
        playerType = PlayerType.Unknown
        context = context1
        // Autoplay defaults to true both when the preference is absent and when reading it throws.
        autoplay = try {
            sp.getBoolean("enable_autoplay", true)
        } catch (e: Exception) {
            true
        }
        httpDataSourceFactory = DefaultDataSourceFactory(context, Util.F(context, "Zentalio"))
        // The cache factory exists only when the application cache is available. Otherwise it is
        // null and callers fall back to httpDataSourceFactory.
        cacheDataSourceFactory = if (MyApplication.getExoplayerCache() != null && httpDataSourceFactory != null) {
            CacheDataSource.Factory().apply {
                a = MyApplication.getExoplayerCache()
                d = httpDataSourceFactory
                e = 2
            }
        } else {
            null
        }
        playerListener = PlayerEventListener(this)
        castSessionListener = PlayerSwitchCallback(this)
    }

    fun buildMediaItem(url: String?, post: Post?, product: Product?): MediaItem {
        // This item is returned unchanged when the URL can't be parsed or building throws, so this
        // method never throws.
        var mediaItem: MediaItem = MediaItem.m
        var uri: Uri? = null
        try {
            uri = Uri.parse(url)
        } catch (ignored: Exception) {
        }
        try {
            // Empty strings stand in for a missing post title or product thumbnail.
            val title: String = if (post != null) post.title else ""
            val thumbnailUrl: String = if (product != null && !StringUtils.isNullOrEmpty(product.thumbnailUrl)) product.thumbnailUrl else ""
            val metadataBuilder = MediaMetadata.Builder()
            metadataBuilder.c = title
            metadataBuilder.d = thumbnailUrl
            metadataBuilder.m = uri
            val metadata = metadataBuilder.a()
            if (uri != null) {
                val itemBuilder = MediaItem.c(uri).b()
                itemBuilder.j = metadata
                itemBuilder.c = "video/mp4"
                val subtitleBuilder = MediaItem.k_2.a_2(Uri.parse(""))
                subtitleBuilder.b = "application/x-subrip"
                subtitleBuilder.c = "en"
                subtitleBuilder.d = 2
                itemBuilder.h = ImmutableList.z(listOf(subtitleBuilder.a()))
                mediaItem = itemBuilder.a()
            }
        } catch (ignored: Exception) {
        }
        return mediaItem
    }

    fun createMediaSource(url: String?): MediaSource? {
        if (StringUtils.isNullOrEmpty(url)) {
            return null
        }
        try {
            val factory = cacheDataSourceFactory ?: httpDataSourceFactory
            // If both factories are null, `!!` throws, the catch turns that into null, and callers
            // treat null as no source.
            return ProgressiveMediaSource.Factory(factory!!, w6.g_2()).h(Uri.parse(url))
        } catch (ignored: Exception) {
            return null
        }
    }

    fun loadVideo(url: String?, post: Post?, product: Product?, volume: Float) {
        // The early return checks currentVideoUrl, not url. The url argument is checked only after
        // the analytics callbacks and the poster load.
        if (StringUtils.isNullOrEmpty(currentVideoUrl)) {
            return
        }
        if (exoPlayer == null || player == null) {
            setPlaybackActive(true, url, post, product)
        }
        val mediaSource = createMediaSource(currentVideoUrl)
        if (mediaSource == null) {
            analyticsListener.let { it?.onResult(null, 7471) }
            return
        }
        // Volumes outside 0..1 become 0. For example, 1.5 gives 0 and 0.4 stays 0.4.
        this.volume = if (volume in 0.0..1.0) volume else 0f
        bufferedPositionMs = 0
        this.mediaSource = mediaSource
        analyticsListener.let { it?.onResult(java.lang.Boolean.FALSE, 7476) }
        analyticsListener.let { it?.onResult(0, 7467) }
        analyticsListener.let { it?.onResult(0, 7468) }

        try {
            val posterUrl = post?.posterImageUrl
            if (analyticsListener != null && !StringUtils.isNullOrEmpty(posterUrl)) {
                Picasso.get().load(posterUrl).into(NotificationIconTarget(this))
            }
        } catch (ignored: Exception) {
        }

        try {
            if (StringUtils.isNullOrEmpty(url)) {
                return
            }
            player?.j(autoplay)
            player?.t(currentWindowIndex, playbackPosition)
            applyMediaSource(player, mediaSource, playbackPosition, post, product)
            analyticsListener?.onResult(null, 7466)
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

    fun saveState(post: Post?, product: Product?) {
        // Saving does nothing without both an audio and a main source. Each `?: return` below
        // stops the save when no player is attached.
        audioMediaSource ?: return
        mediaSource ?: return
        if (exoPlayer == null || player == null) {
            setPlaybackActive(true, null, post, product)
        }
        try {
            analyticsListener?.onResult(java.lang.Boolean.FALSE, 7476)
            autoplay = player?.v() ?: return
            playbackPosition = player?.g0() ?: return
            currentWindowIndex = player?.Z() ?: return
            player?.j(autoplay)
            player?.t(currentWindowIndex, playbackPosition)
            // Passing null lets applyMediaSource rebuild the merged source from the stored
            // sources.
            applyMediaSource(player, null, playbackPosition, post, product)
        } catch (ignored: Exception) {
        }
    }

    fun initializePlayer(url: String?, post: Post?, product: Product?) {
        // The factory and its parameters are built once and rebuilt only after releasePlayers
        // clears playerFactory.
        if (playerFactory == null) {
            val paramBuilder = l8.a_2.b_2()
            val factory = PlayerFactory(context, paramBuilder)
            playerFactory = factory
            val parametersBuilder = l8.e_2.e_3(factory.d.get(), null)
            parametersBuilder.G = true
            parametersBuilder.y = true
            parametersBuilder.B = true
            parametersBuilder.b("en")
            val parameters = parametersBuilder.f()
            if (factory.d.getAndSet(parameters) != parameters) {
                // Parameters changed: ask the attached player to redo its track selection
                val invalidationListener = factory.a
                if (invalidationListener != null) {
                    (invalidationListener as com.google.android.exoplayer2.n_2).o.c(10)
                }
            }
        }
        trackSelector = p6.c_2(context).apply {
            e = MediaCodecSelector.a
            c = 1
            d = true
            b.a = true
        }
        if (exoPlayer == null) {
            try {
                val builder = ExoPlayer.Builder(context, p6.h_2(trackSelector!!), p6.f_2(context, 2))
                val selector = playerFactory!!
                Assertions.d(!builder.r)
                builder.e = p6.h_2(selector)
                val dataSourceFactory = cacheDataSourceFactory ?: httpDataSourceFactory
                val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory!!, w6.g_2())
                Assertions.d(!builder.r)
                builder.d = p6.i_2(mediaSourceFactory)
                Assertions.d(!builder.r)
                builder.n = 15000L
                Assertions.d(!builder.r)
                builder.m = 15000L
                Assertions.d(!builder.r)
                builder.r = true
                exoPlayer = SimpleExoPlayer(builder)
            } catch (e: IllegalStateException) {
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
            if (castPlayer != null) {
                switchPlayer(castPlayer, url, post, product)
            }
        } catch (exception: Exception) {
            val params = HashMap<String, Any>().apply {
                put("isCastplayerNull", castPlayer == null)
                put("isExoplayerNull", exoPlayer == null)
                put("lastSelectedPlayerType", playerType ?: "")
                put("videoUrl", currentVideoUrl ?: "")
                currentPost?.let { put("postId", it.id) }
            }
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Exception Hit when trying to setCurrentPlayer with " + "`castPlayer`. Is Cast Player Null? ${castPlayer == null}", exception, params)
        }
        exoPlayer?.j(autoplay)
        exoPlayer?.e(playerListener!!)
        analyticsListener?.onResult(exoPlayer, 7460)
        try {
            // A new CastPlayer replaces the previous one on every call where a cast context
            // exists.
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
            castPlayer?.k = castSessionListener
            val cast = castPlayer
            if (cast != null) {
                val castListener = object : Player.Listener {
                    override fun i(playWhenReady: Boolean, playbackState: Int) {
                        // awaitingFirstFrame is cleared only when the cast player reports state 3.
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
                val listeners = cast.j
                if (!listeners.g) {
                    listeners.d.add(p8.l_2.c_2(castListener))
                }
            }
        }
        // When the cast player exists and its `o` is non-null, it becomes active and the exo
        // switch and the final 7464 callback are skipped.
        if (castPlayer != null && castPlayer?.o != null) {
            switchPlayer(castPlayer, url, post, product)
            return
        }
        if (exoPlayer != null) {
            switchPlayer(exoPlayer, url, post, product)
        }
        analyticsListener?.onResult(null, 7464)
    }

    fun setPlaybackActive(active: Boolean, url: String?, post: Post?, product: Product?) {
        if (!active) {
            // Clearing the URL makes later loadVideo calls return at their first guard until a URL
            // is set again.
            currentVideoUrl = null
            analyticsListener?.onResult(java.lang.Boolean.TRUE, 7485)
            releasePlayers()
            return
        }
        initializePlayer(url, post, product)
        // The adapter and receiver are created once and keep the post and product from the first
        // activation.
        if (notificationAdapter == null) {
            notificationAdapter = NotificationBuilder(product, post, this, null)
        }
        if (customActionReceiver == null) {
            customActionReceiver = FavoriteActions(post, this)
        }
        q_2.a(
            context,
            context.getString(R.string.video_channel_id),
            R.string.video_channel_name,
            R.string.video_channel_description,
            2,
        )
        val notificationTag = Constants.PushNotificationType.BackgroundAudio.pushNotificationTagInt
        val channelId = context.getString(R.string.video_channel_id)
        val adapter = notificationAdapter!!
        // The notification tag must be positive.
        Assertions.a(notificationTag > 0)
        if (notificationListener == null) {
            notificationListener = NotificationListener(this)
        }
        notificationManager = m8.e_2(
            context, channelId,
            notificationTag, adapter,
            notificationListener!!,
            customActionReceiver!!, R.drawable.exo_notification_small_icon, R.drawable.exo_notification_play,
            R.drawable.exo_notification_pause, R.drawable.exo_notification_stop, R.drawable.exo_notification_rewind,
            R.drawable.exo_notification_fastforward, R.drawable.exo_notification_previous, R.drawable.exo_notification_next,
            null,
        )
        if (notificationManager != null && !notificationManager!!.A) {
            notificationManager!!.A = true
            notificationManager!!.b()
        }
        if (notificationManager != null && notificationManager!!.w) {
            notificationManager!!.w = false
            notificationManager!!.b()
        }
        if (notificationManager != null && notificationManager!!.v) {
            notificationManager!!.v = false
            notificationManager!!.b()
        }
        if (notificationManager != null && notificationManager!!.B) {
            notificationManager!!.B = false
            notificationManager!!.b()
        }
        if (notificationManager != null && notificationManager!!.x) {
            notificationManager!!.x = false
            notificationManager!!.b()
        }
        // The notification follows the active player, or the exo player when none is active yet.
        notificationManager?.d(player ?: exoPlayer)
    }

    fun applyMediaSource(targetPlayer: Player?, mediaSource: MediaSource?, position: Long, post: Post?, product: Product?) {
        var merged = true
        var source = mediaSource
        // Merge only when the caller passed no source, a main source is stored, merging is enabled
        // and an audio source exists. Subtitles are added only when present. In every other case
        // the caller's source is used as given, and a null source applies nothing.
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
        if (targetPlayer == null || source == null) {
            return
        }
        val buildMediaItem = if (merged) {
            buildMediaItem(currentVideoUrl, post, product)
        } else {
            buildMediaItem(currentVideoUrl, post, product)
        }
        if (targetPlayer is ExoPlayer) {
            // A non-positive position falls back to playbackPosition. For example, 0 with a stored
            // 42000 starts at 42000.
            targetPlayer.P(buildMediaItem, if (position <= 0) playbackPosition else position)
            targetPlayer.c(source)
            targetPlayer.n()
            targetPlayer.j(autoplay)
            playerType = PlayerType.Exoplayer
        } else if (targetPlayer is CastPlayer) {
            // The cast player gets only the media item and never the MediaSource. The source still
            // has to be non-null to get past the guard above.
            targetPlayer.P(buildMediaItem, if (position <= 0) playbackPosition else position)
            targetPlayer.j(autoplay)
            analyticsListener.let { it?.onResult("user_casted_video", 7458) }
            playerType = PlayerType.CastPlayer
        } else {
            playerType = PlayerType.Unknown
        }
    }

    /**
     * Position, window index and autoplay are read before each release so a later initializePlayer
     * can resume. Autoplay is taken only from the player that was active. Each player has its own
     * try, so a failure on one does not skip the other. A failure there leaves that field
     * non-null.
     */
    fun releasePlayers() {
        // Clearing the factory makes the next initializePlayer build new track-selection
        // parameters.
        playerFactory = null
        if (exoPlayer != null) {
            try {
                if (exoPlayer === player) {
                    autoplay = exoPlayer?.v()!!
                }
                playbackPosition = exoPlayer?.g0()!!
                currentWindowIndex = exoPlayer?.Z()!!
                exoPlayer?.X(playerListener!!)
                exoPlayer?.a()
                exoPlayer = null
            } catch (ignored: Exception) {
            }
        }
        if (castPlayer != null) {
            try {
                if (castPlayer === player) {
                    autoplay = castPlayer?.v()!!
                }
                playbackPosition = castPlayer?.g0()!!
                currentWindowIndex = castPlayer?.K()!!
                castPlayer?.j?.d(playerListener!!)
                castPlayer?.k = castSessionListener
                castPlayer?.a()
                castPlayer = null
            } catch (ignored: Exception) {
            }
        }
        notificationManager?.d(null)
        // The active player may already have been released above. Errors from releasing it again
        // are ignored.
        if (player != null) {
            try {
                player?.a()
            } catch (ignored: Exception) {
            }
        }
        player = null
    }

    fun switchPlayer(newPlayer: Player?, url: String?, post: Post?, product: Product?) {
        // Switching to null or to the already active player does nothing.
        if (newPlayer == null || player === newPlayer) {
            return
        }
        lastUrl = url
        currentPost = post
        currentProduct = product
        var prevIndex: Int
        var prevPos: Long
        var prevState: Boolean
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
            if (player?.l() != 4) {
                analyticsListener.let { it?.onResult(java.lang.Boolean.TRUE, 7476) }
                prevPos = player!!.g0()
                prevState = player!!.v()
                prevIndex = player!!.Z()
            } else {
                // When the outgoing player reports state 4, its position is not read and these
                // fallback values are carried over instead, as they are when there was no player.
                prevPos = -9223372036854775807L
                prevState = false
                prevIndex = -1
            }
            // The outgoing player is handed to the main looper to run later, so `player` is
            // reassigned below before that task runs.
            Handler(Looper.getMainLooper()).post(androidx.activity.c_2(player!!))
        } else {
            prevPos = -9223372036854775807L
            prevState = false
            prevIndex = -1
        }
        player = newPlayer
        try {
            newPlayer.j(prevState)
            if (player?.F() == true) {
                player?.t(prevIndex, prevPos)
            }
            // The exo path needs both currentVideoUrl and url. The source is created on first use
            // and kept in the field for later switches.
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
                (player as ExoPlayer).b(mediaSource!!, false, false)
                return
            }
            if (!StringUtils.isNullOrEmpty(currentVideoUrl) && player === castPlayer) {
                val buildMediaItem = buildMediaItem(currentVideoUrl, post, product)
                newPlayer.j(autoplay)
                (player as CastPlayer?)?.P(buildMediaItem, if (prevPos <= 0) playbackPosition else prevPos)
                analyticsListener.let { it?.onResult("user_casted_video", 7458) }
                return
            }
        } catch (ignored: Exception) {
        }
    }

    fun switchToPlayerType(type: PlayerType, url: String?, post: Post?, product: Product?) {
        // Every type other than CastPlayer, Unknown included, selects the exo player.
        switchPlayer(if (type == PlayerType.CastPlayer) castPlayer else exoPlayer, url, post, product)
    }

    fun setPlaybackPosition(position: Long) {
        playbackPosition = position
    }

    fun refreshPosition(): Long {
        // Positions refresh only when the value stored in bufferedPositionMs is positive.
        // Otherwise the last currentPositionMs is returned. A negative current position is stored
        // as 0.
        if (player != null && player!!.T() > 0) {
            bufferedPositionMs = player!!.T()
            currentPositionMs = if (player!!.g0() > 0) player!!.g0() else 0
        }
        return currentPositionMs
    }
}
