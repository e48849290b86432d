/*
 * Runs as an Android Service that hands bound clients this instance through LocalBinder and
 * forwards their playback requests to an injected VideoPlayerManager. onCreate injects that
 * manager, and most public methods return early while it is null. The initializeMedia overloads
 * write shared fields on the manager, such as volume, autoplay, playback position, mediaSource and
 * currentVideoUrl, and report numbered events to its analyticsListener. Each start command
 * registers the service as the manager's notification listener, and posted or cancelled player
 * notifications move the service into the foreground or stop it.
 */
package zentalio.kajabiapp.services;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import java.util.HashMap;

import javax.inject.Inject;

import analytics.ErrorReporter;
import app.helpers.BooleanUtil;
import injection.Injector;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.fragments.v2fragments.ResultDispatcher;
import app.player.VideoPlayerManager;
import app.util.ResultCallback;
import app.util.StringUtils;


public class BackgroundAudioService extends Service implements PlayerNotificationManager.NotificationListener {

    public static final String ACTION_PLAY = "zentalio.kajabiapp.action.PLAY";

    // Binder given to clients
    public LocalBinder mBinder = new LocalBinder();
    /**
     * Filled by Injector.inject in onCreate; most methods check it for null before use.
     */
    @Inject
    public VideoPlayerManager playerHolder;

    /**
     * getService returns the enclosing service itself, so this binder serves clients in the same
     * process that cast the IBinder from onBind to LocalBinder.
     */
    public class LocalBinder extends Binder {

        public BackgroundAudioService getService() {
            return BackgroundAudioService.this;
        }
    }


    /**
     * Returns without loading when the manager or volume is null. Otherwise playerHolder.loadVideo
     * does the whole load with the volume as given, without the 0.0 to 1.0 check the other
     * overloads apply.
     */
    public void initializeMedia(Boolean autoPlay, String videoUrl, Post post, Product product, Float volume) {
        if (playerHolder == null || volume == null)
            return;

        BooleanUtil.validate(autoPlay);
        playerHolder.loadVideo(videoUrl, post, product, volume);

    }

