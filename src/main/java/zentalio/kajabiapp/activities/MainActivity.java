/*
 * Hosts one product's screens as fragments in a single content container and moves between them,
 * keeping the visited screen types on a stack of FragmentType that the back button unwinds.
 * onCreate reads the launch values from stored preferences, picks the first screen from the
 * product type and commits it, then runs any pending deep link. handleDeepLinkData and
 * handleDeepLink turn shortcut and push-notification data into a screen change, using local data
 * when it exists and a network request when it does not. The activity also binds a background
 * audio service between onStart and onStop, applies the site's colors, and handles file downloads,
 * media uploads, permissions and @-mentions for the current fragment.
 */
package zentalio.kajabiapp.activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;
import java.util.Stack;

import com.kj119039.app.R;

import app.util.NoOpCallback;

import analytics.ErrorReporter;

import di.AppViewModelFactory;

import app.ui.callbacks.BottomBarController;
import app.ui.callbacks.CommunityHost;

import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.customutils.ViewHolder;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.ErrorObjectV2;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.datamodels.misc.CommentMediaUploadObject;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.CommunitySearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.FavoritesFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedPostDrillFragment;
import zentalio.kajabiapp.fragments.v2fragments.MembersFragment;
import zentalio.kajabiapp.fragments.v2fragments.PodcastFragment;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;
import zentalio.kajabiapp.fragments.v2fragments.ProductSearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.PushNotificationCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.PushNotificationPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.SearchCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.SearchPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicsFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdateDetailFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdatesListFragment;
import zentalio.kajabiapp.misc.CallbackAdapter;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.RetrofitParser;
import zentalio.kajabiapp.networking.v2.apicore.CommunityApi;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.ResponseForwarder;
import zentalio.kajabiapp.networking.v2.requests.GetMediaUploadCredentialsRequest;
import zentalio.kajabiapp.networking.v2.requests.TUSPickerPojo;
import zentalio.kajabiapp.networking.v2.responses.MentionablesResponse;
import zentalio.kajabiapp.networking.v2.responses.TUSMediaInfo;
import zentalio.kajabiapp.services.BackgroundAudioService;
import zentalio.kajabiapp.stackmanagement.StackManager;
import zentalio.kajabiapp.stackmanagement.StackManagerException;
import zentalio.kajabiapp.utilities.PermissionUtilities;
import zentalio.kajabiapp.utilities.RationalePermissionsRunnable;
import zentalio.kajabiapp.utilities.RequestPermissionsRunnable;

import app.downloads.DownloadHelper;
import app.downloads.DownloadTask;

import dispatch.CallbackDispatcher;

import app.resource.Resource;

import retrofit2.Call;

import app.util.ColorUtils;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.community.viewmodel.CommunityViewModel;

import app.listeners.ActivityRunnable;
import app.listeners.MainActivityCallback;
import app.listeners.MainActivityResultHandler;
import app.listeners.SearchTextWatcher;

import okhttp3.ResponseBody;

/**
 * Fields such as currentPost, productId, pendingPostId, repository, bottomNavBar, floatingEditText
 * and roundedEdgeLayout are not declared in this class, so they come from
 * ToolbarToParentActivityAppBar or one of its ancestors, and this class reads and writes them
 * directly.
 */
