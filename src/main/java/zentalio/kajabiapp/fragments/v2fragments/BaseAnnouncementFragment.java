/*
 * Gives the screens built on it a common base: it picks up host callbacks, ids, playback settings,
 * site colors and view models, and saves post progress both locally and online. The host callback
 * interfaces come from the attached context in onAttach, and the ids fall back to communityHost in
 * onCreate, so attach must run before create. onCreate also resolves the accent color before the
 * icons are tinted with it. onViewCreated fills the view model fields that savePost,
 * onVideoProgress and postReloadColorsToAll use, so those methods only work once the view exists.
 * onResume calls the subclass's startObserving and logs a screen view, and onStop calls
 * stopObserving.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import java.util.List;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;

import app.ui.callbacks.BottomBarController;
import app.ui.callbacks.CommunityHost;
import callbacks.DispatchHost;
import app.ui.callbacks.FloatingEditor;
import app.ui.callbacks.FullScreenDialogHost;
import app.ui.callbacks.KeyboardAware;
import app.ui.callbacks.ToolbarHost;
import di.AppViewModelFactory;
import com.bumptech.glide.Glide;
import app.community.observers.AppConfigViewModel;
import app.community.observers.CaptionsViewModel;
import app.community.observers.MentionablesViewModel;
import app.community.observers.CommunityViewModel;
import app.community.observers.FeedViewModel;
import app.community.observers.ItemsViewModel;
import app.community.observers.OkHttpRequester;
import app.community.observers.PodcastViewModel;
import app.community.observers.PostViewModel;
import app.community.observers.ProductViewModel;
import app.community.observers.ResponseObserver;
import app.community.observers.SiteViewModel;
import app.community.observers.TopicsViewModel;
import app.community.observers.UpdatesViewModel;
import app.util.ColorUtils;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import viewmodel.HomeSharedViewModel;
import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.datamodels.misc.CommentMediaUploadObject;
import zentalio.kajabiapp.datamodels.miscenums.VideoSpeedOptions;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.MarkPostCompleteRequest;
import zentalio.kajabiapp.networking.v2.apicore.UpdatePostProgressRequest;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;
import zentalio.kajabiapp.utilities.DisplayUtils;
import zentalio.kajabiapp.utilities.ImageLoader;

/**
 * Base fragment for the v2 fragments: host callbacks, view models,
 * site colors and playback settings.
 */
public abstract class BaseAnnouncementFragment extends DaggerFragment implements BottomBarController
{
    /**
     * Stored in onAttach and used by onCreate for resources and colors, so it is null before the
     * fragment is attached.
     */
    public Context context;

    // callback targets
    public CommunityHost communityHost;
    /**
     * Like communityHost, each host field is set in onAttach only when the attached context
     * implements that interface, so any of them can stay null.
     */
    public FullScreenDialogHost fullScreenDialogHost;
    public FloatingEditor floatingEditor;
    public ToolbarHost toolbarHost;
    /**
     * Given to every view model in onViewCreated as its callback.
     */
    public DispatchHost dispatchHost;
    public KeyboardAware keyboardAware;

    // view models
    public HomeSharedViewModel communityViewModel;
    /**
     * Dagger fills the injected fields during DaggerFragment's onAttach, before the host callbacks
     * are assigned.
     */
    @Inject
    public com.google.gson.Gson gson;
    public app.util.JsonUtils jsonUtils = new app.util.JsonUtils();

    /**
     * Tinted with accentColor in onCreate; they stay null if onCreate fails before the tinting.
     */
    public Drawable selectedIcon;
    public Drawable heartSelectedIcon;
    public Drawable heartUnselectedIcon;
    public Drawable checkIcon;

    public int blackColor;
    public int zentalioBlueColor;
    public int lightGrey3Color;
    public int accentColor;
    public int transparentColor;

