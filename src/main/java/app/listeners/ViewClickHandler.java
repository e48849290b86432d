/*
 * Dispatches clicks for many unrelated screens and views through one listener class. Each
 * constructor accepts one kind of target and fixes a type code from 0 to 14; onClick switches on
 * that code, casts target back to the matching class and runs that screen's action. Actions
 * include launching store or browser intents, opening a bottom sheet, firing diagnostic network
 * requests, starting photo picking behind permission checks, resetting a search view and opening a
 * floating post editor. The handler keeps no state beyond its two final fields, so one instance
 * serves any number of clicks.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kj119039.app.R;

import java.io.File;
import java.util.Objects;

import app.ui.callbacks.FloatingEditor;
import app.dialog.VideoOptionsSheet;
import callbacks.EventHandler;
import gallery.MultiImagePicker;
import zentalio.kajabiapp.activities.EmailConfirmationActivity;
import zentalio.kajabiapp.activities.ForcedUpdateActivity;
import zentalio.kajabiapp.activities.ParentActivity;
import zentalio.kajabiapp.activities.SettingsActivity;
import zentalio.kajabiapp.activities.SettingsActivityWL;
import zentalio.kajabiapp.activities.TestActivity;
import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;
import zentalio.kajabiapp.activities.TutorialActivity;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.customui.SearchViewWithCancelButton;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicFragment;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.GetCommentRequest;
import zentalio.kajabiapp.networking.v2.apicore.GetCommentsRequest;
import zentalio.kajabiapp.networking.v2.apicore.ProductRequest;
import app.community.observers.PostViewModel;
import app.community.observers.ProductObserver;
import app.community.observers.ProductViewModel;
import app.community.observers.ResponseObserver;
import app.util.ResultCallback;
import app.util.ToastUtils;
import app.widgets.InsertLinkDialog;
import app.widgets.UploadErrorCallback;
import app.widgets.UriPickerCallback;

import mellemex.kajabiui.customui.ZentalioRoundedEdgeLayoutWithIcon;

// Click listener shared by several screens; type selects which target handles the click.
public final class ViewClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only the constructors below assign it, so it always matches
     * the class of target, for example 12 for a FeedFragment and 14 for a rounded-edge layout.
     */
    public final int type;
    /**
     * Held as Object and cast in onClick to the class that the matching constructor accepted.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        // Every branch returns directly, so exactly one action runs per click; codes 0 to 13 have
        // their own case and 14 falls to default.
        switch (type) {
            case 0:
                // Delegates to a static helper on the activity, passing the clicked view along.
                EmailConfirmationActivity.onBackButtonClicked((EmailConfirmationActivity) target, v);
                return;
            case 1:
                Objects.requireNonNull((ForcedUpdateActivity) target);
                // The store listing, opened as the settings' rate-app row opens it (case 3).
                Intent updateIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=zentalio.kajabiapp"));
                // The same flag value is used by both rate-app intents in case 3, so the store is
                // launched alike from both screens.
                updateIntent.setFlags(268468224);
                // setData returns the same Intent, so the fallback keeps the flags set above and
                // only swaps the URI; if no handler exists for the web URI either, that exception
                // is not caught here.
                try {
                    ((ForcedUpdateActivity) target).startActivity(updateIntent);
                } catch (ActivityNotFoundException e) {
                    // No store app installed, fall back to the web listing
                    ((ForcedUpdateActivity) target).startActivity(updateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=zentalio.kajabiapp")));
                }
                return;
            case 2:
                ParentActivity parentActivity = (ParentActivity) target;
                Objects.requireNonNull(parentActivity);
                try {
                    // Any failure here, such as a sheetBehavior that is still null, is swallowed,
                    // and the tap then has no effect.
                    parentActivity.sheetBehavior.setState(3);
                } catch (Exception e) {
                }
                return;
            case 3:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                // The event is logged before the launch is attempted, so a tap is counted even
                // when neither the store nor a browser can handle it.
                AnalyticsEvents.logEvent(settingsActivity.analytics, "user_tapped_rateApp");
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=zentalio.kajabiapp"));
                intent.setFlags(268468224);
                try {
                    settingsActivity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // No store app installed, fall back to the web listing
                    Intent fallbackIntent = new Intent("android.intent.action.VIEW");
                    fallbackIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=zentalio.kajabiapp"));
                    // Unlike case 1, the fallback is a fresh Intent with no flags, so the same
                    // value is set again to match the first attempt.
                    fallbackIntent.setFlags(268468224);
                    settingsActivity.startActivity(fallbackIntent);
                    return;
                }
            case 4:
                SettingsActivityWL settingsActivityWL = (SettingsActivityWL) target;
                // The privacy-policy address comes from a string resource and opens through the
                // activity's own browser helper, as the terms link does in SettingsClickHandler.
                settingsActivityWL.openUrlInBrowser(settingsActivityWL.getString(R.string.wl_privacy_policy_link));
                return;
            case 5:
                TestActivity testActivity = (TestActivity) target;
                // selectedIndex picks one diagnostic request; every branch calls clearLog first,
                // and any index outside 0 to 12 does nothing.
                switch (testActivity.selectedIndex) {
                    case 0:
                        testActivity.clearLog();
                        testActivity.sessionViewModel.fetchVersion(0, null);
                        return;
                    case 1:
                        testActivity.clearLog();
                        testActivity.commentsViewModel.checkEmail("tester@mail.example", 0);
                        return;
                    case 2:
                        testActivity.clearLog();
                        testActivity.commentsViewModel.verifyMagicLink(testActivity.loginEmail, null, null, 0);
                        return;
                    case 3:
                        testActivity.clearLog();
                        // Indexes 3 to 5, 7, 8 and 11 pass the activity's stored lastMessage,
                        // siteId and related ids straight to view-model methods; indexes 6, 9 and
                        // 10 build their request inline instead.
                        testActivity.siteViewModel.fetchSites(testActivity.lastMessage, null, false, true, 0);
                        return;
                    case 4:
                        testActivity.clearLog();
                        testActivity.siteViewModel.fetchSite(testActivity.lastMessage, null, testActivity.siteId, false, true, 0);
                        return;
                    case 5:
                        testActivity.clearLog();
                        testActivity.announcementsViewModel.getProducts(testActivity.lastMessage, testActivity.siteId, true, 0);
                        return;
                    case 6: {
                        testActivity.clearLog();
                        ProductViewModel postViewModel = testActivity.announcementsViewModel;
                        String lastMessage = testActivity.lastMessage;
                        long siteId = testActivity.siteId;
                        long productId = testActivity.productId;
                        // Inline product fetch: productStartTime is stamped before the
                        // ProductRequest is built on the shared AppExecutors, and the request's
                        // result LiveData is then added as a source of the view model's product
                        // mediator.
                        Objects.requireNonNull(postViewModel);
                        postViewModel.productStartTime = System.currentTimeMillis();
                        CoreRepository repository = postViewModel.repository;
                        Objects.requireNonNull(repository);
                        MediatorLiveData liveData = new ProductRequest(repository, AppExecutors.getInstance(), siteId, true, productId, lastMessage).result;
                        postViewModel.product.addSource(liveData, new ProductObserver(postViewModel, liveData, 0, 1));
                        return;
                    }
                    case 7:
                        testActivity.clearLog();
                        testActivity.productsViewModel.getPosts(testActivity.lastMessage, testActivity.siteId, testActivity.productId, true, 0);
                        return;
                    case 8:
                        testActivity.clearLog();
                        testActivity.productsViewModel.getPost(testActivity.lastMessage, testActivity.siteId, testActivity.productId, testActivity.postId, true, 0);
                        return;
                    case 9: {
                        testActivity.clearLog();
                        PostViewModel productViewModel = testActivity.productsViewModel;
                        String lastMessage = testActivity.lastMessage;
                        long siteId = testActivity.siteId;
                        long productId = testActivity.productId;
                        long postId = testActivity.postId;
                        Objects.requireNonNull(productViewModel);
                        // In-progress is set and cancelled is cleared before the request starts,
                        // so this run begins uncancelled whatever an earlier run left behind.
                        productViewModel.getCommentStartTime = System.currentTimeMillis();
                        productViewModel.getCommentInProgress = true;
                        productViewModel.getCommentCancelled = false;
                        CoreRepository repository = productViewModel.repository;
                        Objects.requireNonNull(repository);
                        MediatorLiveData liveData = new GetCommentsRequest(repository, AppExecutors.getInstance(), postId, productId, siteId, true, lastMessage).result;
                        // The request's result becomes a source of the comments mediator;
                        // ResponseObserver gets code 9 here and 10 in the single-comment branch
                        // below, matching the selected index.
                        productViewModel.comments.addSource(liveData, new ResponseObserver(productViewModel, liveData, 0, 9));
                        return;
                    }
                    case 10: {
                        testActivity.clearLog();
                        PostViewModel productViewModel = testActivity.productsViewModel;
                        String lastMessage = testActivity.lastMessage;
                        long siteId = testActivity.siteId;
                        long productId = testActivity.productId;
                        long postId = testActivity.postId;
                        long commentId = testActivity.commentId;
                        Objects.requireNonNull(productViewModel);
                        // Same pattern as index 9, but for one comment thread: it uses the
                        // getCommentThread timing and flags and adds commentId to the request.
                        productViewModel.getCommentThreadStartTime = System.currentTimeMillis();
                        productViewModel.getCommentThreadInProgress = true;
                        productViewModel.getCommentThreadCancelled = false;
                        CoreRepository repository = productViewModel.repository;
                        Objects.requireNonNull(repository);
                        MediatorLiveData liveData = new GetCommentRequest(repository, AppExecutors.getInstance(), postId, productId, siteId, true, commentId, lastMessage).result;
                        productViewModel.comment.addSource(liveData, new ResponseObserver(productViewModel, liveData, 0, 10));
                        return;
                    }
                    case 11:
                        testActivity.clearLog();
                        testActivity.postsViewModel.fetchUpdates(testActivity.lastMessage, testActivity.siteId, testActivity.productId, true, 0);
                        return;
                    case 12:
                        testActivity.clearLog();
                        // Inserts two sites with ids 123 and 124 and the same member email through
                        // fetchHelper, then logs what updateSite returns.
                        Site site = new Site();
                        site.setSiteUrl("");
                        site.setId(123L);
                        site.setMemberEmail("ddd");
                        testActivity.fetchHelper.insertSite(site);
                        Site secondSite = new Site();
                        secondSite.setSiteUrl("");
                        secondSite.setId(124L);
                        secondSite.setMemberEmail("ddd");
                        testActivity.fetchHelper.insertSite(secondSite);
                        // requestCode is passed and then incremented, so a first click with
                        // requestCode N updates with N and the next click uses N + 1.
                        ToastUtils.logIfThrowable("Site update X result == " + testActivity.fetchHelper.updateSite(testActivity.requestCode++, "email", "title", null, "image", "baseurl", "token", "cookie", System.currentTimeMillis()));
                        return;
                    default:
                        return;
                }
            case 6:
                ToolbarToParentActivityAppBar toolbarToParentActivityAppBar = (ToolbarToParentActivityAppBar) target;
                // Without a floating editor the click does nothing; while an image upload is still
                // running, the text is not sent and a short toast is shown instead.
                EditTextInputViewWithRoundedEdges floatingEditText = toolbarToParentActivityAppBar.floatingEditText;
                if (floatingEditText != null) {
                    if (floatingEditText.getIsCurrentlyUploadingImage()) {
                        toolbarToParentActivityAppBar.showShortToast(toolbarToParentActivityAppBar.getString(R.string.processing_your_upload));
                        return;
                    } else {
                        toolbarToParentActivityAppBar.floatingETSendButtonClicked(toolbarToParentActivityAppBar.floatingEditText.getText());
                        return;
                    }
                }
                return;
            case 7:
                Objects.requireNonNull((TutorialActivity) target);
                return;
            case 8:
                EditTextInputViewWithRoundedEdges inputView = (EditTextInputViewWithRoundedEdges) target;
                // Clicks on a disabled input, or on one with no photoListener or activity, open
                // nothing; the analytics event is still logged whenever analytics is set and the
                // input is enabled.
                if (!inputView.disabled) {
                    FirebaseAnalytics firebaseAnalytics = inputView.analytics;
                    if (firebaseAnalytics != null) {
                        AnalyticsEvents.logEvent(firebaseAnalytics, "user_tapped_addPhoto");
                    }
                    if (inputView.photoListener != null) {
                        // The camera option is offered on every API level except 29; the value is
                        // computed once and used by both picker paths below.
                        boolean useCamera = Build.VERSION.SDK_INT != 29;
                        if (inputView.activity != null) {
                            // From API 23, runtime permissions gate the picker: missing
                            // REQUIRED_PERMISSIONS are requested first, and once they are granted,
                            // storage permissions are checked only below API 29; both requests use
                            // request code 222.
                            if (Build.VERSION.SDK_INT >= 23) {
                                String[] requiredPermissions = EditTextInputViewWithRoundedEdges.REQUIRED_PERMISSIONS;
                                if (ZentalioUtilities.hasPermissions(inputView.activity, requiredPermissions)) {
                                    // Storage permission is not needed from API 29 on
                                    boolean hasPermissions = Build.VERSION.SDK_INT < 29 ? ZentalioUtilities.hasPermissions(inputView.activity, EditTextInputViewWithRoundedEdges.STORAGE_PERMISSIONS) : true;
                                    // photoUri is built once and kept on the input view, so later
                                    // clicks reuse it; on API 29+ it starts from the app's
                                    // external files directory, below that from a timestamped jpg
                                    // name under external storage, and mkdirs runs on that path if
                                    // it does not exist.
                                    if (inputView.photoUri == null) {
                                        File file = Build.VERSION.SDK_INT >= 29 ? inputView.context.getExternalFilesDir(null) : new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "_community_photo.jpg");
                                        String path = null;
                                        try {
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            path = file.getAbsolutePath();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            if (!path.startsWith("content")) {
                                                path = "content://" + path;
                                            }
                                        } catch (Exception e) {
                                        }
                                        try {
                                            inputView.photoUri = Uri.parse(path);
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (hasPermissions) {
                                        // The picker writes to photoUri, which is still null if
                                        // building it failed above, and is capped at a max image
                                        // size of 1200.
                                        MultiImagePicker.PickerBuilder pickerBuilder = new MultiImagePicker.PickerBuilder(inputView.activity, null);
                                        pickerBuilder.outputUri = inputView.photoUri;
                                        pickerBuilder.useCamera = useCamera;
                                        pickerBuilder.errorCallback = new UploadErrorCallback(inputView, 0);
                                        pickerBuilder.maxImageSize = 1200;
                                        pickerBuilder.show(new UriPickerCallback(inputView, 1));
                                        return;
                                    }
                                    // Storage permission is not granted: API 31+ requests the API
                                    // 31 list, older levels the original list, and the picker does
                                    // not open on this click.
                                    inputView.activity.requestPermissions(Build.VERSION.SDK_INT >= 31 ? EditTextInputViewWithRoundedEdges.STORAGE_PERMISSIONS_API_31 : EditTextInputViewWithRoundedEdges.STORAGE_PERMISSIONS, 222);
                                    return;
                                }
                                // Reached when not all of REQUIRED_PERMISSIONS are granted; the
                                // storage check above is skipped until they are.
                                inputView.activity.requestPermissions(requiredPermissions, 222);
                                return;
                            }
                            // Below API 23 no runtime check is made; this path sets no
                            // errorCallback and passes UploadErrorCallback with code 1 to show in
                            // place of UriPickerCallback.
                            MultiImagePicker.PickerBuilder legacyPickerBuilder = new MultiImagePicker.PickerBuilder(inputView.activity, null);
                            legacyPickerBuilder.outputUri = inputView.photoUri;
                            legacyPickerBuilder.useCamera = useCamera;
                            legacyPickerBuilder.maxImageSize = 1200;
                            legacyPickerBuilder.show(new UploadErrorCallback(inputView, 1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 9:
                ((InsertLinkDialog) target).listener.onResult(null, 7443);
                return;
            case 10:
                SearchViewWithCancelButton searchViewWithCancelButton = (SearchViewWithCancelButton) target;
                // Focus is cleared and the query is emptied with submit false, so the reset
                // submits no search; a listener, if set, then receives Boolean.TRUE with code
                // 7376.
                searchViewWithCancelButton.searchView.clearFocus();
                searchViewWithCancelButton.setCancelLayoutVisible(false);
                searchViewWithCancelButton.searchView.setQuery("", false);
                ResultCallback resultCallback = searchViewWithCancelButton.listener;
                if (resultCallback != null) {
                    resultCallback.onResult(Boolean.TRUE, 7376);
                    return;
                }
                return;
            case 11:
                // Delegates to a static handler on the sheet, passing the clicked view.
                VideoOptionsSheet.onDoneClick((VideoOptionsSheet) target, v);
                return;
            case 12:
                FeedFragment feedFragment = (FeedFragment) target;
                FloatingEditor floatingEditor = feedFragment.floatingEditor;
                // The composer opens only when it exists and is hidden, so taps while it is open
                // do nothing; the analytics event sends the site id and the feed id, the feed id
                // filling both id slots.
                if (floatingEditor != null && !floatingEditor.isFloatingETVisible()) {
                    FirebaseAnalytics feedAnalytics = feedFragment.mFirebaseAnalytics;
                    AnalyticsEvents.logCommentEventWithIds(feedAnalytics, "user_initiated_postComment", SiteConfig.instance.siteId, String.valueOf(feedFragment.feedId), String.valueOf(feedFragment.feedId), null, null, "Community", "feed");
                    feedFragment.composeMode = CommunityFeedFragment.ComposeMode.Post;
                    feedFragment.floatingEditor.showFloatingET(true);
                    feedFragment.floatingEditor.setFloatingETHintText(R.string.write_something);
                    // Any failure while scrolling, such as a layout manager that is not a
                    // LinearLayoutManager, is swallowed after the editor has already been shown.
                    try {
                        RecyclerView recyclerView = feedFragment.recyclerView;
                        ZentalioUtilities.scrollToPosition(recyclerView, ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), 0);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            case 13:
                TopicFragment topicFragment = (TopicFragment) target;
                FloatingEditor topicEditor = topicFragment.floatingEditor;
                // Same flow as the feed case, without the analytics event.
                if (topicEditor != null && !topicEditor.isFloatingETVisible()) {
                    topicFragment.composeMode = CommunityFeedFragment.ComposeMode.Post;
                    topicFragment.floatingEditor.showFloatingET(true);
                    topicFragment.floatingEditor.setFloatingETHintText(R.string.write_something);
                    try {
                        RecyclerView recyclerView = topicFragment.recyclerView;
                        ZentalioUtilities.scrollToPosition(recyclerView, ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), 0);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            default:
                // Reached only by type 14; a non-null listener is cast to MainActivityCallback, so
                // it must be of that type, and it receives a null result with code 0.
                EventHandler eventHandler = ((ZentalioRoundedEdgeLayoutWithIcon) target).listener;
                if (eventHandler != null) {
                    ((MainActivityCallback) eventHandler).onResult(null, 0);
                    return;
                }
                return;
        }
    }

    /**
     * Constructors are overloaded by target class and each fixes the code its onClick branch
     * expects; the compiler picks the overload from the argument's static type.
     */
    public ViewClickHandler(EmailConfirmationActivity obj) {
        this.type = 0;
        this.target = obj;
    }

    public ViewClickHandler(SettingsActivity obj) {
        this.type = 3;
        this.target = obj;
    }

    /**
     * Code 14 has no case of its own and is handled by the default branch.
     */
    public ViewClickHandler(ZentalioRoundedEdgeLayoutWithIcon obj) {
        this.type = 14;
        this.target = obj;
    }

    public ViewClickHandler(FeedFragment obj) {
        this.type = 12;
        this.target = obj;
    }

    public ViewClickHandler(TopicFragment obj) {
        this.type = 13;
        this.target = obj;
    }

    public ViewClickHandler(SearchViewWithCancelButton obj) {
        this.type = 10;
        this.target = obj;
    }

    public ViewClickHandler(InsertLinkDialog obj) {
        this.type = 9;
        this.target = obj;
    }

    public ViewClickHandler(TestActivity obj) {
        this.type = 5;
        this.target = obj;
    }

    public ViewClickHandler(ToolbarToParentActivityAppBar obj) {
        this.type = 6;
        this.target = obj;
    }

    public ViewClickHandler(SettingsActivityWL obj) {
        this.type = 4;
        this.target = obj;
    }

    public ViewClickHandler(VideoOptionsSheet obj) {
        this.type = 11;
        this.target = obj;
    }

    public ViewClickHandler(TutorialActivity obj) {
        this.type = 7;
        this.target = obj;
    }

    public ViewClickHandler(EditTextInputViewWithRoundedEdges obj) {
        this.type = 8;
        this.target = obj;
    }

    public ViewClickHandler(ForcedUpdateActivity obj) {
        this.type = 1;
        this.target = obj;
    }

    public ViewClickHandler(ParentActivity obj) {
        this.type = 2;
        this.target = obj;
    }
}