    /**
     * Switches the running player to newVideoUrl while keeping its state. It creates players first
     * when either is missing, builds the new MediaSource and checks volume. It then reads
     * play-when-ready, position and window from the current player, applies them back and restarts
     * playback on the new source. If that block throws, the failure is reported with both URLs and
     * the video is reloaded from videoUrl through loadVideo.
     */
    public void initializeMedia(String newVideoUrl, String videoUrl, Post post, Product product, Float volume) {
        if (playerHolder == null || newVideoUrl == null || volume == null)
            return;

        // The null check above lets an empty string through, so this check returns before any
        // player is created.
        if (StringUtils.isNullOrEmpty(newVideoUrl))
            return;

        if (playerHolder.exoPlayer == null || playerHolder.player == null) {
            playerHolder.setPlaybackActive(true, videoUrl, post, product);
        }

        MediaSource mediaSource = playerHolder.buildMediaSource(newVideoUrl);
        if (mediaSource == null)
            return;

        double volumeValue = volume;
        // Out-of-range volume becomes 0.0 rather than the nearest bound: 0.5 stays 0.5, while 1.2
        // and -0.1 both become 0.0.
        playerHolder.volume = 0.0 <= volumeValue && volumeValue <= 1.0 ? volume : 0.0f;

        if (playerHolder.analyticsListener != null) {
            playerHolder.analyticsListener.onResult(false, 7476);
        }

        // An empty videoUrl ends the call after the volume update and the first event, so the
        // source is not switched.
        if (StringUtils.isNullOrEmpty(videoUrl))
            return;

        try {
            // keep play state, position and window of the current player while switching the source
            playerHolder.autoplay = playerHolder.player != null ? playerHolder.player.getPlayWhenReady() : null;
            playerHolder.setPlaybackPosition(playerHolder.player != null ? playerHolder.player.getCurrentPosition() : null);
            playerHolder.currentWindowIndex = playerHolder.player != null ? playerHolder.player.getCurrentWindowIndex() : null;

            if (playerHolder.player != null) {
                playerHolder.player.setPlayWhenReady(playerHolder.autoplay);
            }
            if (playerHolder.player != null) {
                playerHolder.player.seekTo(playerHolder.currentWindowIndex, playerHolder.getPlaybackPosition2());
            }

            playerHolder.currentVideoUrl = newVideoUrl;
            playerHolder.startPlayback(playerHolder.player, mediaSource, playerHolder.getPlaybackPosition2(), post, product);

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(null, 7466);
            }
            // The new source is stored only after startPlayback returns, so a throw earlier in the
            // block skips this assignment.
            playerHolder.mediaSource = mediaSource;
        } catch (Exception exception) {
            HashMap<String, Object> extras = new HashMap<>();
            String oldVideoUrl = playerHolder.currentVideoUrl;
            // A null old URL is recorded as an empty string so the extras map holds no null value.
            extras.put("old-video-url", oldVideoUrl == null ? "" : oldVideoUrl);
            extras.put("new-video-url", newVideoUrl);
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Unable to change video qualities in Post Fragment", exception, extras);
            playerHolder.loadVideo(videoUrl, post, product, volume);
        }
    }

    /**
     * Needs a currentVideoUrl already on the manager; without it the call does nothing, not even
     * the null-source event. A null mediaSource fires only that event. A non-null one creates
     * players if needed, checks volume as above, resets bufferedPositionMs to 0, stores the source
     * and fires three events, then restarts playback.
     */
    public void initializeMedia(MediaSource mediaSource, String videoUrl, Post post, Product product, Float volume) {
        if (playerHolder == null || volume == null)
            return;

        if(StringUtils.isNullOrEmpty(playerHolder.currentVideoUrl))
            return;


        if (mediaSource == null){
            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(null, 7471);
            }
        }else{
            if(playerHolder.exoPlayer == null || playerHolder.player == null) {
                boolean playWhenReady = true;
                playerHolder.setPlaybackActive(playWhenReady, videoUrl, post, product);
            }
            double volumeValue = volume;
            playerHolder.volume = 0.0 <= volumeValue && volumeValue <= 1.0 ? volume : 0.0f;
            playerHolder.bufferedPositionMs = 0l;
            playerHolder.mediaSource = mediaSource;

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(false, 7476);
            }

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(0, 7467);
            }

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(0, 7468);
            }

            try {
                // Playback restarts only for a non-empty videoUrl. It reuses the autoplay flag,
                // window and position already held by the manager, unlike the URL overload, which
                // reads them from the player first. Any exception here is dropped.
                if (!StringUtils.isNullOrEmpty(videoUrl)) {
                    if (playerHolder.player != null) {
                        playerHolder.player.setPlayWhenReady(playerHolder.autoplay);
                    }
                    if (playerHolder.player != null) {
                        playerHolder.player.seekTo(playerHolder.currentWindowIndex, playerHolder.getPlaybackPosition2());
                    }

                    playerHolder.startPlayback(playerHolder.player, mediaSource, playerHolder.getPlaybackPosition2(), post, product);

                    if (playerHolder.analyticsListener != null) {
                        playerHolder.analyticsListener.onResult(null, 7466);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Clearing currentVideoUrl makes the mediaSource overload of initializeMedia return early
     * until a URL is set again.
     */
    public void clearMediaSourceVideo() {
        if(playerHolder != null) {
            playerHolder.mediaSource = null;
            playerHolder.currentVideoUrl = null;
        }
    }

    public void initializeMediaWithCaptions(Post post, Product product) {
        if (playerHolder == null)
            return;
        playerHolder.saveState(post, product);
    }

    public void enterPIPMode(Activity activity) {
        if(playerHolder == null)
            return;
        playerHolder.enterPIPMode(activity);
    }

    public void loadAllPlayerComponents(Boolean autoPlay, String videoUrl, Post post, Product product) {
        if (playerHolder == null)
            return;

        // A null autoPlay is treated as false.
        playerHolder.setPlaybackActive(autoPlay != null ? autoPlay : false, videoUrl, post, product);
    }

    public void setCurrentPlayer(VideoPlayerManager.PlayerType playerType, String videoUrl, Post post, Product product) {
        if (playerHolder == null || playerType == null)
            return;
        playerHolder.changePlayerType(playerType, videoUrl, post, product);
    }

    public SimpleExoPlayer getExoPlayer() {
        return playerHolder == null ? null : playerHolder.exoPlayer;
    }

    public Player getCastPlayer() {
        return playerHolder == null ? null : playerHolder.castPlayer;
    }

    public Player getCurrentPlayer() {
        return playerHolder == null ? null : playerHolder.player;
    }

    /**
     * This and the paused setter both write isStarted, so whichever runs last decides its value.
     */
    public void setAlreadySentPlayedAnalyticsForThisPost(boolean value) {
        if(playerHolder == null)
            return;

        playerHolder.isStarted = value;
    }


    public void setAlreadySentPausedAnalyticsForThisPost(boolean value) {
        if(playerHolder == null)
            return;

        playerHolder.isStarted = value;
    }

    /**
     * Replaces the manager's listener with a ResultDispatcher around callback, then at once
     * replays the current state to it. It sends the cast player event when a cast player exists.
     * It then sends either the exo player followed by four further events, or a single event when
     * there is no exo player.
     */
    public void setOnCompleteListener(ResultCallback callback) {
        if (playerHolder == null)
            return;

        playerHolder.setAnalyticsListener(new ResultDispatcher(this, callback));


        if(playerHolder.castPlayer != null){
            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(playerHolder.castPlayer, 7465);
            }
        }

        if (playerHolder.exoPlayer != null) {
            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(playerHolder.exoPlayer, 7460);
            }

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(0, 7461);
            }

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(-1, 7462);
            }

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(null, 7463);
            }

            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(null, 7464);
            }
        } else {
            if (playerHolder.analyticsListener != null) {
                playerHolder.analyticsListener.onResult(null, 7474);
            }
        }

      }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null manager or a failure while registering is swallowed, so the start always returns
        // START_STICKY, which asks the system to recreate the service after it is killed.
        try {
            playerHolder.setNotificationListener(this);
        } catch (Exception ignored) {

        }

        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        // Injection happens here, before onStartCommand or onBind can run, so those see the
        // injected manager.
        Injector.inject(this);
        super.onCreate();
    }

    public void adjustPlaybackSpeed(Float playbackSpeed) {
        if(playerHolder == null) return;
        if(playbackSpeed == null) return;

        playerHolder.adjustPlaybackSpeed(playbackSpeed.floatValue());

    }

    public long getVideoDurationMilliseconds(){
        // Returns the manager's bufferedPositionMs, or 0 without a manager. The mediaSource
        // overload of initializeMedia resets that value to 0.
        return playerHolder == null ? 0l : playerHolder.bufferedPositionMs;
    }

    public boolean isVideoPlaying() {
        boolean isVideoPlaying = false;
        if (playerHolder == null) return isVideoPlaying;

        if (playerHolder.player != null) {
            isVideoPlaying = playerHolder.player.isPlaying();
        } else if (playerHolder.exoPlayer != null) {
            isVideoPlaying = playerHolder.exoPlayer.isPlaying();
        } else if (playerHolder.castPlayer != null) {
            playerHolder.castPlayer.isPlaying();
        }

        return isVideoPlaying;
    }

    public void setOnResumeLoadedAtLeastOnce(boolean value)
    {

    }

    public MediaSource getMediaSource() {
        return playerHolder == null ? null : playerHolder.mediaSource;
    }

    public void updateVideoPosition() {
        if(playerHolder == null) return;

        playerHolder.refreshPosition();
    }

    public void userChoseCaptionsText(String title, String shortLocale, String captions, String videoUrl, Post post, Product product, Float volume) {
        if (playerHolder == null || volume == null)
            return;
         playerHolder.saveState(title, shortLocale, captions, videoUrl, post, product, volume);
    }

    public void setDidThrowMediaCodecRendererError(boolean value) {
        if(playerHolder != null) {
            playerHolder.awaitingFirstFrame = value;
        }
    }

    public void setCaptionsAvailable(Boolean mergeEnabled) {
        if(playerHolder == null || mergeEnabled == null)
            return;

        playerHolder.mergeEnabled = mergeEnabled;
     }

    public interface ServiceCallback {

    }


    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        // Only ongoing notifications promote the service to the foreground. From API 29 the media
        // playback foreground type is passed, since that startForeground overload does not exist
        // below it. A failure to start foreground is ignored and the service stays as it was.
        if(ongoing) {
            try{
                if (Build.VERSION.SDK_INT >= 29) {
                    startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(notificationId, notification);
                }
            }catch(Exception exception){

            }
        }
    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        // Cancelling the player notification, whether by the user or not, stops the service.
        try{stopSelf();}catch(Exception exception){}
    }

    public void dismissNotification() {
        // Leaves the foreground state and removes the notification without stopping the service;
        // exceptions are ignored.
        try {
            stopForeground(true);//true removes notification
        } catch (Exception exception) {
        }
    }

    public void registerCallBack(ServiceCallback mServiceCallbacks) {
    }
}