    // repositories
    @Inject
    public SiteRepository database;
    /**
     * Assigned in onViewCreated; savePost and onVideoProgress dereference postViewModel, so
     * calling them before the view is created throws.
     */
    public PostViewModel postViewModel;
    public UpdatesViewModel updatesViewModel;
    public PodcastViewModel podcastViewModel;

    /**
     * Read from the arguments, or from communityHost when the argument is missing or 0.
     */
    public long postId;
    public long productId;
    public long announcementId; // update (announcement) id
    /**
     * Both hold the same value as productId.
     */
    public long communityId, feedId; // productId, set with it in loadPlaybackArgs
    @Inject
    public FirebaseAnalytics mFirebaseAnalytics;

    @Inject
    public AppUtils preferences;
    @Inject
    public DisplayUtils displayUtils;

    /**
     * These defaults stay in place if loadPlaybackArgs throws before it reaches the preference
     * reads, for example when communityHost is null.
     */
    public String playbackLanguage;
    public int playbackQuality = 1;
    public float playbackSpeed = 1.0f;

    public boolean pendingRefresh;

    /**
     * Set in onCreate from the bottom_nav_bar_height dimension, or to 40dp when that dimension is
     * not positive.
     */
    public int bottomNavBarHeight;

    /**
     * canGoBack dismisses this dialog instead of letting the screen go back.
     */
    public androidx.appcompat.app.AlertDialog activeDialog;

    public TopicsViewModel topicsViewModel;
    public ItemsViewModel itemsViewModel;
    public CommunityViewModel communityObserverViewModel;
    public FeedViewModel feedViewModel;

    @Inject
    public AppViewModelFactory viewModelFactory;

    public CaptionsViewModel captionsViewModel;
    public ProductViewModel productViewModel;
    public MentionablesViewModel mentionablesViewModel;

    /**
     * Set while the screen is paused (onPause or onStop of the subclasses).
     */
    public boolean paused;
    /**
     * Set once a pending reload of this screen has been handled.
     */
    public boolean reloadHandled;

    /**
     * pending comment media upload
     */
    public CommentMediaUploadObject mediaUpload;

    /**
     * Only stamps the selected site id and this screen's productId onto the object; this method
     * writes nothing to the database.
     */
    public <T extends CommunityParentObject> void saveCommunityObject(T o)
    {
        ZentalioUtilities.applySiteAndProductIds(o, SiteUtils.getSelectedSiteId(), productId);
    }

    /**
     * Toggles the completed state of the post, sets its progress
     * to 100 or 0 accordingly and saves it.
     *
     * @param post
     */
    public void togglePostCompleted(Post post)
    {
        // The progress follows the new state. For example, an incomplete post becomes completed
        // with progress 100, and a completed one goes back to incomplete with 0; both cases go
        // through the full category and online save.
        post.setCompleted(!post.isCompleted());
        post.setProgressPercent(post.isCompleted() ? 100 : 0);
        savePost(post, true, 0);
    }

    /**
     * Uses getActivity while the fragment is added and has a host, and otherwise asks
     * communityHost for its activity.
     */
    public Activity getHostActivity()
    {
        // in case we have a fragment within another one
        return getHost() != null && isAdded() ? getActivity() : communityHost.getTheActivity();
    }

