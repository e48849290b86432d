/*
 * Base activity for the app's screens. setContentView wraps each layout passed by resource id in a
 * shared bug-report container. setupToolbar finds the common views, creates the view models,
 * attaches the keyboard listener and runs the observeSite hooks, so subclasses call it after
 * setting content and before using the view-model fields. On resume, a stored push notification,
 * or else a stored home-screen shortcut, is turned into a DeepLinkingPojoSimple and handed to the
 * subclass. Opening a product or deep link writes its target ids into preferences and starts
 * MainActivity for request 99. Logging out of an email or a site deletes the FCM token and updates
 * the repository, then restarts at LaunchActivity, opens SelectSitesActivity, or switches to
 * another selected site.
 */
package zentalio.kajabiapp.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.BiMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.kj119039.app.R;
import com.mattprecious.telescope.TelescopeLayout;

import dagger.android.support.DaggerAppCompatActivity;

import app.dispatch.CallbackDispatcher;
import androidx.core.app.BundleCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.inject.Inject;

import app.ui.callbacks.FullScreenDialogHost;
import app.ui.callbacks.KeyboardAware;
import callbacks.ProgressHost;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.datamodels.misc.DeepLinkingPojoSimple;
import zentalio.kajabiapp.datamodels.miscenums.KnowledgeProductType;
import zentalio.kajabiapp.firebase.MyFirebaseMessagingService;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.CustomWebViewClient;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.requests.TUSPickerPojo;
import zentalio.kajabiapp.persistence.DatabaseUtilities;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;
import zentalio.kajabiapp.utilities.DpConverter;
import zentalio.kajabiapp.utilities.PGConnectivityReceiver;
import zentalio.kajabiapp.utilities.UriUtilities;

import app.util.DialogManager;
import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.community.observers.AppConfigViewModel;
import app.community.observers.AuthViewModel;
import app.community.observers.CommunityViewModel;
import app.community.observers.OkHttpRequester;
import app.community.observers.PostViewModel;
import app.community.observers.ProductViewModel;
import app.community.observers.SiteViewModel;
import app.community.observers.UpdatesViewModel;

import app.listeners.ActivityRunnable;
import app.listeners.ActivityTask;
import app.listeners.ClearRedirectFlagTask;
import app.listeners.ClearProgressTimerFlagTask;
import app.listeners.ClickListener;
import app.listeners.DialogCancelListener2;
import app.listeners.DialogClickHandler;
import app.listeners.DialogClickListener;
import app.listeners.DismissDialogTask;
import app.listeners.DismissLoadingDialogRunnable;
import app.listeners.KeyboardVisibilityListener;
import app.listeners.LiveDataObserver;
import app.listeners.ProgressUpdater;
import listeners.UploadResultCallback;
import app.listeners.ViewClickHandler;

import analytics.ErrorReporter;
import bugreport.BugReportLens;
import androidx.core.content.ContextCompat;
import app.dialog.DraggableImageDialog;
import di.AppViewModelFactory;
import injection.Injector;
import locale.LocaleHelper;
import uploadcallbacks.CallbackUploadHandler;
import uploadhandlers.UploadResultHandler;

/**
 * Most state is public so that subclasses and helper objects built with this activity (timer
 * tasks, dialog handlers, upload handlers) can read and write it directly. The abstract methods
 * near the end are the hooks each screen must supply.
 */