public class MainActivity extends ToolbarToParentActivityAppBar implements CommunityHost,
        BackgroundAudioService.ServiceCallback {

    public static final int downloadStatusCode = 0;
    public String pushNotificationType;
    public FragmentManager fragmentManager;
    /**
     * Created lazily by initFragmentStack. showFragmentWithAnimation pushes each shown type and
     * handleBackPress pops entries to find the screen to return to, so the top entry is normally
     * the visible screen's type.
     */
    public StackManager<FragmentType> fragmentStack;
    /**
     * Set in onCreate from the product type and updated after each successful switch in
     * showFragmentWithAnimation. moveToFragment compares against it to skip switching to the
     * screen already shown, and showProgressBar(show, ft) uses it to ignore requests from screens
     * that are not visible.
     */
    public FragmentType currentFragmentType;
    /**
     * A MainActivityCallback built in onCreate and handed to the bottom nav bar as its listener.
     */
    public ResultCallback localListener;
    /**
     * The highlighted bottom nav item. Both triggerBottomNav methods update it before they change
     * the bar.
     */
    public ZentalioBottomNavBar.NavItem currentBottomNavItem;
    public CommunityViewModel communityPostViewModel;
    /**
     * Used only on the pre-API-23 download path. cancelDownload marks it killed and sets it to
     * null, so only one legacy download runs at a time.
     */
    public DownloadTask downloadTask;
    /**
     * Built in onCreate with ACTION_PLAY. It is used both to start the service once and to bind to
     * it on each onStart.
     */
    public Intent audioServiceIntent;
    public BackgroundAudioService audioService;
    /**
     * Injected factory that onCreate uses to build communityPostViewModel. It must be set before
     * onCreate reaches that step.
     */
    @Inject
    public AppViewModelFactory viewModelFactory3;
    /**
     * One instance per screen, created in onCreate. showFragmentWithAnimation falls back to these
     * fields when the fragment manager has no fragment tagged with the requested type.
     */
    public PostsOutlineFragmentV1 postsOutlineFragment;
    public PostFragment postFragment;
    public FavoritesFragment favoritesFragment;
    public FeedFragment feedFragment;
    public PodcastFragment podcastFragment;
    public FeedPostDrillFragment drillDFeedPostFragment;
    public FeedCommentFragment drillDFeedCommentFragment;
    public PushNotificationPostFragment drillDPushNotificationPostFragment;
    public PushNotificationCommentFragment drillDPushNotificationCommentFragment;
    public MembersFragment membersFragment;
    public ProductSearchFragment productSearchFragment;
    public CommunitySearchFragment communitySearchFragment;
    public SearchPostFragment drillDCommunitySearchPostFragment;
    public SearchCommentFragment drillDCommunitySearchCommentFragment;
    public TopicsFragment topicsFragment;
    public TopicFragment topicFragment;
    public TopicPostFragment drillDTopicPostFragment;
    public TopicCommentFragment drillDTopicCommentFragment;
    public UpdateDetailFragment updateFragment;
    public UpdatesListFragment updatesFragment;
    public DownloadHelper downloadHelper;
    /**
     * Set only by showRoundedEdgeLayout. appBarMoving changes the rounded edge layout's alpha only
     * while this is true.
     */
    public boolean roundedEdgeShowing;
    /**
     * Last keyboard state reported to setKeyboardIsShowing. It lets repeated reports of the same
     * state be ignored.
     */
    public boolean keyboardShowing;
    /**
     * True when the launch came from an app shortcut. handleDeepLink then opens the product's root
     * screen instead of following a push-notification type.
     */
    public boolean shortcutClick;
    public boolean drillDPost;
    public String productTypeName;
    public KnowledgeProductType knowledgeProductType;
    /**
     * The deep-link ids are read from preferences in onCreate with -1 as the default, and are
     * overwritten by handleDeepLinkData. handleDeepLink treats any value of zero or below as
     * absent.
     */
    public long announcementId;
    public long commentId;
    public long commentParentId;
    /**
     * Becomes true only inside onServiceConnected, not when bindService is called.
     * bindAudioService(false) unbinds only while it is true.
     */
    public boolean audioServiceBound = false;
    /**
     * Connects the activity to the background audio service. On connect the binder is cast to the
     * service's LocalBinder and this activity registers itself for service callbacks. Any failure
     * in that sequence, such as a binder of another type, leaves the flag false, so a later unbind
     * is skipped.
     */
    public ServiceConnection audioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                BackgroundAudioService.LocalBinder binder = (BackgroundAudioService.LocalBinder) service;
                audioService = binder.getService();
                audioServiceBound = true;
                audioService.registerCallBack(MainActivity.this);
            } catch (Exception e) {
                audioServiceBound = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            audioServiceBound = false;
        }
    };

    /**
     * Registered in setupObservers and removed in onDestroy. fetchSiteDetails feeds it on every
     * resume and after every screen switch. Only a SUCCESS resource with data re-applies the site
     * colors and tells the visible fragment, if it implements BottomBarController, that the site
     * loaded.
     */
    public Observer<Resource<Site>> siteObserver = new Observer<Resource<Site>>() {
        @Override
        public void onChanged(Resource<Site> siteResource) {
            if (siteResource != null
                    && siteResource.status == Resource.Status.SUCCESS
                    && siteResource.data != null) {
                adjustCustomColorSettings();
                if (getCurrentFragmentCallback() != null) {
                    getCurrentFragmentCallback().onSiteLoaded();
                }
            }
        }
    };

    /**
     * Only the posts outline screen may expand the app bar. Every other type collapses it first
     * and then locks it, so a screen never inherits an expanded bar from the outline screen.
     */
    public final void updateAppBarState(final FragmentType type) {
        if (type == FragmentType.PostsOutlineFragment) {
            allowAppBarToExpand(true);
        } else {
            collapseAppBar();
            allowAppBarToExpand(false);
        }
    }

    /**
     * Picks the icon for the top-right button and then sets its visibility. The button is shown
     * only for the post and podcast screens, so the sidebar icon chosen for other types is set but
     * kept hidden. Every icon step swallows its exceptions, so a missing view leaves the current
     * icon unchanged.
     */
    public final void updateTopRightButton(final FragmentType type) {
        if (type == FragmentType.PostFragment) {
            try {
                boolean isFav = false;
                boolean useFallback = false;
                // Reading the favorite state is kept apart from setting the icon. An exception
                // here falls back to defaultRightIcon, while a null post simply shows the
                // unselected star.
                try {
                    Post post = currentPost;
                    if (post != null) {
                        isFav = post.isFavorite();
                    }
                } catch (Exception e) {
                    useFallback = true;
                }
                if (useFallback) {
                    rightImage.setImageDrawable(defaultRightIcon);
                } else if (isFav) {
                    rightImage.setImageResource(R.mipmap.star_nav_selected);
                } else {
                    rightImage.setImageResource(R.mipmap.star_nav_unselected);
                }
            } catch (Exception ignored) {
            }
        } else if (type == FragmentType.PodcastFragment) {
            try {
                rightImage.setImageResource(R.mipmap.rss);
            } catch (Exception ignored) {
            }
        } else {
            try {
                Drawable icon;
                try {
                    // A dark site base color gets the light sidebar icon and a light or missing
                    // one gets the grey icon. A color string that Color.parseColor cannot read
                    // also ends up with the light icon.
                    String baseColor = SiteUtils.getBaseColor(this);
                    if (!StringUtils.isNullOrEmpty(baseColor) && ColorUtils.isDark(Color.parseColor(baseColor))) {
                        icon = sidebarIconLight;
                    } else {
                        icon = sidebarIconGrey;
                    }
                } catch (Exception e) {
                    icon = sidebarIconLight;
                }
                rightImage.setImageDrawable(icon);
            } catch (Exception ignored) {
            }
        }
        if (type == FragmentType.PostFragment
                || type == FragmentType.PodcastFragment) {
            showTopRightButton(true);
        } else {
            showTopRightButton(false);
        }
    }

    public final void showFragmentFromRight(final FragmentType fragmentType) {
        showFragmentWithAnimation(fragmentType, R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Shows the fragment for the given type in place of the current one, which it removes,
     * and records the type on the fragment stack.
     */
    public final void showFragmentWithAnimation(final FragmentType fragmentType,
                                                final int enterID, final int exitID,
                                                final int popEnterID, final int popExitID) {
        try {
            FragmentManager fragmentManager = getCachedFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment possibleFrag = getCachedFragmentManager().findFragmentByTag(fragmentType.toString());
            Fragment possibleBackStack = getCachedFragmentManager().findFragmentByTag(FragmentType.PostFragment.toString());
            Fragment currentFrag = getCurrentFragment();
            // Before the initial fragment is committed in onCreate the container is empty, so any
            // switch requested earlier is ignored here.
            if (currentFrag == null) {
                return;
            }
            // Requesting the screen already shown would remove and re-add the same fragment, so
            // the method returns instead.
            if (possibleFrag != null && currentFrag == possibleFrag) {
                return;
            }

            Bundle bundle = new Bundle();
            boolean backstackMatch;
            Fragment targetFragment = possibleFrag;
            if (possibleFrag == null) {
                // Resolves the type to the instance created in onCreate. A type without a case
                // here returns at once, so that type can never be shown through this method.
                switch (fragmentType) {
                    case TopicFragment:
                        targetFragment = topicFragment;
                        break;
                    case TopicsFragment:
                        targetFragment = topicsFragment;
                        break;
                    case DrillDTopicPostFragment:
                        targetFragment = drillDTopicPostFragment;
                        break;
                    case DrillDTopicCommentFragment:
                        targetFragment = drillDTopicCommentFragment;
                        break;
                    case PostFragment:
                        targetFragment = postFragment;
                        break;
                    case DrillDFeedPostFragment:
                        targetFragment = drillDFeedPostFragment;
                        break;
                    case DrillDFeedCommentFragment:
                        targetFragment = drillDFeedCommentFragment;
                        break;
                    case DrillDPushNotificationPostFragment:
                        targetFragment = drillDPushNotificationPostFragment;
                        break;
                    case DrillDPushNotificationCommentFragment:
                        targetFragment = drillDPushNotificationCommentFragment;
                        break;
                    case PodcastFragment:
                        targetFragment = podcastFragment;
                        break;
                    case UpdatesFragment:
                        targetFragment = updatesFragment;
                        break;
                    case UpdateFragment:
                        targetFragment = updateFragment;
                        break;
                    case DrillDCommunitySearchCommentFragment:
                        targetFragment = drillDCommunitySearchCommentFragment;
                        break;
                    case DrillDCommunitySearchPostFragment:
                        targetFragment = drillDCommunitySearchPostFragment;
                        break;
                    case CommunitySearchFragment:
                        targetFragment = communitySearchFragment;
                        break;
                    case ProductSearchFragment:
                        targetFragment = productSearchFragment;
                        break;
                    case FavoritesFragment:
                        targetFragment = favoritesFragment;
                        break;
                    case MembersFragment:
                        targetFragment = membersFragment;
                        break;
                    case FeedFragment:
                        targetFragment = feedFragment;
                        break;
                    case PostsOutlineFragment:
                        targetFragment = postsOutlineFragment;
                        break;
                    default:
                        return;
                }
                // Only fields resolved through the switch get the pending post, product and
                // announcement ids. A fragment found by tag gets a fresh bundle holding just the
                // two type strings, which replaces its earlier arguments.
                if (targetFragment != null) {
                    bundle.putLong("tag_type_post_id", pendingPostId);
                    bundle.putLong("tag_type_product_id", productId);
                    bundle.putLong("tag_type_announcement_id", pendingAnnouncementId);
                }
                backstackMatch = false;
            } else {
                backstackMatch = true;
            }
            if (targetFragment == null) {
                return;
            }

            final String tagName = fragmentType.toString();
            if (currentFrag == targetFragment) {
                return;
            }
            // Both argument keys carry the same type name, for fragments that read either one.
            bundle.putString("tag_type_param", tagName);
            bundle.putString("tag_frag_type_param", tagName);
            targetFragment.setArguments(bundle);

            //Prep the transaction for the new fragment
            transaction.setCustomAnimations(enterID, exitID, popEnterID, popExitID);
            // The current fragment is removed rather than hidden, so it cannot stay visible under
            // the new one. Going back therefore always re-adds a fragment through this same
            // method.
            transaction.remove(currentFrag);
            int containerID = R.id.activity_main2_content;
            transaction.add(containerID, targetFragment, null);
            if (!backstackMatch) {
                transaction.addToBackStack(tagName); //This actually adds the fragment to the backstack
            }

            // The type is pushed before the commit, so handleBackPress finds this screen as the
            // top entry once it is shown.
            initFragmentStack();
            fragmentStack.push(fragmentType);

            transaction.commit();
            FragmentManager fragmentManager1 = getCachedFragmentManager();
            // Running the transaction now makes getCurrentFragment return the new fragment right
            // away. The app bar, top-right button and site callbacks that follow rely on that.
            fragmentManager1.executePendingTransactions();
            currentFragmentType = fragmentType;
            updateAppBarState(fragmentType);
            updateTopRightButton(fragmentType);

            // Screens that are not community types turn mentions off in the floating edit text so
            // the mentions list cannot linger from a community screen.
            if (!fragmentType.isTypeCommunity()) {
                enableMentionablesList(false);
            }
            // Refreshes the site after every switch. The observer then re-applies the colors and
            // calls onSiteLoaded on the new fragment.
            fetchSiteDetails();
        } catch (Exception e) {
            boolean isNoSuchField = e instanceof NoSuchFieldException;
        }
    }

    /**
     * Get the current fragment
     *
     * @return fragment
     */
    public final Fragment getCurrentFragment() {
        // The fragment currently attached to the content container, or null before the first
        // fragment is committed.
        Fragment mFragment = getCachedFragmentManager().findFragmentById(R.id.activity_main2_content);
        if (mFragment != null) {
            return mFragment;
        }
        return null;
    }

    /**
     * Cached on first use. Every fragment lookup and transaction in this class goes through this
     * getter.
     */
    public final FragmentManager getCachedFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * Get the current callback object for the fragment
     *
     * @return BottomBarController (if fragment implements it)
     */
    public final BottomBarController getCurrentFragmentCallback() {
        // Returns the current fragment only if it implements BottomBarController. The activity
        // forwards back presses, app bar movement, keyboard changes, uploads and JS commands
        // through this, and each caller checks for null because some fragments may not implement
        // it.
        if (getCurrentFragment() != null
                && getCurrentFragment() instanceof BottomBarController) {
            return (BottomBarController) getCurrentFragment();
        }
        return null;
    }

    /**
     * Each back press is consumed by the first thing that can close, in this order: an active
     * download, the full-screen document dialog, an untimed progress dialog, the floating edit
     * text, the fragment's own handling, the fragment stack, and finally the activity itself.
     */
    public final void handleBackPress() {
        //If a download is active, kill it, and do nothing else
        if (isSimpleDeterminateProgressBarShowing()) {
            cancelDownload();
            showSimpleDeterminateProgressBar(false);
            showShortToast(getString(R.string.canceled));

            return;
        }

        //If the document display is active, kill it, and do nothing else
        if (fullScreenDialog != null
                && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();

            return;
        }

        //If the progress dialog is showing and the timer is not active, hide it
        if (!isProgressTimerActive && isProgressBarDialogShowing()) {
            showProgressBar(false);

            return;
        }

        //If the floating edittext is showing, let the fragment decide whether it closes
        if (floatingLayout != null && getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            boolean shouldCloseET = getCurrentFragmentCallback().canCloseFloatingET(floatingEditText.getText());
            if (!shouldCloseET) {

                return;
            }
            showFloatingET(false);
        }

        //Let the current fragment handle the back press first
        if (getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            // canHandleBack returning false means the fragment handled the press itself, for
            // example by closing something inside it, and the activity stops here.
            boolean shouldClose = getCurrentFragmentCallback().canHandleBack();
            if (!shouldClose) {

                return;
            }
        }

        initFragmentStack();
        // Example with stack [Feed, Topics, Topic]: Topic is popped, Topics is popped as the
        // previous type leaving [Feed], and showing Topics pushes it again, giving [Feed, Topics].
        // With one entry left, this block is skipped and the activity closes.
        if (fragmentStack.size() > 1) {
            StackManager<FragmentType> stackManager = fragmentStack;
            Objects.requireNonNull(stackManager);
            Enum previousType = null;
            try {
                // Only stack tag 0 is used. The top entry is popped only while more than one
                // remains. The entry below it is then popped as the screen to go back to, since
                // showing that screen pushes its type again.
                Stack stack = stackManager.getStackForTag(0).stack;
                int size = stack.size();
                if (size > 1) {
                    stack.pop();
                }
                // Logging is off because initFragmentStack disables it, so this message appears
                // only if loggingEnabled is changed elsewhere.
                if (stackManager.loggingEnabled) {
                    ToastUtils.logIfThrowable("stack matching tag 0 enum: " + stack.toString());
                }
                if (size > 0) {
                    previousType = (Enum) stack.pop();
                }
            } catch (StackManagerException e) {
                ToastUtils.logIfThrowable(e.toString());
            }
            FragmentType fragmentType = (FragmentType) previousType;
            if (fragmentStack != null) {
                fragmentStack.size();
            }
            if (fragmentType != null) {
                // The animation pair is the reverse of showFragmentFromRight, so going back slides
                // the returning screen in the opposite direction.
                showFragmentWithAnimation(fragmentType, R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                // Re-selects the bottom nav tab and toolbar title that match the screen being
                // returned to, without firing the nav bar's callback.
                modifyBottomNavBar(fragmentType);
                return;
            }
        }

        // Reached when the stack has one entry or fewer, or when no previous type could be popped.
        setResult(RESULT_OK);

        // Any running download is cancelled before closing. If closeActivity throws, the
        // platform's default back handling runs instead.
        try {
            cancelDownload();
            closeActivity();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Acts only when productId is positive and the product is already in the local repository. A
     * shortcut opens the product's root screen. A push notification is routed by its parsed type,
     * and it opens the target screen directly when the item is stored locally or requests it from
     * the server otherwise.
     */
    public final void handleDeepLink() {
        final long currentProductId = productId;
        if (currentProductId <= 0L) {
            return;
        }
        final Product product = repository.getProduct2(currentProductId);
        if (product == null) {

            return;
        }

        // Products that are not knowledge products open the feed and other products open the posts
        // outline, each only when not already there. The four-argument showProgressBar with 5000L
        // is called on every shortcut path, including when no move was needed.
        if (shortcutClick) {
            final boolean isProduct = KnowledgeProductType.Companion.isProduct(productTypeName);
            if (!isProduct && currentFragmentType != FragmentType.FeedFragment) {
                setCurrentProduct(product);
                moveToFragment(FragmentType.FeedFragment);
                showProgressBar(true, 5000L, true, null);

                return;
            } else if (isProduct && currentFragmentType != FragmentType.PostsOutlineFragment) {
                setCurrentProduct(product);
                moveToFragment(FragmentType.PostsOutlineFragment);
            }
            showProgressBar(true, 5000L, true, null);

            return;
        } else if (StringUtils.isNullOrEmpty(pushNotificationType)) {
            return;
        }

        final Constants.PushNotificationType pnType = Constants.PushNotificationType.parseFromId(pushNotificationType);
        switch (pnType) {
            // Admin posts need a positive pendingPostId. A locally stored post opens the
            // push-notification post drill screen and is handed to the view model. Otherwise an
            // untimed progress bar is shown and the post is fetched, with the result going to
            // MainActivityResultHandler built with code 1.
            case CommunityAdminPosts: {
                if (pendingPostId > 0) {
                    pendingCommunityPost =
                            repository.getCommunityPost(pendingPostId);
                    if (pendingCommunityPost != null) {
                        setCurrentCommunityPost(pendingCommunityPost);
                        FragmentType fragmentType = FragmentType.DrillDPushNotificationPostFragment;
                        moveToFragment(fragmentType);
                        setIsDrillDPost(true);
                        communityPostViewModel.updateCommunityPost(pendingCommunityPost);
                        showProgressBar(true, 5000L, true, null);
                    } else {
                        showProgressBar(true);
                        MainActivityResultHandler callback = new MainActivityResultHandler(this, 1);
                        String bearerToken = SiteConfig.instance.bearerToken;
                        long siteId = SiteUtils.getSelectedSiteId();
                        long requestProductId = productId;
                        long requestPostId = pendingPostId;
                        Objects.requireNonNull(communityViewModel);
                        communityViewModel.coreRepository.fetchCommunityPost(
                                callback,
                                bearerToken,
                                siteId,
                                requestProductId,
                                requestPostId);
                    }
                }

                break;
            }

            case Comments:
            case Mentions:
            case CommunityLike: {
                // The two alternatives reduce to commentParentId <= 0 and pendingPostId <= 0,
                // whatever commentId is. Example: parent 0, post 9, comment 55 continues, and the
                // load uses id 55 because the parent id is not positive.
                if ((commentId <= 0 &&
                        commentParentId <= 0
                        && pendingPostId <= 0)
                        || (commentId > 0
                        && commentParentId <= 0
                        && pendingPostId <= 0)) {
                    return;
                }

                // Loads the comments for the target post. The result goes to a CallbackDispatcher
                // carrying the notification type, which presumably opens the matching screen once
                // the load finishes.
                communityViewModel.loadComments(new CallbackDispatcher(this, pnType),
                        SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(),
                        productId, pendingPostId, commentParentId > 0 ? commentParentId : commentId);

                break;
            }

            // A reply on a product post opens PostFragment when the post is stored locally.
            // Otherwise the post is fetched through postViewModel with a MainActivityCallback
            // built with code 0. The product is set first in both cases, so productId matches the
            // post's product.
            case ProductReplyComment: {
                if (pendingPostId > 0) {
                    pendingPostId = pendingPostId;
                    if (pendingPostId > 0) {
                        MyApplication.setLastViewedPostId(pendingPostId);
                    }
                    setCurrentProduct(product);
                    final Post post =
                            repository.getPost2(pendingPostId);

                    if (post != null) {
                        setCurrentPost(post);
                        showFragmentFromRight(FragmentType.PostFragment);
                        showProgressBar(true, 5000L, true, null);
                    } else {
                        showProgressBar(true);
                        postViewModel.fetchWithCallback(new MainActivityCallback(this, 0),
                                SiteConfig.instance.bearerToken,
                                SiteUtils.getSelectedSiteId(),
                                productId,
                                pendingPostId);
                    }
                }

                break;
            }
            // Needs both a positive announcement id and a positive product id. The id is copied
            // into pendingAnnouncementId, which getUpdateId returns and showFragmentWithAnimation
            // puts in the fragment arguments, so it must be set before UpdateFragment is shown.
            case ProductAnnouncements: {
                if (announcementId <= 0
                        || productId <= 0) {
                    break;
                }
                pendingAnnouncementId = announcementId;
                final ProductAnnouncement pojo =
                        repository.announcementDao.getProductAnnouncement(announcementId);

                if (pojo != null) {
                    setCurrentUpdate(pojo);
                    setCurrentProduct(product);
                    showFragmentFromRight(FragmentType.UpdateFragment);
                    showProgressBar(true, 5000L, true, null);
                    break;
                }
                // Without a local announcement it is requested as a raw response. The untimed
                // progress bar shown first is then replaced by the timed one at the end, even when
                // apiService is null and no request is sent.
                showProgressBar(true);
                CallbackDispatcher callback = new CallbackDispatcher(this, product);
                String bearerToken = SiteConfig.instance.bearerToken;
                long siteId = SiteUtils.getSelectedSiteId();
                long requestProductId = this.productId;
                long requestAnnouncementId = this.pendingAnnouncementId;
                Objects.requireNonNull(contentViewModel);
                CoreRepository coreRepository = contentViewModel.repository;
                CommunityApi api = coreRepository.apiService;
                if (api != null) {
                    // The path is appended to apiUrl without adding a separator. With siteId 3,
                    // product 12 and announcement 40 the suffix is
                    // api/mobile/v2/sites/3/products/12/announcements/40.
                    String url = coreRepository.apiUrl + "api" + "/mobile" + "/v2"
                            + "/sites" + "/" + siteId
                            + "/products" + "/" + requestProductId
                            + "/announcements" + "/" + requestAnnouncementId;
                    Call<ResponseBody> call = api.getRawResponse(url, bearerToken,
                            MyApplication.getSecretInfo(coreRepository.clientIdKey),
                            MyApplication.getSecretInfo(coreRepository.clientSecretKey), "ANDROID");
                    // The body is parsed as a ProductAnnouncement on success or an ErrorObjectV2
                    // on error, and the result goes to the CallbackDispatcher built with the
                    // product.
                    RetrofitParser.parse(new CallbackAdapter(callback, 2), call, ProductAnnouncement.class,
                            ErrorObjectV2.class, 1, 0);
                }
                showProgressBar(true, 5000L, true, null);

                break;
            }
            // Unrecognized types cause no navigation. They are logged as a warning with the raw
            // type string and the ids, and the commentParentId entry falls back to the post id
            // when no parent id is set.
            default: {
                final HashMap<String, Object> params = new HashMap<>();
                params.put("type", pnType.toString());
                params.put("postId", String.valueOf(pendingPostId));
                params.put("productId", String.valueOf(productId));
                params.put("announcementId", String.valueOf(pendingAnnouncementId));
                params.put("commentParentId", String.valueOf(commentParentId > 0 ? commentParentId : pendingPostId));
                ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                        "Push Notification or Shortcut click even triggered and pnType did " +
                                "not match any known types. Parsed PN type == " + pushNotificationType,
                        null,
                        params);

                break;
            }
        }
    }

    /**
     * Stores shortcut or push data and routes it through handleDeepLink. A null notification, an
     * empty type or an Unknown product type is ignored. If the linked product belongs to the other
     * family, product versus non-product, than the current one, the product must be stored
     * locally. The stack is then pruned, the product and root screen switched, and only after that
     * are all ids copied.
     */
    public final void handleDeepLinkData(DeepLinkingPojoSimple notification) {
        if (notification == null) {
            return;
        }
        pushNotificationType = notification.getType();
        if (StringUtils.isNullOrEmpty(pushNotificationType)) {
            return;
        }
        final KnowledgeProductType oldProductType = notification.getKnowledgeProductType();
        if (oldProductType == KnowledgeProductType.Unknown) {
            return;
        }
        final boolean isProduct = KnowledgeProductType.Companion.isProduct(oldProductType);
        productId = notification.getProductId();
        pendingPodcastId = notification.getPodcastId();

        // The visible fragment is told about the deep link before any screen change so it can
        // react while still shown.
        BottomBarController currentCallback = getCurrentFragmentCallback();
        if (currentCallback != null) {
            currentCallback.onDeepLinkReceived();
        }

        // When the product is not stored locally the method returns before the ids below are
        // copied, so handleDeepLink is not run for this notification.
        if (KnowledgeProductType.Companion.isProduct(productTypeName) != isProduct) {
            final Product product = repository.getProduct2(productId);
            if (product == null) {

                return;
            }
            // Removes stack entries for the family being left, so back presses cannot return to
            // screens of the previous product family.
            FragmentType.removeTypesFromStackManager(fragmentStack, !isProduct);
            productTypeName = oldProductType.toString();
            knowledgeProductType = KnowledgeProductType.Companion.parseType(productTypeName);
            setCurrentProduct(product);
            MyApplication.setLastViewedProductId(getProductId());
            if (isProduct) {
                moveToFragment(FragmentType.PostsOutlineFragment);
            } else {
                moveToFragment(FragmentType.FeedFragment);
            }
        }

        // The type and every id are copied here for both paths, so handleDeepLink reads values
        // from this notification only.
        productTypeName = oldProductType.toString();
        knowledgeProductType = KnowledgeProductType.Companion.parseType(productTypeName);
        shortcutClick = notification.isShortcutClick();
        productId = notification.getProductId();
        pendingPodcastId = notification.getPodcastId();
        pendingPostId = notification.getPostId();
        commentParentId = notification.getCommentParentId();
        commentId = notification.getCommentId();
        announcementId = notification.getAnnouncementId();
        handleDeepLink();
    }

    /**
     * Builds the stack manager once, over every FragmentType value and starting from
     * currentFragmentType. In onCreate it runs after that type is chosen. Every method that pushes
     * or pops calls it first, so the stack is never used before it exists.
     */
    public final void initFragmentStack() {
        if (fragmentStack == null) {
            FragmentType[] values = FragmentType.values();
            fragmentStack = new StackManager<>(Arrays.asList(values),
                    currentFragmentType, true, false);
            fragmentStack.loggingEnabled = false;
        }
    }

    /**
     * Marks the legacy task as killed, calls its onCancelled directly and drops the reference. It
     * does nothing when no task exists, and any exception is ignored.
     */
    public final void cancelDownload() {
        if (downloadTask != null) {
            try {
                downloadTask.killed = true;
                downloadTask.onCancelled();
                ToastUtils.logIfThrowable("kill download hit");
                downloadTask = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the file with any app that accepts a view of the URI, under a chooser. API 21 and
     * below also receive write permission on the URI. Other versions get read only. Failures such
     * as no matching app are ignored.
     */
    public final void openFileWithChooser(Uri intentUri) {
        if (intentUri == null) {
            return;
        }
        try {
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(intentUri, "*/*");
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) { // 21
                target.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            Intent intent = Intent.createChooser(target, getString(R.string.please_select_an_application));

            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Paired with onStart and onStop. Binding uses BIND_AUTO_CREATE, and the bound flag becomes
     * true only when the connection arrives. Unbinding first clears the service's callback so the
     * service stops calling into this activity, and it is skipped when not bound, so the extra
     * call from onDestroy after onStop does nothing.
     */
    public final void bindAudioService(boolean turnOn) {
        if (turnOn) {
            try {
                bindService(audioServiceIntent, audioServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
        } else if (audioServiceBound) {
            try {
                audioService.registerCallBack(null);
                unbindService(audioServiceConnection);
                audioServiceBound = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Controls the bar's view visibility as GONE or VISIBLE. This is separate from the bar's own
     * show and hide, which modifyBottomNavBar also uses.
     */
    public final void setBottomNavVisible(final boolean visible) {
        final ZentalioBottomNavBar bottomNavBar1 = bottomNavBar;
        if (bottomNavBar1 != null) {
            if (visible) {
                bottomNavBar1.setVisibility(View.VISIBLE);
            } else {
                bottomNavBar1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The result does not come back here. It arrives through siteLiveData at siteObserver.
     */
    public final void fetchSiteDetails() {
        syncViewModel.fetchSite(SiteConfig.instance.bearerToken, null, SiteUtils.getSelectedSiteId(), false, true, 0);
    }

    /**
     * Posted to the UI thread so it can be called from background threads. The two passthrough
     * methods differ only in the code they give ActivityRunnable.
     */
    @Override
    public void ToastPassthrough(String message) {
        runOnUiThread(new ActivityRunnable(this, message, 1));
    }

    /**
     * Derives the bar colors from the site's base and accent colors. An empty base color becomes
     * black. A non-black base color is darkened by 12 for the status bar, and black keeps
     * colorBlack. The toolbar and collapsing view get the undarkened base. The title and back
     * chevron turn light on dark bases and dark otherwise.
     */
    @Override
    public void adjustCustomColorSettings() {
        try {
            String baseColor = SiteUtils.getBaseColor(this);
            final String accentColor = ZentalioUtilities.getAccentColorHex(this);

            if (StringUtils.isNullOrEmpty(baseColor)) {
                baseColor = "#000000";
            }

            //Handle the base color
            Integer baseColorInt = null;
            if (!StringUtils.isNullOrEmpty(baseColor) && !baseColor.toLowerCase().replace("#", "")
                    .equalsIgnoreCase("000000")) {
                int darkened;
                // If darkening fails the raw color is tried. If that also fails, the value set
                // before the retry is what is used for the status bar.
                try {
                    darkened = ColorUtils.darken(Color.parseColor(baseColor), 12);
                } catch (Exception e) {
                    e.printStackTrace();
                    darkened = -100;
                    try {
                        darkened = Color.parseColor(baseColor);
                    } catch (Exception e2) {
                    }
                }
                baseColorInt = darkened;
            }
            applyStatusBarColor(baseColorInt == null ? colorBlack : baseColorInt);
            try {
                toolbar.setBackgroundColor(ColorUtils.parseColor(baseColor));
            } catch (Exception e) {
            }
            try {
                collapsingView.setBackgroundColor(ColorUtils.parseColor(baseColor));
            } catch (Exception e) {
            }
            // An unparsable base color throws here, and the outer catch then skips all of the
            // accent-color steps below.
            if (ColorUtils.isDark(Color.parseColor(baseColor))) {
                setCollapsedTitleColor(colorWhite);
                try {
                    backButton.setImageDrawable(chevronLeftLightIcon);
                } catch (Exception e) {
                }
            } else {
                setCollapsedTitleColor(colorBlack);
                try {
                    backButton.setImageDrawable(chevronLeftDarkIcon);
                } catch (Exception e) {
                }
            }

            //The rest
            int actualColor;
            // An empty accent falls back to colorBlue, and an accent that parses to colorWhite is
            // also replaced with colorBlue.
            if (StringUtils.isNullOrEmpty(accentColor)) {
                actualColor = colorBlue;
            } else {
                actualColor = ColorUtils.parseColorOrDefault(accentColor);
                if (actualColor == colorWhite) {
                    actualColor = colorBlue;
                }
            }

            final ZentalioBottomNavBar nav = bottomNavBar;
            // The nav bar reloads its icons and redraws its tabs only when the active color
            // actually changes. It re-selects the current item without a callback so no navigation
            // is triggered.
            if (nav.activeTextColor != actualColor) {
                try {
                    nav.activeTextColor = actualColor;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        nav.activeTextColor = Color.parseColor("#0072EF");
                    } catch (Exception e2) {
                        nav.activeTextColor = nav.defaultActiveColor;
                    }
                }
                nav.loadIcons();
                nav.refreshTabs();
                nav.setActiveIconNoCallback(nav.currentItem);
            }
            setRoundedEdgeBackgroundColor(actualColor);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fades the rounded edge layout on the outline screen as the app bar moves, but only while
     * roundedEdgeShowing is set. The offset is scaled by 1.1. Example: 0.5 gives 0.55 and alpha
     * 0.45, while 0.91 gives 1.001 and hides the layout. Other screen types always hide it. The
     * offset is then forwarded to the fragment.
     */
    @Override
    public void appBarMoving(float offset) {
        if (roundedEdgeLayout != null) {
            if (currentFragmentType == FragmentType.PostsOutlineFragment) {
                if (roundedEdgeShowing) {
                    roundedEdgeLayout.setVisibility(View.VISIBLE);
                    float scaledOffset = offset * 1.1f;
                    if (scaledOffset >= 1) {
                        roundedEdgeLayout.setAlpha(0);
                        roundedEdgeLayout.setVisibility(View.GONE);
                    } else {
                        float alphaValue = 1f - scaledOffset;
                        if (alphaValue > 1f) {
                            alphaValue = 1f;
                        } else if (alphaValue < 0f) {
                            alphaValue = 0f;
                        }
                        roundedEdgeLayout.setAlpha(alphaValue);
                    }
                }
            } else {
                roundedEdgeLayout.setVisibility(View.GONE);
            }
        }
        if (getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            getCurrentFragmentCallback().onAppBarMoving(offset);
        }
    }

    @Override
    public void backHit() {
        handleBackPress();
    }

    /**
     * Shows the message as a long toast if it is not empty, then closes the activity.
     */
    public void callFinish(String message) {
        if (!StringUtils.isNullOrEmpty(message)) {
            ToastUtils.showLongToast(this, message);
        }
        closeActivity();
    }

    /**
     * Below Android 10 the storage permission is checked first. On API 23 and up, missing
     * permissions are requested from a new HandlerThread, or a rationale is shown once first.
     * canContinue is false whenever something is missing. Below API 23 a legacy DownloadTask runs.
     * On API 23 and up the file is queued with the system DownloadManager instead.
     */
    @Override
    public void downloadFile(String fileUrl, String fileNameToOpenAs, ResultCallback listenerToKickOffUpload) {
        if (StringUtils.isNullOrEmpty(fileUrl)) {

            return;
        }

        boolean canContinue;
        int sdkInt = Build.VERSION.SDK_INT;
        //Below Android 10 the storage permission is needed for the download
        if (sdkInt < Build.VERSION_CODES.Q) {
            PermissionUtilities.Permission[] permissions = new PermissionUtilities.Permission[]
                    {PermissionUtilities.Permission.WRITE_EXTERNAL_STORAGE};
            if (PermissionUtilities.instance == null) {
                PermissionUtilities.instance = new PermissionUtilities(this);
            }
            PermissionUtilities permissionUtilities = PermissionUtilities.instance;
            Objects.requireNonNull(permissionUtilities);
            if (sdkInt >= Build.VERSION_CODES.M) {
                // Collects the permissions not yet granted. With the single storage permission
                // here the list has zero or one entry.
                List<PermissionUtilities.Permission> missingPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    PermissionUtilities.Permission permission = permissions[i];
                    if (ContextCompat.checkSelfPermission(permissionUtilities.activity,
                            permission.getPermissionManifestName()) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission);
                    }
                }
                if (missingPermissions.size() > 0) {
                    int size = missingPermissions.size();
                    PermissionUtilities.Permission[] toRequest = new PermissionUtilities.Permission[size];
                    for (int i = 0; i < missingPermissions.size(); i++) {
                        toRequest[i] = missingPermissions.get(i);
                    }
                    HandlerThread thread = new HandlerThread("PermissionUtilitiesThread");
                    thread.start();
                    Looper looper = thread.getLooper();
                    Handler handler = new Handler(looper);
                    List<PermissionUtilities.Permission> rationaleNeeded = new ArrayList<>();
                    List<String> manifestNameList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        PermissionUtilities.Permission permission = toRequest[i];
                        Activity activity = permissionUtilities.activity;
                        String permissionManifestName = permission.getPermissionManifestName();
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionManifestName)) {
                            rationaleNeeded.add(permission);
                        }
                        manifestNameList.add(permission.getPermissionManifestName());
                    }
                    String[] manifestNames = manifestNameList.toArray(new String[manifestNameList.size()]);
                    // rationaleShown makes the rationale appear at most once before a direct
                    // request. Showing it sets the flag, and the next attempt requests the
                    // permissions and clears it again.
                    if (rationaleNeeded.size() > 0 && !permissionUtilities.rationaleShown) {
                        permissionUtilities.rationaleShown = true;
                        Activity activity = permissionUtilities.activity;
                        // An activity that implements the rationale listener shows its own
                        // rationale. Otherwise a runnable on the helper thread handles it.
                        if (activity instanceof PermissionUtilities.PermissionRationaleListener) {
                            ((PermissionUtilities.PermissionRationaleListener) activity).showPermissionRationale(toRequest);
                        } else {
                            try {
                                handler.post(new RationalePermissionsRunnable(permissionUtilities, manifestNames));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        permissionUtilities.rationaleShown = false;
                        try {
                            handler.post(new RequestPermissionsRunnable(permissionUtilities, manifestNames));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    canContinue = false;
                } else {
                    canContinue = true;
                }
            } else {
                canContinue = true;
            }
        } else {
            canContinue = true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (canContinue) {
                // Any earlier legacy download is cancelled before the new one starts, and the
                // determinate progress bar it shows is what handleBackPress checks first.
                cancelDownload();
                downloadTask = new DownloadTask(new MainActivityResultHandler(this, 0), this, fileUrl, fileNameToOpenAs);
                showSimpleDeterminateProgressBar(true);
                downloadTask.execute();
            } else {
                String[] permissions = {PermissionUtilities.Permission.WRITE_EXTERNAL_STORAGE.getPermissionManifestName()};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean requestPermissions = false;
                    for (int i = 0; i < permissions.length; i++) {
                        String currentPermission = permissions[i];
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                && currentPermission.equalsIgnoreCase(
                                PermissionUtilities.Permission.WRITE_EXTERNAL_STORAGE.getPermissionManifestName())) {
                            //Write storage is not requested on API 29+
                        } else if (ContextCompat.checkSelfPermission(this, currentPermission) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions = true;
                        }
                    }

                    if (requestPermissions) {
                        ActivityCompat.requestPermissions(this,
                                permissions,
                                RequestPermissionsRunnable.REQUEST_CODE);
                    }
                }
            }
        } else {
            // Uses the helper built in onCreate, which exists only on API 23 and up, matching this
            // branch. A new request is ignored while the helper reports a download in progress.
            final DownloadHelper helper = downloadHelper;
            if (helper.downloading) {
                return;
            }
            Objects.requireNonNull(helper);
            boolean dlStatus = true;
            if (StringUtils.isNullOrEmpty(fileUrl)) {
                if (helper.listener != null) {
                    helper.listener.onResult("File URL invalid", 7490);
                }
                helper.downloading = false;
                dlStatus = false;
            } else {
                try {
                    Uri uri = Uri.parse(fileUrl);
                    // The download may use Wi-Fi or mobile data but not roaming. It shows a system
                    // notification that stays after completion and saves into the public Downloads
                    // folder under fileNameToOpenAs, which is also the title. The helper's
                    // listener learns whether queuing succeeded.
                    helper.downloadManager.enqueue(new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false)
                            .setTitle(fileNameToOpenAs)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDescription("Downloading " + (StringUtils.isNullOrEmpty(fileNameToOpenAs) ? "" : fileNameToOpenAs))
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileNameToOpenAs));
                    if (helper.listener != null) {
                        helper.listener.onResult(Boolean.TRUE, 7492);
                    }
                    helper.downloading = true;
                } catch (Exception e) {
                    if (helper.listener != null) {
                        helper.listener.onResult(Boolean.FALSE, 7492);
                    }
                    helper.downloading = false;
                    dlStatus = false;
                }
            }
            // Only a failure to queue shows a toast. Success is reported through the helper's
            // listener alone.
            if (!dlStatus) {
                showToast(getString(R.string.download_unsuccessful));
            }
        }
    }

    /**
     * Sets mentionsEnabled to false whatever the argument is. When the argument is false it also
     * hides the mentions list.
     */
    public void enableMentionablesList(boolean noUsersNeeded) {
        floatingEditText.mentionsEnabled = false;
        if (!noUsersNeeded) {
            floatingEditText.setMentionsVisibility(false);
        }
    }

    @Override
    public void expandAppBar(boolean expand) {
        if (expand) {
            expandAppBar();
        } else {
            collapseAppBar();
        }
    }

    /**
     * Failed uploads are ignored. On the post screen the upload fields go into a script that runs
     * in the fragment's web view. Elsewhere a non-empty key and a fragment callback are required,
     * and the fields are handed to the fragment as an upload attachment. Otherwise a failure toast
     * is shown and the floating input is reset.
     */
    @Override
    public void fileUploadResult(boolean success, String handle, String key, String policy, String signature, String id) {
        if (!success) {
            return;
        }
        if (currentFragmentType == FragmentType.PostFragment) {
            try {
                final String command = ZentalioUtilities.buildUploadCompleteScript(handle, policy, signature, id);
                sendJSCommandToWebView(command);
            } catch (Exception e) {
            }

            return;
        }
        if (StringUtils.isNullOrEmpty(key) || getCurrentFragmentCallback() == null) {
            showToast(getString(R.string.photo_upload_fail));
            floatingEditText.resetInput();

            return;
        }
        CommentMediaUploadObject baseObj = new CommentMediaUploadObject();
        baseObj.setHandle(handle);
        baseObj.setKey(key);
        baseObj.setPolicy(policy);
        baseObj.setSignature(signature);
        baseObj.setId(id);
        baseObj.setMediaType(ForStaticClasses.MediaEmbedType.upload);
        getCurrentFragmentCallback().addMediaUpload(baseObj);
    }

    /**
     * Stores the upload request, then checks camera and storage permissions. Storage is not
     * checked from API 29 on, but both names are still in the requested array. When anything is
     * missing the permissions are requested and this call ends without opening the picker.
     */
    @Override
    public void fileUploadTriggered(final TUSPickerPojo uploadPojo) {
        if (uploadPojo == null) {
            return;
        }
        this.uploadPojo = uploadPojo;
        boolean permissionsGranted;
        String[] permissions = {
                PermissionUtilities.Permission.CAMERA.getPermissionManifestName(),
                PermissionUtilities.Permission.WRITE_EXTERNAL_STORAGE.getPermissionManifestName()
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Find out whether any of the permissions is not granted yet
            boolean requestPermissions = false;
            for (int i = 0; i < permissions.length; i++) {
                String currentPermission = permissions[i];

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && currentPermission.equalsIgnoreCase(
                        PermissionUtilities.Permission.WRITE_EXTERNAL_STORAGE.getPermissionManifestName())) {
                    //Write storage is not requested on API 29+
                } else if (ContextCompat.checkSelfPermission(this, currentPermission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions = true;
                }
            }

            if (requestPermissions) {
                permissionsGranted = false;
                ActivityCompat.requestPermissions(MainActivity.this,
                        permissions,
                        RequestPermissionsRunnable.REQUEST_CODE);
            } else { //Request was granted, move on
                permissionsGranted = true;
            }
        } else {
            permissionsGranted = true;
        }

        if (permissionsGranted) {
            try {
                showUploadPicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or blank text is ignored. The parent's handling runs before the current fragment gets
     * the text.
     */
    @Override
    public void floatingETSendButtonClicked(String text) {
        if (text == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(text.trim())) {
            return;
        }
        super.floatingETSendButtonClicked(text);
        if (getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            ((BottomBarController) getCurrentFragment()).onSendClicked(text);
        }
    }

    @Override
    public BackgroundAudioService getBackgroundAudioService() {
        return audioService;
    }

    @Override
    public CommunityComment getCurrentCommunityComment() {
        return currentComment;
    }

    /**
     * Prefers the current comment's id, then lastPostId, which the comment setters keep in step,
     * and returns -1 when neither is set.
     */
    @Override
    public long getCurrentCommunityCommentId() {
        if (currentComment != null) {
            return currentComment.getId();
        }
        if (lastPostId > 0) {
            return lastPostId;
        }
        return -1;
    }

    @Override
    public CommunityPost getCurrentCommunityPost() {
        return pendingCommunityPost;
    }

    /**
     * pendingProductId is checked first because setCurrentCommunityPost stores the post's id
     * there, then the pending post itself. It returns -1 when neither is set.
     */
    @Override
    public long getCurrentCommunityPostId() {
        if (pendingProductId > 0) {
            return pendingProductId;
        }
        if (pendingCommunityPost != null) {
            return pendingCommunityPost.getId();
        }
        return -1;
    }

    /**
     * orientation is read in degrees, with 0 and 180 as portrait and 90 and 270 as landscape. Any
     * other value is matched against each enum's rotationDirection using the requested
     * orientation, and Portrait is the default when none matches.
     */
    public Constants.ScreenOrientation getCurrentOrientation() {
        if (orientation == 0 || orientation == 180) {
            return Constants.ScreenOrientation.Portrait;
        } else if (orientation == 90 || orientation == 270) {
            return Constants.ScreenOrientation.Landscape;
        } else {
            int currentRequestedOrientation = getRequestedOrientation();
            for (Constants.ScreenOrientation currentType :
                    Constants.ScreenOrientation.values()) {
                if (currentRequestedOrientation == currentType.rotationDirection) {
                    return currentType;
                }
            }
            return Constants.ScreenOrientation.Portrait;
        }
    }

    @Override
    public Post getCurrentPost() {
        return currentPost;
    }

    public Product getCurrentProduct() {
        return currentProduct;
    }

    @Override
    public Topic getCurrentTopic() {
        return currentTopic;
    }

    @Override
    public boolean getIsDrillDPost() {
        return drillDPost;
    }

    /**
     * Returns the bimap built in setMentionablesList from each response's key and value. It has no
     * entries to offer before that runs.
     */
    @Override
    public com.google.common.collect.BiMap<String, String> getMentionablesNameToGIDMAp() {
        return requestHeaders;
    }

    /**
     * Falls back to pendingPostId while no Post object is set, for example during a deep link
     * still being fetched.
     */
    @Override
    public long getPostId() {
        return currentPost == null ? pendingPostId : currentPost.getId();
    }

    @Override
    public long getProductId() {
        return productId;
    }

    @Override
    public long getUpdateId() {
        return pendingAnnouncementId;
    }

    @Override
    public boolean isConnectedToWifi() {
        return isWifiConnected;
    }

    /**
     * Push notifications and shortcuts share the same handling. The shortcut flag inside the data
     * decides the path in handleDeepLink.
     */
    @Override
    public void loadPushNotificationIntoActivity(DeepLinkingPojoSimple notification) {
        handleDeepLinkData(notification);
    }

    @Override
    public void loadShortcutClickIntoActivity(DeepLinkingPojoSimple notification) {
        handleDeepLinkData(notification);
    }

    /**
     * Selects the nav tab for the screen type without firing its callback, sets the bar's shown or
     * hidden state, and sets the toolbar title. Drill-down screens then get a generic comment or
     * post title. The podcast screen is the only type that ends with the bar GONE.
     */
    public void modifyBottomNavBar(FragmentType fragmentType) {
        if (fragmentType == null) {
            return;
        }
        // Without a nav bar the activity cannot run. The error is logged with how long the
        // activity ran, for example 4500 ms as 4.5 seconds, and then a toast is shown and the
        // activity closes.
        if (bottomNavBar == null) {
            HashMap<String, Object> params = new HashMap<>();
            try {
                params.put("time-activity-running-until-error", (System.currentTimeMillis() - activityStartTime) / 1000.0F + " seconds");
            } catch (Exception e) {
            }
            String message = "activity_main2_bottom_nav_bar null when trying to modify fragmentType "
                    + fragmentType.toString();
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, message, null, params);
            showShortToast(getString(R.string.generic_error));
            setResult(RESULT_OK);
            try {
                cancelDownload();
                closeActivity();
            } catch (Exception e) {
                super.onBackPressed();
            }
            return;
        }
        // The bar is made visible before the switch, so types handled by the default case keep it
        // visible.
        setBottomNavVisible(true);
        String emptyTitle = "";
        switch (fragmentType) {
            case FeedFragment:
            case DrillDFeedCommentFragment:
            case DrillDFeedPostFragment:
            case DrillDPushNotificationPostFragment:
            case DrillDPushNotificationCommentFragment: {
                bottomNavBar.hide();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_feed);
                Product product = currentProduct;
                setToolbarTitle(product != null ? product.getTitle() : emptyTitle);
                break;
            }
            case DrillDCommunitySearchCommentFragment:
            case DrillDCommunitySearchPostFragment:
            case CommunitySearchFragment:
                bottomNavBar.hide();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_community_search);
                setToolbarTitle(getString(R.string.search));
                break;
            case PodcastFragment: {
                bottomNavBar.show();
                setBottomNavVisible(false);
                Podcast podcast = currentPodcast;
                setToolbarTitle(podcast != null ? podcast.getTitle() : emptyTitle);
                break;
            }
            case DrillDTopicCommentFragment:
            case DrillDTopicPostFragment:
            case TopicsFragment:
            case TopicFragment: {
                bottomNavBar.hide();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_topics);
                Product product = currentProduct;
                setToolbarTitle(product != null ? product.getTitle() : emptyTitle);
                break;
            }
            case PostsOutlineFragment:
            case PostFragment: {
                bottomNavBar.show();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_outline);
                Product product = currentProduct;
                setToolbarTitle(product != null ? product.getTitle() : emptyTitle);
                break;
            }
            case MembersFragment:
                bottomNavBar.hide();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_members);
                setToolbarTitle(getString(R.string.members));
                break;
            case UpdateFragment:
            case UpdatesFragment:
                bottomNavBar.show();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_updates);
                setToolbarTitle(getString(R.string.updates));
                break;
            case FavoritesFragment:
                bottomNavBar.show();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_favorites);
                setToolbarTitle(getString(R.string.favorites));
                break;
            case ProductSearchFragment:
                bottomNavBar.show();
                triggerBottomNavWithNoCallback(ZentalioBottomNavBar.NavItem.b_search);
                setToolbarTitle(getString(R.string.search));
                break;
            default:
                break;
        }
        //Drill down screens show a generic title
        switch (fragmentType) {
            case DrillDCommunitySearchCommentFragment:
            case DrillDFeedCommentFragment:
            case DrillDTopicCommentFragment:
            case DrillDPushNotificationCommentFragment:
                setToolbarTitle(getString(R.string.comment));
                break;
            case DrillDCommunitySearchPostFragment:
            case DrillDFeedPostFragment:
            case DrillDPushNotificationPostFragment:
            case DrillDTopicPostFragment:
                setToolbarTitle(getString(R.string.post_noun));
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for null or for the screen already shown. The nav bar is updated before the
     * switch runs.
     */
    @Override
    public void moveToFragment(final FragmentType fragmentType) {
        if (fragmentType == null) {
            return;
        }
        if (fragmentType == currentFragmentType) {
            return;
        }
        modifyBottomNavBar(fragmentType);
        showFragmentFromRight(fragmentType);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Reads the launch values stored in preferences, picks the first screen from the product type,
     * themes the bars, creates every screen fragment, and commits the first screen. After that it
     * runs any pending deep link, starts the audio service and creates a session. The fragment
     * fields must exist before the first commit and before handleDeepLink, because both read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps the screen on and starts with the soft keyboard hidden. A failure is only
            // logged, so setup continues.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            MyApplication.logCrash(e);
        }
        setContentView(R.layout.activity_mainv2);
        audioServiceIntent = new Intent(this, BackgroundAudioService.class);
        audioServiceIntent.setAction(BackgroundAudioService.ACTION_PLAY);
        roundedEdgeShowing = false;
        // Each value falls back to a default when not stored: a course product type, false for the
        // shortcut flag, and -1 for every id.
        productTypeName = appUtils.getString("kproduct_type", KnowledgeProductType.Course.toString());
        knowledgeProductType = KnowledgeProductType.Companion.parseType(productTypeName);
        shortcutClick = appUtils.getBoolean("is_shortcut_cl", false);
        productId = appUtils.getLong("first_product_id", -1L);
        pendingPodcastId = appUtils.getLong("first_podcast_id", -1L);
        pendingPostId = appUtils.getLong("first_url", -1L);
        commentParentId = appUtils.getLong("comment_parent_id", -1L);
        commentId = appUtils.getLong("comment_id", -1L);
        announcementId = appUtils.getLong("announcement_id", -1L);

        // The DownloadManager helper is created only where downloadFile's API 23 path can use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            downloadHelper = new DownloadHelper(this, new MainActivityResultHandler(this, 2));
        }

        // Without a parsed type the product family picks the outline or the feed. Podcasts open
        // the podcast screen, communities open the feed, and every other type opens the posts
        // outline.
        if (knowledgeProductType == null) {
            currentFragmentType = KnowledgeProductType.Companion.isProduct(productTypeName) ?
                    FragmentType.PostsOutlineFragment : FragmentType.FeedFragment;
        } else {
            switch (knowledgeProductType) {
                case Podcast: {
                    currentFragmentType = FragmentType.PodcastFragment;
                    break;
                }

                case Community: {
                    currentFragmentType = FragmentType.FeedFragment;
                    break;
                }

                default: {
                    currentFragmentType = FragmentType.PostsOutlineFragment;
                }
            }
        }
        // A product id of -1, the stored default, means no product was given. An error toast is
        // shown and the activity is closed.
        if (productId == -1L) {
            showToast(ZentalioUtilities.getUnknownErrorMessage());
            cancelDownload();
            closeActivity();
        } else {
            appUtils.putBoolean("usr_loaded_product", true);
            initFragmentStack();
            localListener = new MainActivityCallback(this, 2);
            currentBottomNavItem = KnowledgeProductType.Companion.isProduct(productTypeName) ?
                    ZentalioBottomNavBar.NavItem.b_outline : ZentalioBottomNavBar.NavItem.b_feed;

            // The community view model is created only on the valid-product path.
            communityPostViewModel = new ViewModelProvider(this, viewModelFactory3).get(CommunityViewModel.class);
        }

        setupToolbar("MainActivityV2");

        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_main2_content);

        // Black bars and a white title are applied first so the screen has a consistent look until
        // adjustCustomColorSettings replaces them with the site's colors.
        applyStatusBarColor(colorBlack);
        toolbar.setBackgroundColor(colorBlack);
        collapsingView.setBackgroundColor(colorBlack);
        setCollapsedTitleColor(colorWhite);
        try {
            backButton.setImageDrawable(chevronLeftLightIcon);
        } catch (Exception e) {
        }
        try {
            rightImage.setImageDrawable(rssIcon);
        } catch (Exception e) {
        }
        try {
            adjustCustomColorSettings();
        } catch (Exception e) {

        }

        if (roundedEdgeLayout != null) {
            roundedEdgeLayout.setListener(new MainActivityCallback(this, 1));
        }

        // The rounded edge starts hidden. appBarMoving changes it only after
        // showRoundedEdgeLayout(true).
        showRoundedEdgeLayout(false);

        // A switch on a null enum throws, so null is replaced with Unknown before the switch.
        if (knowledgeProductType == null) {
            knowledgeProductType = KnowledgeProductType.Unknown;
        }
        switch (knowledgeProductType) {
            // The podcast is loaded by the pending podcast id. The toolbar title comes from the
            // product's title when set, otherwise from the site's title, and it is set only when
            // currentProduct already exists.
            case Podcast: {
                currentPodcast = repository.podcastDao.getPodcast(pendingPodcastId);
                if (currentProduct != null) {
                    String title = "";
                    if (!StringUtils.isNullOrEmpty(currentProduct.getTitle())) {
                        title = currentProduct.getTitle();
                    } else {
                        Site mySite = repository.getSite(SiteUtils.getSelectedSiteId());
                        if (mySite != null && !StringUtils.isNullOrEmpty(mySite.getTitle())) {
                            title = mySite.getTitle();
                        }
                    }
                    setToolbarTitle(title);
                }
                break;
            }

            case Community:
            case Newsletter:
            case Coaching:
            case Unknown:
            case Course: {
                // The product is loaded and, if found, titles the toolbar with its title or the
                // site title as a fallback.
                currentProduct = repository.getProduct2(productId);
                if (currentProduct != null) {
                    String title = "";
                    if (!StringUtils.isNullOrEmpty(currentProduct.getTitle())) {
                        title = currentProduct.getTitle();
                    } else {
                        final Site mySite = repository.getSite(SiteUtils.getSelectedSiteId());
                        if (mySite != null && !StringUtils.isNullOrEmpty(mySite.getTitle())) {
                            title = mySite.getTitle();
                        }
                    }
                    setToolbarTitle(title);
                }
                break;
            }

            default:
                break;
        }

        //Setup the bottom nav bar, and the default screen to go to
        final ZentalioBottomNavBar bottomNavBar1 = bottomNavBar;
        // Knowledge products show the bar and other types hide it, and the starting tab is
        // highlighted without firing its listener.
        if (bottomNavBar1 != null) {
            bottomNavBar1.setVisibility(View.VISIBLE);
            bottomNavBar.setLocalListener(localListener);
            if (KnowledgeProductType.Companion.isProduct(productTypeName)) {
                bottomNavBar.show();
            } else {
                bottomNavBar.hide();
            }
            triggerBottomNavWithNoCallback(currentBottomNavItem);
            setBottomNavVisible(true);
        }

        // Routes floating edit text changes to a SearchTextWatcher tied to this activity.
        floatingEditText.setTextWatcher(new SearchTextWatcher(this));

        // One instance of each screen; showFragmentWithAnimation adds, hides and shows them.
        postsOutlineFragment = new PostsOutlineFragmentV1();
        postFragment = new PostFragment();
        favoritesFragment = new FavoritesFragment();
        feedFragment = new FeedFragment();
        podcastFragment = new PodcastFragment();
        drillDFeedPostFragment = new FeedPostDrillFragment();
        drillDFeedCommentFragment = new FeedCommentFragment();
        drillDPushNotificationPostFragment = new PushNotificationPostFragment();
        drillDPushNotificationCommentFragment = new PushNotificationCommentFragment();
        membersFragment = new MembersFragment();
        productSearchFragment = new ProductSearchFragment();
        communitySearchFragment = new CommunitySearchFragment();
        drillDCommunitySearchPostFragment = new SearchPostFragment();
        drillDCommunitySearchCommentFragment = new SearchCommentFragment();
        topicsFragment = new TopicsFragment();
        topicFragment = new TopicFragment();
        drillDTopicPostFragment = new TopicPostFragment();
        drillDTopicCommentFragment = new TopicCommentFragment();
        updateFragment = new UpdateDetailFragment();
        updatesFragment = new UpdatesListFragment();

        //KICK OFF THE DEFAULT FRAGMENT
        final FragmentType initialType = currentFragmentType;
        // The first screen is added without removing anything and is the only fragment tagged with
        // its type name, which lets showFragmentWithAnimation find it later by tag. It also gets a
        // back-stack entry, and the transaction is run at once so the nav bar, app bar and
        // top-right button can be synced right after.
        FragmentTransaction initialTransaction = getCachedFragmentManager().beginTransaction();
        initialTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        Bundle initialBundle = new Bundle();
        // The labeled block lets a type without a matching fragment skip the whole add, leaving
        // the container empty.
        addInitialFragment:
        {
            Fragment initialFragment;
            switch (initialType) {
                case FeedFragment:
                    initialFragment = feedFragment;
                    break;
                case DrillDCommunitySearchCommentFragment:
                    initialFragment = drillDCommunitySearchCommentFragment;
                    break;
                case PodcastFragment:
                    initialFragment = podcastFragment;
                    break;
                case DrillDCommunitySearchPostFragment:
                    initialFragment = drillDCommunitySearchPostFragment;
                    break;
                case DrillDFeedCommentFragment:
                    initialFragment = drillDFeedCommentFragment;
                    break;
                case DrillDFeedPostFragment:
                    initialFragment = drillDFeedPostFragment;
                    break;
                case DrillDTopicCommentFragment:
                    initialFragment = drillDTopicCommentFragment;
                    break;
                case DrillDPushNotificationPostFragment:
                    initialFragment = drillDPushNotificationPostFragment;
                    break;
                case DrillDPushNotificationCommentFragment:
                    initialFragment = drillDPushNotificationCommentFragment;
                    break;
                case DrillDTopicPostFragment:
                    initialFragment = drillDTopicPostFragment;
                    break;
                case PostsOutlineFragment:
                    initialFragment = postsOutlineFragment;
                    break;
                case TopicsFragment:
                    initialFragment = topicsFragment;
                    break;
                case TopicFragment:
                    initialFragment = topicFragment;
                    break;
                case MembersFragment:
                    initialFragment = membersFragment;
                    break;
                case PostFragment:
                    initialFragment = postFragment;
                    break;
                case UpdateFragment:
                    initialFragment = updateFragment;
                    break;
                case UpdatesFragment:
                    initialFragment = updatesFragment;
                    break;
                case FavoritesFragment:
                    initialFragment = favoritesFragment;
                    break;
                case ProductSearchFragment:
                    initialFragment = productSearchFragment;
                    break;
                case CommunitySearchFragment:
                    initialFragment = communitySearchFragment;
                    break;
                default:
                    break addInitialFragment;
            }
            initialBundle.putLong("tag_type_post_id", pendingPostId);
            initialBundle.putLong("tag_type_product_id", productId);
            initialBundle.putLong("tag_type_announcement_id", pendingAnnouncementId);
            initialBundle.putString("tag_type_param", initialType.toString());
            initialBundle.putString("tag_frag_type_param", initialType.toString());
            initialFragment.setArguments(initialBundle);
            initialTransaction.add(R.id.activity_main2_content, initialFragment, currentFragmentType.toString());
            String initialTag = initialType.toString();
            try {
                initialTransaction.addToBackStack(initialTag);
                initialTransaction.commit();
                FragmentManager manager = getCachedFragmentManager();
                manager.executePendingTransactions();
                modifyBottomNavBar(initialType);
                updateAppBarState(initialType);
                updateTopRightButton(initialType);
            } catch (Exception e) {
            }
        }

        // A deep link is run here only when pushNotificationType is already non-empty, since this
        // method does not set it itself.
        if (!StringUtils.isNullOrEmpty(pushNotificationType)) {
            handleDeepLink();
        }

        try {
            // Starting the service, besides binding it in onStart, keeps it running between the
            // bind and unbind calls that follow onStart and onStop.
            startService(audioServiceIntent);
        } catch (Exception e) {
        }

        // Creates a session from the site URL and bearer token, and the result is ignored through
        // the no-op callback.
        NoOpCallback sessionCallback = NoOpCallback.INSTANCE;
        Objects.requireNonNull(sessionViewModel);
        SiteConfig siteConfig = SiteConfig.instance;
        siteViewModel.createSession(sessionCallback, siteConfig.siteUrl, siteConfig.bearerToken);
    }

    /**
     * Detaches the site observer, unbinds the audio service and releases the download helper
     * before the parent's teardown.
     */
    @Override
    public void onDestroy() {
        syncViewModel.siteLiveData.removeObserver(siteObserver);
        bindAudioService(false);
        if (downloadHelper != null) {
            downloadHelper.release();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the site on each resume so color changes are applied when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchSiteDetails();
    }

    @Override
    public void onStart() {
        super.onStart();
        bindAudioService(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        bindAudioService(false);
    }

    /**
     * Splits the feed URL on the auth-token marker. Example: "x/feed?auth_token=abc" gives ["x/",
     * "abc"], so the token is "abc". Only the part before the token is logged. With a token, a
     * fixed podcast URL carrying the token is opened. Otherwise the original URL is opened,
     * through a chooser in a new task with this app as referrer.
     */
    @Override
    public void openPodcast(String podcastUrl) {
        if (!StringUtils.isNullOrEmpty(podcastUrl) && !StringUtils.isNullOrEmpty(podcastUrl)) {
            ToastUtils.logIfThrowable("Podcast URL == " + podcastUrl.split("feed\\?auth_token=")[0]);

            String authToken = null;
            String[] brokenUp = podcastUrl.split("feed\\?auth_token=");
            if (brokenUp.length > 1) {
                authToken = brokenUp[1];
            }
            Intent podcastIntent = new Intent(Intent.ACTION_VIEW);
            podcastIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            podcastIntent.setData(Uri.parse(authToken != null ? "https://www.google.com/podcasts?auth_token=" + authToken : podcastUrl));
            podcastIntent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + getPackageName()));
            try {
                Intent shareIntent = Intent.createChooser(podcastIntent, "Select Podcast Application");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openUrl(String url) {
        if (!StringUtils.isNullOrEmpty(url)) {
            openUrlInBrowser(url);
        }
    }

    /**
     * Orientation changes are passed to the visible fragment only when it implements
     * BottomBarController.
     */
    @Override
    public void applyOrientation(Constants.ScreenOrientation currentOrientation) {
        if (getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            getCurrentFragmentCallback().handleOrientation(currentOrientation);
        }
    }

    @Override
    public void rightIVHit() {
        if (getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            getCurrentFragmentCallback().onRightIconClicked();
        }
    }

    /**
     * The enum's rotationDirection is passed as the requested orientation, and any exception is
     * ignored.
     */
    @Override
    public void rotateScreen(Constants.ScreenOrientation orientationDesired) {
        if (orientationDesired != null) {
            try {
                this.setRequestedOrientation(orientationDesired.rotationDirection);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empty commands are dropped, as are commands that arrive while no BottomBarController
     * fragment is shown.
     */
    @Override
    public void sendJSCommandToWebView(String command) {
        if (!StringUtils.isNullOrEmpty(command) && getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            getCurrentFragmentCallback().runJSCommand(command);
        }
    }

    /**
     * lastPostId follows the comment's id and becomes -1 when the comment is cleared, which
     * getCurrentCommunityCommentId relies on.
     */
    @Override
    public void setCurrentCommunityComment(final CommunityComment mComment) {
        currentComment = mComment;
        if (mComment != null) {
            lastPostId = mComment.getId();
        } else {
            lastPostId = -1;
        }
    }

    public void setCurrentCommunityCommentId(long mId) {
        lastPostId = mId;
    }

    /**
     * pendingProductId follows the post's id and becomes -1 when the post is cleared, which
     * getCurrentCommunityPostId relies on.
     */
    @Override
    public void setCurrentCommunityPost(final CommunityPost mPost) {
        pendingCommunityPost = mPost;
        if (mPost != null) {
            pendingProductId = mPost.getId();
        } else {
            pendingProductId = -1;
        }
    }

    public void setCurrentCommunityPostId(long mId) {
        pendingProductId = mId;
    }

    /**
     * Null is ignored, so the previous post stays set. A real post also updates pendingPostId and
     * the app-wide last viewed post id.
     */
    @Override
    public void setCurrentPost(Post currentPost) {
        if (currentPost != null) {
            this.currentPost = currentPost;
            pendingPostId = currentPost.getId();
            MyApplication.setLastViewedPostId(pendingPostId);
        }
    }

    /**
     * Null is ignored. A real product updates productId, which later requests and fragment
     * arguments use, and the app-wide last viewed product id.
     */
    public void setCurrentProduct(Product currentProduct) {
        if (currentProduct != null) {
            this.currentProduct = currentProduct;
            productId = currentProduct.getId();
            MyApplication.setLastViewedProductId(productId);
        }
    }

    @Override
    public void setCurrentTopic(Topic mTopic) {
        if (mTopic != null) {
            currentTopic = mTopic;
        }
    }

    /**
     * Only the id is kept. UpdateFragment receives it through getUpdateId and the fragment
     * arguments.
     */
    @Override
    public void setCurrentUpdate(ProductAnnouncement mUpdate) {
        if (mUpdate != null) {
            pendingAnnouncementId = mUpdate.getId();
        }
    }

    @Override
    public void setIsDrillDPost(boolean isDrillDPost) {
        this.drillDPost = isDrillDPost;
    }

    /**
     * Repeated reports of the same state are ignored. Otherwise the fragment is told, and the
     * bottom nav is hidden while the keyboard shows.
     */
    @Override
    public void setKeyboardIsShowing(final boolean showing, final int editTextId) {
        if (keyboardShowing == showing) {
            return;
        }
        keyboardShowing = showing;
        if (getCurrentFragment() != null && getCurrentFragmentCallback() != null) {
            getCurrentFragmentCallback().onKeyboardVisibilityChanged(showing, editTextId);
        }
        setBottomNavVisible(!keyboardShowing);
    }

    /**
     * An empty list keeps the previous map. Null entries and entries with an empty key or value
     * are skipped. Guava's forcePut drops any earlier entry holding the same value, so ("ann","1")
     * then ("bob","1") leaves only bob. The edit text still gets the full, unfiltered list.
     */
    @Override
    public void setMentionablesList(List<MentionablesResponse> passedInResponse) {
        if (GeneralUtils.isListEmpty(passedInResponse)) {
            return;
        } else {
            final com.google.common.collect.HashBiMap<String, String> oldMap = com.google.common.collect.HashBiMap.create(16);
            if (!GeneralUtils.isListEmpty(passedInResponse)) {
                for (MentionablesResponse mentionablesResponse :
                        passedInResponse) {
                    if (mentionablesResponse == null) {
                        continue;
                    }
                    final String key = mentionablesResponse.getKey();
                    final String value = mentionablesResponse.getValue();

                    if (StringUtils.isNullOrEmpty(key) || StringUtils.isNullOrEmpty(value)) {
                        continue;
                    }

                    oldMap.forcePut(key, value);
                }
            }

            this.requestHeaders = oldMap;
            floatingEditText.setMentionablesListFull(passedInResponse);
        }
    }

    /**
     * Gives the rounded edge layout the color as its background and white text and image.
     * Exceptions, such as a missing layout, are ignored.
     */
    @Override
    public void setRoundedEdgeBackgroundColor(final int color) {
        try {
            GradientDrawable myGradientDrawable = new GradientDrawable();
            myGradientDrawable.setColor(color);
            myGradientDrawable.setCornerRadius(buttonRadius);
            roundedEdgeLayout.setTheBackground(color);
            if (ColorUtils.isDark(color)) {
                roundedEdgeLayout.setTextColor(colorWhite);
                roundedEdgeLayout.setImageColor(colorWhite);
            } else {
                roundedEdgeLayout.setTextColor(colorWhite);
                roundedEdgeLayout.setImageColor(colorWhite);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setRoundedEdgeLayoutText(String text) {
        if (roundedEdgeLayout != null) {
            roundedEdgeLayout.setText(text);
        }
    }

    /**
     * Null becomes an empty title, and surrounding spaces are trimmed before it is set on the
     * collapsing toolbar.
     */
    public void setTheToolbarTitle(String title) {
        if (title == null) {
            title = "";
        }
        title = title.trim();
        collapsingToolbar.setTitle(title);
    }

    /**
     * Without a type the request always applies. With a type it applies only when that type is the
     * visible screen, so screens in the background cannot toggle the progress bar.
     */
    @Override
    public void showProgressBar(boolean show, FragmentType ft) {
        if (ft == null) {
            super.showProgressBar(show);
        } else if (ft == currentFragmentType) {
            super.showProgressBar(show);
        }
    }

    /**
     * Stores the flag that appBarMoving checks, as well as setting visibility, so both must agree
     * when the layout is shown.
     */
    @Override
    public void showRoundedEdgeLayout(final boolean showingIt) {
        this.roundedEdgeShowing = showingIt;
        if (roundedEdgeLayout != null) {
            roundedEdgeLayout.setVisibility(showingIt ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void toastPassthrough(String message) {
        runOnUiThread(new ActivityRunnable(this, message, 0));
    }

    @Override
    public void toolbarBackHit() {
        handleBackPress();
    }

    /**
     * Highlights the item and lets the nav bar fire its listener, unlike
     * triggerBottomNavWithNoCallback, which only moves the highlight.
     */
    public void triggerBottomNavWithCallback(ZentalioBottomNavBar.NavItem item) {
        if (item == null) {
            return;
        }
        currentBottomNavItem = item;
        bottomNavBar.setActiveIcon(item);
    }

    public void triggerBottomNavWithNoCallback(final ZentalioBottomNavBar.NavItem item) {
        if (item == null) {
            return;
        }
        currentBottomNavItem = item;
        bottomNavBar.setActiveIconNoCallback(item);
    }

    /**
     * Starts watching site data for the activity's lifecycle. The observer is also removed
     * explicitly in onDestroy.
     */
    @Override
    public void setupObservers() {
        syncViewModel.siteLiveData.observe(this, siteObserver);
    }

    /**
     * Requests upload credentials for the chosen photo from the product's community
     * media-information endpoint, using an empty request. The response is parsed as TUSMediaInfo
     * and forwarded to a CallbackDispatcher that holds the photo URI. No request is sent when
     * apiService is null.
     */
    @Override
    public void userSelectedPhoto(Uri photoURI) {
        if (photoURI == null) {
            return;
        }
        CallbackDispatcher callback = new CallbackDispatcher(this, photoURI);
        String bearerToken = SiteConfig.instance.bearerToken;
        long siteId = SiteUtils.getSelectedSiteId();
        long requestProductId = this.productId;
        CoreRepository coreRepository = sessionViewModel.repository;
        if (coreRepository.apiService != null) {
            GetMediaUploadCredentialsRequest request = new GetMediaUploadCredentialsRequest(null, null);
            CommunityApi api = coreRepository.apiService;
            String url = coreRepository.apiUrl + "api" + "/mobile" + "/v2"
                    + "/sites" + "/" + siteId
                    + "/products" + "/" + requestProductId
                    + "/community" + "/kj_uploader_media_information";
            Call<ResponseBody> call = api.postMediaUploadCredentials(url, bearerToken,
                    MyApplication.getSecretInfo(coreRepository.clientIdKey), "ANDROID",
                    MyApplication.getSecretInfo(coreRepository.clientSecretKey), request);
            RetrofitParser.parse(new ResponseForwarder(callback, 0), call, TUSMediaInfo.class,
                    ErrorObjectV2.class, 1, 0);
        }
    }

    /**
     * An empty link, or no fragment to receive it, shows a failure toast and resets the floating
     * input. Otherwise the link is handed over as a link-type attachment.
     */
    @Override
    public void userSelectedUrlLink(String url) {
        if (StringUtils.isNullOrEmpty(url) || getCurrentFragmentCallback() == null) {
            showToast(getString(R.string.file_upload_fail));
            floatingEditText.resetInput();

            return;
        }
        CommentMediaUploadObject baseObj = new CommentMediaUploadObject();
        baseObj.setLinkUrl(url);
        baseObj.setMediaType(ForStaticClasses.MediaEmbedType.link);
        getCurrentFragmentCallback().addMediaUpload(baseObj);
    }

    /**
     * Failures are ignored, and on the post screen so are successes. Elsewhere the uploaded file's
     * URL becomes an upload-type attachment for the current fragment.
     */
    @Override
    public void fileUploadResult(boolean success, String url) {
        if (!success) {
            return;
        }
        if (currentFragmentType == FragmentType.PostFragment) {
            return;
        }
        if (StringUtils.isNullOrEmpty(url) || getCurrentFragmentCallback() == null) {
            showToast(getString(R.string.photo_upload_fail));
            floatingEditText.resetInput();

            return;
        }
        CommentMediaUploadObject baseObj = new CommentMediaUploadObject();
        baseObj.setTusUrl(url);
        baseObj.setMediaType(ForStaticClasses.MediaEmbedType.upload);
        getCurrentFragmentCallback().addMediaUpload(baseObj);
    }

    /**
     * These callbacks and helpers have empty bodies, so calling them has no effect in this
     * activity.
     */
    @Override
    public void appBarContracted() {

    }

    @Override
    public void appBarExpanded() {

    }

    public void dismissRetryDialog() {
    }

    @Override
    public void fileUploadTriggered(ViewHolder urlPojo) {
    }

    public void fireOffShowRetryDialog() {
    }

    public void getResult(int resultCode) {
    }

    public void getSiteDetailsTrigger() {
    }

    /**
     * Lets code that holds only the interface reach this activity.
     */
    @Override
    public MainActivity getTheActivity() {
        return this;
    }

    public void moveToFragment2(FragmentType fragmentType,
                                int enterID, int exitID,
                                int popEnterID, int popExitID) {
    }

    @Override
    public void rightIVLongPressed() {

    }

    @Override
    public void toolbarBackLongPressed() {
    }

    @Override
    public void userNavigatedToPost(final long postId) {
    }
}