    /**
     * @param p post
     * @param alsoSaveCategory also replaces the post inside its stored category and syncs it online
     * @param updateIndex
     */
    public void savePost(Post p, boolean alsoSaveCategory, int updateIndex)
    {
        // A null post is ignored: nothing is stored and no request is sent.
        if (p != null)
        {
            // The post is stamped before the insert, so the stored row carries the save time.
            p.setDateUpdated(System.currentTimeMillis());
            database.postDao.insert(p);

            // With alsoSaveCategory false, only the local post row is written; the category copy,
            // the shared reload and the online sync are all skipped.
            if (!alsoSaveCategory)
            {
                return;
            }

            // update the post contained in cat post list
            PostCategory category = database.postCategoryDao.getCategoryById(p.getPostCategoryId());
            // When no category is stored for the post, the category step is skipped but the online
            // sync below still runs.
            if (category != null)
            {
                long id = p.getId();
                List<Post> uncategorizedPosts = category.getUncategorizedPosts();
                boolean replaced = false;
                // The search is a linear one by id, and only the first matching entry is replaced.
                for (int i = 0; i < uncategorizedPosts.size(); i++)
                {
                    Post existing = uncategorizedPosts.get(i);
                    if (existing != null && existing.getId() == id)
                    {
                        uncategorizedPosts.set(i, p);
                        category.setUncategorizedPosts(uncategorizedPosts);
                        replaced = true;
                        break;
                    }
                }

                // not an uncategorized post, look through the subcategories
                if (!replaced)
                {
                    // Subcategories are searched only when the post was not an uncategorized one;
                    // null subcategories and empty post lists are skipped.
                    List<PostSubcategory> subcategories = category.getSubcategories();
                    // The label lets the inner loop's break leave both loops at the first match.
                    subcategoryLoop:
                    for (int i = 0; i < subcategories.size(); i++)
                    {
                        PostSubcategory subcategory = subcategories.get(i);
                        if (subcategory == null)
                        {
                            continue;
                        }
                        List<Post> posts = subcategory.getPosts();
                        if (GeneralUtils.isListEmpty(posts))
                        {
                            continue;
                        }
                        for (int j = 0; j < posts.size(); j++)
                        {
                            Post existing = posts.get(j);
                            if (existing != null && existing.getId() == id)
                            {
                                posts.set(j, p);
                                subcategory.setPosts(posts);
                                subcategories.set(i, subcategory);
                                category.setSubcategories(subcategories);
                                break subcategoryLoop;
                            }
                        }
                    }
                }

                // The counts are recomputed and the category is saved even when no copy of the
                // post was found in it.
                ZentalioUtilities.updatePostCounts(category);
                category.setDateUpdated(System.currentTimeMillis());
                database.postCategoryDao.updateCategory(category);
            }

            // Only a completed post asks the activity-shared view model to reload it; unmarking a
            // post sends no reload.
            boolean completed = p.isCompleted();
            if (completed)
            {
                communityViewModel.reloadPost(p.getId());
            }

            // sync this with the online database
            PostViewModel vm = postViewModel;
            String token = SiteConfig.instance.bearerToken;
            long siteId = SiteUtils.getSelectedSiteId();
            long postProductId = p.getProductId();
            long postIdToSync = p.getId();
            // These post view model fields are set before the request is built, so they are in
            // place when its result arrives.
            vm.lastCompletionTime = System.currentTimeMillis();
            vm.completionInFlight = true;
            vm.completionHandled = false;
            // The request's result LiveData becomes a source of markedPost. The caller's
            // updateIndex goes to the ResponseObserver: 0 from togglePostCompleted and -2 from
            // onVideoProgress.
            MediatorLiveData result = new MarkPostCompleteRequest(vm.repository, AppExecutors.getInstance(),
                    postProductId, siteId, p, completed, postIdToSync, token).result;
            vm.markedPost.addSource(result, new ResponseObserver(vm, result, updateIndex, 3));
        }
    }

    /**
     * onResume reports its toString as the screen_name of the screen_view event.
     */
    public abstract FragmentType getFragmentType();

    /**
     * Called from onResume, so it runs again each time the screen comes back. stopObserving runs
     * only in onStop, so after a pause and resume without a stop it is called twice in a row.
     */
    public abstract void startObserving();

    public abstract void stopObserving();

    /**
     * Does nothing for a null layout.
     */
    public void setSwipeDistance(SwipeRefreshLayout swipeRefreshLayout)
    {
        if (swipeRefreshLayout == null)
        {
            return;
        }

        // pull distance needed to trigger a refresh: a quarter of the screen height
        swipeRefreshLayout.setDistanceToTriggerSync((int) (displayUtils.screenHeight * .25f));
    }

