/*
 * Shows one course post and lets the user read, play, favorite, complete and comment on it.
 * Start-up runs through onViewCreated, which reads the cached post, builds the listener and
 * observer objects and binds the views; startObserving then attaches those observers to the
 * view-model streams. Each loaded Post is drawn by loadPost(Post): previous/next arrows, a locked
 * or dripped notice, title, lesson number, description, downloads, the media area, and comment
 * visibility. Comment pages pass through loadComments and applyComments. Playback is delegated to
 * the host's background audio service, and computeWatchProgress stores a resume record whenever
 * the screen is left, backgrounded or switched to another post.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.android.gms.cast.framework.CastButtonFactory;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

import javax.inject.Inject;

import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.customutils.JavascriptBridge;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.customutils.WebChromeHandler;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostVideoResumeObj;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.datamodels.mediamodels.WistiaDataModel;
import zentalio.kajabiapp.datamodels.misc.CaptionsSRTObject;
import zentalio.kajabiapp.datamodels.misc.CommentVisibility;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.datamodels.miscenums.VideoSpeedOptions;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.FavoritePostRequest;
import zentalio.kajabiapp.networking.v2.apicore.GetCaptionsRequest;
import zentalio.kajabiapp.networking.v2.apicore.GetCommentsPagedRequest;
import zentalio.kajabiapp.stackmanagement.StackManager;
import zentalio.kajabiapp.stackmanagement.StackRawManagerException;
import zentalio.kajabiapp.utilities.ImageLoader;

import app.adapters.CommentsAdapter;
import app.adapters.DownloadsAdapter;
import app.ui.callbacks.FullScreenDialogHost;
import app.dialog.VideoOptionsSheet;
import app.listeners.ClickListener;
import loaders.PostReloadCallback;
import analytics.ErrorReporter;
import app.resource.Resource;
import scroll.ScrollToBottomRunnable;
import unlock.LockedPostCallback;
import app.util.DelayedCallback;
import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.community.observers.CaptionsResponseObserver;
import app.community.observers.ResponseObserver;

import mellemex.kajabiui.customui.ZentalioButtonBlue;

/**
 * Most shared state lives in public fields because the helper listener classes each receive this
 * fragment plus a numeric kind and read or write those fields directly. Fields such as
 * currentPost, postId, productId, communityHost, database and the view models are inherited.
 */
public class PostFragment extends CommentFragmentBase {

