package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resource.Resource;
import testing.LiveResources;
import testing.Member;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.fragments.v2fragments.FeedFragment;

/** The community after sign-in: feed, posts, comments and search, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** Signs in, taps the community on the drawer home and starts MainActivity with the intent home starts; waits for the feed. */
    private static MainActivity openCommunity() throws Exception {
        Member.signIn();
        PreMainActivity home = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        assertTrue(Member.until(() -> home.libraryAdapter.products != null && home.libraryAdapter.products.size() >= 3));
        int position = 0;
        while (home.libraryAdapter.products.get(position).getId() != 3003L) {
            position++;
        }
        home.libraryRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Member.until(() -> main.feedFragment.adapter.getItemCount() > 0));
        return main;
    }

    private static List<CommunityPost> posts(FeedFragment feed) {
        List<CommunityPost> posts = new ArrayList<>();
        for (int i = 0; i < feed.adapter.getItemCount(); i++) {
            posts.add(feed.adapter.getPost(i));
        }
        return posts;
    }

    private static CommunityPost post(FeedFragment feed, String body) {
        return posts(feed).stream().filter(p -> body.equals(p.getBody())).findFirst().orElse(null);
    }

    @Test
    public void theFeedShowsThePinnedPostAndPagesThroughThePosts() throws Exception {
        FeedFragment feed = openCommunity().feedFragment;
        View first = feed.recyclerView.getChildAt(0);
        assertTrue(((TextView) first.findViewById(R.id.community_post_item_body_tv)).getText().toString().startsWith("Welcome to the community!"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.community_post_item_pinned_iv).getVisibility());

        feed.recyclerView.scrollBy(0, 100_000);
        assertTrue(Member.until(() -> feed.adapter.getItemCount() >= 13));
        List<Long> seeded = new ArrayList<>();
        posts(feed).stream().filter(p -> p.getId() <= 9013L).forEach(p -> seeded.add(p.getId()));
        assertEquals(List.of(9001L, 9013L, 9012L, 9011L, 9010L, 9009L, 9008L, 9007L, 9006L, 9005L, 9004L, 9003L, 9002L), seeded);
    }

    @Test
    public void aMemberWritesAPostAndLikesIt() throws Exception {
        MainActivity main = openCommunity();
        FeedFragment feed = main.feedFragment;
        feed.writeCommentLayout.performClick();
        main.floatingEditText.getEditText().setText("My first community post");
        main.floatingEditText.sideButton.performClick();
        assertTrue(Member.until(() -> post(feed, "My first community post") != null && post(feed, "My first community post").getId() > 0));

        int position = posts(feed).indexOf(post(feed, "My first community post"));
        feed.recyclerView.scrollToPosition(position);
        Member.until(() -> feed.recyclerView.findViewHolderForAdapterPosition(position) != null);
        feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.community_post_item_likes_layout).performClick();
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(feed.feedViewModel.likePostLiveData).status);

        feed.refreshFeed();
        assertTrue(Member.until(() -> post(feed, "My first community post") != null && post(feed, "My first community post").isLiked()));
        assertEquals(1, post(feed, "My first community post").getLikesCount());
    }
}
