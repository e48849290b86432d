/*
 * Drives the member's product screens end to end under Robolectric: each test signs in through
 * Member, opens a product from the home list via openProduct, then works the tabs or the podcast
 * fragment of the MainActivity that results. openProduct is the shared path: it builds
 * PreMainActivityWL from the sign-in intent, clicks a card, and replays the intent home started,
 * so every test depends on home having loaded enough products. Position 0 gives the course tests
 * their product and position 1 the podcast tests theirs. Each wait goes through Member.until, and
 * asserting its result makes a condition that is never met fail the test.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.kj119039.app.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.resource.Resource;
import testing.LiveResources;
import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.fragments.v2fragments.FavoritesFragment;
import zentalio.kajabiapp.fragments.v2fragments.PodcastFragment;
import zentalio.kajabiapp.fragments.v2fragments.ProductSearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdateDetailFragment;
import zentalio.kajabiapp.fragments.v2fragments.UpdatesListFragment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.networking.v2.apicore.FavoritePostRequest;

/** The course's and podcast's other screens after sign-in: search, favourites, updates, podcast. */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {

    /** Signs in, taps the home card at position and starts MainActivity with the intent home starts. */
    private static ActivityController<MainActivity> openProduct(int position) throws Exception {
        // Member.signIn supplies the intent that starts home, and setup takes the activity through
        // its lifecycle to resumed, so its adapter can start filling.
        PreMainActivityWL home = Robolectric.buildActivity(PreMainActivityWL.class, Member.signIn()).setup().get();
        // The size must exceed position, not just be non-null, or the view holder looked up next
        // would not exist yet; for position 1 at least two products must have arrived.
        assertTrue(Member.until(() -> home.adapter.products != null && home.adapter.products.size() > position));
        home.libraryRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Under Robolectric the click only records the intent home starts, so it is read back here
        // and handed to MainActivity, which then opens with exactly the extras home chose.
        Intent product = shadowOf(home).getNextStartedActivity();
        // The controller is returned rather than the activity so a caller such as the updates test
        // can still drive later lifecycle steps like pause.
        return Robolectric.buildActivity(MainActivity.class, product).setup();
    }

    @Test
    public void searchListsTheMatchingPosts() throws Exception {
        MainActivity main = openProduct(0).get();
        main.findViewById(R.id.bottom_nav_bar_bottom_search).performClick();
        ProductSearchFragment search = main.productSearchFragment;
        // The query is set only once searchView exists and the fragment is visible, because the
        // tab click alone guarantees neither.
        assertTrue(Member.until(() -> search.searchView != null && search.isVisible()));
        // Passing false sets the text without submitting, so the results must come from the change
        // of query text rather than from a submit.
        search.searchView.getSearchView().setQuery("video", false);
        assertTrue(Member.until(() -> search.productAdapter.getItemCount() > 0));
        // The count label must agree with the two titles checked next, and those titles must
        // appear in the adapter's order.
        assertEquals("2 results", search.resultsCountView.getText().toString());
        assertEquals(List.of("First video lesson", "Second video lesson"),
                search.productAdapter.posts.stream().map(Post::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void aFavouritedPostIsListedUntilItIsRemoved() throws Exception {
        MainActivity main = openProduct(0).get();
        // The favourite is added directly through FavoritePostRequest with 1001, 3001, 5001 and
        // the signed-in bearer token, and the test goes on only with the Resource that
        // LiveResources.await yields, so the favourite exists before the tab loads.
        Resource<Post> favourited = LiveResources.await(new FavoritePostRequest(MyApplication.getInstance().component.coreRepository(),
                AppExecutors.getInstance(), null, 1001L, 3001L, 5001L, SiteConfig.instance.bearerToken).result);
        assertEquals(Resource.Status.SUCCESS, favourited.status);
        main.findViewById(R.id.bottom_nav_bar_bottom_favorites).performClick();
        FavoritesFragment favourites = main.favoritesFragment;
        // Three rows are one title-header row plus two posts; postIds drops headers, which is why
        // the id list that follows has two entries.
        assertTrue(Member.until(() -> favourites.adapter.getItemCount() == 3));
        assertEquals(List.of(5001L, 5002L), postIds(favourites.adapter.posts));
        // Removing the row at position 1 drops post 5001, as the final assertion shows, leaving
        // the header and 5002.
        favourites.recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.favorites_adapter_star_iv).performClick();
        // The star click only raises a dialog; the removal happens once its positive button is
        // pressed.
        favourites.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Member.until(() -> favourites.adapter.getItemCount() == 2));
        assertEquals(List.of(5002L), postIds(favourites.adapter.posts));
    }

    @Test
    public void updatesListTheAnnouncementsAndOpenOne() throws Exception {
        // The controller is kept so the activity can be paused at the end.
        ActivityController<MainActivity> course = openProduct(0);
        MainActivity main = course.get();
        main.findViewById(R.id.bottom_nav_bar_bottom_updates).performClick();
        UpdatesListFragment updates = main.updatesFragment;
        // Waiting on !refreshing as well as the count keeps the assertions off a list that is
        // still being refreshed.
        assertTrue(Member.until(() -> updates.adapter.getItemCount() == 2 && !updates.refreshing));
        assertEquals(List.of("New lesson added", "Welcome"),
                updates.adapter.items.stream().map(ProductAnnouncement::getTitle).collect(Collectors.toList()));
        // The read-more link on the first announcement must be visible before clicking it proves
        // anything.
        View readMore = updates.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.updates_adapter_read_more_tv);
        assertEquals(View.VISIBLE, readMore.getVisibility());
        readMore.performClick();
        UpdateDetailFragment update = main.updateFragment;
        // The detail fragment fills its title after the click, so the check waits until titleTv
        // exists and has text.
        assertTrue(Member.until(() -> update.titleTv != null && update.titleTv.getText().length() > 0));
        assertEquals("New lesson added", update.titleTv.getText().toString());
        // Only the start of the body is compared, so whatever follows that prefix does not affect
        // the test.
        assertTrue(update.bodyTv.getText().toString().startsWith("Module 1 has a new video lesson. Complete"));
        // Pausing runs the activity's pause path while the detail fragment is showing.
        course.pause();
    }

    @Test
    public void thePodcastShowsAndListenHandsItsFeedToAPodcastApp() throws Exception {
        // Position 1 is the podcast product; its PodcastFragment is read without any tab click.
        MainActivity main = openProduct(1).get();
        PodcastFragment podcast = main.podcastFragment;
        assertTrue(Member.until(() -> podcast.podcast != null));
        assertEquals("Weekly Podcast", podcast.podcast_fragment_title_tv.getText().toString());
        assertEquals("Alex Coach", podcast.podcast_fragment_author_tv.getText().toString());
        // The listen button is a wrapper whose inner button takes the click.
        podcast.podcast_fragment_listen_button.button.performClick();
        // The app starts a chooser, so the feed intent is the chooser's EXTRA_INTENT and not the
        // started intent itself.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent feed = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, feed.getAction());
        // The feed URL is built on StandInServer.baseUrl(), so the check holds on whatever address
        // that returns.
        assertEquals(StandInServer.baseUrl() + "feeds/podcast-7001.xml", feed.getDataString());
        // Clicking the right app-bar placeholder copies the link, and the only visible sign of
        // that is the toast.
        main.findViewById(R.id.app_bar_right_iv_placeholder).performClick();
        assertEquals(main.getString(R.string.link_copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingThePodcastToRefreshStopsTheSpinnerWithTheAnswer() throws Exception {
        PodcastFragment podcast = openProduct(1).get().podcastFragment;
        assertTrue(Member.until(() -> podcast.podcast != null));
        // setRefreshing(true) puts the spinner in the state a pull would leave it in, since no
        // swipe gesture is performed.
        podcast.rootview_podcast_fragment.setRefreshing(true);
        podcast.fetchPodcastData(true); // what the pull's listener runs
        // The spinner stopping marks the answer's arrival, and the title check then shows that the
        // fetched data was applied again.
        assertTrue(Member.until(() -> !podcast.rootview_podcast_fragment.isRefreshing()));
        assertEquals("Weekly Podcast", podcast.podcast_fragment_title_tv.getText().toString());
    }

    /**
     * Collects post ids in list order, skipping the title-header rows the favourites adapter mixes
     * in among its posts.
     */
    private static List<Long> postIds(List<Post> rows) {
        return rows.stream().filter(p -> !p.isTitleHeader()).map(Post::getId).collect(Collectors.toList());
    }
}