    /**
     * Holds the shared VideoOptionsSheet.instance once showOptionsDialog has created it; canGoBack
     * dismisses it when it is attached.
     */
    public VideoOptionsSheet videoOptionsDialog;
    /**
     * The observer fields below are created in onViewCreated only when both productId and postId
     * are non-zero. startObserving binds them in pairs: currentPostObserver to post,
     * postUpdateObserver to updatedPost, postLoadedObserver to markedPost, postPlaybackObserver to
     * postVersion, commentsObserver to comments, commentObserver to comment, and captionsObserver
     * to captionsLiveData.
     */
    public Observer<Resource<Post>> currentPostObserver;
    public Observer<Resource<Post>> postUpdateObserver;
    public Observer<? super Resource<Post>> postLoadedObserver;
    public Observer<Resource<List<CaptionsSRTObject>>> captionsObserver;
    public Observer<Resource<Post>> postPlaybackObserver;
    public Observer<Resource<List<Comment>>> commentsObserver;
    public Observer<Resource<Comment>> commentObserver;
    public RelativeLayout hasDataLayout;
    public RelativeLayout noDataLayout;
    public ZentalioButtonBlue noDataBottomButton;
    public AppCompatTextView noDataCenterText;
    /**
     * Used only by loadPostData after the screen has been stopped (wasPaused); otherwise posts are
     * requested through postViewModel.
     */
    @Inject
    public CoreRepository coreRepository;
    public AppCompatTextView noDataLockedText;
    public AppCompatImageView noDataTopIcon;
    public AppCompatImageView leftArrowIcon2;
    public AppCompatImageView rightArrowIcon2;
    public PlayerView playerView;
    // Shown and hidden by the player events (PostFragmentListener kind 7468); post_fragment has no
    // such view, so it stays unset and those events change nothing.
    public View activityVideoProgressBar;
    public WebView webView;
    public RelativeLayout webViewLayout;
    public AppCompatButton assessmentButton;
    public ImageView mediaRouteExitIcon;
    public PlayerControlView castControllerView;
    public String currentMediaUrl;
    public RelativeLayout topVideoLayout;
    public String mediaType;
    public RelativeLayout quizButtonLayout;
    public AppCompatButton quizButton;
    public RelativeLayout centerLeftRightLayout;
    public ImageView leftArrowIcon;
    public int commentPageCount;
    public ImageView playbackOptionsIcon;
    /**
     * Page number passed to the last loadComments call; applyComments compares it with the
     * advanced page index to decide whether a page should be dropped.
     */
    public int requestedCommentPage;
    public ImageView captionsIcon;
    /**
     * reloadComments sets this to 1 so that the next applyComments replaces the list instead of
     * appending to it. Every applyComments call advances it by one.
     */
    public int commentPageIndex;
    public ImageView rightArrowIcon;
    /**
     * Count shown in the comments title. onCommentCountChanged sets it outright, while later pages
     * in applyComments add their sizes to it.
     */
    public int commentCount;
    public TextView markCompleteText;
    public Product product;
    public TextView markCompleteTextSecondary;
    /**
     * Arrow drawables tinted in onViewCreated: grey1 for an arrow with a target and lightGrey3 for
     * one without, with loadPost choosing between them.
     */
    public Drawable arrowLeftEnabled;
    public ImageView markCompleteIcon;
    public Drawable arrowLeftDisabled;
    public ImageView markCompleteIconSecondary;
    public Drawable arrowRightEnabled;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Drawable arrowRightDisabled;
    public MediaRouteButton mediaRouteButton;
    public ImageView fullScreenButton;
    public NestedScrollView scrollView;
    public Map<String, String> extraParams;
    public TextView titleText;
    public WebView descriptionWebView;
    public TextView lessonText;
    /**
     * Stays -1 until the first loadPost; after that, a post with a different id resets the view
     * state before drawing.
     */
    public long lastPostId = -1L;
    /**
     * One-shot switch: loadPost clears it and returns without drawing the next post it receives.
     */
    public boolean skipNextPostLoad = false;
    // Keeps the history of visited post ids
    public StackManager postStack = null;
    public int loadCount = 0;
    /**
     * Cleared at the end of every applyComments call, including the early return.
     */
    public boolean awaitingComments = true;
    public boolean isCommentsLoading = false;
    /**
     * Matches a tockify.com address and captures the first path segment, made of word characters,
     * plus signs and hyphens.
     */
    public Pattern tockifyPattern = Pattern.compile("https://tockify.com/([\\w+-]+)");
    /**
     * Registered once with the activity as owner in startObserving and removed only in onDestroy,
     * so it outlives view recreation.
     */
    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(FragmentCommsObject object) {
            if (object != null && object.action != null) {
                // Each non-null action is handed to ResultDispatcher through DelayedCallback with
                // a delay argument of 5, not handled inline.
                DelayedCallback.schedule(new ResultDispatcher(new CommsObserver(PostFragment.this), object), 5L);
            }
        }
    };
    /**
     * Overwritten with the current time on every loadPost, so after any load it holds the latest
     * load time.
     */
    public long lastUpdateTime = 0L;

    public RecyclerView commentsRecyclerView;
    public RelativeLayout addCommentSection;
    public RelativeLayout addCommentSectionInner;
    public ImageView addCommentIcon;
    public EditTextInputViewWithRoundedEdges addCommentEditText;
    public View bottomBufferView;
    public TextView downloadsText;
    public RecyclerView downloadsRecyclerView;
    public TextView commentCountText;
    public RelativeLayout commentsTitleLayout;

    public DownloadsAdapter downloadsAdapter;

    /**
     * Makes the refresh for a locked or dripped post run once per post; resetPostState clears it.
     */
    public boolean lockedPostHandled;
    public AppCompatTextView commentsLockedText;

    /**
     * Latest floating editor text pushed through setFloatingEtText; canGoBack reads it to decide
     * between asking to discard and simply clearing.
     */
    public String floatingEtText;

    /**
     * Returns true only after nothing else was left to close. In order, it handles the floating
     * editor, the options sheet, another open dialog, then full-screen landscape; each of these
     * consumes the back press and returns false.
     */
    @Override
    public boolean canGoBack() {
        if (floatingEditor != null && floatingEditor.isFloatingETVisible()) {
            // Non-empty input asks the user to discard it, while empty input just closes the
            // editor; both keep the screen.
            if (!StringUtils.isNullOrEmpty(floatingEtText)) {
                showDiscardDialog();
                return false;
            } else {
                clearInput();
                return false;
            }
        } else {
            Fragment fragment = videoOptionsDialog;
            if (fragment != null && fragment.isAdded()) {
                // A failed dismiss is swallowed, and the back press is still consumed.
                try {
                    videoOptionsDialog.dismiss();
                } catch (Exception e) {
                }
                return false;
            } else if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
                return false;
            } else {
                // In full-screen landscape, back first returns to portrait through
                // handleOrientation instead of leaving the post.
                if (fullScreenDialogHost.isFullScreenDynamicDialogShowing()
                        && getHostActivity().getRequestedOrientation() == Constants.ScreenOrientation.Landscape.rotationDirection) {
                    handleOrientation(Constants.ScreenOrientation.Portrait);
                    return false;
                }

                // Before leaving: pending requests are flagged cancelled, progress is reported and
                // stored (computeWatchProgress writes the resume record), the media URL is cleared
                // so the next post re-initializes its player, the views are reset, and the service
                // is told to drop its player components.
                flushTrackingFlags();
                onVideoProgress(currentPost, computeWatchProgress());
                currentMediaUrl = null;
                resetPostState();
                if (communityHost.getBackgroundAudioService() != null) {
                    communityHost.getBackgroundAudioService().loadAllPlayerComponents(Boolean.FALSE, mediaType, currentPost, product);
                }
                return true;
            }
        }

    }

    /**
     * Same teardown as leaving through back, but without resetPostState; any exception, including
     * a missing audio service, is swallowed.
     */
    @Override
    public void clearFocus() {
        try {
            flushTrackingFlags();
            currentMediaUrl = null;
            communityHost.getBackgroundAudioService().loadAllPlayerComponents(Boolean.FALSE, mediaType, currentPost, product);
        } catch (Exception e) {
        }
    }

    //Call this method to add a comment to the view, can be called externally safely
    @Override
    public void showMessage(String message) {
        if (!StringUtils.isNullOrEmpty(message)) {
            submitComment(message);
        }
    }

    /**
     * Empty text lets navigation proceed; any other text opens the discard dialog and blocks it.
     */
    @Override
    public boolean shouldAllowNavigation(String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            return true;
        }
        showDiscardDialog();
        return false;
    }

    @Override
    public void setBottomNavItem(ZentalioBottomNavBar.NavItem item) {
        // Selecting b_outline keeps playback; any other tab tears it down through clearFocus.
        if (item != ZentalioBottomNavBar.NavItem.b_outline) {
            clearFocus();
        }

    }

    // The top right toolbar option toggles the favorite state
    @Override
    public boolean onTopRightOptionsHit() {
        toggleFavorite();
        return true;
    }

    /**
     * The list is revealed only on the move from 0 to a positive count. The label picks the
     * singular string only for exactly 1, so 3 gives "3" with the plural string and 1 gives "1"
     * with the singular one.
     */
    @Override
    public void onCommentCountChanged(int totalCommentCount) {
        if (commentCount == 0 && totalCommentCount > 0) {
            // Only when comments go from 0 to 1+ do we need to reveal the recyclerview
            commentsRecyclerView.setVisibility(View.VISIBLE);
        }
        commentCount = totalCommentCount;
        commentCountText.setText(String.format(Locale.getDefault(), "%d %s", Integer.valueOf(commentCount),
                commentCount == 1 ? context.getString(R.string.comment) :
                        context.getString(R.string.comments)));
    }

    /**
     * 1. Hidden
     * 2. Visible
     * 3. Locked
     */
    public final void applyCommentVisibility() {
        // A null value is stored as Visible, so later reads of the field see Visible as well.
        if (commentVisibility == null) {
            commentVisibility = CommentVisibility.Visible;
        }

        switch (commentVisibility) {
            case Hidden:
                addCommentSection.setVisibility(View.GONE);
                commentsRecyclerView.setVisibility(View.GONE);
                addCommentSectionInner.setVisibility(View.GONE);
                commentsTitleLayout.setVisibility(View.GONE);
                commentsLockedText.setVisibility(View.GONE);
                break;

            // Locked keeps existing comments and the title visible with the locked notice, but
            // hides the input section; Hidden removes everything including the notice.
            case Locked:
                addCommentSection.setVisibility(View.GONE);
                commentsRecyclerView.setVisibility(View.VISIBLE);
                addCommentSectionInner.setVisibility(View.GONE);
                commentsTitleLayout.setVisibility(View.VISIBLE);
                commentsLockedText.setVisibility(View.VISIBLE);
                break;

            default:
                addCommentSection.setVisibility(View.VISIBLE);
                commentsRecyclerView.setVisibility(View.VISIBLE);
                addCommentSectionInner.setVisibility(View.VISIBLE);
                commentsTitleLayout.setVisibility(View.VISIBLE);
                commentsLockedText.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public FragmentType getFragmentType() {
        return FragmentType.PostFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.post_fragment, container, false);
    }

    /**
     * Shows the completed or mark-as-complete state. The icon is always made visible here because
     * resetPostState hides it between posts.
     */
    public final void updateCompletedState(boolean completed) {
        ColorStateList list = null;
        try {
            // If the base colour cannot be parsed, the list stays null and is still passed to
            // setTextColor for the completed case.
            list = ColorStateList.valueOf(Color.parseColor(ZentalioUtilities.getColorHex(context, R.color.wlColorBase)));
        } catch (Exception e) {
        }
        markCompleteIcon.setVisibility(View.VISIBLE);
        if (completed) {
            markCompleteText.setText(R.string.completed);
            markCompleteText.setTextColor(list);
            markCompleteIcon.setImageDrawable(selectedIcon);
        } else {
            markCompleteText.setText(R.string.mark_as_complete);
            markCompleteText.setTextColor(lightGrey3Color);
            markCompleteIcon.setImageResource(R.mipmap.unselected);
        }
    }

    /**
     * The comms observer is removed here rather than in stopObserving; resetting the flag lets a
     * later startObserving register it again.
     */
    @Override
    public void onDestroy() {
        communityViewModel.commsLiveData.removeObserver(commsObserver);
        observersRegistered = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public Map<Integer, String> qualityNames = new HashMap<>();

    /**
     * The order matters: lists and adapters come first, then the cached post, product and every
     * observer and listener (only when both ids are set, otherwise the host goes back), then view
     * binding and wiring. Binding still runs after backHit.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captions = new ArrayList<>();
        new ArrayList<>();
        currentPost = null;
        if (communityHost.getBackgroundAudioService() != null) {
            communityHost.getBackgroundAudioService().setAlreadySentPlayedAnalyticsForThisPost(false);
        }
        // Autoplay is switched on and continuous playback off each time the view is created,
        // overriding earlier stored values.
        preferences.putBoolean("enable_autoplay", true);
        preferences.putBoolean("cont_playback", false);

        // Kind 0 listener shared by both the comments and downloads adapters.
        itemClickListener = new PostEventListener(PostFragment.this, 0);

        arrowLeftEnabled = ZentalioUtilities.getTintedDrawable(context, R.mipmap.arrow_left, R.color.zentalioGrey1);
        arrowLeftDisabled = ZentalioUtilities.getTintedDrawable(context, R.mipmap.arrow_left, R.color.zentalioLightGrey3);

        arrowRightEnabled = ZentalioUtilities.getTintedDrawable(context, R.mipmap.arrow_right, R.color.zentalioGrey1);
        arrowRightDisabled = ZentalioUtilities.getTintedDrawable(context, R.mipmap.arrow_right, R.color.zentalioLightGrey3);

        commentHandler = new CommentsAdapter(context, itemClickListener);
        downloadsAdapter = new DownloadsAdapter(context, itemClickListener);
        forceFullProgress = false;

        // Both ids must be non-zero; if either is 0 the screen asks the host to go back and no
        // observers are built.
        if (productId != 0L && postId != 0L) {
            Post post = database.getPost2(postId); //Load the value first
            currentPost = post;
            siteId = zentalio.kajabiapp.misc.SiteUtils.getSelectedSiteId();
            categoryId = post != null ? post.getPostCategoryId() : 0L;
            // Uses the post's own product id when it is positive, otherwise the fragment's; for
            // example a post product id of 0 with productId 42 loads product 42, and with no
            // cached post productId is used as well.
            product = database.getProduct2(post != null
                    ? (post.getProductId() <= 0L ? productId : currentPost.getProductId())
                    : productId);
            // The same three observer classes serve several streams and are told apart by the kind
            // number given next to the fragment; the comms path uses the separate commsObserver.
            commentObserver = new PostDataObserver(this, 0);
            commentsObserver = new ResourceStateObserver(this, 0);
            currentPostObserver = new PostDataObserver(this, 1);
            postUpdateObserver = new ResourceStateObserver(this, 1);
            postLoadedObserver = LoadStateObserver.INSTANCE;
            captionsObserver = new PostDataObserver(this, 2);
            postPlaybackObserver = new ResourceStateObserver(this, 2);

            javascriptListener = new PostFragmentListener(this, 1);
            dialogListener = new PostEventListener(this, 1);

            // onCompleteListener is a field initializer, so it already exists when this runs.
            if (communityHost.getBackgroundAudioService() != null) {
                communityHost.getBackgroundAudioService().setOnCompleteListener(onCompleteListener);
            }
        } else {
            communityHost.backHit();
        }


        commentsRecyclerView = (RecyclerView) view.findViewById(R.id.post_fragment_data_comments_recyclerview);
        addCommentSection = (RelativeLayout) view.findViewById(R.id.post_fragment_data_add_a_comment_section);
        addCommentSectionInner = (RelativeLayout) view.findViewById(R.id.post_fragment_data_add_a_comment_section_rellay);
        addCommentIcon = (ImageView) view.findViewById(R.id.post_fragment_data_add_a_comment_iv);
        addCommentEditText = (EditTextInputViewWithRoundedEdges) view.findViewById(R.id.post_fragment_data_add_a_comment_et);

        bottomBufferView = (View) view.findViewById(R.id.post_fragment_bottom_view_buffer);
        downloadsText = (TextView) view.findViewById(R.id.post_fragment_data_downloads_tv);
        downloadsRecyclerView = (RecyclerView) view.findViewById(R.id.post_fragment_data_downloads_recyclerview);

        LinearLayout commentsSection = (LinearLayout) view.findViewById(R.id.post_fragment_data_comments_section);
        commentsTitleLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_data_comments_section_title_layout);
        ImageView commentTitleIcon = (ImageView) view.findViewById(R.id.post_fragment_data_comments_section_title_iv);
        commentCountText = (TextView) view.findViewById(R.id.post_fragment_data_comments_section_title_tv);
        commentsLockedText = (AppCompatTextView) view.findViewById(R.id.post_fragment_comments_locked_tv);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.post_fragment_swipe_refresh_layout);
        mediaRouteButton = (MediaRouteButton) view.findViewById(R.id.media_route_button);
        fullScreenButton = (ImageView) view.findViewById(R.id.full_screen_button);

        scrollView = (NestedScrollView) view.findViewById(R.id.post_fragment_nestedScrollView);

        LinearLayout dataLayout = (LinearLayout) view.findViewById(R.id.post_fragment_data_layout);
        titleText = (TextView) view.findViewById(R.id.post_fragment_data_title);
        descriptionWebView = (WebView) view.findViewById(R.id.post_fragment_data_description_webview);
        lessonText = (TextView) view.findViewById(R.id.post_fragment_data_lesson_tv);
        LinearLayout downloadsLayout = (LinearLayout) view.findViewById(R.id.post_fragment_data_downloads_layout);
        rightArrowIcon = (ImageView) view.findViewById(R.id.post_fragment_left_right_right_iv);
        markCompleteText = (TextView) view.findViewById(R.id.post_fragment_left_right_left_center_tv);
        markCompleteTextSecondary = (TextView) view.findViewById(R.id.post_fragment_left_right_left_center_tv2);
        markCompleteIcon = (ImageView) view.findViewById(R.id.post_fragment_left_right_left_center_iv);
        markCompleteIconSecondary = (ImageView) view.findViewById(R.id.post_fragment_left_right_left_center_iv2);
        captionsIcon = (ImageView) view.findViewById(R.id.playback_control_options_cc_iv);

        topVideoLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_top_video_layout);
        quizButtonLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_quiz_button_layout);
        quizButton = (AppCompatButton) view.findViewById(R.id.post_fragment_quiz_button);

        centerLeftRightLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_left_right_layout_for_center_tv);
        RelativeLayout leftRightLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_left_right_layout);
        leftArrowIcon = (ImageView) view.findViewById(R.id.post_fragment_left_right_left_iv);
        playbackOptionsIcon = (ImageView) view.findViewById(R.id.playback_control_options_iv);

        CoordinatorLayout rootView = (CoordinatorLayout) view.findViewById(R.id.rootview_post_fragment);
        playerView = (PlayerView) view.findViewById(R.id.post_fragment_player_view);
        fullScreenContent = playerView;
        webView = (WebView) view.findViewById(R.id.post_fragment_webview);
        webViewLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_webview_layout_v2);
        assessmentButton = (AppCompatButton) view.findViewById(R.id.post_fragment_assessment_button);
        mediaRouteExitIcon = (ImageView) view.findViewById(R.id.media_route_button_exit);
        castControllerView = (PlayerControlView)
                view.findViewById(R.id.post_fragment_cast_controller_view);
        rightArrowIcon2 = (AppCompatImageView) view.findViewById(R.id.post_fragment_left_right_right_iv2);
        leftArrowIcon2 = (AppCompatImageView) view.findViewById(R.id.post_fragment_left_right_left_iv2);

        noDataTopIcon = (AppCompatImageView) view.findViewById(R.id.post_fragment_no_data_top_iv);
        noDataLockedText = (AppCompatTextView) view.findViewById(R.id.post_fragment_no_data_locked_dripped_tv);
        noDataCenterText = (AppCompatTextView) view.findViewById(R.id.post_fragment_no_data_center_tv);
        noDataBottomButton = (ZentalioButtonBlue) view.findViewById(R.id.post_fragment_no_data_bottom_button);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_no_data_layout);
        hasDataLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_has_data_layout);

        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.post_fragment_main_layout);

        // The video area takes 30% of the screen height; for example a 2000 px tall screen gives
        // 600 px.
        int videoHeight = (int) (displayUtils.screenHeight * .30f);
        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) topVideoLayout.getLayoutParams();
        lay.height = videoHeight;

        try {
            topVideoLayout.setBackgroundColor(blackColor);
        } catch (Exception e) {
            topVideoLayout.setBackgroundColor(transparentColor);
        }
        swipeRefreshLayout.setOnRefreshListener(new PostFragmentListener(this, 2));
        setSwipeDistance(swipeRefreshLayout);

        //Cast related
        Context appContext = context;
        MediaRouteButton mMediaRouteButton = mediaRouteButton;

        // the Cast SDK's setUpMediaRouteButton, which an inlined copy stood for
        CastButtonFactory.setUpMediaRouteButton(appContext, mMediaRouteButton);


        fullScreenButton.setOnClickListener(new PlayerClickListener(this, 0));
        mediaRouteExitIcon.setOnClickListener(new ActionClickListener(this, 0));
        // Removing the transformation method stops the default all-caps styling of button text, so
        // labels show as written.
        assessmentButton.setTransformationMethod(null);


        // JavaScript is enabled in both web views, and each user agent string is passed through
        // stripQueryString before use.
        webView.getSettings().setJavaScriptEnabled(true);
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(ZentalioUtilities.stripQueryString(webView.getSettings().getUserAgentString()));
        ToastUtils.logIfThrowable("GETTING USER AGENT FROM WEBVIEW: " + webView.getSettings().getUserAgentString());
        descriptionWebView.getSettings().setUserAgentString(ZentalioUtilities.stripQueryString(descriptionWebView.getSettings().getUserAgentString()));


        // Pages in webView can call into the app through the name "zentalioJavascript".
        // descriptionWebView gets no such bridge.
        webView.addJavascriptInterface(new JavascriptBridge(javascriptListener), "zentalioJavascript");
        try {
            descriptionWebView.setWebChromeClient(new WebChromeHandler(
                    new PostEventListener(this, 2), context));
        } catch (Exception e) {
        }
        descriptionWebView.setWebViewClient(new CustomWebViewClient(this));
        webView.getSettings().setUserAgentString(ZentalioUtilities.stripQueryString(webView.getSettings().getUserAgentString()));

        markCompleteTextSecondary.setText(R.string.mark_as_complete);
        markCompleteTextSecondary.setTextColor(lightGrey3Color);
        markCompleteIconSecondary.setImageResource(R.mipmap.unselected);
        // The options drawable is tried first with -1 as a colour resource id and then with -1 as
        // a raw colour value; if both attempts throw, the icon gets no drawable.
        Drawable playbackDrawable = null;
        try {
            Context context1 = context;
            Drawable d = null;
            int color = -1;
            try {
                d = ContextCompat.getDrawable(context1, R.mipmap.toggle_menu);
                d.mutate().setColorFilter(ContextCompat.getColor(context1, color), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e) {
                try {
                    d = ContextCompat.getDrawable(context1, R.mipmap.toggle_menu);
                    d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e2) {
                    d = null;
                }

            }
            playbackDrawable = d;

        } catch (Resources.NotFoundException e) {
            // If this handler runs, both playback icons are hidden and onViewCreated returns,
            // which skips all of the setup below (lists, scroll paging, subtitle size and quiz
            // button).
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Issue with creating options drawable in PostFragment", e, null);
            playbackOptionsIcon.setVisibility(View.GONE);
            captionsIcon.setVisibility(View.GONE);
            return;
        }
        captionsIcon.setOnClickListener(new ActionClickListener(this, 1));
        playbackOptionsIcon.setImageDrawable(playbackDrawable);
        playbackOptionsIcon.setOnClickListener(new PlayerClickListener(this, 1));

        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        commentsRecyclerView.setAdapter(commentHandler);

        // ScrollLoadListener reads the paging fields to request further comment pages as the user
        // scrolls.
        scrollView.setOnScrollChangeListener(new ScrollLoadListener(this));

        downloadsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        downloadsRecyclerView.setAdapter(downloadsAdapter);

        SubtitleView subtitleView = playerView.getSubtitleView();
        if (subtitleView != null) {
            float sp = getResources().getDimension(R.dimen.text_size);
            Context subtitleContext = subtitleView.getContext();
            Resources r;
            if (subtitleContext == null) {
                r = Resources.getSystem();
            } else {
                r = subtitleContext.getResources();
            }
            // getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns
            // the value unchanged; for example 42.0 stays 42.0.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sp, r.getDisplayMetrics());
            // absolute text size in pixels (setFixedTextSize converts px to px)
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }

        quizButton.setEnabled(true);
        quizButton.setTransformationMethod(null);
        // The quiz button label is the complete_quiz_at string with the site URL filled in.
        quizButton.setText(String.format(Locale.getDefault(), getString(R.string.complete_quiz_at), SiteConfig.instance.siteUrl));
        quizButton.setOnClickListener(new ActionClickListener(this, 2));
        assessmentButton.setEnabled(true);
        assessmentButton.setOnClickListener(new PlayerClickListener(this, 2));
        // Captions start hidden, and resetPostState hides them again for each new post.
        captionsIcon.setVisibility(View.GONE);

    }

    // Returns the watched fraction and stores the resume position for the post
    public final float computeWatchProgress() {
        // A forced full watch reports 1 without reading players or touching resume records.
        if (forceFullProgress) return 1.0F;
        if (communityHost.getBackgroundAudioService() == null) return 0.0F;
        if (communityHost.getBackgroundAudioService().getVideoDurationMilliseconds() <= 0L) return 0.0F;

        float currentlyAt;
        // Position comes from the first player present: current player, then ExoPlayer, then cast
        // player.
        if (communityHost.getBackgroundAudioService().getCurrentPlayer() != null) {
            currentlyAt = communityHost.getBackgroundAudioService().getCurrentPlayer().getCurrentPosition();
        } else if (communityHost.getBackgroundAudioService().getExoPlayer() != null) {
            currentlyAt = communityHost.getBackgroundAudioService().getExoPlayer().getCurrentPosition();
        } else if (communityHost.getBackgroundAudioService().getCastPlayer() == null) {
            currentlyAt = 0.0F;
        } else {
            currentlyAt = communityHost.getBackgroundAudioService().getCastPlayer().getCurrentPosition();
        }
        // Zero positions report 0 and write nothing, so a video that has not started keeps
        // whatever resume record already exists.
        if (currentlyAt <= 0.0F) return 0.0F;

        float totalProgress = communityHost.getBackgroundAudioService().getVideoDurationMilliseconds();
        if (totalProgress <= 0.0F) {
            return 0.0F;
        }

        // For example 30000 ms of 120000 ms gives 0.25, which is stored with 30000 ms as the
        // left-off point. A position past the duration gives a value above 1, which returns 0 with
        // no write.
        float percentWatched = currentlyAt / totalProgress;
        if (percentWatched < 0.00f || percentWatched > 1.00f) {
            return 0.0F;
        }
        try {
            // Within 2% of either end the resume record is deleted instead; for example 118000 of
            // 120000 gives about 0.983, so the post has no stored position.
            if (percentWatched >= 0.98f || percentWatched <= 0.02f) {
                long currentPostId = this.postId;
                if (currentPostId > 0L) {
                    database.postVideoResumeDao.deleteByPostId(currentPostId);
                }
            } else {
                Float percent = percentWatched;
                PostVideoResumeObj obj = new PostVideoResumeObj();
                obj.setPostId(this.postId);
                obj.setDateCreated(System.currentTimeMillis());
                obj.setDateUpdated(System.currentTimeMillis());
                obj.setMillisecondsLeftOff((long) currentlyAt);
                if (percent != null) {
                    obj.setPercentCompleted(percent);
                }
                database.postVideoResumeDao.insert(obj);
            }
        } catch (Exception e) {
        }
        return percentWatched;
    }

    /**
     * On API 24 and above the player is prepared in onStart and released in onStop, because the
     * screen can stay visible while paused in multi-window; below 24, onResume and onPause do this
     * work.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT >= 24 && communityHost.getBackgroundAudioService() != null
                && communityHost.getBackgroundAudioService().getCurrentPlayer() == null) {
            communityHost.getBackgroundAudioService().loadAllPlayerComponents(Boolean.TRUE, mediaType, currentPost, product);
        }
    }

    /**
     * Below API 24 progress is saved and playback released on pause; from 24 the same runs in
     * onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT < 24) {
            handleBackgrounding();
        }
    }

    public boolean wasPaused = false;

    /**
     * Logs a failed audio service start, reloads player components when needed, then re-reads the
     * post, product and update ids from the host and the post from the database before reloading.
     * super.onResume runs at the end.
     */
    @Override
    public void onResume() {
        if (communityHost.getBackgroundAudioService() == null) {
            if (product != null) {
                AnalyticsEvents.logProductEvent(mFirebaseAnalytics, "audio_service_init_fail", product, null);
            } else {
                AnalyticsEvents.logEvent(mFirebaseAnalytics, "audio_service_init_fail");
            }
        }
        isBackgrounded = false;

        if (communityHost.getBackgroundAudioService() != null) {
            if (communityHost.getBackgroundAudioService().getCurrentPlayer() == null || Util.SDK_INT < 24) {
                communityHost.getBackgroundAudioService().loadAllPlayerComponents(Boolean.TRUE, mediaType, currentPost, product);
            }
        }

        if (toolbarHost != null) {
            toolbarHost.collapseAppBar();
        }
        // While a video is playing, the post and comments are not reloaded, so resuming does not
        // interrupt playback.
        boolean showProgress = true;
        if (communityHost.getBackgroundAudioService() != null) {
            if (communityHost.getBackgroundAudioService().getCurrentPlayer() != null) {
                if (communityHost.getBackgroundAudioService().isVideoPlaying()) {
                    showProgress = false;
                }
            }
        }

        // The host's ids win over this fragment's own ids on every resume.
        postId = communityHost.getPostId();
        announcementId = communityHost.getUpdateId();
        productId = communityHost.getProductId();
        currentPost = database.getPost2(postId);
        if (showProgress) {
            reloadComments(false);
        }

        if (floatingEditor != null) {
            floatingEditor.enableFileUploadLeftSideButton(false);
        }
        super.onResume();
        wasPaused = false;
    }

    /**
     * Saves progress and handles background playback on API 24 and above, then blanks the
     * description page.
     */
    @Override
    public void onStop() {
        isBackgrounded = false;
        if (Util.SDK_INT >= 24) {
            handleBackgrounding();
        }
        try {
            descriptionWebView.loadUrl("about:blank");
        } catch (Exception e) {
        }

        try {
            // Clears the shared sheet instance; the videoOptionsDialog field keeps its own
            // reference.
            VideoOptionsSheet.instance = null;
        } catch (Exception e) {
        }

        // Makes the next loadPostData go through coreRepository with PostReloadCallback instead of
        // the view model.
        wasPaused = true;

        super.onStop();
    }

    public List<CaptionsSRTObject> captions;
    public boolean isLandscapeVideo = false;
    public boolean showingCaptions;

    /**
     * Runs the given string as JavaScript in the assessment web view, only for assessment posts;
     * the result goes to a no-op callback and errors are swallowed.
     */
    @Override
    public void openLink(String link) {
        if (!StringUtils.isNullOrEmpty(link) && webView != null && currentPost.isAssessment()) {
            try {
                webView.evaluateJavascript(link, NoOpStringCallback.INSTANCE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the screen to a blank state between posts: comments, option lists, flags, web pages,
     * media areas, arrows and text are cleared, and the service drops its player components.
     */
    public final void resetPostState() {
        onCommentCountChanged(0);
        applyComments(new ArrayList<>());

        // applyComments above only resets the input area when commentPageIndex is 1; clearing the
        // adapter here empties the list in either case.
        CommentsAdapter adapter = commentHandler;
        if (adapter != null) {
            adapter.items = new ArrayList<>();
            adapter.notifyDataSetChanged();
            adapter.setItems(null);
        }

        qualityOptions = new ArrayList<>();
        captionOptions = new ArrayList<>();
        qualityNames = new HashMap<>();
        extraParams = new HashMap<>();

        if (communityHost.getBackgroundAudioService() != null) {
            communityHost.getBackgroundAudioService().setAlreadySentPlayedAnalyticsForThisPost(false);
        }

        lockedPostHandled = false;
        commentsLoaded = false;
        // Comment status returns to Visible, so a next post whose status is missing or
        // unrecognized shows comments normally.
        commentVisibility = CommentVisibility.Visible;
        webView.loadUrl("about:blank");
        descriptionWebView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
        webViewLayout.setVisibility(View.GONE);
        topVideoLayout.setVisibility(View.VISIBLE);
        quizButtonLayout.setVisibility(View.GONE);
        playerView.setVisibility(View.INVISIBLE);
        leftArrowIcon.setImageDrawable(arrowLeftDisabled);
        leftArrowIcon2.setImageDrawable(arrowLeftDisabled);
        rightArrowIcon.setImageDrawable(arrowRightDisabled);
        rightArrowIcon2.setImageDrawable(arrowRightDisabled);
        captionsIcon.setVisibility(View.GONE);
        titleText.setText("");
        lessonText.setText("");
        lessonText.setVisibility(View.GONE);
        downloadsRecyclerView.setVisibility(View.GONE);
        downloadsText.setVisibility(View.GONE);
        markCompleteText.setText("");
        markCompleteIcon.setVisibility(View.INVISIBLE);
        // A null URL makes the next loadPost initialize media even when the new post has the same
        // URL.
        this.currentMediaUrl = null;

        if (communityHost.getBackgroundAudioService() != null) {
            communityHost.getBackgroundAudioService().loadAllPlayerComponents(Boolean.FALSE, mediaType, currentPost, product);
        }
    }

    /**
     * Page index 1 means a first page that replaces the list; any other index appends a further
     * page. For example, after reloadComments a 10-item first page shows 10 and moves the index to
     * 2, then a 10-item second page moves it to 3 and shows 20.
     */
    public final void applyComments(List<Comment> list) {
        int page = this.commentPageIndex;
        // The first page also sets up the inline add-comment field, since resetPostState and
        // reloadComments both return here with index 1.
        if (page == 1) {
            this.commentPageIndex = page + 1;
            // Loads the avatar slot with the null_image_user placeholder.
            ImageLoader.loadImage("", addCommentIcon, R.mipmap.null_image_user);
            addCommentEditText.getEditText().setTextColor(blackColor);
            addCommentEditText.setLeftSideButtonEnabled(false);
            addCommentEditText.getEditText().setHintTextColor(lightGrey3Color);
            addCommentEditText.setETHint(context.getString(R.string.add_a_comment));
            addCommentEditText.setFauxEditTextMode(new PostEventListener(this, 3));
            // A null list is replaced by an empty one, so the count becomes 0 and the adapter
            // keeps its previous items.
            if (GeneralUtils.isListEmpty(list)) {
                commentsRecyclerView.setVisibility(View.GONE);
                list = new ArrayList<>();
            }
            int size = list.size();
            onCommentCountChanged(size);
            applyCommentVisibility();
            if (size > 0) {
                CommentsAdapter adapter = commentHandler;
                adapter.items = list;
                adapter.notifyDataSetChanged();
                adapter.setItems(list);
            }
        } else {
            // The index advances before the check. With index 2 and requestedCommentPage 3,
            // nextPage is 3, so the page is dropped and only awaitingComments is cleared.
            int nextPage = this.commentPageIndex = page + 1;
            int requestedPage = this.requestedCommentPage;
            if (requestedPage > 1 && requestedPage == nextPage) {
                awaitingComments = false;
                return;
            }
            if (!GeneralUtils.isListEmpty(list)) {
                int size = list.size();
                // Later pages add their size to the running count rather than taking a server
                // total.
                commentCount += size;
                commentCountText.setText(String.format(Locale.getDefault(), "%d %s", Integer.valueOf(commentCount),
                        commentCount == 1 ? context.getString(R.string.comment)
                                : context.getString(R.string.comments)));
                if (size > 0) {
                    CommentsAdapter adapter = commentHandler;
                    // A null or empty item list is replaced by a fresh list before the new page is
                    // added.
                    if (GeneralUtils.isListEmpty(adapter.items)) {
                        adapter.items = new ArrayList<>();
                    }
                    adapter.items.addAll(list);
                    adapter.addItems(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        awaitingComments = false;
    }

    /**
     * Flips the local favorite flag at once and sends the matching request; nothing happens for a
     * null post, a null state, or locked, dripped or unknown posts.
     */
    public final void toggleFavorite() {
        Post post = currentPost;
        if (post == null) {
            return;
        }
        if (post.getState() == null) {
            return;
        }
        switch (currentPost.getState()) {
            case locked:
            case dripped:
            case unknown:
                break;
            default: {
                boolean favorite = currentPost.isFavorite();
                if (communityHost.getBackgroundAudioService() != null) {
                    communityHost.getBackgroundAudioService().updateVideoPosition();
                }
                // Unfavoriting goes through the view model, while favoriting builds the request
                // here and feeds its result into postVersion, which postPlaybackObserver watches.
                if (favorite) {
                    currentPost.setFavorite(false);
                    postViewModel.unfavoritePost(SiteConfig.instance.bearerToken, currentPost,
                            SiteUtils.getSelectedSiteId(), this.productId, this.postId, 0);
                } else {
                    currentPost.setFavorite(true);
                    String token = SiteConfig.instance.bearerToken;
                    Post favoritePost = currentPost;
                    long siteId = SiteUtils.getSelectedSiteId();
                    long currentProductId = this.productId;
                    long currentPostId = this.postId;
                    // These flags let flushTrackingFlags mark the favorite request cancelled if
                    // the screen is left while it is running.
                    postViewModel.favoriteRequestTime = System.currentTimeMillis();
                    postViewModel.getVersionInProgress = true;
                    postViewModel.getVersionCancelled = false;
                    CoreRepository repository = postViewModel.repository;
                    MediatorLiveData liveData = new FavoritePostRequest(repository,
                            AppExecutors.getInstance(), favoritePost, siteId, currentProductId, currentPostId, token).result;
                    postViewModel.postVersion.addSource(liveData, new ResponseObserver(postViewModel, liveData, 0, 4));
                }
                // The event name follows the state before the toggle, so a post that was a
                // favorite logs user_unfavorited_post.
                FirebaseAnalytics analytics = mFirebaseAnalytics;
                String event = favorite ? "user_unfavorited_post" : "user_favorited_post";
                String siteId = SiteConfig.instance.siteId;
                String productIdText = String.valueOf(this.productId);
                String postIdText = String.valueOf(this.postId);
                Post post1 = currentPost;
                AnalyticsEvents.logPostEvent(analytics, event, siteId, productIdText, postIdText,
                        post1 == null ? "" : post1.getPostType(), null, null, null);
                break;
            }
        }
    }

    /**
     * Requests one comment page and marks the comment request as in progress so flushTrackingFlags
     * can cancel it. Results merge into postViewModel.comments, which commentsObserver watches.
     */
    public final void loadComments(boolean forceRefresh, int page) {
        this.requestedCommentPage = page;
        String token = SiteConfig.instance.bearerToken;
        long siteId = SiteUtils.getSelectedSiteId();
        long currentProductId = this.productId;
        long currentPostId = this.postId;
        postViewModel.commentRequestTime = System.currentTimeMillis();
        postViewModel.getCommentInProgress = true;
        postViewModel.getCommentCancelled = false;
        CoreRepository repository = postViewModel.repository;
        MediatorLiveData liveData = new GetCommentsPagedRequest(repository, AppExecutors.getInstance(), currentPostId,
                currentProductId, siteId, forceRefresh, page, token).result;
        postViewModel.comments.addSource(liveData, new ResponseObserver(postViewModel, liveData, 0, 11));
    }

    /**
     * A failed post load: the reason is not shown, the unknown-error toast is.
     */
    public final void onLoadError(Post post, String reason) {
        showLoadError();
    }

    /**
     * Shows the generic unknown-error toast and writes an info-level log entry without an
     * exception.
     */
    public final void showLoadError() {
        communityHost.ToastPassthrough(context.getString(R.string.unknown_error));
        ErrorReporter.log(ErrorReporter.LogLevel.INFO, "failed to load post in PostFragment; making `unknown error` toast", null, null);
    }

    /**
     * Draws a loaded post. It keeps the visited-posts stack, sets the arrows, decides locked,
     * dripped or published, then fills content, chooses the media area and applies comment
     * visibility. Locked and dripped posts return early, before any content or comment setup.
     */
    public final void loadPost(Post post) {
        if (skipNextPostLoad) {
            skipNextPostLoad = false;
            return;
        }
        if (post == null) {
            showLoadError();
            return;
        }
        // The very first post (lastPostId -1) is drawn over the state from onViewCreated without a
        // reset.
        if (lastPostId > 0L && post.getId() != lastPostId) {
            resetPostState();
        }
        lastPostId = post.getId();
        isCommentsLoading = false;
        commentsLoaded = false;

        long time = System.currentTimeMillis();
        if (lastUpdateTime == 0L) {
            lastUpdateTime = time;
        }
        lastUpdateTime = time;

        // Push the post id onto the visited posts stack
        long id = post.getId();
        StackManager stackManager = this.postStack;
        Integer stackKey = 0;
        // The first call creates the stack seeded with this id; later calls push onto stack key 0.
        if (stackManager == null) {
            StackManager.Builder builder = new StackManager.Builder(id);
            builder.loggingEnabled = false;
            builder.allowDuplicates = false;
            this.postStack = new StackManager(builder, null);
        } else {
            Long boxedId = id;
            try {
                if (boxedId == null) {
                    throw stackManager.buildException("The string you passed was null or empty, please check your params and try again", boxedId,
                            null);
                }
                if ((Object) boxedId instanceof String) {
                    String s = (String) (Object) boxedId;
                    if (StringUtils.isNullOrEmpty(s)) {
                        throw stackManager.buildException("The string you passed was null or empty, please check your params and try again", s,
                                null);
                    }
                }
                // Key 0 must map to a managed stack; otherwise an exception is built, thrown and
                // only logged.
                if (stackManager.stacks.size() <= 0) {
                    throw stackManager.buildException("The key (int) you passed did not return a managed stack. Please check your key (See the ones sent in the constructor)",
                            null, stackKey);
                }
                StackManager.ManagedStack managedStack = stackManager.stacks.get(stackKey);
                if (managedStack == null) {
                    throw stackManager.buildException("The key (int) you passed did not return a managed stack. Please check your key (See the ones sent in the constructor)",
                            null, stackKey);
                }
                Stack stack = managedStack.stack;
                if (stack != null) {
                    // When allowDuplicates is false, a revisited id moves to the top; for example
                    // [5, 7, 9] with 7 loaded becomes [5, 9, 7].
                    if (stack.contains(boxedId)) {
                        if (stackManager.allowDuplicates) {
                            stack.push(boxedId);
                        } else {
                            stack.remove(boxedId);
                            stack.push(boxedId);
                        }
                    } else {
                        stack.push(boxedId);
                    }
                    if (stackManager.loggingEnabled) {
                        ToastUtils.logIfThrowable("stack matching tag 0 Longs: " + stack.toString());
                    }
                    stack.peek();
                }
            } catch (StackRawManagerException e) {
                // Stack errors are logged and do not stop drawing the post.
                ToastUtils.logIfThrowable(e.toString());
            }
        }

        currentPost = post;
        // The product is looked up again by the fragment's productId, not the post's.
        product = database.getProduct2(this.productId);
        // The previous id comes from previousPostId, falling back to the embedded previous post
        // when that id is null or 0. For example, null with a previous object of id 12 gives 12,
        // and nothing at all gives 0, which disables the arrow.
        Long previousPostId = post.getPreviousPostId();
        if ((previousPostId == null || NumberUtils.unboxLong(previousPostId) == 0L) && post.getPrevious() != null) {
            previousPostId = post.getPrevious().getId();
        }
        long previousId;
        if (previousPostId == null) {
            previousId = 0L;
        } else {
            previousId = previousPostId;
        }
        if (previousId > 0L) {
            // PostNavigationClickListener kinds 0 to 3 belong to the four arrows, kind 4 to the
            // locked-post button and kind 5 to the dripped go-back button.
            leftArrowIcon.setOnClickListener(new PostNavigationClickListener(this, post, previousId, 0));
            leftArrowIcon.setImageDrawable(arrowLeftEnabled);
        } else {
            leftArrowIcon.setImageDrawable(arrowLeftDisabled);
        }
        if (previousId > 0L) {
            leftArrowIcon2.setOnClickListener(new PostNavigationClickListener(this, post, previousId, 1));
            leftArrowIcon2.setImageDrawable(arrowLeftEnabled);
        } else {
            leftArrowIcon2.setImageDrawable(arrowLeftDisabled);
        }

        Long nextPostId = post.getNextPostId();
        if ((nextPostId == null || NumberUtils.unboxLong(nextPostId) == 0L) && post.getNext() != null) {
            nextPostId = post.getNext().getId();
        }
        long nextId;
        if (nextPostId == null) {
            nextId = 0L;
        } else {
            nextId = nextPostId;
        }
        if (nextId > 0L) {
            rightArrowIcon.setOnClickListener(new PostNavigationClickListener(this, post, nextId, 2));
            rightArrowIcon.setImageDrawable(arrowRightEnabled);
        } else {
            rightArrowIcon.setImageDrawable(arrowRightDisabled);
        }
        if (nextId > 0L) {
            rightArrowIcon2.setOnClickListener(new PostNavigationClickListener(this, post, nextId, 3));
            rightArrowIcon2.setImageDrawable(arrowRightEnabled);
        } else {
            rightArrowIcon2.setImageDrawable(arrowRightDisabled);
        }

        //Do post state update calls first before actually updating the UI
        PublishedState publishedState = currentPost.getState();
        // A missing state is treated as published.
        if (publishedState == null) {
            publishedState = PublishedState.published;
        }
        long unlockPostId = currentPost.getUnlockPostId();
        Post post1 = currentPost.getLocked_by();

        // A published or unknown post is still treated as locked when it names a locking post or
        // has a positive unlock id; for example published with unlockPostId 12 becomes locked.
        if (publishedState == PublishedState.unknown || publishedState == PublishedState.published) {
            if (post1 != null) {
                publishedState = PublishedState.locked;
            } else if (unlockPostId > 0L) {
                publishedState = PublishedState.locked;
            }
        }
        boolean show = true;
        // Locked posts show the no-data layout. The button leads to the locking post, which is
        // fetched when it is not cached, and this post is re-fetched with the kind 5 callback.
        if (publishedState == PublishedState.locked) {

            //Post is locked
            AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_visited_lockedPost", post, null);
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            // The locking post comes from the embedded object first, then from the local database
            // by unlock id.
            if (post1 == null) {
                //Get it from the local
                post1 = database.getPost2(unlockPostId);
            }
            //Get the ID from this, if the above object is null, no worries..
            long postIdGet = post1 != null ? post1.getId() : unlockPostId;
            // When the locking post is known, its title fills the notice and the button opens it
            // by id.
            if (post1 != null) {

                String viewPost = context.getString(R.string.view_post);
                noDataTopIcon.setImageResource(R.mipmap.lock_big);
                noDataLockedText.setText(context.getString(R.string.locked_post));
                noDataCenterText.setText(String.format("%s %s",
                        context.getString(R.string.gain_post_access), post1.getTitle()));
                noDataBottomButton.setText(viewPost);
                noDataBottomButton.setEnabled(true);
                noDataBottomButton.setOnClickListener(new PostNavigationClickListener(this, post, postIdGet, 4));

                // The forced reload and community refresh run once per post; the flag stays set
                // until resetPostState.
                if (!lockedPostHandled) {
                    lockedPostHandled = true;
                    loadPostData(true);
                    communityViewModel.refresh();
                }
            } else {
                // With no locking post available, a progress bar is shown and LockedPostCallback
                // fetches the post by unlock id.
                fullScreenDialogHost.showProgressBar(true);
                //Go fetch it
                postViewModel.fetchWithCallback(new LockedPostCallback(PostFragment.this, R.mipmap.lock_big, post),
                        SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(), this.productId, unlockPostId);
            }
            PostFragmentListener commentCallback = new PostFragmentListener(this, 5);
            postViewModel.fetchWithCallback(commentCallback, SiteConfig.instance.bearerToken,
                    SiteUtils.getSelectedSiteId(), this.productId, post.getId());

            // Returning here skips content, media and applyCommentVisibility for locked posts.
            return;
        } else if (publishedState == PublishedState.dripped) {
            // Dripped posts show a coming-soon notice, and the button gets kind 5 with
            // unlockPostId; they get the same one-time refresh as locked posts.
            AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_visited_drippedPost", post, null);
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            String comingSoon = context.getString(R.string.coming_soon);
            String postUnAvailable = context.getString(R.string.post_unavailable);
            String goBackText = context.getString(R.string.go_back);
            noDataTopIcon.setImageResource(R.mipmap.dripped_big);
            noDataLockedText.setText(comingSoon);
            noDataCenterText.setText(postUnAvailable);
            noDataBottomButton.setText(goBackText);
            noDataBottomButton.setEnabled(true);
            noDataBottomButton.setOnClickListener(new PostNavigationClickListener(this, post, unlockPostId, 5));

            if (!lockedPostHandled) {
                lockedPostHandled = true;
                loadPostData(true);
                communityViewModel.refresh();
            }
            return;
        } else if (publishedState == PublishedState.published) {
            hasDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            hasDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        // Tapping the completion area toggles the post and redraws from post.isCompleted().
        centerLeftRightLayout.setOnClickListener(v -> { togglePostCompleted(post); updateCompletedState(post.isCompleted()); });
        leftArrowIcon.setVisibility(View.VISIBLE);
        updateCompletedState(post.isCompleted());
        String titleStr = "";
        if (post.getTitle() != null) {
            titleStr = post.getTitle();
        }
        titleText.setText(titleStr);

        // The position is zero-based, so position 2 with 10 posts passes 3 and 10 to
        // lesson_x_of_y; either value missing hides the line.
        if (post.getTotalNumPostsInProduct() != null && post.getPostPositionInProductList() != null) {
            lessonText.setVisibility(View.VISIBLE);
            int total = post.getTotalNumPostsInProduct();
            int postPositionIndex = post.getPostPositionInProductList();
            String fin = String.format(Locale.getDefault(),
                    context.getString(R.string.lesson_x_of_y), postPositionIndex + 1, total);
            lessonText.setText(fin);
        } else {
            lessonText.setVisibility(View.GONE);
        }
        //Description
        String descriptionJson = post.getDescription();
        // Only the escaped two-character pair backslash-n doubled is turned into real blank lines;
        // a single escaped pair stays as it is.
        if (descriptionJson != null && descriptionJson.contains("\\n\\n")) {
            descriptionJson = descriptionJson.replace("\\n\\n", "\n\n");
        }
        // The site URL is the base, so relative links and resources in the description resolve
        // against the site.
        descriptionWebView.loadDataWithBaseURL(SiteConfig.instance.siteUrl, ZentalioUtilities.wrapHtmlForWebView(descriptionJson), "text/html", "utf-8", null);

        //Downloads
        List<Post.DownloadObject> downloads = post.getDownloads();
        // Downloads appear only when the list is non-empty; otherwise both the header and the list
        // are hidden.
        if (GeneralUtils.isListEmpty(downloads)) {
            downloadsRecyclerView.setVisibility(View.GONE);
            downloadsText.setVisibility(View.GONE);
        } else {
            downloadsText.setVisibility(View.VISIBLE);
            downloadsRecyclerView.setVisibility(View.VISIBLE);
            DownloadsAdapter adapter = downloadsAdapter;
            if (!GeneralUtils.isListEmpty(downloads)) {
                adapter.items = downloads;
                adapter.notifyDataSetChanged();
            } else {
                adapter.items = new ArrayList<>();
                adapter.notifyDataSetChanged();
            }
        }

        //other set up
        if (post.isFavorite()) {
            toolbarHost.setTopRightToolbarImage(R.mipmap.star_nav_selected);
        } else {
            toolbarHost.setTopRightToolbarImage(R.mipmap.star_nav_unselected);
        }

        // A null post type clears the service's video source and hides the media areas through
        // show = false.
        String type = currentPost == null ? "" : currentPost.getPostType();
        if (type == null) {
            if (communityHost.getBackgroundAudioService() != null) {
                communityHost.getBackgroundAudioService().clearMediaSourceVideo();
            }
            mediaType = null;
            show = false;
        } else {
            WistiaDataModel wistiaDataModel = post.getMedia();
            long mediaId = wistiaDataModel != null ?
                    NumberUtils.unboxLong(wistiaDataModel.getId()) : -1L;
            // Captions are requested for any post whose media id is positive, whatever its type;
            // results arrive through captionsLiveData and captionsObserver.
            if (mediaId > 0L) {
                String token = SiteConfig.instance.bearerToken;
                long siteId = SiteUtils.getSelectedSiteId();
                long currentProductId = this.productId;
                long currentPostId = this.postId;
                captionsViewModel.requestTime = System.currentTimeMillis();
                CoreRepository repository = captionsViewModel.repository;
                MediatorLiveData liveData = new GetCaptionsRequest(repository, AppExecutors.getInstance(),
                        siteId, currentProductId, currentPostId, false, mediaId, token).result;
                captionsViewModel.captionsLiveData.addSource(liveData,
                        new CaptionsResponseObserver(captionsViewModel, liveData, 0));
            }
            mediaType = type;
            // Quality options are rebuilt from the post, the playbackQuality setting and Wi-Fi
            // state, and qualityNames maps each option index to its subtitle.
            if (type.equals("video")) {
                List<VideoOptionsSheet.PlaybackOption> options = ZentalioUtilities.buildVideoQualityOptions(
                        currentPost, playbackQuality, communityHost.isConnectedToWifi());
                qualityOptions = options;
                HashMap<Integer, String> names;
                if (GeneralUtils.isListEmpty(options)) {
                    names = new HashMap<>();
                } else {
                    names = new HashMap<>();
                    // Null options are skipped, and a repeated qualityId keeps the last URL.
                    for (VideoOptionsSheet.PlaybackOption option : options) {
                        if (option != null) {
                            names.put(option.index, option.subtitle);
                        }
                    }
                }
                qualityNames = names;
                // Orientation is decided only when quality options exist.
                if (!GeneralUtils.isListEmpty(qualityOptions)) {
                    // The first playable video asset decides whether the video is portrait
                    boolean hasImage = false;
                    if (currentPost != null && currentPost.getMedia() != null) {
                        List<WistiaDataModel.WistiaAsset> wistiaAssets = currentPost.getMedia().getAssets();
                        if (!GeneralUtils.isListEmpty(wistiaAssets)) {
                            for (WistiaDataModel.WistiaAsset test : wistiaAssets) {
                                // Null, still image, mp3 and storyboard assets are skipped, and
                                // the first remaining asset decides the orientation.
                                if (test == null || test.getType() == WistiaDataModel.AssetType.StillImageFile
                                        || test.getType() == WistiaDataModel.AssetType.Mp3AudioFile
                                        || test.getType() == WistiaDataModel.AssetType.StoryboardFile) {
                                    continue;
                                }
                                switch (test.getType()) {
                                    case Mp3AudioFile:
                                    case StoryboardFile:
                                    case StillImageFile:
                                        break;

                                    default:
                                        Integer width = test.getWidth();
                                        if (width == null) {
                                            break;
                                        }
                                        Integer height = test.getHeight();
                                        // Height smaller than width means landscape. For example
                                        // 1920x1080 is landscape, 1080x1920 is portrait, and a
                                        // missing width or height leaves portrait.
                                        if (height != null && height < width) {
                                            hasImage = true;
                                        }
                                        break;
                                }
                                // The loop stops after the first asset that is not skipped.
                                break;
                            }
                        }
                    }
                    isLandscapeVideo = hasImage;
                    portraitVideo = !isLandscapeVideo;
                }

                // The URL is picked by measured network speed and Wi-Fi. Media is initialized only
                // for a first or changed URL (compared ignoring case), starting at the saved
                // fraction from getSavedProgress.
                String videoUrl = ZentalioUtilities.selectVideoUrlByBandwidth(
                        post, false, MyApplication.getNetworkSpeeds(),
                        communityHost != null && communityHost.isConnectedToWifi());
                if (!StringUtils.isNullOrEmpty(videoUrl)) {
                    // The same URL as before leaves the current player untouched, so redrawing the
                    // same post does not restart playback.
                    if (currentMediaUrl == null) {
                        currentMediaUrl = videoUrl;
                        if (communityHost.getBackgroundAudioService() != null) {
                            communityHost.getBackgroundAudioService().setDidThrowMediaCodecRendererError(false);
                            communityHost.getBackgroundAudioService().initializeMedia(currentMediaUrl, mediaType, currentPost, product, Float.valueOf(getSavedProgress()));
                        } else {
                            show = false;
                        }
                    } else if (!currentMediaUrl.equalsIgnoreCase(videoUrl)) {
                        //The current media link is different, requiring change
                        currentMediaUrl = videoUrl;
                        if (communityHost.getBackgroundAudioService() != null) {
                            communityHost.getBackgroundAudioService().setDidThrowMediaCodecRendererError(false);
                            communityHost.getBackgroundAudioService().initializeMedia(currentMediaUrl, mediaType, currentPost, product, Float.valueOf(getSavedProgress()));
                        } else {
                            show = false;
                        }
                    }
                } else {
                    show = false;
                }
            } else if (type.equals("audio")) {
                // Audio follows the same rules as video, with the audio flag passed to URL
                // selection.
                String audioUrl = ZentalioUtilities.selectVideoUrlByBandwidth(
                        post, true, MyApplication.getNetworkSpeeds(),
                        communityHost != null && communityHost.isConnectedToWifi());
                if (!StringUtils.isNullOrEmpty(audioUrl)) {
                    if (currentMediaUrl == null) {
                        currentMediaUrl = audioUrl;
                        if (communityHost.getBackgroundAudioService() != null) {
                            communityHost.getBackgroundAudioService().setDidThrowMediaCodecRendererError(false);
                            communityHost.getBackgroundAudioService().initializeMedia(currentMediaUrl, mediaType, currentPost, product, Float.valueOf(getSavedProgress()));
                        } else {
                            show = false;
                        }
                    } else if (currentMediaUrl.equalsIgnoreCase(audioUrl)) {
                        // The same audio URL leaves the loaded media in place.
                        topVideoLayout.getVisibility();
                    } else {
                        //The current media link is different, requiring change
                        currentMediaUrl = audioUrl;
                        if (communityHost.getBackgroundAudioService() != null) {
                            communityHost.getBackgroundAudioService().setDidThrowMediaCodecRendererError(false);
                            communityHost.getBackgroundAudioService().initializeMedia(currentMediaUrl, mediaType, currentPost, product, Float.valueOf(getSavedProgress()));
                        } else {
                            show = false;
                        }
                    }
                } else {
                    show = false;
                }
            } else if (type.equals("assessment")) {
                // An assessment with a URL shows webViewLayout and hides the video area, quiz
                // button and the inner webView; without a URL, all media areas are hidden.
                String url = post.getAssessmentUrl();
                if (!StringUtils.isNullOrEmpty(url)) {
                    String postType = currentPost != null ? currentPost.getPostType() : "";
                    if (!StringUtils.isNullOrEmpty(postType) && currentPost != null) {
                        webViewLayout.setVisibility(View.VISIBLE);
                        quizButtonLayout.setVisibility(View.GONE);
                        topVideoLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                    }
                } else {
                    show = false;
                }
            } else if (type.equals("quiz")) {
                // A quiz with a quiz URL shows only the quiz button layout, whose button was wired
                // in onViewCreated with ActionClickListener kind 2.
                ToastUtils.logIfThrowable("Load quiz!");
                String postType = currentPost != null ? currentPost.getPostType() : "";
                if (!StringUtils.isNullOrEmpty(postType)) {
                    if (currentPost != null) {
                        String url = ZentalioUtilities.getQuizUrl(currentPost);
                        if (!StringUtils.isNullOrEmpty(url)) {
                            this.webView.setVisibility(View.GONE);
                            webViewLayout.setVisibility(View.GONE);
                            quizButtonLayout.setVisibility(View.VISIBLE);
                            topVideoLayout.setVisibility(View.GONE);
                        } else {
                            show = false;
                        }

                    } else {
                        show = false;
                    }
                } else {
                    show = false;
                }
            } else {
                show = false;
            }
        }

        // Any branch that set show to false hides all four media areas at once.
        if (!show) {
            topVideoLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.GONE);
            quizButtonLayout.setVisibility(View.GONE);
        }

        String commentStatus = post.getCommentStatus();
        if (!StringUtils.isNullOrEmpty(commentStatus)) {
            // Status is compared after trimming and lower-casing, so "  Locked " gives Locked;
            // unknown values keep the current visibility.
            commentStatus = commentStatus.toLowerCase().trim();
            if (!StringUtils.isNullOrEmpty(commentStatus)) {
                if (commentStatus.equals("visible")) {
                    commentVisibility = CommentVisibility.Visible;
                } else if (commentStatus.equals("hidden")) {
                    commentVisibility = CommentVisibility.Hidden;
                } else if (commentStatus.equals("locked")) {
                    commentVisibility = CommentVisibility.Locked;
                }
            }
        }
        applyCommentVisibility();
    }

    /**
     * Opens another post of the product in this screen (previous, next or locking post).
     */
    public final void loadPost(long targetPostId) {
        // Only the id changes here; the view is reset by loadPost(Post) when the loaded post's id
        // differs from lastPostId.
        this.postId = targetPostId;
        loadPostData(true);
    }

    /**
     * Requests the post for postId, forcing the network when asked.
     */
    public final void loadPostData(boolean forceRefresh) {
        long currentPostId = this.postId;
        // Negative ids are ignored; the boxing below writes the same values back.
        if (currentPostId >= 0L) {
            Long boxedPostId = currentPostId;
            Long boxedProductId = productId;
            if (boxedPostId != null) {
                this.postId = boxedPostId;
            }
            if (boxedProductId != null && boxedProductId > 0L) {
                productId = boxedProductId;
            }
            // After a stop, the fetch goes straight to coreRepository with PostReloadCallback;
            // otherwise it goes through postViewModel.getPost.
            if (this.wasPaused) {
                coreRepository.fetchPost(new PostReloadCallback(this, forceRefresh), SiteConfig.instance.bearerToken,
                        SiteUtils.getSelectedSiteId(), productId, this.postId);
            } else {
                postViewModel.getPost(SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(), productId,
                        this.postId, forceRefresh, 0);
            }
        }
    }

    /**
     * Saves progress first, then either releases the player when nothing is playing or logs that a
     * video keeps playing in the background.
     */
    public final void handleBackgrounding() {
        computeWatchProgress();
        if (communityHost.getBackgroundAudioService() != null) {
            communityHost.getBackgroundAudioService().updateVideoPosition();
            // A paused or stopped player is released and the URL cleared, so returning
            // re-initializes media.
            if (!communityHost.getBackgroundAudioService().isVideoPlaying()) {
                flushTrackingFlags();
                currentMediaUrl = null;
                communityHost.getBackgroundAudioService().loadAllPlayerComponents(Boolean.FALSE, this.mediaType, currentPost, product);
            } else {
                FirebaseAnalytics analytics = mFirebaseAnalytics;
                String siteId = SiteConfig.instance.siteId;
                String productIdText = String.valueOf(productId);
                String postIdText = String.valueOf(postId);
                Post post = currentPost;
                AnalyticsEvents.logPostEvent(analytics, "user_backgrounded_video", siteId, productIdText, postIdText,
                        post == null ? "" : post.getPostType(), computeWatchProgress(),
                        communityHost.getBackgroundAudioService().getVideoDurationMilliseconds(), null);
            }
        }
    }

    /**
     * Sends an error report with the product and post as JSON, using "IS NULL" for a missing
     * object and "N/A" for an empty reason.
     */
    public final void logMissingProductId(Post post, String reason) {
        HashMap<String, Object> map = new HashMap<>();
        Product currentProduct = this.product;
        map.put("product", currentProduct != null ? gson.toJson(currentProduct) : "IS NULL");
        map.put("localProductId", productId);
        map.put("custom-reason", StringUtils.isNullOrEmpty(reason) ? "N/A" : reason);
        map.put("post", post != null ? gson.toJson(post) : "IS NULL");
        ErrorReporter.log(ErrorReporter.LogLevel.ERROR,
                "In PostFragment, somehow product ID is still `0` after multiple data grabs from product. Why?", null,
                map);
    }

    /**
     * The index is set to 1 before loading, so the first page that arrives replaces the list; both
     * the post and page 1 are requested with the same refresh flag.
     */
    public final void reloadComments(boolean isManualRefresh) {
        commentPageIndex = 1;
        commentsLoaded = false;
        loadPostData(isManualRefresh);
        loadComments(isManualRefresh, commentPageIndex);
    }

    public ResultCallback javascriptListener;
    public ResultCallback dialogListener;

    @Override
    public void startObserving() {
        // Every stream is bound to the view lifecycle owner, so these observers stop with the view
        // even without stopObserving.
        postViewModel.post.observe(getViewLifecycleOwner(), currentPostObserver);
        postViewModel.updatedPost.observe(getViewLifecycleOwner(), postUpdateObserver);
        postViewModel.markedPost.observe(getViewLifecycleOwner(), postLoadedObserver);
        postViewModel.postVersion.observe(getViewLifecycleOwner(), postPlaybackObserver);
        postViewModel.comments.observe(getViewLifecycleOwner(), commentsObserver);
        postViewModel.comment.observe(getViewLifecycleOwner(), commentObserver);
        captionsViewModel.captionsLiveData.observe(getViewLifecycleOwner(), captionsObserver);
        // The comms observer is registered once, with the requireActivity() owner, and stopObserving leaves it
        // attached. Only X removes it and clears this flag. The other observers are re-added on
        // each call.
        if (!observersRegistered) {
            communityViewModel.commsLiveData.observe(requireActivity(), commsObserver);
            observersRegistered = true;
        }
    }

    /**
     * Detaches every view-model observer that startObserving added, apart from the comms observer.
     */
    @Override
    public void stopObserving() {
        postViewModel.post.removeObserver(currentPostObserver);
        postViewModel.updatedPost.removeObserver(postUpdateObserver);
        postViewModel.markedPost.removeObserver(postLoadedObserver);
        postViewModel.postVersion.removeObserver(postPlaybackObserver);
        postViewModel.comments.removeObserver(commentsObserver);
        postViewModel.comment.removeObserver(commentObserver);
        captionsViewModel.captionsLiveData.removeObserver(captionsObserver);
    }

    /**
     * Sets the cancelled flag for every tracked request still in progress and leaves idle ones
     * alone; any exception is swallowed.
     */
    public final void flushTrackingFlags() {
        try {
            if (postViewModel.editCommentInProgress) {
                postViewModel.editCommentCancelled = true;
            }
            if (postViewModel.getVersionInProgress) {
                postViewModel.getVersionCancelled = true;
            }
            if (postViewModel.getCommentThreadInProgress) {
                postViewModel.getCommentThreadCancelled = true;
            }
            if (postViewModel.getCommentInProgress) {
                postViewModel.getCommentCancelled = true;
            }
            if (postViewModel.postCommentInProgress) {
                postViewModel.postCommentCancelled = true;
            }
            if (postViewModel.getProductInProgress) {
                postViewModel.getProductCancelled = true;
            }
            if (postViewModel.getPostInProgress) {
                postViewModel.getPostCancelled = true;
            }
        } catch (Exception e) {
        }
    }

    public static final int zero = 0;

    /**
     * Autoplay, run once per screen on the UI thread by the task the ready player schedules.
     */
    public boolean hasAutoPlayed;

    // ---------- the members the player and click listeners use ----------

    /** The site and the post's category, set with currentPost in onViewCreated. */
    public long siteId, categoryId;

    /**
     * The playback position in milliseconds, from the first player present: current player,
     * ExoPlayer, cast player. 0 without the audio service or a player.
     */
    public final Long getPlaybackPosition() {
        // Unlike computeWatchProgress, this reads the position without writing a resume record.
        if (communityHost.getBackgroundAudioService() == null) return 0L;
        if (communityHost.getBackgroundAudioService().getCurrentPlayer() != null) {
            return communityHost.getBackgroundAudioService().getCurrentPlayer().getCurrentPosition();
        } else if (communityHost.getBackgroundAudioService().getExoPlayer() != null) {
            return communityHost.getBackgroundAudioService().getExoPlayer().getCurrentPosition();
        } else if (communityHost.getBackgroundAudioService().getCastPlayer() != null) {
            return communityHost.getBackgroundAudioService().getCastPlayer().getCurrentPosition();
        }
        return 0L;
    }

    /** !isLandscapeVideo, set with it; the player view that goes full screen. */
    public boolean portraitVideo = true;
    /**
     * Set to playerView in onViewCreated.
     */
    public View fullScreenContent;

    /**
     * Rotates the screen after the full-screen button; back in portrait the player view returns
     * to the top area.
     */
    public final void applyOrientation(Constants.Orientation orientation) {
        if (orientation == Constants.Orientation.Portrait) {
            communityHost.rotateScreen(Constants.ScreenOrientation.Portrait);
            // In portrait the player view is moved back into the top area after the rotation.
            attachPlayerView();
        } else {
            communityHost.rotateScreen(Constants.ScreenOrientation.Landscape);
        }
    }

    public final void startAutoPlay() {
        if (hasAutoPlayed) {
            return;
        }
        // The flag is set even when no ExoPlayer exists, so autoplay is never retried on this
        // screen.
        hasAutoPlayed = true;
        if (communityHost.getBackgroundAudioService() != null && communityHost.getBackgroundAudioService().getExoPlayer() != null) {
            communityHost.getBackgroundAudioService().getExoPlayer().setPlayWhenReady(true);
        }
    }

    public final void setPlaybackSpeed(float speed) {
        if (communityHost.getBackgroundAudioService() == null) return;
        // Speed changes with pitch kept at 1.0; for example 1.5 plays faster at normal pitch. The
        // parameters go to every player present, and errors are swallowed.
        PlaybackParameters params = new PlaybackParameters(speed, 1.0f);
        try {
            if (communityHost.getBackgroundAudioService() != null) {
                if (communityHost.getBackgroundAudioService().getExoPlayer() != null) {
                    communityHost.getBackgroundAudioService().getExoPlayer().setPlaybackParameters(params);
                }
                if (communityHost.getBackgroundAudioService().getCastPlayer() != null) {
                    communityHost.getBackgroundAudioService().getCastPlayer().setPlaybackParameters(params);
                }
                if (communityHost.getBackgroundAudioService().getCurrentPlayer() != null) {
                    communityHost.getBackgroundAudioService().getCurrentPlayer().setPlaybackParameters(params);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the stored watched fraction for the post, or 0 for a non-positive id.
     */
    public final float getSavedProgress() {
        if (postId <= 0L) {
            return 0.0f;
        }
        float save = database.postVideoResumeDao.getPercentCompleted(postId);
        // Out-of-range values fall back to 0; for example 0.25 resumes a quarter in, while 1.3
        // starts from the beginning.
        return (save < 0.0f || save > 1f) ? 0.0f : save;
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated hands it to the audio
     * service.
     */
    public final ResultCallback onCompleteListener = new PostFragmentListener(this, 0);


    /**
     * Handles only real switches between portrait and landscape; requests for the current
     * orientation do nothing.
     */
    @Override
    public void handleOrientation(Constants.ScreenOrientation o) {
        if (getHostActivity() == null) return;
        int orientation = getHostActivity().getRequestedOrientation();
        Constants.ScreenOrientation portrait = Constants.ScreenOrientation.Portrait;
        Constants.ScreenOrientation landscape = Constants.ScreenOrientation.Landscape;
        // While the full-screen dialog is open, the screen is only rotated and the player stays
        // where it is.
        if (fullScreenDialogHost.isFullScreenDynamicDialogShowing()) {
            if (orientation == portrait.rotationDirection && o == landscape) {
                //Landscape
                if (communityHost.getBackgroundAudioService() != null) {
                    AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_rotated_landscape", SiteConfig.instance.siteId,
                            String.valueOf(productId), String.valueOf(postId), currentPost != null ? currentPost.getPostType() : "",
                            computeWatchProgress(), communityHost.getBackgroundAudioService().getVideoDurationMilliseconds(), null);
                }
                communityHost.rotateScreen(landscape);
                return;
            }
            if (orientation == landscape.rotationDirection && o == portrait) {
                //Portrait
                if (communityHost.getBackgroundAudioService() != null) {
                    AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_rotated_portrait", SiteConfig.instance.siteId,
                            String.valueOf(productId), String.valueOf(postId), currentPost != null ? currentPost.getPostType() : "",
                            computeWatchProgress(), communityHost.getBackgroundAudioService().getVideoDurationMilliseconds(), null);
                }
                communityHost.rotateScreen(portrait);
                return;
            }
        }
        // Outside full screen, posts without a media URL never go full screen.
        if (StringUtils.isNullOrEmpty(currentMediaUrl)) {
            return;
        }

        if (orientation == portrait.rotationDirection && o == landscape) {
            if (communityHost.getBackgroundAudioService() != null) {
                AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_rotated_landscape", SiteConfig.instance.siteId,
                        String.valueOf(productId), String.valueOf(postId), currentPost != null ? currentPost.getPostType() : "",
                        computeWatchProgress(), communityHost.getBackgroundAudioService().getVideoDurationMilliseconds(), null);
            }
            FullScreenDialogHost dialogHost = fullScreenDialogHost;
            if (dialogHost != null && !dialogHost.isFullScreenDynamicDialogShowing()) {
                if (communityHost.getBackgroundAudioService() != null
                        && communityHost.getBackgroundAudioService().getExoPlayer() != null) {
                    // Playback is paused before the player view moves into the full-screen dialog
                    // with PostFragmentListener kind 3.
                    communityHost.getBackgroundAudioService().getExoPlayer().setPlayWhenReady(false);
                }
                fullScreenDialogHost.showFullScreenDynamicDialog(true, true, false,
                        new PostFragmentListener(this, 3), playerView, o);
            }
        } else if (orientation == landscape.rotationDirection && o == portrait) {
            //Portrait
            if (communityHost.getBackgroundAudioService() != null) {
                AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_rotated_portrait", SiteConfig.instance.siteId,
                        String.valueOf(productId), String.valueOf(postId), currentPost != null ? currentPost.getPostType() : "",
                        computeWatchProgress(), communityHost.getBackgroundAudioService().getVideoDurationMilliseconds(), null);
            }
            FullScreenDialogHost dialogHost = fullScreenDialogHost;
            if (dialogHost != null && communityHost != null) {
                // The dialog is closed before rotating, and attachPlayerView then puts the view
                // back in the top area.
                dialogHost.showFullScreenDynamicDialog(false, true, false, null, null, null);
                communityHost.rotateScreen(portrait);
                attachPlayerView();
            }
        }
    }

    @Override
    public void setFloatingEtText(String text) {
        floatingEtText = text;
    }

    public boolean observersRegistered = false;

    /**
     * Puts the player view back into the top video area and makes it visible; errors are
     * swallowed.
     */
    public final void attachPlayerView() {
        try {
            // A view can have only one parent, so it is removed from the full-screen container
            // before addView.
            if (this.playerView.getParent() != null) {
                ((ViewGroup) this.playerView.getParent()).removeView(this.playerView);
            }
            this.topVideoLayout.addView(this.playerView);
            playerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Negative margins are made positive, so -300 becomes 300.
     */
    public final void setBottomMargin(int marg) {
        if (marg < 0) marg = Math.abs(marg);
        try {
            LinearLayout.LayoutParams lay =
                    (LinearLayout.LayoutParams) bottomBufferView.getLayoutParams();
            lay.bottomMargin = marg;
            // Only margins larger than the default scroll to the bottom, keeping the input above
            // the keyboard.
            if (marg > defaultBottomMargin) {
                scrollView.post(new ScrollToBottomRunnable(this, marg));
            }

        } catch (Exception e) {

        }
    }

    /**
     * The keyboard offset becomes the bottom margin, and hiding the keyboard restores
     * defaultBottomMargin.
     */
    @Override
    public void setVisibilityMode(boolean isKeyboardShowing, int dpOffset) {

        if (isKeyboardShowing) {
            setBottomMargin(dpOffset);
        } else {
            setBottomMargin(defaultBottomMargin);
        }
    }

    /**
     * Opens the options sheet with either captions or speed plus quality; it needs the audio
     * service and a current player.
     */
    public final void showOptionsDialog(boolean showCaptions) {
        if (communityHost.getBackgroundAudioService() == null) return;
        if (communityHost.getBackgroundAudioService().getCurrentPlayer() == null) return;
        requireActivity();
        if (requireActivity().getSupportFragmentManager() == null) {
            return;
        }

        // The sheet is shared through VideoOptionsSheet.instance and is created only when both the
        // field and the static instance are empty.
        if (videoOptionsDialog == null) {
            ResultCallback listener = dialogListener;
            if (VideoOptionsSheet.instance == null) {
                VideoOptionsSheet.instance = new VideoOptionsSheet(listener);
            }
            videoOptionsDialog = VideoOptionsSheet.instance;
        }
        Fragment fragment = videoOptionsDialog;
        if (fragment == null) {
            return;
        }
        // An attached sheet is dismissed so show can attach it again with fresh lists.
        if (fragment.isAdded()) {
            videoOptionsDialog.dismiss();
        }

        qualityOptions = ZentalioUtilities.buildVideoQualityOptions(
                currentPost, playbackQuality, communityHost.isConnectedToWifi());

        Post post = currentPost;
        List<CaptionsSRTObject> captionList = this.captions;
        String selectedCaption = playbackLanguage;
        String noneText = getString(R.string.none);
        ArrayList<VideoOptionsSheet.PlaybackOption> optionList;
        // Without a post or captions, captionOptions becomes null.
        if (post == null || GeneralUtils.isListEmpty(captionList)) {
            optionList = null;
        } else {
            if (selectedCaption == null) {
                selectedCaption = "";
            }
            optionList = new ArrayList<>();
            // Caption ids start at 2 because id 1 is reserved for None.
            int index = 2;
            boolean shouldSelectNoneOption = false;
            for (CaptionsSRTObject caption : captionList) {
                if (caption == null) {
                    continue;
                }
                String name = caption.getLanguageName();
                String code = caption.getLanguageCode();

                // Captions missing a name or code are left out.
                if (StringUtils.isNullOrEmpty(name) || StringUtils.isNullOrEmpty(code)) {
                    continue;
                }
                VideoOptionsSheet.PlaybackOption opt = new VideoOptionsSheet.PlaybackOption();
                opt.id = index;
                index += 1;

                opt.title = name;
                opt.payload = code;
                opt.selected = code.equalsIgnoreCase(selectedCaption);
                if (opt.selected) {
                    shouldSelectNoneOption = true;
                }
                optionList.add(opt);
            }
            // None goes first and is selected only when no caption code matches playbackLanguage,
            // ignoring case. For example en and es with "ES" gives None(1, off), en(2, off), es(3,
            // on); with no usable captions the list stays empty with no None.
            if (!GeneralUtils.isListEmpty(optionList)) {
                VideoOptionsSheet.PlaybackOption opt = new VideoOptionsSheet.PlaybackOption();
                opt.id = 1;
                opt.title = noneText;
                opt.payload = noneText;
                opt.selected = !shouldSelectNoneOption;
                optionList.add(0, opt);
            }
        }
        captionOptions = optionList;

        videoOptionsDialog.show(requireActivity().getSupportFragmentManager(), "video_dialog");
        showingCaptions = showCaptions;
        // Caption mode clears the speed section and reuses the quality section for captions.
        if (showCaptions) {
            videoOptionsDialog.setSpeedOptions(null, null);
            videoOptionsDialog.setQualityOptions(captionOptions, context.getString(R.string.closed_captions));
        } else {
            VideoOptionsSheet sheet = videoOptionsDialog;
            // The saved "playback_spd" id is marked, defaulting to One_Dot_Zero.
            int currentSpeed = VideoSpeedOptions.One_Dot_Zero.id;
            if (preferences != null) {
                currentSpeed = preferences.getInt("playback_spd", currentSpeed);
            }

            ArrayList<VideoOptionsSheet.PlaybackOption> opts = new ArrayList<>();
            for (VideoSpeedOptions v : VideoSpeedOptions.values()) {
                VideoOptionsSheet.PlaybackOption option =
                        new VideoOptionsSheet.PlaybackOption(v.id, v.userFriendlyString);
                if (option.id == currentSpeed) {
                    option.selected = true;
                }
                opts.add(option);
            }
            sheet.setSpeedOptions(opts, context.getString(R.string.speed));
            videoOptionsDialog.setQualityOptions(qualityOptions, context.getString(R.string.quality));
        }
        // Opening the sheet also stores the current resume position.
        computeWatchProgress();
    }

    /**
     * Syncs the count with the adapter size and reruns applyComments with the adapter's own items
     * when items exist but the list is hidden and comments are not Hidden.
     */
    public final void refreshCommentCount() {
        onCommentCountChanged(commentHandler.getItemCount());
        if (commentHandler.getItemCount() >= 1 && commentsRecyclerView.getVisibility() != View.VISIBLE
                && commentVisibility != CommentVisibility.Hidden) {
            applyComments(commentHandler.items);
        }
    }

    /**
     * Switches to another post inside this screen, after checking the id and any unsent comment
     * text.
     */
    public final void navigateToPost(long id) {
        if (id <= 0L) {
            return;
        }
        // Ids of 0 or below and the current post are ignored.
        if (currentPost.getId() == id) {
            return;
        }
        if (floatingEditor.getText() == null) {
            return;
        }
        if (!StringUtils.isNullOrEmpty(floatingEditor.getText().toString().trim())) {
            showDiscardDialog();
            return;
        }
        clearInput();
        communityHost.userNavigatedToPost(id);
        Post post = database.getPost2(id);
        // Progress is saved before postId changes, because computeWatchProgress stores the record
        // under the current postId.
        onVideoProgress(currentPost, computeWatchProgress());
        resetPostState();
        // Ids and product switch only when the target post is cached locally, and the product
        // changes only when the post's product id is positive.
        if (post != null) {
            communityHost.setCurrentPost(post);
            currentPost = post;
            postId = post.getId();
            if (post.getProductId() > 0L) {
                long newProductId = productId = post.getProductId();
                product = database.getProduct2(newProductId);
            }
        }
        reloadComments(false);
    }

    /**
     * Quality and caption lists passed to the options sheet; resetPostState empties both.
     */
    public List<VideoOptionsSheet.PlaybackOption> qualityOptions, captionOptions;

    public ResultCallback itemClickListener;
    /**
     * Cleared by resetPostState, reloadComments and loadPost.
     */
    public boolean commentsLoaded = false;
    /**
     * Null counts as Visible in applyCommentVisibility.
     */
    public CommentVisibility commentVisibility;

    // paging state of the comments list (see ScrollLoadListener): whether another page may follow,
    // the number of pages, the item count now and at the last load
    public boolean hasMoreComments;
    public int totalCommentPages;
    public int commentsBatchSize;
    public int playbackState;
    /**
     * Bottom margin of the content while the keyboard is hidden.
     */
    public int defaultBottomMargin;
    /**
     * When true, computeWatchProgress reports a full watch and writes no resume record;
     * onViewCreated sets it to false.
     */
    public boolean forceFullProgress;

    /**
     * Cleared in both onResume and onStop.
     */
    public boolean isBackgrounded = false;

    /**
     * The comms observer's link back to this screen, as ResultDispatcher reads it.
     */
    public static final class CommsObserver {
        public final PostFragment outer;

        public CommsObserver(PostFragment outer) {
            this.outer = outer;
        }
    }
}