public abstract class ParentActivity extends DaggerAppCompatActivity
    implements PGConnectivityReceiver.ConnectivityCallback, FullScreenDialogHost,
               KeyboardAware, ProgressHost {

  /**
   * Because it is assigned in the static block rather than by an initializer, it is not a
   * compile-time constant, and other classes read the field at run time instead of inlining 0.
   */
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public Product currentProduct;
  public Topic currentTopic;
  public CommunityPost currentCommunityPost;
  public CommunityComment currentComment;
  public Podcast currentPodcast;
  /**
   * Both fields are written only through setKeyboardIsShowing, and getIsKeyboardShowing and
   * getKeyboardHeight read them back; keyboardHeight holds whatever height difference the caller
   * passed.
   */
  public boolean isKeyboardShowing = false;
  public int keyboardHeight = 0;
  public Post currentPost;
  /**
   * Raw degrees from OrientationEventListener, from 0 to 359, or ORIENTATION_UNKNOWN (-1). It is
   * not updated while isRedirecting is set.
   */
  public int orientation;
  /**
   * Must be set before showUploadPicker, which dereferences it without a check. Both upload
   * methods do nothing while it is null.
   */
  public TUSPickerPojo uploadPojo;
  @Inject
  public DpConverter dpConverter;
  public BiMap<String, String> stringMap;

  public View decorView;
  public Window window;

  /**
   * Set true when an upload begins. While it is true, the dismiss branches of both showProgressBar
   * overloads return early, so the loading indicator stays up during the upload.
   */
  public boolean isUploading = false;

  public int defaultOrientation = -1;
  public int colorBlack;
  public int colorBlue;
  public int colorLightGrey;
  public int colorBlueLight;
  public Snackbar snackbar;
  public boolean fromRecentlyViewed = false;
  /**
   * Recreated on every showProgressBar(true). The 8000 ms ClearProgressTimerFlagTask is scheduled
   * on it, and isProgressTimerActive is raised at the same moment.
   */
  public Timer progressTimer;
  public Drawable menuGrayIcon;
  public Drawable rssIcon;
  public Drawable chevronLeftLightIcon;
  public Drawable chevronLeftDarkIcon;
  public Drawable settingsIcon;
  public Drawable wlLogo;
  public Drawable toggleMenuIcon;
  public int largeSpacing;
  public int mediumSpacing;
  public int buttonRadius;
  /**
   * While true, the orientation listener ignores every reading. beginRedirect sets it, and the
   * ClearRedirectFlagTask scheduled on redirectTimer runs 1200 ms later.
   */
  public boolean isRedirecting;
  public TelescopeLayout telescopeLayout;
  public CoordinatorLayout coordinatorLayout;
  public int colorWhite;
  public int colorRed;
  public Drawable sidebarIconLight, sidebarIconGrey;
  public Drawable starIconWhite;
  public boolean isProgressTimerActive;
  public Timer redirectTimer;
  /**
   * Used as the key for registering and removing the connectivity listener with MyApplication, so
   * the value set by setupToolbar must be the same when onResume, onStop and closeActivity run.
   */
  public String shortcutUrl;
  /**
   * Path of the photo the camera should write. onActivityResult reads it for REQUEST_CAMERA
   * results and ignores the returned intent.
   */
  public String pendingFilePath;
  /**
   * Stamped onto uploadPojo by uploadFileFromUri, and passed as the default when onResume parses a
   * shortcut's product id.
   */
  public long productId;
  public long pendingProductId;
  public AlertDialog uploadDialog;
  public DraggableImageDialog fullScreenDialog;
  /**
   * A fallback post id that onResume uses when a push payload has no post_id, and only when it is
   * positive.
   */
  public long pendingPostId;
  public long lastPostId;
  public long pendingAnnouncementId;
  public long pendingPodcastId;
  /**
   * Set for the duration of openProduct or openDeepLink. A second call made while it is set only
   * dismisses the progress bar and returns.
   */
  public boolean isOpeningProduct = false;
  /**
   * Once a product launch sets it, onStop no longer dismisses the loading dialog, so a spinner
   * shown for the launch survives the transition to MainActivity.
   */
  public boolean isProductOpening;
  public boolean isWifiConnected;
  /**
   * Set when the disconnected snackbar is shown. It makes the next "connected" event show its
   * snackbar once, then resets.
   */
  public boolean wasDisconnected;

  /**
   * Receives the product-visit analytics events and is passed to every upload.
   */
  @Inject
  public FirebaseAnalytics analytics;
  /** The bottom sheet a ViewClickHandler kind expands; no layout of these screens has one. */
  public com.google.android.material.bottomsheet.BottomSheetBehavior<View> sheetBehavior;
  @Inject
  public AppViewModelFactory viewModelFactory;

  @Inject
  public AppUtils appUtils;
  @Inject
  public DatabaseUtilities databaseUtilities;
  @Inject
  public SiteRepository repository;
  /**
   * Each view-model field stays null until setupToolbar fetches it from a ViewModelProvider scoped
   * to this activity and sets its host to this. Methods that use them, such as refreshSiteData,
   * reloadAllSites, logoutEmail, logoutSite and trackSiteAction, need setupToolbar to have run
   * first.
   */
  public SiteViewModel syncViewModel;
  public PostViewModel sessionViewModel;
  public OkHttpRequester courseViewModel;
  public ProductViewModel postViewModel;
  public AppConfigViewModel siteViewModel;
  public UpdatesViewModel contentViewModel;
  public CommunityViewModel communityViewModel;

  /**
   * Created in onCreate but attached to the decor's telescope view only in setupToolbar.
   */
  public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  public long createdAtMillis;

  //blocks further orientation handling until the scheduled task resets the flag
  public static void beginRedirect(ParentActivity activity) {
    // Only the first call in a window takes effect. It raises the flag, cancels any previous timer
    // and schedules the reset 1200 ms out on a new Timer; a cancelled java.util.Timer cannot
    // accept new tasks, which is why it is replaced rather than reused. Calls made while the flag
    // is up change nothing, so the first schedule keeps its deadline.
    if (!activity.isRedirecting) {
      activity.isRedirecting = true;
      if (activity.redirectTimer == null) {
        activity.redirectTimer = new Timer();
      }
      activity.redirectTimer.cancel();
      activity.redirectTimer = new Timer();
      activity.redirectTimer.schedule(new ClearRedirectFlagTask(activity), 1200L);
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

  public void showToast(String message) {
    // Posts to the UI thread so it can be called from background callbacks. It differs from
    // showShortToast only in the last argument, 1 here and 0 there.
    runOnUiThread(new ActivityRunnable(this, message, 1));
  }

  /**
   * Removes all six shortcut keys. onResume calls it on every shortcut branch before acting, so a
   * stored shortcut is consumed at most once.
   */
  public final void clearShortcutPrefs() {
    appUtils.remove("sp_shortcut_url");
    appUtils.remove("sp_shortcut_click");
    appUtils.remove("sp_shortcut_pId");
    appUtils.remove("sp_shortcut_postid");
    appUtils.remove("sp_shortcut_siteid");
    appUtils.remove("sp_shortcut_isPro");
  }

  @Override public boolean getIsKeyboardShowing() {
    return isKeyboardShowing;
  }

  public int getKeyboardHeight() {
    return keyboardHeight;
  }

  /**
   * Tears down in a fixed order. Site preferences go first, then all stored user data; a failure
   * there is only printed so navigation still happens. Then the loading dialog is dismissed and
   * app shortcuts are removed before LaunchActivity starts with NEW_TASK and CLEAR_TASK, which
   * drops every activity in the task, and finally this one is finished.
   */
  public void navigateToLaunch() {
    SiteUtils.clearSitePreferences();

    try {
      ZentalioUtilities.clearAllUserData(repository, appUtils, databaseUtilities);
    }
    catch (Exception anyException) {
      anyException.printStackTrace();
    }

    try {
      DialogManager.dismissLoadingDialog();
    }
    catch (Exception anyException) {

    }

    MyApplication.removeAllShortcuts();

    Intent toLaunch = new Intent(this, LaunchActivity.class);
    toLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(toLaunch);

    closeActivity();
  }

  /**
   * The error is queued on the UI thread before navigation starts. An empty or null error skips
   * the message, but the restart happens regardless.
   */
  public void showErrorAndRestart(String error) {
    if (!StringUtils.isNullOrEmpty(error)) {
      runOnUiThread(new ActivityRunnable(this, error, 1));
    }
    navigateToLaunch();
  }

  @Override public boolean isFullScreenDynamicDialogShowing() {
    if (fullScreenDialog == null) {
      return false;
    }
    return fullScreenDialog.isShowing();
  }

  /**
   * Reads the shared static dialog in DialogManager. A null dialog, or any exception, counts as
   * not showing.
   */
  public boolean isProgressBarDialogShowing() {
    try {
      Dialog loadingDialog = DialogManager.loadingDialog;
      if (loadingDialog != null) {
        return loadingDialog.isShowing();
      }
    }
    catch (Exception anyException) {

    }
    return false;
  }

  /**
   * Always false here, as neither showSettingsDialog overload does anything in this class.
   */
  public boolean isSettingsDialogShowing() {
    return false;
  }

  /**
   * Checks the determinate progress dialog that showSimpleDeterminateProgressBar stores in
   * DialogManager.alertView; a null dialog or an exception yields false.
   */
  public boolean isSimpleDeterminateProgressBarShowing() {
    boolean isShowing = false;
    try {
      Dialog alertView = DialogManager.alertView;
      if (alertView != null) {
        isShowing = alertView.isShowing();
      }
    }
    catch (Exception anyException) {

    }
    return isShowing;
  }

  @Override public void isWifiConnected(boolean isWifiConnected) {
    this.isWifiConnected = isWifiConnected;
  }

  /**
   * Delegates to the site view model with a null second argument and a trailing 0. An
   * IllegalArgumentException from the fetch is swallowed, so the caller gets no signal of failure.
   */
  public void refreshSiteData(String bearerToken, Long remoteSiteId, boolean isRefresh,
                              boolean isSilent) {
    try {
      syncViewModel.fetchSite(bearerToken, null, NumberUtils.unboxLong(remoteSiteId), isRefresh,
                              isSilent, 0);
    }
    catch (IllegalArgumentException anyError) {

    }
  }

  /**
   * With no site id in SiteConfig, it opens the site picker only when countSites() is 0,
   * getSiteCount() is above 0 and an email is stored; otherwise it returns without doing anything.
   * With a site id, it refreshes the selected site using the stored bearer token.
   */
  public void redirectIfNoSite(boolean isSilent, boolean isRefresh) {
    try {
      SiteConfig siteConfig = SiteConfig.instance;

      if (siteConfig.siteId == null) {
        if (repository.countSites() == 0 && repository.getSiteCount() > 0) {
          if (!StringUtils.isNullOrEmpty(repository.getEmail2())) {
            Intent toSitesActivity = new Intent(this, SelectSitesActivity.class);
            toSitesActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                     | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            toSitesActivity.putExtra("intent_email", repository.getEmail2());

            startActivity(toSitesActivity);
            closeActivity();
          }
        }

        return;
      }

      refreshSiteData(
          siteConfig.bearerToken, SiteUtils.getSelectedSiteId(), isSilent, isRefresh);
    }
    catch (IllegalArgumentException anyError) {

    }
  }

  /**
   * Issues one fetchSites per stored bearer token. A null list is treated as empty and fetches
   * nothing, and a single token takes the same call as the loop would.
   */
  public void reloadAllSites(boolean isSilent) {
    List<String> accounts = repository.emailTokenDao.getAllBearerTokens();
    if (accounts == null) {
      accounts = new ArrayList<>();
    }
    int globalEmailIndex = 0;

    if (GeneralUtils.isListEmpty(accounts)) {
      return;
    }

    if (accounts.size() == 1) {
      syncViewModel.fetchSites(accounts.get(globalEmailIndex), null, false, isSilent, 0);
    }
    else {
      for (String account : accounts) {
        syncViewModel.fetchSites(account, null, false, isSilent, 0);
      }
    }
  }

  /**
   * Returns true only when the user stays signed in and another site becomes selected; every
   * restart or redirect path returns false. Example: signing out of one of two emails, with the
   * other still having a selected site, passes every check below, saves that site, toasts and
   * closes this screen, returning true. An empty email returns false before anything changes.
   */
  @Override public boolean logoutEmail(String userEmail) {
    ToastUtils.logIfThrowable("logoutEmail called. Email == " + userEmail);
    boolean hadToDeleteAccount = true;

    if (StringUtils.isNullOrEmpty(userEmail)) {
      hadToDeleteAccount = false;
      return hadToDeleteAccount;
    }

    // For each of the email's sites, the FCM token is deleted using the account's bearer token, or
    // the site's own token when the account has none.
    final String fcmToken = MyApplication.getFCMID();
    String accountKey = repository.getBearerTokenFor(userEmail);

    List<Site> sites = repository.getSitesForName(userEmail);

    if (!GeneralUtils.isListEmpty(sites)) {
      for (Site site : sites) {
        if (site == null) {
          continue;
        }
        siteViewModel.deleteFcmToken(fcmToken, StringUtils.isNullOrEmpty(accountKey)
                                               ? site.getBearerToken() : accountKey,
                                     site.getId(), 0);
      }

      repository.selectSitesByName(userEmail);
    }

    repository.hasAccount(userEmail);

    // Three checks in turn send the user back to LaunchActivity: no account emails remain, no
    // sites are available, or no next email can be found.
    if (GeneralUtils.isListEmpty(repository.getAccountEmails())) {
      hadToDeleteAccount = false;
      navigateToLaunch();
      return hadToDeleteAccount;
    }

    if (GeneralUtils.isListEmpty(repository.siteDao.getAvailableSites())) {
      hadToDeleteAccount = false;
      navigateToLaunch();
      return hadToDeleteAccount;
    }

    String nextToSelect = repository.getEmail2();
    if (StringUtils.isNullOrEmpty(nextToSelect)) {
      hadToDeleteAccount = false;
      navigateToLaunch();
      return hadToDeleteAccount;
    }

    // Accounts remain but none has sites counted, so site preferences are cleared and the picker
    // opens for the next email, with reload_sites set so the list is fetched again.
    if (repository.getSiteCount() == 0) {
      SiteUtils.clearSitePreferences();

      Intent toSitesActivity = new Intent(this, SelectSitesActivity.class);
      toSitesActivity.putExtra("intent_email", nextToSelect);
      toSitesActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                               | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      appUtils.putBoolean("reload_sites", true);
      startActivity(toSitesActivity);

      closeActivity();
      hadToDeleteAccount = false;
      return hadToDeleteAccount;
    }

    Site nextSite = repository.getSelectedSite();

    if (nextSite == null) {
      hadToDeleteAccount = false;
      showErrorAndRestart(getString(R.string.unknown_error));
      return hadToDeleteAccount;
    }

    SiteUtils.saveSelectedSite(nextSite, repository);

    String message = getString(R.string.logged_out_of_email_);

    String wasLoggedInto = message + " " + userEmail;

    appUtils.putBoolean("reload_sites", true);
    showToast(wasLoggedInto);

    closeActivity();

    return hadToDeleteAccount;
  }

  /**
   * Returns false only when logging out leaves nothing to select and the app is sent to the launch
   * or picker flow. An unknown site id shows an error toast and returns true without touching the
   * repository. Unlike logoutEmail, the success path leaves this screen open.
   */
  @Override public boolean logoutSite(long siteId) {
    boolean hadToDeleteAccount = true;

    ToastUtils.logIfThrowable("logoutSite called. siteId == " + siteId);
    Site site = repository.siteDao.getSiteById(siteId);

    if (site == null) {
      showToast(getString(R.string.unknown_error));
      hadToDeleteAccount = true;
      return hadToDeleteAccount;
    }

    String authKey = repository.getBearerTokenFor(site.getMemberEmail());

    // The token is deleted with the bearer token of the site's member email, so the site's own
    // stored token is not used here.
    siteViewModel.deleteFcmToken(MyApplication.getFCMID(), authKey, siteId, 0);
    long updatedAt = System.currentTimeMillis();

    //no row was updated, so the site is stored again as an unselected entry
    if (repository.siteDao.setUnselected(site.getId().longValue(), updatedAt) == 0) {
      site.setDateUpdated(updatedAt);
      if (site.getDateCreated() == 0L) {
        site.setDateCreated(updatedAt);
      }

      site.setAvailable(true);
      site.setUnselected(true);
      site.setSelected(false);

      repository.siteDao.insertOrReplaceSite(site);
    }

    String accountName = site.getMemberEmail();
    String siteName = site.getTitle();

    // No sites remain at all, so the user is sent back to LaunchActivity.
    if (repository.getSiteCount() == 0) {
      hadToDeleteAccount = false;
      navigateToLaunch();
      return hadToDeleteAccount;
    }

    // Sites are looked up only when the member email is non-empty and passes isValidEmail; any
    // other value yields an empty list, which leads to the account cleanup just below.
    List<Site> sitesForThisAccount = StringUtils.isNullOrEmpty(accountName)
                                     ? new ArrayList<>()
                                     : StringUtils.isValidEmail(accountName)
                                       ? repository.siteDao.getSitesByMemberEmail(accountName)
                                       : new ArrayList<>();

    if (GeneralUtils.isListEmpty(sitesForThisAccount)) {
      repository.hasAccount(accountName);
      repository.isSiteNameTaken(accountName);
    }

    // When no account emails remain, user data is cleared here and again inside navigateToLaunch.
    if (GeneralUtils.isListEmpty(repository.getAccountEmails())) {
      repository.isSiteSaved(siteId);
      ZentalioUtilities.clearAllUserData(repository, appUtils, databaseUtilities);

      hadToDeleteAccount = false;
      navigateToLaunch();
      return hadToDeleteAccount;
    }

    String nextToSelect = repository.getEmail2();
    if (StringUtils.isNullOrEmpty(nextToSelect)) {
      ZentalioUtilities.clearAllUserData(repository, appUtils, databaseUtilities);
      hadToDeleteAccount = false;
      navigateToLaunch();
      return hadToDeleteAccount;
    }

    // Unlike logoutEmail, this branch tests countSites() instead of getSiteCount(), and does not
    // clear site preferences before opening the picker.
    if (repository.countSites() == 0) {
      Intent toSitesActivity = new Intent(this, SelectSitesActivity.class);
      toSitesActivity.putExtra("intent_email", nextToSelect);
      toSitesActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                               | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      appUtils.putBoolean("reload_sites", true);
      startActivity(toSitesActivity);

      closeActivity();
      hadToDeleteAccount = false;
      return hadToDeleteAccount;
    }

    Site nextSite = repository.getSelectedSite();

    if (nextSite == null) {
      hadToDeleteAccount = false;
      showErrorAndRestart(getString(R.string.unknown_error));
      return hadToDeleteAccount;
    }

    SiteUtils.saveSelectedSite(nextSite, repository);
    appUtils.putBoolean("reload_sites", true);

    showToast(getString(R.string.logged_out_of_site_) + " " + siteName);
    return hadToDeleteAccount;
  }

  /**
   * Hands the product to MainActivity through preferences rather than intent extras. In
   * MainActivity itself the call does nothing, and an Unknown type is ignored. Example: opening
   * podcast 42 stores first_product_id and first_podcast_id as 42, while a course stores -1 for
   * the podcast. first_url receives the post id, kproduct_type the type name.
   */
  public void openProduct(long productId, long postId, KnowledgeProductType pType) {
    if (this instanceof MainActivity) {
      return;
    }
    if (isOpeningProduct) {
      showProgressBar(false);
      return;
    }

    if (pType == KnowledgeProductType.Unknown) {
      return;
    }

    isOpeningProduct = true;

    // fromRecentlyViewed adds one extra event and is reset, so only the first opening after it is
    // set counts as a recently-viewed tap.
    if (fromRecentlyViewed) {
      fromRecentlyViewed = false;

      AnalyticsEvents.logEventWithIds(analytics, "user_tapped_recentlyViewed",
                                      SiteConfig.instance.siteId, String.valueOf(productId),
                                      String.valueOf(productId), null, pType.toString(), null);
    }

    AnalyticsEvents.logEventWithIds(analytics, "user_visited_product",
                                    SiteConfig.instance.siteId, String.valueOf(productId),
                                    String.valueOf(productId), null, pType.toString(), null);

    saveFavoriteProduct(productId);

    MyApplication.setLastViewedProductId(productId);

    isProductOpening = true;
    Intent toProduct = new Intent(this, MainActivity.class);

    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes anything above
    // it, instead of stacking a new instance; MainActivity then reads the preferences written
    // below.
    toProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    appUtils.putLong("first_product_id", productId);
    appUtils.putLong("first_podcast_id",
                     pType == KnowledgeProductType.Podcast ? productId : -1L);
    appUtils.putLong("first_url", postId);
    appUtils.putString("kproduct_type", pType.toString());

    showProgressBar(false);
    startActivityForResult(toProduct, 99);
    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

    // Cleared before returning, right after the launch has been requested, so the guard covers
    // only calls made while this method is still running.
    isOpeningProduct = false;
  }

  /**
   * Works like openProduct, but takes every id from the deep link and also writes the
   * announcement, comment, comment-parent, notification-type and shortcut-click keys. A null type
   * becomes Unknown and is still opened, where openProduct would return.
   */
  public void openDeepLink(DeepLinkingPojoSimple deepLinkBase) {
    if (this instanceof MainActivity || deepLinkBase == null) {
      return;
    }

    if (isOpeningProduct) {
      showProgressBar(false);
      return;
    }

    isOpeningProduct = true;

    long productId = deepLinkBase.getProductId();
    // These locals share names with the pendingAnnouncementId and pendingPostId fields and hide
    // them, so the fields are neither read nor changed here.
    long pendingAnnouncementId = deepLinkBase.getAnnouncementId();
    long pendingCommentId = deepLinkBase.getCommentId();
    long pendingPostId = deepLinkBase.getPostId();
    long pendingCommentParentId = deepLinkBase.getCommentParentId();

    String pnType = deepLinkBase.getType();

    KnowledgeProductType pType = deepLinkBase.getKnowledgeProductType();
    if (pType == null) {
      pType = KnowledgeProductType.Unknown;
    }

    if (fromRecentlyViewed) {
      fromRecentlyViewed = false;

      AnalyticsEvents.logEventWithIds(analytics, "user_tapped_recentlyViewed",
                                      SiteConfig.instance.siteId, String.valueOf(productId),
                                      String.valueOf(productId), String.valueOf(pendingPostId),
                                      pType.toString(), null);
    }

    AnalyticsEvents.logEventWithIds(analytics, "user_visited_product",
                                    SiteConfig.instance.siteId, String.valueOf(productId),
                                    String.valueOf(productId), String.valueOf(pendingPostId),
                                    pType.toString(), null);

    saveFavoriteProduct(productId);

    isProductOpening = true;
    MyApplication.setLastViewedProductId(productId);
    Intent toProduct = new Intent(this, MainActivity.class);

    toProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    appUtils.putLong("first_product_id", productId);
    // The podcast id comes from the pendingPodcastId field, not from the deep link.
    appUtils.putLong("first_podcast_id", pendingPodcastId);
    appUtils.putLong("announcement_id", pendingAnnouncementId);
    appUtils.putLong("comment_id", pendingCommentId);
    appUtils.putLong("comment_parent_id", pendingCommentParentId);
    appUtils.putLong("first_url", pendingPostId);
    appUtils.putString("kproduct_type", pType.toString());
    appUtils.putString("pn_type", pnType);
    appUtils.putBoolean("is_shortcut_cl", deepLinkBase.isShortcutClick());
    showProgressBar(false);

    startActivityForResult(toProduct, 99);
    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

    isOpeningProduct = false;
  }

  /**
   * Opens the URL in an external app, first as a hand-built Custom Tabs VIEW intent, then as a
   * plain VIEW intent. If both fail, a toast says browsers may be disabled. A null or empty URL
   * does nothing.
   */
  public void openUrlInBrowser(String urlString) {
    Bundle headerBundle = new Bundle();

    SiteConfig activeSite = SiteConfig.instance;

    // The cookie is stored under both request and response header names, each in two letter cases,
    // so that a receiver matching any one of these spellings finds it. It goes only to a link with
    // the site's own host and scheme.
    if (!StringUtils.isNullOrEmpty(activeSite.cookie) && !StringUtils.isNullOrEmpty(urlString)
        && CustomWebViewClient.isSameOrigin(Uri.parse(urlString), activeSite.siteUrl)) {
      headerBundle.putString("cookie", activeSite.cookie);
      headerBundle.putString("set-cookie", activeSite.cookie);
      headerBundle.putString("Cookie", activeSite.cookie);
      headerBundle.putString("Set-Cookie", activeSite.cookie);
    }

    if (!StringUtils.isNullOrEmpty(urlString)) {
      showProgressBar(false);

      //first try a custom tabs intent, then a plain view intent
      try {
        Intent builder = new Intent(Intent.ACTION_VIEW);
        builder.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME", 0);

        // The session extra holding a null binder is what marks a VIEW intent as a Custom Tabs
        // request. On this freshly created intent, the hasExtra check always passes.
        if (!builder.hasExtra("android.support.customtabs.extra.SESSION")) {
          Bundle sessionBundle = new Bundle();
          BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION",
                                      null);
          builder.putExtras(sessionBundle);
        }

        builder.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        builder.putExtras(new Bundle());

        builder.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

        // On API 24 and above, an Accept-Language header with the default locale is added to the
        // browser headers bundle, unless that bundle already has one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          String localeString = LocaleHelper.getDefaultLocale();

          if (!TextUtils.isEmpty(localeString)) {
            Bundle bundle;
            if (builder.hasExtra("com.android.browser.headers")) {
              bundle = builder.getBundleExtra("com.android.browser.headers");
            }
            else {
              bundle = new Bundle();
            }

            if (!bundle.containsKey("Accept-Language")) {
              bundle.putString("Accept-Language", localeString);
              builder.putExtra("com.android.browser.headers", bundle);
            }
          }
        }

        builder.putExtra(Intent.EXTRA_REFERRER,
                         Uri.parse("android-app://" + getPackageName()));

        // When cookie headers were collected, this replaces the headers extra set above, so the
        // bundle sent holds only the four cookie entries.
        if (!headerBundle.isEmpty()) {
          builder.putExtra("com.android.browser.headers", headerBundle);
        }

        builder.setData(Uri.parse(urlString));

        // Success returns at once. ActivityNotFoundException and any other exception are logged as
        // warnings and fall through to the plain intent.
        ContextCompat.startActivity(this, builder, null);

        return;
      }
      catch (ActivityNotFoundException anyException) {
        ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                          "Failed to launch url using (CustomTabs intent).", anyException,
                          null);
      }
      catch (Exception anyException) {
        ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                          "Failed to launch url using (CustomTabs intent).", anyException,
                          null);
      }

      // Carries the same referrer and cookie headers as the first attempt, without the Custom Tabs
      // extras or the language header.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(urlString));

      intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + getPackageName()));

      if (!headerBundle.isEmpty()) {
        intent.putExtra("com.android.browser.headers", headerBundle);
      }

      try {
        startActivity(intent);
        return;
      }
      catch (ActivityNotFoundException anyException) {
        ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                          "Failed to launch url using (regular intent).", anyException, null);
      }
      catch (Exception anyException) {
        ErrorReporter.log(ErrorReporter.LogLevel.WARN,
                          "Failed to launch url using (regular intent).", anyException, null);
      }

      showToast(getString(R.string.web_browsers_disabled_question));
    }
  }

  /**
   * While the floating editor's photo picker is attached, every result goes to the picker, which
   * shows the photo in the editor (the editor uploads it). Otherwise:
   * Only RESULT_OK is handled. REQUEST_CAMERA uploads the file at pendingFilePath and ignores the
   * result intent. REQUEST_GALLERY resolves a gallery image through MediaStore DATA. 7350 is the
   * chooser result started by showUploadPicker.
   */
  @Override @SuppressLint("MissingSuperCall")
  public void onActivityResult(int requestCode, int resultCode, Intent result) {
    // An attached picker fragment receives every result, whatever the request code or result code.
    androidx.fragment.app.Fragment picker = getSupportFragmentManager().findFragmentByTag(gallery.BasePicker.TAG);
    if (picker != null) {
      picker.onActivityResult(requestCode, resultCode, result);
    }
    else if (resultCode == RESULT_OK) {
      if (requestCode == gallery.BasePicker.REQUEST_CAMERA) {
        try {
          // The camera's path is normalized and written back to the field before it is parsed. Any
          // exception is printed and the upload is skipped.
          pendingFilePath = UriUtilities.normalizeUrl(pendingFilePath);
          Uri parsedUri = Uri.parse(pendingFilePath);

          if (parsedUri != null) {
            uploadFileWithCallback(parsedUri, null);
          }
        }
        catch (Exception anyException) {
          anyException.printStackTrace();
        }
      }
      else if (requestCode == gallery.BasePicker.REQUEST_GALLERY && result != null) {
        Cursor cursor = null;
        try {
          Uri selectedImage = result.getData();
          String[] filePath = {MediaStore.Images.Media.DATA};

          if (selectedImage == null) {
            return;
          }

          // Asks the provider for the legacy DATA column of the picked image. A provider without
          // that column, or an empty cursor, throws inside the try, and the exception is only
          // printed.
          cursor = getContentResolver().query(selectedImage, filePath, null, null, null);

          if (cursor != null) {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePath[0]);
            String picturePath = cursor.getString(columnIndex);
            // Closed as soon as the path is read; the finally block checks isClosed so that it
            // only closes cursors left open by an exception.
            cursor.close();

            if (!StringUtils.isNullOrEmpty(picturePath)) {
              Uri parsedUri = Uri.parse(UriUtilities.normalizeUrl(picturePath));

              if (parsedUri != null) {
                uploadFileWithCallback(parsedUri, null);
              }
            }
          }
        }
        catch (Exception anyException) {
          anyException.printStackTrace();
        }
        finally {
          if (cursor != null && !cursor.isClosed()) {
            cursor.close();
          }
        }
      }
      else if (requestCode == 7350) {
        try {
          // A null result intent throws here, and the catch below only prints it. Unlike the
          // camera and gallery branches, this one uploads through uploadFileFromUri, which stamps
          // the site and product ids.
          String filePath = UriUtilities.getPathFromUri(this, result.getData());

          if (!StringUtils.isNullOrEmpty(filePath)) {
            Uri parsedUri = Uri.parse(UriUtilities.normalizeUrl(filePath));

            if (parsedUri != null) {
              uploadFileFromUri(parsedUri);
            }
          }
        }
        catch (Exception anyException) {
          anyException.printStackTrace();
        }
      }
    }
  }

  /**
   * Sets up orientation tracking, pixel sizes, the keyboard layout listener and tinted icons. It
   * touches no views, which setupToolbar finds later.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isRedirecting = false;
    createdAtMillis = System.currentTimeMillis();
    OrientationEventListener orientationEventListener = new OrientationEventListener(this) {

      // Only readings of exactly 0 or 180 degrees (portrait) and 90 or 270 (landscape) trigger a
      // change; other readings only update orientation. Example: a reading of 90 at time 0 applies
      // Landscape and raises isRedirecting, so every reading for the next 1200 ms is dropped, and
      // a reading of 0 at 1.3 s applies Portrait.
      @Override public void onOrientationChanged(int changedOrientation) {
        if (isRedirecting) {
          return;
        }

        orientation = changedOrientation;

        switch (changedOrientation) {
          case 0:
          case 180:
            beginRedirect(ParentActivity.this);
            applyOrientation(Constants.ScreenOrientation.Portrait);
            break;
          case 90:
          case 270:
            beginRedirect(ParentActivity.this);
            applyOrientation(Constants.ScreenOrientation.Landscape);
            break;
        }
      }
    };

    orientationEventListener.enable();

    dpConverter.toPx(128.0F);
    // largeSpacing is 64 dp and mediumSpacing is 16 dp, both converted to pixels through
    // dpConverter and truncated to int.
    largeSpacing = (int) (dpConverter.toPx(64.0F));
    dpConverter.toPx(32.0F);
    mediumSpacing = (int) (dpConverter.toPx(16.0F));
    dpConverter.toPx(8.0F);
    dpConverter.toPx(4.0F);
    dpConverter.toPx(2.0F);

    float buttonRadiusPx =
        getResources().getDimension(R.dimen.button_heavy_round_edges);
    buttonRadius = (int) (dpConverter.toPx(buttonRadiusPx));

    // Created here but attached to the decor view only in setupToolbar.
    layoutListener = new KeyboardVisibilityListener(this);

    colorWhite = ContextCompat.getColor(this, R.color.white);
    colorLightGrey = ContextCompat.getColor(this, R.color.zentalioLightGrey3);

    // White and light-grey tinted versions of the star and sidebar icons, from the colors loaded
    // just above. setupToolbar reloads colorWhite and colorLightGrey, but these drawables keep
    // their tints.
    starIconWhite =
        ZentalioUtilities.getTintedDrawable(this, R.mipmap.star_gray, colorWhite);
    ZentalioUtilities.getTintedDrawable(this, R.mipmap.star_gray, colorLightGrey);
    sidebarIconLight =
        ZentalioUtilities.getTintedDrawable(this, R.mipmap.sidebar_white, colorWhite);
    sidebarIconGrey =
        ZentalioUtilities.getTintedDrawable(this, R.mipmap.sidebar_white, colorLightGrey);
  }

  /**
   * Exceptions from both the telescope cleanup and the framework's onDestroy are swallowed.
   */
  @Override public void onDestroy() {
    try {
      TelescopeLayout.cleanUp(this);
    }
    catch (Exception anyException) {

    }
    try {
      super.onDestroy();
    }
    catch (Exception anyException) {

    }
  }

  /**
   * The parameter is used as a plain connected flag: false shows the indefinite disconnected
   * snackbar every time, and true shows the short connected snackbar only if a disconnect was
   * shown before. The isWifiConnected field is not changed here.
   */
  @Override public void onNetworkConnectionChanged(boolean isWifiConnected) {
    if (isWifiConnected) {
      if (wasDisconnected) {
        wasDisconnected = false;
        showConnectedSnackbar(true);
      }
    }
    else {
      showDisconnectedSnackbar(true);
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  /**
   * Before the framework's onResume runs, it registers for connectivity changes under shortcutUrl,
   * then delivers at most one pending target. A stored push notification wins; only if none was
   * handled is a stored shortcut checked. Both are passed to loadPushNotificationIntoActivity.
   */
  @Override public void onResume() {
    try {
      MyApplication.setConnectivityListener(shortcutUrl, this);
    }
    catch (Exception anyException) {
      anyException.printStackTrace();
    }

    boolean hasPushNotification = appUtils.getBoolean("push_notif_rec", false);
    String pushNotificationId = appUtils.getString("push_notif_id", null);
    boolean handled = false;

    // Only MainActivity clears the notification preferences and deletes the stored row. Any other
    // screen still forwards the notification but leaves it stored, so MainActivity delivers it
    // again when it resumes.
    if (hasPushNotification && !StringUtils.isNullOrEmpty(pushNotificationId)) {
      final boolean isMainActivity = this instanceof MainActivity;

      if (isMainActivity) {
        appUtils.remove("push_notif_id");
        appUtils.remove("push_notif_rec");
        appUtils.remove("pn_type");
      }

      final PushNotificationPojo pushNotificationPojo =
          repository.pushNotificationDao.getByUuid(pushNotificationId);

      if (pushNotificationPojo != null) {
        if (isMainActivity) {
          if (!StringUtils.isNullOrEmpty(pushNotificationId)) {
            repository.pushNotificationDao.deleteByUuid(pushNotificationId);
          }
        }

        // The stored notification tag, unboxed to an int, identifies the system notification to
        // remove from the tray.
        int notificationIdInt =
            NumberUtils.unboxInt(pushNotificationPojo.getPushNotificationTag());

        MyFirebaseMessagingService.clearSingleNotification(notificationIdInt, this);

        siteViewModel.resetRepository();

        Map<String, Object> dataMap = pushNotificationPojo.getMapData();

        if (!GeneralUtils.isMapEmpty(dataMap)) {
          // Payload values are read as Strings, so a non-String value in the map throws
          // ClassCastException.
          String typeString = (String) dataMap.get("notification_type");

          Constants.PushNotificationType pnType =
              Constants.PushNotificationType.parseFromId(typeString);

          boolean isCourseProduct = Constants.PushNotificationType.isOfTypeProduct(pnType);

          String rxSiteId = (String) dataMap.get("site_id");
          String rxProductId = (String) dataMap.get("product_id");
          String rxPostId = (String) dataMap.get("post_id");
          String rxCommentId = (String) dataMap.get("comment_id");
          String rxAnnouncementId = (String) dataMap.get("announcement_id");
          String rxCommentParentId = (String) dataMap.get("comment_parent_id");

          // Fallbacks: the post id from pendingPostId when it is positive, the product id from
          // community_id, the site id from the current SiteConfig.
          if (StringUtils.isNullOrEmpty(rxPostId)) {
            if (pendingPostId > 0L) {
              rxPostId = String.valueOf(pendingPostId);
            }
          }

          if (StringUtils.isNullOrEmpty(rxProductId)) {
            rxProductId = (String) dataMap.get("community_id");
          }

          if (StringUtils.isNullOrEmpty(rxSiteId)) {
            rxSiteId = SiteConfig.instance.siteId;
          }

          DeepLinkingPojoSimple deepLinkPojo = new DeepLinkingPojoSimple(false);

          deepLinkPojo.setType(typeString);
          // Any notification type that isOfTypeProduct rejects, including one that fails to parse,
          // is opened as a Community product.
          deepLinkPojo.setKnowledgeProductType(isCourseProduct ? KnowledgeProductType.Course
                                                               : KnowledgeProductType.Community);

          // Each present id must be a decimal long; Long.parseLong throws NumberFormatException
          // for any other text, and nothing in this method catches it.
          if (!StringUtils.isNullOrEmpty(rxSiteId)) {
            deepLinkPojo.setSiteId(Long.parseLong(rxSiteId));
          }

          if (!StringUtils.isNullOrEmpty(rxProductId)) {
            deepLinkPojo.setProductId(Long.parseLong(rxProductId));
          }

          if (!StringUtils.isNullOrEmpty(rxPostId)) {
            deepLinkPojo.setPostId(Long.parseLong(rxPostId));
          }

          if (!StringUtils.isNullOrEmpty(rxCommentId)) {
            deepLinkPojo.setCommentId(Long.parseLong(rxCommentId));
          }

          if (!StringUtils.isNullOrEmpty(rxAnnouncementId)) {
            deepLinkPojo.setAnnouncementId(Long.parseLong(rxAnnouncementId));
          }

          if (!StringUtils.isNullOrEmpty(rxCommentParentId)) {
            deepLinkPojo.setCommentParentId(Long.parseLong(rxCommentParentId));
          }

          loadPushNotificationIntoActivity(deepLinkPojo);
          handled = true;
        }
      }
    }

    // handled stays false when there is no pending notification, when the stored row is missing,
    // or when its payload map is empty; in those cases the shortcut preferences are examined
    // instead.
    if (!handled) {
      boolean isShortcutClick = appUtils.getBoolean("sp_shortcut_click", false);

      if (!isShortcutClick) {
        clearShortcutPrefs();
      }
      else {
        // A shortcut is used only when the click flag, a product id and a site id are all stored.
        // Every branch clears the six shortcut keys first, so an unusable shortcut is also
        // discarded.
        String shortcutPostId = appUtils.getString("sp_shortcut_postid", null);
        String shortcutProductId = appUtils.getString("sp_shortcut_pId", null);

        if (StringUtils.isNullOrEmpty(shortcutProductId)) {
          clearShortcutPrefs();
        }
        else if (StringUtils.isNullOrEmpty(appUtils.getString("sp_shortcut_siteid", null))) {
          clearShortcutPrefs();
        }
        else {
          clearShortcutPrefs();

          DeepLinkingPojoSimple deepLinkPojo = new DeepLinkingPojoSimple(true);

          // The type is read from kproduct_type, which openProduct and openDeepLink also write, so
          // it holds the last value written there, defaulting to Course.
          String kproductTypeStr =
              appUtils.getString("kproduct_type", KnowledgeProductType.Course.name());
          ToastUtils.logIfThrowable("SP_KNOWLEDGE_PRODUCT_TYPE, STR == " + kproductTypeStr);

          deepLinkPojo.setKnowledgeProductType(
              KnowledgeProductType.Companion.parseType(kproductTypeStr));
          // The site id comes from the currently selected site. The stored sp_shortcut_siteid
          // value is only checked for presence.
          deepLinkPojo.setSiteId(SiteUtils.getSelectedSiteId());

          if (!StringUtils.isNullOrEmpty(shortcutProductId)) {
            deepLinkPojo.setProductId(
                NumberUtils.parseLongOrDefault(shortcutProductId, productId));
          }
          if (!StringUtils.isNullOrEmpty(shortcutPostId)) {
            deepLinkPojo.setPostId(
                NumberUtils.parseLongOrDefault(shortcutPostId, pendingPostId));
          }

          loadPushNotificationIntoActivity(deepLinkPojo);
        }
      }
    }

    super.onResume();
  }

  /**
   * Any exception from the framework's onStart is swallowed. The NoSuchFieldException branch does
   * nothing either.
   */
  @Override public void onStart() {
    try {
      super.onStart();
    }
    catch (Exception catalogException) {
      if (catalogException instanceof NoSuchFieldException) {

      }
    }
  }

  /**
   * Unregisters the connectivity listener, then hides the loading dialog unless a product launch
   * set isProductOpening.
   */
  @Override public void onStop() {
    try {
      MyApplication.removeConnectivityListener(shortcutUrl);
    }
    catch (Exception anyException) {

    }

    if (!isProductOpening) {
      showProgressBar(false);
    }
    super.onStop();
  }

  /**
   * Unregisters the connectivity listener and finishes with RESULT_OK, which is what a caller of
   * startActivityForResult, such as openProduct's request 99, receives. The exit plays the hold
   * and slide-out-to-right animations.
   */
  public void closeActivity() {
    try {
      MyApplication.removeConnectivityListener(shortcutUrl);
    }
    catch (Exception anyException) {

    }

    setResult(RESULT_OK);

    finish();

    try {
      overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }
    catch (Exception anyException) {
      overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }
  }

  /**
   * Must run after setContentView, because it looks up the views by id, creates every view model
   * with host set to this, and then starts observing. The URL becomes shortcutUrl, the key for
   * connectivity registration.
   */
  public void setupToolbar(String urlLoad) {
    shortcutUrl = urlLoad;

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    ImageView backButtonV7 = (ImageView) findViewById(R.id.app_bar_back_button);
    ImageView rightIconV7 = (ImageView) findViewById(R.id.app_bar_right_iv_placeholder);
    TextView titleV7 = (TextView) findViewById(R.id.app_bar_title);

    ContextCompat.getColor(this, R.color.SemiTransparent2);
    ContextCompat.getColor(this, R.color.Transparent);
    ContextCompat.getColor(this, R.color.zentalioDarkestBlueStatusBar);

    // Loads the colors the snackbars use: colorBlack for backgrounds, colorBlueLight and colorRed
    // for text and actions, plus colorBlue and colorWhite.
    colorLightGrey = ContextCompat.getColor(this, R.color.zentalioLightGrey3);
    ContextCompat.getColor(this, R.color.zentalioLightGrey2);
    ContextCompat.getColor(this, R.color.zentalioLightGrey);
    ContextCompat.getColor(this, R.color.zentalioGrey1);
    colorBlue = ContextCompat.getColor(this, R.color.zentalioBlue);
    colorWhite = ContextCompat.getColor(this, R.color.white);
    colorRed = ContextCompat.getColor(this, R.color.red);
    colorBlack = ContextCompat.getColor(this, R.color.black);
    ContextCompat.getColor(this, R.color.zentalioBlueStatusBar);
    ContextCompat.getColor(this, R.color.zentalioDarkestBlue);
    ContextCompat.getColor(this, R.color.zentalioDarkerBlueStatusBar);
    ContextCompat.getColor(this, R.color.zentalioDarkerBlue);
    ContextCompat.getColor(this, R.color.zentalioBlueLightStatusBar);
    colorBlueLight = ContextCompat.getColor(this, R.color.zentalioBlueLight);

    toggleMenuIcon = ContextCompat.getDrawable(this, R.mipmap.toggle_menu);

    wlLogo = ContextCompat.getDrawable(this, R.drawable.wl_logo);

    settingsIcon = ContextCompat.getDrawable(this, R.mipmap.settings_wl);

    menuGrayIcon = ContextCompat.getDrawable(this, R.mipmap.menu_gray);

    ContextCompat.getDrawable(this, R.mipmap.toggle_menu);

    rssIcon = ContextCompat.getDrawable(this, R.mipmap.rss);

    chevronLeftLightIcon = ContextCompat.getDrawable(this, R.mipmap.chevron_left_light);

    chevronLeftDarkIcon = ContextCompat.getDrawable(this, R.mipmap.chevron_left_dark);

    telescopeLayout = (TelescopeLayout) findViewById(R.id.telescope);
    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

    // Each view model comes from this activity's ViewModelProvider through the injected factory,
    // so repeated calls return the same instance for the activity's lifetime.
    syncViewModel = new ViewModelProvider(this, viewModelFactory).get(SiteViewModel.class);
    syncViewModel.host = this;

    courseViewModel = new ViewModelProvider(this, viewModelFactory).get(OkHttpRequester.class);
    courseViewModel.host = this;

    postViewModel = new ViewModelProvider(this, viewModelFactory).get(ProductViewModel.class);
    postViewModel.host = this;

    siteViewModel = new ViewModelProvider(this, viewModelFactory).get(AppConfigViewModel.class);
    siteViewModel.host = this;

    communityViewModel =
        new ViewModelProvider(this, viewModelFactory).get(CommunityViewModel.class);
    communityViewModel.host = this;

    AuthViewModel authViewModel =
        new ViewModelProvider(this, viewModelFactory).get(AuthViewModel.class);
    authViewModel.host = this;

    sessionViewModel = new ViewModelProvider(this, viewModelFactory).get(PostViewModel.class);
    sessionViewModel.host = this;

    contentViewModel =
        new ViewModelProvider(this, viewModelFactory).get(UpdatesViewModel.class);
    contentViewModel.host = this;

    window = getWindow();

    // The telescope view found from the decor. If it is null, adding the keyboard listener below
    // throws, the exception is swallowed, and keyboard tracking stays off.
    decorView = window.getDecorView().findViewById(R.id.telescope);

    if (telescopeLayout != null) {
      try {
        // Installs the bug-report lens on the telescope layout, with a subject suffix, a device
        // report and the support address. A failure is logged as an error and does not stop setup.
        telescopeLayout.setLens(new BugReportLens(this,
                                                  "Android Bug Report - " + Injector.getTitleSuffix(),
                                                  ZentalioUtilities.buildDeviceInfoReport(this),
                                                  Constants.supportEmail));
      }
      catch (Exception anyException) {
        anyException.printStackTrace();
        ErrorReporter.log(ErrorReporter.LogLevel.ERROR,
                          "ParentActivityV2 error setting telescope lens @163", anyException, null);
      }
    }

    // Runs the subclass observation hooks only after every view-model field has been assigned.
    observeSite();

    siteViewModel.fcmLiveData.observe(this, LiveDataObserver.INSTANCE);

    try {
      decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    catch (Exception anyException) {

    }
  }

  public void applyStatusBarColor(int colorTop) {
    try {
      ZentalioUtilities.setStatusBarColor(this, colorTop);
    }
    catch (Exception anyException) {
      anyException.printStackTrace();
    }
  }

  /**
   * Every layout passed by id is inflated into the activity_content frame of activity_base, whose
   * root is cast to TelescopeLayout, so that layout's root must be one; the wrapper becomes the
   * window content.
   */
  @Override public void setContentView(int layoutId) {
    TelescopeLayout outerLayout =
        (TelescopeLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
    FrameLayout innerLayout = (FrameLayout) outerLayout.findViewById(R.id.activity_content);
    getLayoutInflater().inflate(layoutId, innerLayout, true);
    super.setContentView(outerLayout);
  }

  public void setKeyboardIsShowing(boolean isShown, int heightDiff) {
    isKeyboardShowing = isShown;
    keyboardHeight = heightDiff;
  }

  /**
   * Progress updates are posted to the UI thread only while the determinate dialog is showing;
   * otherwise they are dropped.
   */
  public void setSimpleDeterminateProgress(int progressPercent) {
    if (isSimpleDeterminateProgressBarShowing()) {
      try {
        runOnUiThread(new ProgressUpdater(progressPercent));
      }
      catch (Exception anyException) {

      }
    }
  }

  /**
   * The new snackbar is stored in the shared field, replacing any earlier one. Its OK action
   * dismisses whatever snackbar the field holds at click time. Passing false dismisses the stored
   * one; without a coordinator layout, show requests do nothing.
   */
  public void showConnectedSnackbar(boolean isShow) {
    if (isShow) {
      if (coordinatorLayout == null) {
        return;
      }

      snackbar =
          Snackbar.make(coordinatorLayout, getString(R.string.connected_to_internet),
                        Snackbar.LENGTH_SHORT);

      snackbar.setAction(getString(R.string.ok), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          snackbar.dismiss();
        }
      });

      snackbar.setActionTextColor(colorBlueLight);

      View sbView = snackbar.getView();

      TextView testView = (TextView) sbView.findViewById(R.id.snackbar_text);

      if (testView != null) {
        testView.setTextColor(colorBlueLight);
        testView.setMaxLines(10);
      }

      sbView.setBackgroundColor(colorBlack);
      sbView.bringToFront();
      coordinatorLayout.bringToFront();
      snackbar.show();
    }
    else {
      if (snackbar != null) {
        snackbar.dismiss();
      }
    }
  }

  public void showDisconnectedSnackbar(boolean isShow) {
    if (isShow) {
      if (coordinatorLayout == null) {
        return;
      }

      // Set before the snackbar is built, so the next connected event shows its snackbar once.
      wasDisconnected = true;

      snackbar =
          Snackbar.make(coordinatorLayout, getString(R.string.internet_connection_lost),
                        Snackbar.LENGTH_INDEFINITE);

      snackbar.setAction(getString(R.string.dismiss), new ViewClickHandler(this));

      snackbar.setActionTextColor(colorRed);

      View sbView = snackbar.getView();

      TextView testView = (TextView) sbView.findViewById(R.id.snackbar_text);

      if (testView != null) {
        testView.setTextColor(colorRed);
        testView.setMaxLines(10);
      }

      sbView.setBackgroundColor(colorBlack);
      sbView.bringToFront();
      coordinatorLayout.bringToFront();
      snackbar.show();
    }
    else {
      if (snackbar != null) {
        try {
          snackbar.dismiss();
        }
        catch (Exception anyException) {

        }
      }
    }
  }

  /**
   * Does nothing for empty text, even when asked to dismiss. For a success the action label
   * defaults to "Ok", and callback must be non-null, because tapping the action calls
   * onResult(null, 0) without a check.
   */
  public void showDynamicSnackbar(boolean isSuccess, String toastText, String actionText,
                                  ResultCallback callback) {
    if (StringUtils.isNullOrEmpty(toastText)) {
      return;
    }

    if (isSuccess) {
      if (coordinatorLayout == null) {
        return;
      }

      snackbar = Snackbar.make(coordinatorLayout, toastText, Snackbar.LENGTH_LONG);

      snackbar.setAction(StringUtils.isNullOrEmpty(actionText) ? "Ok" : actionText,
                         v -> callback.onResult(null, 0));

      snackbar.setActionTextColor(colorBlueLight);

      View sbView = snackbar.getView();

      TextView testView = (TextView) sbView.findViewById(R.id.snackbar_text);

      if (testView != null) {
        testView.setTextColor(colorBlueLight);
        testView.setMaxLines(10);
      }

      sbView.setBackgroundColor(colorBlack);
      sbView.bringToFront();
      coordinatorLayout.bringToFront();
      snackbar.show();
    }
    else {
      if (snackbar != null) {
        snackbar.dismiss();
      }
    }
  }

  /**
   * Always dismisses and forgets the current dialog first, so a call with isShow false just closes
   * it, and a show call replaces the old dialog. A null popoverView also leaves no dialog. The
   * requested orientation is applied before the new dialog is shown.
   */
  @Override
  public void showFullScreenDynamicDialog(boolean isShow, boolean backable,
                                          boolean touchable, ResultCallback callback,
                                          View popoverView,
                                          Constants.ScreenOrientation screenOrientations) {
    try {
      if (fullScreenDialog != null) {
        fullScreenDialog.dismiss();
        fullScreenDialog = null;
      }
    }
    catch (Exception anyException) {
    }

    if (!isShow) {
      return;
    }

    if (popoverView == null) {
      return;
    }

    if (screenOrientations != null) {
      try {
        setRequestedOrientation(screenOrientations.rotationDirection);
      }
      catch (Exception anyException) {

      }
    }

    fullScreenDialog = new DraggableImageDialog(this, backable,
            touchable, callback, new CallbackDispatcher(this), popoverView);

    try {
      fullScreenDialog.show();
    }
    catch (Exception anyException) {

    }
  }

  /**
   * true shows the shared loading dialog if it is not already showing and restarts the 8 s
   * progress timer. Example: two calls 5 s apart leave one timer, due 8 s after the second. false
   * dismisses the dialog on the UI thread unless an upload is running.
   */
  @Override public void showProgressBar(boolean isSwitchingContent) {
    try {
      if (isSwitchingContent) {

        if (!isProgressBarDialogShowing() && !isFinishing()) {
          runOnUiThread(() -> DialogManager.showLoadingDialog(this, 0L, false, null));
        }

        if (progressTimer == null) {
          progressTimer = new Timer();
        }

        progressTimer.cancel();
        progressTimer = new Timer();

        isProgressTimerActive = true;

        progressTimer.schedule(new ClearProgressTimerFlagTask(this), 8000L);
      }
      else {
        if (isUploading) {
          return;
        }
        if (!isFinishing()) {
          runOnUiThread(DismissLoadingDialogRunnable.INSTANCE);
        }
      }
    }
    catch (Exception anyException) {

    }
  }

  /**
   * Does nothing in this class.
   */
  @Override public void showProgressBar(boolean isSwitchingContent, FragmentType type) {
  }

  public void showSettingsDialog(boolean isShow) {

  }

  public void showSettingsDialog(boolean isShow, boolean isSaving, ResultCallback listener) {

  }

  /**
   * The base and accent colors are read on the calling thread; the dialog is built and shown on
   * the UI thread and kept in DialogManager.alertView. Hiding posts DismissDialogTask, and nothing
   * is posted once the activity is finishing.
   */
  public void showSimpleDeterminateProgressBar(boolean isShowing) {
    try {
      if (isShowing) {
        if (!isSimpleDeterminateProgressBarShowing() && !isFinishing()) {

          final String menuFieldColor = SiteUtils.getBaseColor(this);
          final String buttonActionColor = ZentalioUtilities.getAccentColorHex(this);

          runOnUiThread(() -> {
              DialogManager.alertView = new app.dialog.ProgressDialog(this, false, null,
                  app.theme.ThemeConstants.themeNumber, buttonActionColor, menuFieldColor);
              DialogManager.alertView.show();
          });
        }
      }
      else {
        if (!isFinishing()) {
          runOnUiThread(DismissDialogTask.INSTANCE);
        }
      }
    }
    catch (Exception anyException) {

    }
  }

  /**
   * Image uploads get a cached gallery-or-camera dialog, which is rebuilt only if showing it
   * threw. Video gets no picker. Any other type, including a null type (read as All), opens a
   * system chooser for any openable content, whose result comes back as request 7350.
   */
  public void showUploadPicker() {
    TUSPickerPojo.MimeTypeValues mimeType = uploadPojo.getMimetypeEnum();

    if (mimeType == null) {
      mimeType = TUSPickerPojo.MimeTypeValues.All;
    }

    String manufacturer = null;

    if (mimeType == TUSPickerPojo.MimeTypeValues.Image) {
      if (uploadDialog == null) {

        AlertDialog.Builder v7Builder = new AlertDialog.Builder(this);

        CharSequence[] choices =
            new CharSequence[]{getString(R.string.choose_from_gallery),
                               getString(R.string.take_a_photo)};
        DialogClickListener dialogClickListener =
            new DialogClickListener(this);

        v7Builder.setItems(choices, dialogClickListener);
        v7Builder.setTitle(getString(R.string.upload_a_photo));
        v7Builder.setCancelable(true);
        v7Builder.setOnCancelListener(DialogCancelListener2.INSTANCE);

        String buttonText = getString(R.string.cancel);

        DialogClickHandler cancelClickListener = new DialogClickHandler(this);

        v7Builder.setNegativeButton(buttonText, cancelClickListener);

        uploadDialog = v7Builder.create();
      }

      try {
        uploadDialog.show();
      }
      catch (Exception catalogException) {
        catalogException.printStackTrace();
        uploadDialog = null;
      }
    }
    else if (mimeType != TUSPickerPojo.MimeTypeValues.Video) {
      try {
        manufacturer = Build.MANUFACTURER;
      }
      catch (Exception anyException) {

      }

      if (!StringUtils.isNullOrEmpty(manufacturer)) {
        manufacturer.equalsIgnoreCase("Samsung");
      }

      Intent uploadIntent = new Intent(Intent.ACTION_GET_CONTENT);
      uploadIntent.setAction(Intent.ACTION_GET_CONTENT);
      uploadIntent.setType("*/*");
      uploadIntent.addCategory(Intent.CATEGORY_OPENABLE);

      try {
        startActivityForResult(Intent.createChooser(uploadIntent,
                                                    getString(R.string.upload_a_photo)),
            7350);
      }
      catch (Exception anyException) {
        anyException.printStackTrace();
      }
    }
  }

  public void showShortToast(String message) {
    runOnUiThread(new ActivityRunnable(this, message, 0));
  }

  public void trackSiteAction(String action, long siteId, String fcmToken) {
    siteViewModel.updateFcmToken(fcmToken, action, siteId, 0);
  }

  //remembers the last opened product per selected site
  public void saveFavoriteProduct(long productId) {
    TypeToken mapType = Constants.longMapType;
    Map currentSitesFavs = (Map) databaseUtilities.get(mapType, "-sites_favs");

    if (currentSitesFavs == null) {
      currentSitesFavs = new HashMap<>();
    }

    currentSitesFavs.put(SiteUtils.getSelectedSiteId(), productId);

    databaseUtilities.saveObject(mapType, currentSitesFavs, "-sites_favs");
  }

  /**
   * Stamps the current site id and this activity's productId onto uploadPojo, sets the MIME type,
   * applies EXIF rotation, then starts the upload with a blocking progress display. The MIME type
   * stays an empty string only if the lookup throws; a provider that does not know the type gives
   * null.
   */
  public void uploadFileFromUri(Uri filePath) {
    if (uploadPojo != null) {

      uploadPojo.setSiteId(SiteConfig.instance.siteId);
      uploadPojo.setProductId(String.valueOf(productId));
      String mimeType = "";

      try {
        mimeType = getContentResolver().getType(filePath);
      }
      catch (Exception anyException) {

      }

      uploadPojo.setMimetype(mimeType);

      ZentalioUtilities.applyExifRotation(uploadPojo, filePath);
      isUploading = true;
      // isUploading is raised before this call, so a dismiss request made during the upload
      // returns early.
      showProgressBar(true, -1L, false, null);
      ZentalioUtilities.uploadFileAsync(new UploadResultHandler(this), uploadPojo, filePath,
                                      true, analytics, this);
    }
  }

  /**
   * Unlike uploadFileFromUri, this leaves the site and product ids on uploadPojo unchanged. A
   * non-null callback must be an UploadResultCallback; it is told (TRUE, 7445) before the upload
   * starts instead of a progress bar being shown.
   */
  public void uploadFileWithCallback(Uri filePath, ResultCallback callback) {
    if (uploadPojo != null && filePath != null) {
      String mimeType = "";

      try {
        mimeType = getContentResolver().getType(filePath);
      }
      catch (Exception anyException) {

      }
      uploadPojo.setMimetype(mimeType);

      ZentalioUtilities.applyExifRotation(uploadPojo, filePath);

      if (callback == null) {
        showProgressBar(true, -1L, false, null);
      }
      else {
        ((UploadResultCallback) callback).onResult(Boolean.TRUE, 7445);
      }

      // Marked as uploading only after the progress display or callback, then the upload starts
      // with false as its fourth argument, where uploadFileFromUri passes true.
      isUploading = true;
      ZentalioUtilities.uploadFileAsync(
          new CallbackUploadHandler(this, callback), uploadPojo,
          filePath, false, analytics, this);
    }
  }

  /**
   * true posts an ActivityTask that takes the fade type, blocking flag and callback. false
   * dismisses the loading dialog on the UI thread unless an upload is in progress.
   */
  public void showProgressBar(boolean isThreeSecondDisplay, long autoFadeType,
                              boolean willBlock, ResultCallback callback) {
    try {
      if (isThreeSecondDisplay) {
        runOnUiThread(new ActivityTask(this, autoFadeType, willBlock, callback));
      }
      else {
        if (isUploading) {
          return;
        }

        runOnUiThread(DismissLoadingDialogRunnable.INSTANCE);
      }
    }
    catch (Exception anyException) {

    }
  }

  public abstract void adjustCustomColorSettings();

  @Deprecated public abstract void fileUploadResult(boolean b, String filePath,
                                                    String s1, String s2, String s3,
                                                    String s4);

  public abstract void fileUploadResult(boolean b, String s1);

  /**
   * onResume calls this for a stored push notification (pojo built with false) and also for a
   * stored shortcut (pojo built with true).
   */
  public abstract void loadPushNotificationIntoActivity(
      DeepLinkingPojoSimple intent);

  public abstract void loadShortcutClickIntoActivity(
      DeepLinkingPojoSimple intent);

  /**
   * Runs from the orientation listener after beginRedirect, so all six hooks run while
   * isRedirecting is already true. They run in this fixed order.
   */
  public void applyOrientation(Constants.ScreenOrientation screenOrientation) {
    onScreenOrientation(screenOrientation);
    onScreenOrientationChanged(screenOrientation);
    onOrientationChanged(screenOrientation);
    onEventReceived(screenOrientation);
    setScreenOrientation(screenOrientation);
    handleEventType(screenOrientation);
  }

  public abstract void sendJSCommandToWebView(String command);

  /**
   * Called once, from setupToolbar, after the view models are assigned. The four hooks run in this
   * order.
   */
  public void observeSite() {
    setupObservers();
    observeViewModel();
    observeViewModels();
    onDataRefreshed();
  }

  /*
   * The subclasses' names for applyOrientation and observeSite: each screen overrides the one it
   * uses; the others do nothing.
   */
  public void onScreenOrientation(Constants.ScreenOrientation screenOrientation) {
  }

  public void onScreenOrientationChanged(Constants.ScreenOrientation screenOrientation) {
  }

  public void onOrientationChanged(Constants.ScreenOrientation screenOrientation) {
  }

  public void onEventReceived(Constants.ScreenOrientation screenOrientation) {
  }

  public void setScreenOrientation(Constants.ScreenOrientation screenOrientation) {
  }

  public void setupObservers() {
  }

  public void observeViewModel() {
  }

  public void observeViewModels() {
  }

  /**
   * Screens that observe nothing name their hook so.
   */
  public void handleToolbarAction() {
  }

  public void onSessionExpired() {
  }

  /**
   * Last of the observeSite steps, so it runs once during setupToolbar after the three observer
   * hooks.
   */
  public void onDataRefreshed() {
  }

  /**
   * Last of the six hooks applyOrientation calls for each accepted orientation change.
   */
  public void handleEventType(Constants.ScreenOrientation screenOrientation) {
  }

  /*
   * The steps the playback options screen runs in its onCreate, in this order.
   */
  public void initVariables() {
  }

  public void initUI() {
  }

  public void initDefaults() {
  }

}
