/*
 * Adapts many screens to one callback object: each constructor stores one activity, fragment,
 * adapter or sheet in source and fixes kind to a number, and the interface methods cast source
 * back according to that number. onResult switches on kind and then on resultCode to log
 * analytics, start activities or update the wrapped screen. onRefresh does the same for
 * pull-to-refresh on three fragments, and refresh serves only the ParentActivity case. Both fields
 * are final, so one instance always serves the same screen, and a method whose branch casts to a
 * different type than source fails with ClassCastException.
 */
package app.dispatch;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import androidx.mediarouter.media.MediaRouteProviderService;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.adapters.CommunityPostAdapter;
import app.community.viewmodel.CommunityViewModel;
import app.dialog.VideoOptionsSheet;
import app.listeners.ActivityRunnable;
import items.AdapterItem;
import app.ui.callbacks.Refreshable;
import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import analytics.ErrorReporter;


import zentalio.kajabiapp.activities.EmailSettingsActivity;
import zentalio.kajabiapp.activities.EnterEmailOnboardingActivity;
import zentalio.kajabiapp.activities.ParentActivity;
import zentalio.kajabiapp.activities.PlaybackOptionsActivity;
import zentalio.kajabiapp.activities.PreMainActivity;
import zentalio.kajabiapp.activities.ResetDeviceActivity;
import zentalio.kajabiapp.activities.SelectSitesActivity;
import zentalio.kajabiapp.activities.SettingsActivity;
import zentalio.kajabiapp.activities.ToolbarToParentActivityAppBar;
import zentalio.kajabiapp.activities.TutorialActivity;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.SettingsAdapterObject;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentDrawer;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommunitySearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.FavoritesFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedFragment;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;