    /**
     * Each setup step has its own try block, so a failure in one does not skip the next. The color
     * section has no such block, so an error there ends onCreate before the icons are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Needs communityHost from onAttach when an argument is missing. A failure is
            // swallowed, and the fields assigned before it keep their values.
            loadPlaybackArgs();
        }
        catch (Exception ex)
        {
        }

        try
        {
            int navBarHeight = (int) context.getResources().getDimension(R.dimen.bottom_nav_bar_height);
            // A non-positive dimension falls back to 40dp converted to pixels.
            bottomNavBarHeight = navBarHeight <= 0 ? (int) displayUtils.dpToPx(40.0F) : navBarHeight;
        }
        catch (Exception ex)
        {
        }

        try
        {
            // The window is resized for the soft keyboard, and the keyboard is asked to show when
            // the window gains focus.
            getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        catch (Exception ex)
        {
        }

        // site colors
        String siteColor = SiteUtils.getBaseColor(context);
        // Returns the accent color as hex; it is parsed below.
        String topAccent = ZentalioUtilities.getAccentColorHex(context);

        try
        {
            // accentColor falls back to zentalioBlue when the hex cannot be parsed. It must be
            // resolved before the icons below are tinted with it.
            accentColor = ColorUtils.parseColor(topAccent);
        }
        catch (Exception ex)
        {
            accentColor = ContextCompat.getColor(context, R.color.zentalioBlue);
        }

        // the base color is only parsed here, the result is not kept
        try
        {
            ColorUtils.parseColor(siteColor);
        }
        catch (Exception ex)
        {
            int baseColor = ContextCompat.getColor(context, R.color.black);
        }

        int zentalioWhiteColor = ContextCompat.getColor(context, R.color.wlColorBase);
        int whiteLabeledAccentColor = ContextCompat.getColor(context, R.color.wlColorAccent);
        blackColor = ContextCompat.getColor(context, R.color.black);
        int Red = ContextCompat.getColor(context, R.color.Red);
        int white = ContextCompat.getColor(context, R.color.white);
        zentalioBlueColor = ContextCompat.getColor(context, R.color.zentalioBlue);
        int zentalioGrey1 = ContextCompat.getColor(context, R.color.zentalioGrey1);
        int zentalioLightGrey = ContextCompat.getColor(context, R.color.zentalioLightGrey);
        int zentalioLightGrey2 = ContextCompat.getColor(context, R.color.zentalioLightGrey2);
        lightGrey3Color = ContextCompat.getColor(context, R.color.zentalioLightGrey3);
        int zentalioBlueStatusBar = ContextCompat.getColor(context, R.color.zentalioBlueStatusBar);
        int zentalioBlueLight = ContextCompat.getColor(context, R.color.zentalioBlueLight);
        int zentalioBlueLightStatusBar = ContextCompat.getColor(context, R.color.zentalioBlueLightStatusBar);
        int zentalioDarkerBlue = ContextCompat.getColor(context, R.color.zentalioDarkerBlue);
        int zentalioDarkerBlueStatusBar = ContextCompat.getColor(context, R.color.zentalioDarkerBlueStatusBar);
        int zentalioDarkestBlue = ContextCompat.getColor(context, R.color.zentalioDarkestBlue);
        int zentalioDarkestBlueStatusBar = ContextCompat.getColor(context, R.color.zentalioDarkestBlueStatusBar);
        transparentColor = ContextCompat.getColor(context, R.color.Transparent);
        int Semitransparent2 = ContextCompat.getColor(context, R.color.SemiTransparent2);

        selectedIcon = ImageLoader.getTintedDrawable(context, R.mipmap.selected, accentColor);
        heartSelectedIcon = ImageLoader.getTintedDrawable(context, R.mipmap.heart_selected, accentColor);
        heartUnselectedIcon = ImageLoader.getTintedDrawable(context, R.mipmap.heart_unselected, accentColor);
        checkIcon = ImageLoader.getTintedDrawable(context, R.mipmap.check, accentColor);

    }

    /**
     * load ids from the arguments or the host and the playback values
     */
    public final void loadPlaybackArgs()
    {
        // Bundle.getLong returns 0 for an absent key, so 0 below means no id was passed.
        Bundle args = getArguments();
        if (args != null)
        {
            postId = args.getLong("tag_type_post_id");
            productId = args.getLong("tag_type_product_id");
            announcementId = args.getLong("tag_type_announcement_id");
        }

        // For example, arguments without tag_type_post_id leave postId at 0, so the host's post id
        // is used; a real id of 0 cannot be told apart from a missing one.
        if (postId == 0)
        {
            postId = communityHost.getPostId();
        }

        if (announcementId == 0)
        {
            announcementId = communityHost.getUpdateId();
        }

        if (productId == 0)
        {
            productId = communityHost.getProductId();
        }
        // the community of the feed screens is the product
        communityId = productId;
        feedId = productId;

        // The speed is stored as an option id and turned into a multiplier by VideoSpeedOptions;
        // without a stored id, the One_Dot_Zero option is used.
        playbackSpeed = VideoSpeedOptions.getSpeedFromId(preferences.getInt("playback_spd", VideoSpeedOptions.One_Dot_Zero.id));
        playbackQuality = preferences.getInt("playback_qlty", 1);
        // No stored language leaves playbackLanguage null.
        playbackLanguage = preferences.getString("playback_lang", null);
    }

