/*
 * Routes results back into MainActivity, with mode choosing one behaviour per instance. Mode 0
 * opens a loaded Post in a PostFragment. Mode 1 forwards a back press to the current fragment when
 * that fragment is a BottomBarController. Mode 2 maps a tab code in flag to a bottom-nav item,
 * swaps the shown fragment, logs a tab-tap analytics event and sets the toolbar title. Any other
 * mode shows the progress bar on the UI thread.
 */
package app.listeners;

import com.kj119039.app.R;

import callbacks.EventHandler;
import app.ui.callbacks.BottomBarController;
import app.util.ResultCallback;
import zentalio.kajabiapp.activities.MainActivity;
import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.MyApplication;

public final class MainActivityCallback implements ResultCallback, EventHandler {
    public final int mode;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object data, int flag) {
        switch (mode) {
            case 0:
                // The progress bar is hidden whether or not a post arrived; a null payload leaves
                // the screen as it is.
                activity.showProgressBar(false);
                Post post = (Post) data;

                if (post != null) {
                    activity.setCurrentPost(post);
                    activity.showFragmentFromRight(FragmentType.PostFragment);
                    // Shows the progress bar again right after opening the post, passing 5000L,
                    // true and no callback to the four-argument showProgressBar.
                    activity.showProgressBar(true, 5000L, true, null);
                }
                break;
            case 1:
                try {
                    // The fragment is looked up using the current FragmentType's string as its
                    // tag. A NullPointerException, for example when currentFragmentType is null,
                    // is swallowed, so the back press then does nothing.
                    if (activity.getCachedFragmentManager().findFragmentByTag(activity.currentFragmentType.toString()) instanceof BottomBarController) {
                        ((BottomBarController) activity.getCachedFragmentManager().findFragmentByTag(activity.currentFragmentType.toString())).onBackPressed();
                    }
                } catch (NullPointerException e) {
                }
                break;
            case 2:

                // Both stay null for any flag not listed below, so an unknown code changes neither
                // the fragment nor the title.
                String title = null;
                ZentalioBottomNavBar.NavItem navItem = null;
                // In this mode flag carries a tab code; for example, 7340 selects b_favorites and
                // the favorites string.
                switch (flag) {
                    // The three product-scoped tabs take the current product's title, or an empty
                    // title when there is no product; the other tabs use fixed string resources.
                    case 7317:
                        navItem = ZentalioBottomNavBar.NavItem.b_topics;
                        if (activity.currentProduct == null) {
                            title = "";
                        } else {
                            title = activity.currentProduct.getTitle();
                        }
                        break;
                    case 7316:
                        navItem = ZentalioBottomNavBar.NavItem.b_feed;
                        if (activity.currentProduct == null) {
                            title = "";
                        } else {
                            title = activity.currentProduct.getTitle();
                        }
                        break;
                    case 7313:
                        navItem = ZentalioBottomNavBar.NavItem.b_outline;
                        if (activity.currentProduct == null) {
                            title = "";
                        } else {
                            title = activity.currentProduct.getTitle();
                        }
                        break;
                    case 7351:
                        navItem = ZentalioBottomNavBar.NavItem.b_members;
                        title = activity.getString(R.string.members);
                        break;
                    case 7340:
                        navItem = ZentalioBottomNavBar.NavItem.b_favorites;
                        title = activity.getString(R.string.favorites);
                        break;
                    case 7312:
                        navItem = ZentalioBottomNavBar.NavItem.b_updates;
                        title = activity.getString(R.string.updates);
                        break;
                    case 7314:
                        navItem = ZentalioBottomNavBar.NavItem.b_search;
                        title = activity.getString(R.string.search);
                        break;
                    // Both search codes share one title but open different fragments.
                    case 7315:
                        navItem = ZentalioBottomNavBar.NavItem.b_community_search;
                        title = activity.getString(R.string.search);
                        break;
                }
                if (navItem != null) {
                    // Tapping the tab that is already active skips the fragment swap and the
                    // analytics event, but the title is still set below.
                    if (activity.currentBottomNavItem != navItem) {
                        if (activity.getCurrentFragment() != null) {
                            // Tells the current fragment's callback about the new item before the
                            // activity records it and swaps fragments.
                            if (activity.getCurrentFragment() != null && activity.getCurrentFragmentCallback() != null) {
                                activity.getCurrentFragmentCallback().setBottomNavItem(navItem);
                            }
                        }
                        // This is the value that the next call compares against in the check
                        // above.
                        activity.currentBottomNavItem = navItem;
                        // Clears the title before the swap; it is set again below only when title
                        // is non-null.
                        activity.collapsingToolbar.setTitle("");
                        switch (navItem) {
                            case b_topics:
                                // Each tab passes R.anim.hold as the second animation argument and
                                // 0 for the others.
                                activity.showFragmentWithAnimation(FragmentType.TopicsFragment, 0, R.anim.hold, 0, 0);
                                break;
                            case b_feed:
                                activity.showFragmentWithAnimation(FragmentType.FeedFragment, 0, R.anim.hold, 0, 0);
                                break;
                            case b_members:
                                activity.showFragmentWithAnimation(FragmentType.MembersFragment, 0, R.anim.hold, 0, 0);
                                break;
                            case b_search:
                                activity.showFragmentWithAnimation(FragmentType.ProductSearchFragment, 0, R.anim.hold, 0, 0);
                                break;
                            case b_community_search:
                                activity.showFragmentWithAnimation(FragmentType.CommunitySearchFragment, 0, R.anim.hold, 0, 0);
                                break;
                            case b_favorites:
                                activity.showFragmentWithAnimation(FragmentType.FavoritesFragment, 0, R.anim.hold, 0, 0);
                                break;
                            case b_updates:
                                activity.showFragmentWithAnimation(FragmentType.UpdatesFragment, 0, R.anim.hold, 0, 0);
                                break;
                            case b_outline:
                                activity.showFragmentWithAnimation(FragmentType.PostsOutlineFragment, 0, R.anim.hold, 0, 0);
                                break;
                        }

                        // Analytics is wrapped so that any exception, including one from
                        // getOrGenerateAnalyticsUserId, cannot interrupt tab switching.
                        try {
                            String screenName;
                            // Maps the tab to its analytics screen name; the default branch also
                            // meets Java's definite-assignment rule for an enum switch.
                            switch (navItem) {
                                case b_members:
                                    screenName = "members";
                                    break;
                                case b_feed:
                                    screenName = "feed";
                                    break;
                                case b_search:
                                    screenName = "productSearch";
                                    break;
                                case b_topics:
                                    screenName = "topics";
                                    break;
                                case b_updates:
                                    screenName = "updates";
                                    break;
                                case b_favorites:
                                    screenName = "favorites";
                                    break;
                                case b_community_search:
                                    screenName = "communitySearch";
                                    break;
                                case b_outline:
                                    screenName = "outline";
                                    break;
                                default:
                                    screenName = "Unknown";
                                    break;
                            }
                            String navCategory;
                            // Groups the tabs as Community or Product for the event; for example,
                            // b_search logs productSearch under Product.
                            switch (navItem) {
                                case b_members:
                                case b_feed:
                                case b_topics:
                                case b_community_search:
                                    navCategory = "Community";
                                    break;
                                case b_search:
                                case b_updates:
                                case b_favorites:
                                case b_outline:
                                    navCategory = "Product";
                                    break;
                                default:
                                    navCategory = "Unknown";
                                    break;
                            }
                            // currentSiteId is passed twice, as two separate string arguments of
                            // the event.
                            AnalyticsEvents.logCommunityEvent(activity.analytics, "user_tapped_tabbar",
                                    screenName, navCategory, MyApplication.getOrGenerateAnalyticsUserId(),
                                    String.valueOf(activity.currentSiteId), String.valueOf(activity.currentSiteId));
                        } catch (Exception e) {
                        }
                    }
                }
                if (title != null) {
                    // The title is trimmed before display, so a product title with surrounding
                    // spaces is shown without them.
                    title = title.trim();
                    activity.collapsingToolbar.setTitle(title);
                }
                break;
            default:
                try {
                    // Posts the call to the UI thread, so this mode can be invoked from a
                    // background thread; any exception is ignored.
                    activity.runOnUiThread(() -> activity.showProgressBar(true));
                } catch (Exception e) {
                }
                break;
        }
    }
}