public final class CallbackDispatcher
        implements ResultCallback,
        Refreshable,
        SwipeRefreshLayout.OnRefreshListener {
    // Selects which wrapped object the shared callback methods act on
    public final int kind;
    /**
     * The wrapped screen or adapter, typed as Object so one field serves every constructor; each
     * branch casts it to the type its kind was built with.
     */
    public final Object source;

    @Override
    public void refresh() {
        // Ignores kind and always casts source to ParentActivity, so only an instance built with
        // kind 17 may call this; the field is nulled after dismiss, so a second call does nothing.
        ParentActivity activity = (ParentActivity) source;
        if (activity.fullScreenDialog != null) {
            activity.fullScreenDialog.dismiss();
            activity.fullScreenDialog = null;
        }
    }

    @Override
    public void onResult(Object result, int resultCode) {
        // Dispatches on kind first and on resultCode second; result is cast per branch to whatever
        // that code carries, such as an AdapterItem, Uri, String or Exception, and codes a branch
        // does not list are ignored.
        switch (kind) {
            case 16: {
                EnterEmailOnboardingActivity activity = (EnterEmailOnboardingActivity) source;
                // Every code except -1 reaches the activity; -1 is dropped.
                if (resultCode != -1) {
                    activity.onDialogResult();
                }
                break;
            }
            case 18: {
                PreMainActivity activity = (PreMainActivity) source;
                // Codes 0 and 2 skip the handling inside and fall through to the policies page
                // below; 1 signs out, 999 simulates a gesture, and any other code breaks out.
                if (resultCode != 0) {
                    if (resultCode == 1) {
                        String siteId = SiteConfig.instance.siteId;
                        if (!StringUtils.isNullOrEmpty(siteId)) {
                            // The site id is stored as text, and -1 is the parse default, so an
                            // empty or non-numeric id skips sign-out; for example "42" parses to
                            // 42 and proceeds.
                            long parsedSiteId = NumberUtils.parseLongOrDefault(siteId, -1L);
                            if (parsedSiteId != -1L) {
                                AnalyticsEvents.logSiteEvent(activity.analytics, "user_tapped_siteSignout", siteId);
                                // The progress bar is shown before logout either way, and the
                                // signed-out flag and the reload of all sites follow only when
                                // logoutSite returns true.
                                activity.showProgressBar(true);
                                if (activity.logoutSite(parsedSiteId)) {
                                    activity.setSignedOut(true);
                                    activity.reloadAllSites(true);
                                }
                            }
                        }
                        break;
                    }
                    // Here resultCode is neither 0 nor 1; code 2 leaves this if and reaches the
                    // policies page.
                    if (resultCode != 2) {
                        if (resultCode != 999) {
                            break;
                        }
                        // Queues an ActivityRunnable on the UI thread, then feeds a synthetic
                        // motion event directly to telescopeLayout on the calling thread.
                        activity.runOnUiThread(new ActivityRunnable(activity, "3 Finger Long Press Simulation", 1));
                        try {
                            activity.telescopeLayout.onTouchEvent(ZentalioUtilities.obtainDummyMotionEvent());
                        } catch (Exception e) {
                            // The simulated gesture is best effort
                        }
                        break;
                    }
                }
                // Result codes 0 and 2 both open the policies page
                AnalyticsEvents.logEventWithOrigin(activity.analytics, "user_opened_siteTos", "Settings");
                activity.openUrlInBrowser("https://www.platform.example/policies/");
                break;
            }
            case 19: {
                SelectSitesActivity activity = (SelectSitesActivity) source;
                try {
                    // result must be the tapped AdapterItem; a failed toggle, including a wrong
                    // result type, is printed and swallowed rather than propagated.
                    activity.toggleSite((AdapterItem) result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 20: {
                SettingsActivity activity = (SettingsActivity) source;
                // Each code opens a different screen: 3 email onboarding, 4 email settings, 5
                // device reset, 44 playback options; 3 and 44 tag the intent with origin Settings.
                if (resultCode == 3) {
                    AnalyticsEvents.logEventWithOrigin(activity.analytics, "user_tapped_addEmail", "Settings");
                    Intent intent = new Intent(activity, EnterEmailOnboardingActivity.class);
                    intent.putExtra("origin", "Settings");
                    activity.startActivity(intent);
                } else if (resultCode == 4) {
                    SettingsAdapterObject item = (SettingsAdapterObject) result;
                    Intent intent = new Intent(activity, EmailSettingsActivity.class);
                    String email;
                    // Without an item the email falls back to the one in SiteConfig, so the extra
                    // is always put, though its value may be null.
                    if (item != null) {
                        email = item.getEmail();
                    } else {
                        email = SiteConfig.instance.associatedEmail;
                    }
                    intent.putExtra("intent_email", email);
                    activity.startActivity(intent);
                } else if (resultCode == 5) {
                    AnalyticsEvents.logEvent(activity.analytics, "user_tapped_moveToDeviceReset");
                    activity.startActivity(new Intent(activity, ResetDeviceActivity.class));
                } else if (resultCode == 44) {
                    AnalyticsEvents.logEventWithOrigin(activity.analytics, "user_tapped_addEmail", "Settings");
                    Intent intent = new Intent(activity, PlaybackOptionsActivity.class);
                    intent.putExtra("origin", "Settings");
                    activity.startActivity(intent);
                }
                break;
            }
            case 21: {
                ToolbarToParentActivityAppBar activity = (ToolbarToParentActivityAppBar) source;
                // These are separate ifs, but resultCode holds one value, so at most one runs:
                // 7489 carries an Exception, 7397 a Uri and 7444 a link String.
                if (resultCode == 7489) {
                    HashMap<String, Object> details = new HashMap<>();
                    details.put("API-level", Build.VERSION.SDK_INT);
                    Exception error = (Exception) result;
                    ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Unable to use camera in Community", error, details);
                }
                if (resultCode == 7397) {
                    Uri uri = (Uri) result;
                    if (uri != null) {
                        activity.userSelectedPhoto(uri);
                    }
                }
                if (resultCode == 7444) {
                    String link = (String) result;
                    if (!StringUtils.isNullOrEmpty(link)) {
                        activity.userSelectedUrlLink(link);
                    }
                }
                break;
            }
            case 22: {
                TutorialActivity activity = (TutorialActivity) source;
                // The instanceof test already rejects null; a non-Integer result leaves
                // currentPage unchanged.
                if (result != null && result instanceof Integer) {
                    activity.currentPage = (Integer) result;
                }
                break;
            }
            case 23: {
                // Forwards result and code unchanged to the adapter's listener, read at call time,
                // and does nothing when none is set.
                ResultCallback listener = ((CommunityPostAdapter) source).listener;
                if (listener != null) {
                    listener.onResult(result, resultCode);
                }
                break;
            }
            case 24: {
                VideoOptionsSheet sheet = (VideoOptionsSheet) source;
                // Code 908 carries the chosen PlaybackOption; a null option is ignored.
                if (resultCode == 908) {
                    VideoOptionsSheet.PlaybackOption option = (VideoOptionsSheet.PlaybackOption) result;
                    if (option != null) {
                        sheet.selectItem(option, true);
                    }
                }
                break;
            }
            case 26: {
                CommunitySearchFragment fragment = (CommunitySearchFragment) source;
                // Code 7377 carries a search hit; getTypePostOrComment picks the branch, 1
                // treating result as a CommunityPost and 2 as a CommunityComment, while any other
                // value only reaches onSearchResultSelected.
                if (resultCode == 7377) {
                    CommunityParentObject searchResult = (CommunityParentObject) result;
                    if (searchResult != null) {
                        fragment.onSearchResultSelected(searchResult);
                        if (searchResult.getTypePostOrComment() == 1) {
                            CommunityPost post = (CommunityPost) result;
                            AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_communitySearchResult", post);
                            // Order here is host state first, then the shared view-model update,
                            // then navigation to the drill-down fragment.
                            fragment.communityHost.setCurrentCommunityPost(post);
                            fragment.communityHost.setIsDrillDPost(true);
                            CommunityViewModel viewModel = fragment.communityViewModel.shared;
                            if (post != null) {
                                FragmentCommsObject comms = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityPost);
                                comms.communityPostObj = post;
                                viewModel.postUpdates.postValue(comms);
                            }
                            fragment.communityHost.moveToFragment(FragmentType.DrillDCommunitySearchPostFragment);
                        } else if (searchResult.getTypePostOrComment() == 2) {
                            CommunityComment comment = (CommunityComment) result;
                            AnalyticsEvents.logCommentEvent(fragment.mFirebaseAnalytics, "user_tapped_communitySearchResult", comment);
                            // Mirrors the post branch with the comment setters, the commentUpdates
                            // stream and a false drill-down flag.
                            fragment.communityHost.setCurrentCommunityComment(comment);
                            fragment.communityHost.setIsDrillDPost(false);
                            CommunityViewModel viewModel = fragment.communityViewModel.shared;
                            if (comment != null) {
                                FragmentCommsObject comms = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
                                comms.communityCommentObj = comment;
                                viewModel.commentUpdates.postValue(comms);
                            }
                            fragment.communityHost.moveToFragment(FragmentType.DrillDCommunitySearchCommentFragment);
                        }
                    }
                }
                break;
            }
            default: {
                // Reached by the CommunityFeedFragment instance (kind 29); 7477 shows the
                // comment-reported toast, 7478 the post-reported toast, and other codes do
                // nothing.
                CommunityFeedFragment fragment = (CommunityFeedFragment) source;
                if (resultCode == 7477) {
                    fragment.showCommentReportedToast();
                } else if (resultCode == 7478) {
                    fragment.showPostReportedToast();
                }
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Each branch turns the spinner off with setRefreshing(false) before starting its reload,
        // so the indicator stops at once rather than after loading.
        switch (kind) {
            case 25: {
                FragmentDrawer fragment = (FragmentDrawer) source;
                fragment.swipeRefresh.setRefreshing(false);
                // The drawer's reload itself is left to its listener.
                fragment.listener.drawerPullToRefreshTriggered();
                break;
            }
            case 27: {
                FavoritesFragment fragment = (FavoritesFragment) source;
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.loadFavorites(true);
                break;
            }
            default: {
                // Reached by the FeedFragment instance (kind 28); the pull is logged with the site
                // id and community id before the feed is reset and reloaded.
                FeedFragment fragment = (FeedFragment) source;
                FirebaseAnalytics analytics = fragment.mFirebaseAnalytics;
                AnalyticsEvents.logFeedEvent(analytics, "user_ptr_feed", SiteConfig.instance.siteId,
                        String.valueOf(fragment.communityId), null, null, "Community", null);
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.resetAndReload();
                break;
            }
        }
    }

    public CallbackDispatcher(CommunityPostAdapter adapter) {
        // Each constructor fixes kind for its source type; the number must match a case label in
        // onResult or onRefresh, and 23 routes onResult to the adapter's listener.
        kind = 23;
        source = adapter;
    }

    public CallbackDispatcher(VideoOptionsSheet optionsSheet) {
        kind = 24;
        source = optionsSheet;
    }

    public CallbackDispatcher(EnterEmailOnboardingActivity onboardingActivity) {
        kind = 16;
        source = onboardingActivity;
    }

    public CallbackDispatcher(ParentActivity activity) {
        // Kind 17 has no case in either switch; this instance exists for refresh().
        kind = 17;
        source = activity;
    }

    public CallbackDispatcher(PreMainActivity preMainActivity) {
        kind = 18;
        source = preMainActivity;
    }

    public CallbackDispatcher(SelectSitesActivity selectSitesActivity) {
        kind = 19;
        source = selectSitesActivity;
    }

    public CallbackDispatcher(SettingsActivity settingsActivity) {
        kind = 20;
        source = settingsActivity;
    }

    public CallbackDispatcher(ToolbarToParentActivityAppBar toolbarActivity) {
        kind = 21;
        source = toolbarActivity;
    }

    public CallbackDispatcher(TutorialActivity activity) {
        kind = 22;
        source = activity;
    }

    public CallbackDispatcher(FragmentDrawer fragment) {
        // Kind 25 is handled only by onRefresh.
        kind = 25;
        source = fragment;
    }

    public CallbackDispatcher(CommunitySearchFragment fragment) {
        kind = 26;
        source = fragment;
    }

    public CallbackDispatcher(CommunityFeedFragment fragment) {
        // Kind 29 has no explicit case and reaches onResult through default.
        kind = 29;
        source = fragment;
    }

    public CallbackDispatcher(FavoritesFragment fragment) {
        kind = 27;
        source = fragment;
    }

    public CallbackDispatcher(FeedFragment fragment) {
        // Kind 28 reaches onRefresh through default.
        kind = 28;
        source = fragment;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the compiler accepts the throw while callers infer T as
        // an unchecked type and need no throws clause.
        throw (T) thrown;
    }
}