    /**
     *
     * @param url could be a image or a gif
     */
    public void showFullScreenImage(String url)
    {
        // A null or empty url shows nothing.
        if (StringUtils.isNullOrEmpty(url))
        {
            return;
        }

        // we are displaying a single image here
        ImageView v = new AppCompatImageView(context, null);

        // full screen carousel image view
        try
        {
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vParams.gravity = Gravity.CENTER;
            v.setLayoutParams(vParams);
            v.setAdjustViewBounds(true);
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Image URLs go through ImageLoader with the null_large placeholder, and GIF URLs go
            // through Glide as an animated GIF. Any other URL returns before the dialog is opened.
            if (ZentalioUtilities.isImageUrl(url))
            {
                ImageLoader
                        .loadImage(url, v, R.mipmap.null_large);
            }
            else if (ZentalioUtilities.isGifUrl(url))
            {
                // use the gif url as the request model
                Glide.with(context).asGif().load(url).into(v);
            }
            else
            {
                return;
            }

            // Any exception here, including a null fullScreenDialogHost, is swallowed and no image
            // is shown.
            fullScreenDialogHost.showFullScreenDynamicDialog(true, true, true, null, v, Constants.ScreenOrientation.Portrait);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * report how far the video of the post has been watched;
     * from 90% on the post is marked as completed
     *
     * @param progressPercent watched fraction of the video (0 to 1)
     */
    public void onVideoProgress(Post p, float progressPercent)
    {
        // A null post is ignored.
        if (p == null)
        {
            return;
        }

        // For example, 0.95 marks the post completed, 0.01 is ignored, and 0.456 stores progress
        // 45.
        if (progressPercent >= 0.90f)
        {
            // Only the completed flag is set here; the stored progress percent keeps its earlier
            // value. The full savePost then updates the category and sends the mark-complete
            // request with index -2.
            p.setCompleted(true);
            savePost(p, true, -2);
            if (p.isCompleted())
            {
                AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_finished_productVideo", p, null);
            }
        }
        else if (progressPercent <= 0.02f)
        {
            // do not log this or post this if they put the player in 'pause' state immediately
        }
        else
        {
            // The cast truncates, so 45.6 becomes 45.
            int progressPercentInt = (int) (progressPercent * 100);
            p.setProgressPercent(progressPercentInt);
            progressPercentInt = Math.round(progressPercentInt);

            // make sure these fields are inserted in the post model
            if (p.getSiteId() <= 0)
            {
                // Missing ids are filled from the selected site and this screen's productId before
                // the post is stored and sent.
                p.setSiteId(SiteUtils.getSelectedSiteId());
            }
            if (p.getProductId() <= 0)
            {
                p.setProductId(productId);
            }
            // what percentage of the video has been watched this session
            p.setProgressPercent(progressPercentInt);

            // Only the post row is written here; unlike savePost, the stored category copy is not
            // updated.
            p.setDateUpdated(System.currentTimeMillis());
            database.postDao.insert(p);

            PostViewModel vm = postViewModel;
            String token = SiteConfig.instance.bearerToken;
            // Marks when the last progress report was sent.
            vm.lastProgressTime = System.currentTimeMillis();
            // Every report in range starts a new progress request; its result joins updatedPost
            // through a new ResponseObserver.
            MediatorLiveData result = new UpdatePostProgressRequest(vm.repository, AppExecutors.getInstance(),
                    progressPercentInt, p, token).result;
            // The request's result is merged into updatedPost, with the fixed arguments 0 and 2
            // passed to its ResponseObserver.
            vm.updatedPost.addSource(result, new ResponseObserver(vm, result, 0, 2));
        }
    }

    /**
     * Check if the Text is supported or not
     *
     * @param etText the text to check
     * @return Supported or Not
     */
    @Override
    public boolean isSupportedText(String etText)
    {
        // Any text, including null, is accepted by default.
        return true;
    }

    // ---------- Callback delegation methods ----------

    @Override
    public void showMentionsFor(String lowerCase) {}
    @Override
    public void handleOrientation(Constants.ScreenOrientation portrait) {}
    @Override
    public void setBottomNavItem(ZentalioBottomNavBar.NavItem item) {}
    @Override
    public void openLink(String url) {}
    @Override
    public void showMessage(String message) {}
    @Override
    public void addMediaUpload(CommentMediaUploadObject obj) {}
    @Override
    public void onBackPressed() {}
    @Override
    public void setScrollOffset(float offset) {}
    /**
     * Unlike the other defaults, which do nothing, this one reports true.
     */
    @Override
    public boolean isScrolling() { return true; }
    @Override
    public void setVisibilityMode(boolean show, int mode) {}
    @Override
    public void clearFocus() {}

    // ---------- the controller's events under the names the screens override ----------

    /**
     * shouldAllowNavigation answers whether the floating edit text may close.
     */
    @Override
    public boolean canCloseFloatingET(String text) {
        // The default shouldAllowNavigation returns true, so the floating editor may always close
        // unless a screen overrides it.
        return shouldAllowNavigation(text);
    }

    public boolean shouldAllowNavigation(String text) {
        return true;
    }

    @Override
    public void onSendClicked(String text) {
        // The default onSubmit does nothing, so sends are dropped unless a screen overrides it.
        onSubmit(text);
    }

    public void onSubmit(String text) {}

    @Override
    public void onRightIconClicked() {
        // The boolean from onTopRightOptionsHit is not used here.
        onTopRightOptionsHit();
    }

    public boolean onTopRightOptionsHit() {
        return false;
    }

    public void setFloatingEtText(String text) {}

    public void onDraftTextChanged(String text) {}

    // ---------- Fragment ----------

    @Override
    public void onAttach( Context context )
    {
        // super runs first so the Dagger fields are injected before anything else.
        super.onAttach( context );
        this.context = context;

        long startTime = System.currentTimeMillis();

        try
        {
            // Each interface is checked on its own, so one activity can fill several host fields;
            // a host that implements none leaves them all null.
            if (this.context instanceof CommunityHost)
            {
                communityHost = (CommunityHost) this.context;
            }
            if (this.context instanceof FullScreenDialogHost)
            {
                fullScreenDialogHost = (FullScreenDialogHost) this.context;
            }
            if (this.context instanceof FloatingEditor)
            {
                floatingEditor = (FloatingEditor) this.context;
            }
            if (this.context instanceof ToolbarHost)
            {
                toolbarHost = (ToolbarHost) this.context;
            }
            if (this.context instanceof DispatchHost)
            {
                dispatchHost = (DispatchHost) this.context;
            }
            if (this.context instanceof KeyboardAware)
            {
                keyboardAware = (KeyboardAware) this.context;
            }
        }
        catch (Exception ex)
        {}
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        // Observation starts before the screen_view event, which is sent with this screen's type
        // as screen_name and a fixed screen_class.
        super.onResume();
        startObserving();
        FirebaseAnalytics firebaseAnalytics = mFirebaseAnalytics;
        String str = getFragmentType().toString();
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", str);
        bundle.putString("screen_class", "MainActivityV2");
        try
        {
            // Only logEvent is guarded; its failure is reported through MyApplication.logCrash
            // instead of being thrown.
            firebaseAnalytics.logEvent("screen_view", bundle);
        }
        catch (final Exception e)
        {
            MyApplication.logCrash(e);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Pairs with startObserving in onResume.
        stopObserving();
    }

    @Override
    public void postReloadColorsToAll()
    {
        // Needs the shared view model from onViewCreated.
        HomeSharedViewModel vm = communityViewModel;
        FragmentCommsObject newObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.ReloadColors);
        // The same ReloadColors object is posted to the 13 shared LiveData fields below. postValue
        // delivers on the main thread later, and if a field is posted again before delivery, only
        // the newest value reaches its observers.
        ToastUtils.logIfThrowable("pingAllFrags hit. Pinging `13` Viewmodels");
        vm.feed.postValue(newObject);
        vm.search.postValue(newObject);
        vm.topic.postValue(newObject);
        vm.feedPosts.postValue(newObject);
        vm.searchPosts.postValue(newObject);
        vm.searchComments.postValue(newObject);
        vm.topicPosts.postValue(newObject);
        vm.pushNotificationPosts.postValue(newObject);
        vm.update.postValue(newObject);
        vm.updates.postValue(newObject);
        vm.members.postValue(newObject);
        vm.favorites.postValue(newObject);
        vm.productSearch.postValue(newObject);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public boolean canGoBack()
    {
        // An open dialog consumes the back action: it is dismissed and false tells the caller not
        // to go back.
        if (activeDialog != null && activeDialog.isShowing())
        {
            activeDialog.dismiss();
            return false;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // connect the callback onto each vm
        new ViewModelProvider(this, viewModelFactory)
                .get(SiteViewModel.class).callback = dispatchHost;
        new ViewModelProvider(this, viewModelFactory)
                .get(OkHttpRequester.class).callback = dispatchHost;
        new ViewModelProvider(this, viewModelFactory)
                .get(ProductViewModel.class).callback = dispatchHost;
        productViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ProductViewModel.class);
        itemsViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ItemsViewModel.class);
        // A null dispatchHost, when the activity does not implement it, is passed on as the
        // callback of every view model.
        itemsViewModel.callback = dispatchHost;
        communityObserverViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(CommunityViewModel.class);
        communityObserverViewModel.callback = dispatchHost;
        feedViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(FeedViewModel.class);
        feedViewModel.callback = dispatchHost;
        topicsViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(TopicsViewModel.class);
        topicsViewModel.callback = dispatchHost;
        new ViewModelProvider(this, viewModelFactory)
                .get(AppConfigViewModel.class).callback = dispatchHost;
        postViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(PostViewModel.class);
        postViewModel.callback = dispatchHost;
        updatesViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(UpdatesViewModel.class);
        updatesViewModel.callback = dispatchHost;
        podcastViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(PodcastViewModel.class);
        podcastViewModel.callback = dispatchHost;
        captionsViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(CaptionsViewModel.class);
        captionsViewModel.callback = dispatchHost;
        mentionablesViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(MentionablesViewModel.class);
        mentionablesViewModel.callback = dispatchHost;
        // attach to the activity-scoped shared view model
        communityViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(HomeSharedViewModel.class);

    }
}
