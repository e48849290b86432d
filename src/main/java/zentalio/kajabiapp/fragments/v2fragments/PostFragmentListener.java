/*
 * Routes player, upload and post-loading callbacks into a PostFragment, acting on its views,
 * player, preferences and analytics fields directly. The kind fixed at construction picks a branch
 * of onResult and the event number picks an action inside it. Every kind 0 action sits in its own
 * try block whose catch discards the error, so a wrong payload type or a missing view is dropped
 * silently. The same instance can also serve as the swipe-to-refresh listener, which reloads the
 * comments whatever its kind.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Timer;

import analytics.ErrorReporter;
import app.ui.callbacks.CommunityHost;
import app.helpers.BooleanUtil;
import zentalio.kajabiapp.customutils.ViewHolder;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.mediamodels.WistiaDataModel;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.AnalyticsScreen;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.requests.TUSPickerPojo;
import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Handles player, upload and post events for a {@link PostFragment};
 * {@link #kind} selects which group of events this instance handles.
 */
public final class PostFragmentListener implements ResultCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 0 handles player events, 1 file uploads and picker results, 3 and 4 restore portrait with
     * the player reattached; any other value, 2 included, treats the payload as a Post to load.
     */
    public final int kind;

    public final PostFragment fragment;

    @Override
    public void onResult(final Object object, final int event) {
        switch (kind) {
            case 0: {
                switch (event) {
                    case 7479:
                        try {
                            ToastUtils.logIfThrowable("TAG_EXOPLAYER_HELPER_VIDEO_PLAYING");
                            NumberUtils.unboxLong(((Long) object).longValue());
                        } catch (final Exception ex) {
                        }
                        break;
                    case 7482:
                        try {
                            // on playback state 3, start autoplay shortly unless handled already or disabled
                            if (((Integer) object).intValue() == 3 && !fragment.hasAutoPlayed
                                    && fragment.preferences.getBoolean("enable_autoplay", true)) {
                                // Example: state 3 with hasAutoPlayed false and the
                                // enable_autoplay preference absent (default true) schedules an
                                // ActivityRunnerTask 150 ms later on a new Timer's background
                                // thread; other states or a null payload schedule nothing.
                                new Timer().schedule(new ActivityRunnerTask(fragment), 150L);
                            }
                        } catch (final Exception ex) {
                        }
                        break;
                    case 7486:
                        try {
                            // The payload is cast to Exception for the crash log; any other type
                            // throws, is caught by the outer block, and nothing is reported.
                            MyApplication.logCrash((Exception) object);
                            FirebaseAnalytics analytics = fragment.mFirebaseAnalytics;
                            Exception exception = (Exception) object;
                            // Building and logging the bundle is guarded separately, so a failure
                            // there only prints a stack trace after the crash was already logged.
                            try {
                                Bundle bundle = AnalyticsEvents.createBaseParams();
                                // The message is stored under stacktrace only for a non-null
                                // exception; the other two keys are set either way.
                                if (exception != null) {
                                    bundle.putString("stacktrace", exception.getMessage());
                                }
                                bundle.putString("more_info",
                                        "BackgroundAudioService was null and exoplayer could not be accessed.");
                                bundle.putString("error_event", "error");
                                AnalyticsEvents.logEvent(analytics, "exception_error", bundle);
                            } catch (final Exception e2) {
                                e2.printStackTrace();
                            }
                        } catch (final Exception ex) {
                        }
                        break;
                    case 7457:
                        try {
                            // A null payload fails Boolean unboxing and leaves the controller
                            // setting unchanged.
                            fragment.playerView.setUseController((Boolean) object);
                        } catch (Exception ex) {

                        }
                        break;
                    case 7458:
                        try {
                            // The video event needs the service for the duration, so it is not
                            // logged without one; the media type comes from the post when there is
                            // one, else from the fragment's mediaType.
                            if (fragment.communityHost.getBackgroundAudioService() != null) {
                                FirebaseAnalytics analytics = fragment.mFirebaseAnalytics;
                                String eventName = (String) object;
                                String screenName = AnalyticsScreen.POST.screenName;
                                String productId = String.valueOf(fragment.productId);
                                String siteId = String.valueOf(fragment.siteId);
                                Post post = fragment.currentPost;
                                AnalyticsEvents.logVideoEvent(analytics, eventName, screenName, productId, siteId,
                                        post == null ? fragment.mediaType : post.getPostType(), fragment.getPlaybackPosition(),
                                        fragment.communityHost.getBackgroundAudioService().getVideoDurationMilliseconds(),
                                        null);
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7459:
                        try {
                            // The user sees the generic error toast and the failure is logged
                            // before the host navigates back.
                            fragment.communityHost.toastPassthrough(fragment.context.getString(R.string.generic_error));
                            ErrorReporter.log(ErrorReporter.LogLevel.INFO, "`ExoplayerVideoHelper Video Failed To Load` in PostFragment; making `unknown error` toast and bailing back", null, null);
                            fragment.communityHost.backHit();
                        } catch (final Exception ignore) {
                        }
                        break;
                    case 7460:
                        try {
                            if (fragment.communityHost.getBackgroundAudioService() != null) {
                                // The player view is bound to the service's ExoPlayer; without a
                                // service it keeps its current player.
                                fragment.playerView.setPlayer(fragment.communityHost.getBackgroundAudioService().getExoPlayer());
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7461:
                        try {
                            // Payloads for 7461, 7467 and 7468 are View visibility constants cast
                            // from Integer.
                            fragment.castControllerView.setVisibility((Integer) object);
                        } catch (Exception e1) {

                        }
                        break;
                    case 7462:
                        try {
                            // The payload is the controller's show timeout in milliseconds.
                            fragment.castControllerView.setShowTimeoutMs((Integer) object);
                        } catch (Exception ex) {

                        }
                        break;
                    case 7463:
                        try {
                            fragment.castControllerView.hide();
                        } catch (Exception ex) {

                        }
                        break;
                    case 7464:
                        try {
                            fragment.captionsIcon.setVisibility(View.GONE);
                        } catch (Exception ex) {

                        }
                        break;
                    case 7465:
                        try {
                            if (fragment.communityHost.getBackgroundAudioService() != null) {
                                fragment.castControllerView.setPlayer(fragment.communityHost.getBackgroundAudioService().getCastPlayer());
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7466:
                        try {
                            // Reapplies the speed already held by the fragment; the payload is not
                            // read.
                            fragment.setPlaybackSpeed(fragment.playbackSpeed);
                        } catch (Exception ex) {

                        }
                        break;
                    case 7467:
                        try {
                            fragment.playerView.setVisibility((Integer) object);
                        } catch (Exception ex) {

                        }
                        break;
                    case 7468:
                        try {
                            fragment.activityVideoProgressBar.setVisibility((Integer) object);
                        } catch (Exception ex) {

                        }
                        break;
                    case 7469:
                        try {
                            fragment.castControllerView.show();
                        } catch (Exception ex) {

                        }
                        break;
                    case 7470:
                        try {
                            // A Bitmap payload becomes the player artwork only when its byte count
                            // is under 104857600 (100 MiB); any other payload, null included,
                            // falls back to loading the post's poster image into an ArtworkTarget.
                            if (object instanceof Bitmap && ((Bitmap) object) != null) {
                                Bitmap bitmap = (Bitmap) object;
                                // very large bitmaps are skipped
                                if (bitmap != null && bitmap.getByteCount() < 104857600) {
                                    fragment.playerView.setDefaultArtwork(new BitmapDrawable(fragment.getResources(), bitmap));
                                }
                            } else {
                                String previewUrl = null;
                                if (fragment.currentPost != null) {
                                    previewUrl = fragment.currentPost.getPosterImageUrl();
                                }
                                if (!StringUtils.isNullOrEmpty(previewUrl)) {
                                    Picasso.get()
                                            .load(previewUrl)
                                            .into(new ArtworkTarget(fragment));
                                }
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7471:
                        try {
                            fragment.topVideoLayout.setVisibility(View.GONE);
                            // The web view and its layout are hidden too, unless the post has an
                            // assessment URL; with no current post they stay as they are.
                            if (fragment.currentPost != null && StringUtils.isNullOrEmpty(fragment.currentPost.getAssessmentUrl())) {
                                fragment.webView.setVisibility(View.GONE);
                                fragment.webViewLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7472:
                        try {
                            String playbackUrl = null;
                            if (fragment.currentPost != null) {
                                // A null post, null media or empty asset list leaves playbackUrl
                                // null.
                                final WistiaDataModel media = fragment.currentPost.getMedia();
                                if (media != null) {
                                    final List<WistiaDataModel.WistiaAsset> wistiaAssets = media.getAssets();

                                    if (!GeneralUtils.isListEmpty(wistiaAssets)) {
                                        // The first asset of type OriginalFile supplies the URL;
                                        // later matches and other asset types are skipped.
                                        WistiaDataModel.AssetType assetType = WistiaDataModel.AssetType.OriginalFile;
                                        for (WistiaDataModel.WistiaAsset wistiaAsset : wistiaAssets) {
                                            if (wistiaAsset != null && wistiaAsset.getType() != null && wistiaAsset.getType() == assetType) {
                                                playbackUrl = wistiaAsset.getUrl();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            //we must have a media url
                            if (!StringUtils.isNullOrEmpty(playbackUrl)) {
                                // currentMediaUrl changes only when a URL was found, so a post
                                // without an original file keeps the previous URL and the player
                                // is not re-initialized.
                                fragment.currentMediaUrl = playbackUrl;
                                if (fragment.communityHost.getBackgroundAudioService() != null) {
                                    fragment.communityHost.getBackgroundAudioService().initializeMedia(fragment.currentMediaUrl, fragment.mediaType, fragment.currentPost, fragment.product, fragment.getSavedProgress());
                                }
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7473:
                        try {
                            // forceFullProgress is set for every 7473 event, while completion is
                            // toggled and the completed state shown only for a post not yet
                            // completed; a null post just sets the flag.
                            fragment.forceFullProgress = true;
                            if (fragment.currentPost != null && !fragment.currentPost.isCompleted()) {
                                fragment.togglePostCompleted(fragment.currentPost);
                                fragment.updateCompletedState(true);
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7474:
                        try {
                            // The URL is cleared before the service reloads its player components
                            // with FALSE, so the cleared value holds even when there is no
                            // service.
                            fragment.currentMediaUrl = null;
                            if (fragment.communityHost.getBackgroundAudioService() != null) {
                                fragment.communityHost.getBackgroundAudioService().loadAllPlayerComponents(Boolean.FALSE, fragment.mediaType, fragment.currentPost, fragment.product);
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    case 7475:
                        try {
                            fragment.toggleFavorite();
                        } catch (Exception ex) {

                        }
                        break;
                    case 7476:
                        try {
                            // A payload that is not a Boolean throws and leaves the flag as it
                            // was.
                            fragment.forceFullProgress = BooleanUtil.isTrue((Boolean) object);
                        } catch (Exception ex) {

                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 1: {
                // 7327 hands the ViewHolder payload to the host to start an upload; a missing host
                // drops it.
                if (event == 7327) {
                    ViewHolder holder = (ViewHolder) object;
                    CommunityHost host = fragment.communityHost;
                    if (host != null) {
                        host.fileUploadTriggered(holder);
                    }
                } else if (event == 7323) {
                    // split the query of a file picker dialog url
                    String result = (String) object;
                    TUSPickerPojo tusPojo = null;
                    // Only strings beginning with the file picker dialog prefix are handled; one
                    // that lacks the open-dialog path produces no TUSPickerPojo, so no upload is
                    // triggered.
                    if (!StringUtils.isNullOrEmpty(result) && result.startsWith("https://dialog.filepicker.io")) {
                        if (!StringUtils.isNullOrEmpty(result) && result.startsWith("https://dialog.filepicker.io")
                                && result.contains("https://dialog.filepicker.io/dialog/open/?")) {
                            String query = result.replace("https://dialog.filepicker.io/dialog/open/?", "");
                            if (!StringUtils.isNullOrEmpty(query)) {
                                // Example: a query of a=1&b=2 splits into a=1 and b=2, each
                                // logged; none of those values is assigned to the TUSPickerPojo
                                // created here before it is handed to the host.
                                String[] params = query.split("&");
                                if (!GeneralUtils.isArrayEmpty(params)) {
                                    tusPojo = new TUSPickerPojo();
                                    for (String param : params) {
                                        if (!StringUtils.isNullOrEmpty(param)) {
                                            ToastUtils.logIfThrowable("SPLIT STRING: " + param);
                                        }
                                    }
                                }
                            }
                        }
                        // tusPojo stays null unless the open-dialog path was found with a
                        // non-empty query.
                        if (tusPojo != null) {
                            CommunityHost host = fragment.communityHost;
                            if (host != null) {
                                host.fileUploadTriggered(tusPojo);
                            }
                        }
                    }
                } else if (event == 7321) {
                    // 7321 only logs the payload serialized to JSON with the fragment's Gson.
                    ToastUtils.logIfThrowable("RESULT == " + fragment.gson.toJson(object));
                }
                break;
            }

            // Kinds 3 and 4 behave the same: rotate to portrait first, then reattach the player
            // view to the fragment.
            case 3: {
                fragment.communityHost.rotateScreen(Constants.ScreenOrientation.Portrait);
                fragment.attachPlayerView();
                break;
            }

            case 4: {
                fragment.communityHost.rotateScreen(Constants.ScreenOrientation.Portrait);
                fragment.attachPlayerView();
                break;
            }
            default: {
                // A null post or one whose getLocked_by is non-null is ignored; a payload that is
                // not a Post throws, since this branch has no try block. The post id is recorded
                // as last viewed before the fragment loads it.
                final Post result = (Post) object;
                if (result != null) {
                    if (result.getLocked_by() == null) {
                        MyApplication.setLastViewedPostId(result.getId());
                        fragment.loadPost(result);
                    }
                }
            }

        }
    }

    public PostFragmentListener(final PostFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Runs for any kind and does not go through onResult.
     */
    @Override
    public void onRefresh() {
        // The spinner is stopped before the reload starts, and comments are reloaded with true
        // passed in.
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.reloadComments(true);
    }
}
