/*
 * The community tests drive the real activities and fragments under Robolectric. Each test calls
 * openCommunity, which signs in, taps product 3003 on the home list and builds MainActivity from
 * the intent that tap started. Actions then go through the views, and anything loaded in the
 * background is polled with Member.until or awaited with LiveResources.await. Server state is
 * checked by calling resetAndReload or loadComments after the action's result has arrived, or by
 * querying StandInServer directly. The helpers below find rows, open option popups and confirm
 * dialogs, and they recompute positions on every round because lists reload and shift under them.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapters.CommunityPostAdapter;
import app.resource.Resource;
import testing.LiveResources;
import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.customui.ZentalioCommentSpeechBubble;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.fragments.v2fragments.CommunitySearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.CommunityFeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.FeedPostDrillFragment;
import zentalio.kajabiapp.fragments.v2fragments.SearchPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicCommentFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicPostFragment;
import zentalio.kajabiapp.fragments.v2fragments.TopicsFragment;

/** The community after sign-in: feed, posts, comments and search, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** Signs in, taps the community on the drawer home and starts MainActivity with the intent home starts; waits for the feed. */
    private static MainActivity openCommunity() throws Exception {
        // The returned value is not used here, because home is built without an intent and depends
        // only on the signed-in session.
        Member.signIn();
        PreMainActivity home = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        // Waits for at least three products to load, because the scan below indexes into the list
        // without a bound check.
        assertTrue(Member.until(() -> home.libraryAdapter.products != null && home.libraryAdapter.products.size() >= 3));
        int position = 0;
        // Stops at the first product with id 3003. If none matches, get() eventually throws
        // IndexOutOfBoundsException and the test fails there.
        while (home.libraryAdapter.products.get(position).getId() != 3003L) {
            position++;
        }
        // The row must already be laid out, because findViewHolderForAdapterPosition returns null
        // for positions that are off screen.
        home.libraryRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity returns the intent the tap started, so MainActivity receives
        // whatever extras home put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Member.until(() -> main.feedFragment.adapter.getItemCount() > 0));
        return main;
    }

    /**
     * Copies the adapter's posts in adapter order into a new list, so the caller gets a snapshot
     * rather than a live view.
     */
    private static List<CommunityPost> posts(CommunityPostAdapter adapter) {
        List<CommunityPost> posts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            posts.add(adapter.getPost(i));
        }
        return posts;
    }

    private static CommunityPost post(FeedFragment feed, String body) {
        // Returns the first post whose body matches exactly, or null. The argument string is the
        // receiver of equals, so a post with a null body does not throw.
        return posts(feed.adapter).stream().filter(p -> body.equals(p.getBody())).findFirst().orElse(null);
    }

    @Test
    public void theFeedShowsThePinnedPostAndPagesThroughThePosts() throws Exception {
        FeedFragment feed = openCommunity().feedFragment;
        // Child 0 of the list is the first post, and the pinned welcome post is expected there.
        View first = feed.recyclerView.getChildAt(0);
        assertTrue(((TextView) first.findViewById(R.id.community_post_item_body_tv)).getText().toString().startsWith("Welcome to the community!"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.community_post_item_pinned_iv).getVisibility());

        // Scrolling far past the end triggers loading the next page, which the wait below detects
        // by a count of at least 13.
        feed.recyclerView.scrollBy(0, 100_000);
        assertTrue(Member.until(() -> feed.adapter.getItemCount() >= 13));
        List<Long> seeded = new ArrayList<>();
        // Keeps only ids up to 9013 and drops any with larger ids. The expected order is 9001
        // pinned first, then 9013 down to 9002, newest first.
        posts(feed.adapter).stream().filter(p -> p.getId() <= 9013L).forEach(p -> seeded.add(p.getId()));
        assertEquals(List.of(9001L, 9013L, 9012L, 9011L, 9010L, 9009L, 9008L, 9007L, 9006L, 9005L, 9004L, 9003L, 9002L), seeded);
    }

    @Test
    public void aMemberWritesAPostAndLikesIt() throws Exception {
        MainActivity main = openCommunity();
        FeedFragment feed = main.feedFragment;
        feed.writeCommentLayout.performClick();
        main.floatingEditText.getEditText().setText("My first community post");
        main.floatingEditText.sideButton.performClick();
        // The post only counts as created once it has a positive id, which shows the server has
        // answered.
        assertTrue(Member.until(() -> post(feed, "My first community post") != null && post(feed, "My first community post").getId() > 0));

        // post() returns an object taken from the adapter's own list, so indexOf finds it.
        int position = posts(feed.adapter).indexOf(post(feed, "My first community post"));
        feed.recyclerView.scrollToPosition(position);
        // The result is not asserted. If the row never appears, the next line fails with a null
        // view holder.
        Member.until(() -> feed.recyclerView.findViewHolderForAdapterPosition(position) != null);
        feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.community_post_item_likes_layout).performClick();
        // Waiting for the like call to finish before reloading makes the reload read the server's
        // state instead of racing it.
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(feed.feedViewModel.likePostLiveData).status);

        feed.resetAndReload();
        assertTrue(Member.until(() -> post(feed, "My first community post") != null && post(feed, "My first community post").isLiked()));
        // Exactly one like is expected, because the post was written in this test.
        assertEquals(1, post(feed, "My first community post").getLikesCount());
    }

    @Test
    public void theTopicsTabListsTheTopicsAndATopicShowsAndOpensItsPosts() throws Exception {
        MainActivity main = openCommunity();
        main.findViewById(R.id.bottom_nav_bar_bottom_updates_community).performClick();
        TopicsFragment topics = main.topicsFragment;
        // Checks both the adapter count and the laid-out children, so getChildAt(1) below exists
        // and, with all three rows on screen, is position 1, topic 8002.
        assertTrue(Member.until(() -> topics.adapter.getItemCount() == 3 && topics.recyclerView.getChildCount() == 3));
        assertEquals(List.of(8001L, 8002L, 8003L), topics.adapter.topics.stream().map(Topic::getId).collect(Collectors.toList()));

        topics.recyclerView.getChildAt(1).findViewById(R.id.rootview1).findViewById(R.id.rootview_zentalio_edge_colored_rounded_view).performClick();
        TopicFragment topic = main.topicFragment;
        assertTrue(Member.until(() -> topic.adapter.getItemCount() == 4));
        // That topic's posts appear newest first: 9013, 9009, 9006, 9002.
        assertEquals(List.of(9013L, 9009L, 9006L, 9002L), posts(topic.adapter).stream().map(CommunityPost::getId).collect(Collectors.toList()));

        // Position 3 is the last of the four, 9002, and it must be scrolled into view before its
        // view holder exists.
        topic.recyclerView.scrollToPosition(3);
        assertTrue(Member.until(() -> topic.recyclerView.findViewHolderForAdapterPosition(3) != null));
        topic.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.community_post_item_comment_layout).performClick();
        TopicPostFragment drill = main.drillDTopicPostFragment;
        // The wait covers visibility, the body text and the comment count, because each loads
        // separately.
        assertTrue(Member.until(() -> drill.isVisible() && drill.postBody.getText().toString().equals("How long does each module take?")
                && drill.commentsAdapter.getItemCount() == 2));

        // The body is captured first so the thread screen's bubble can be compared with it.
        String body = drill.commentsAdapter.getComment(0).getBody();
        drill.commentsRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.community_comment_item_reply_layout).performClick();
        TopicCommentFragment thread = main.drillDTopicCommentFragment;
        assertTrue(Member.until(() -> thread.isVisible() && thread.commentSpeechBubble.bodyTextView.getText().toString().equals(body)));
    }

    /** Runs the main looper until the list has laid out the row at the position (read anew each round: the list may reload); returns it. */
    private static View shown(RecyclerView list, IntSupplier position) throws Exception {
        // A one-element array holds the holder, because the lambda cannot assign a local variable.
        // It keeps the holder found in the last round.
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        assertTrue(Member.until(() -> {
            // The position is re-read on every round. A negative value, such as indexOf's -1
            // before the item exists, skips the scroll and keeps waiting.
            int p = position.getAsInt();
            // scrollToPosition only requests a layout, so the holder is usually found in a later
            // round once the looper has run.
            if (p >= 0) list.scrollToPosition(p);
            return p >= 0 && (row[0] = list.findViewHolderForAdapterPosition(p)) != null;
        }));
        return row[0].itemView;
    }

    /** Scrolls the feed to the post and returns its row. */
    private static View row(FeedFragment feed, CommunityPost post) throws Exception {
        // The index is recomputed on every round, so a reload that moves the post is followed.
        return shown(feed.recyclerView, () -> posts(feed.adapter).indexOf(post));
    }

    /** Taps the options button and picks the menu item from the popup it shows. */
    private static void choose(View optionsButton, int itemId) throws Exception {
        // Records the current latest popup so the wait below detects the new popup, not one left
        // over from an earlier choose call.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        optionsButton.performClick();
        assertTrue(Member.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before));
        // The popup's content is taken as a ListView whose adapter items are MenuItems. A
        // different content view fails the cast.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // The view argument is null, so the item is matched by position and id.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no item in the popup has the requested id.
        throw new AssertionError("no such menu item");
    }

    /**
     * Presses the positive button of the most recent dialog. It must follow an action that showed
     * an AlertDialog, otherwise the cast or the button lookup fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Writes a post from the feed's write bar and returns its id once the server has given it one. */
    private static long writePost(MainActivity main, String body) throws Exception {
        FeedFragment feed = main.feedFragment;
        feed.writeCommentLayout.performClick();
        main.floatingEditText.getEditText().setText(body);
        main.floatingEditText.sideButton.performClick();
        // As in the like test, the wait ends only once the server has given the post a positive
        // id.
        assertTrue(Member.until(() -> post(feed, body) != null && post(feed, body).getId() > 0));
        return post(feed, body).getId();
    }

    @Test
    public void theMemberEditsAndDeletesTheirPost() throws Exception {
        MainActivity main = openCommunity();
        FeedFragment feed = main.feedFragment;
        // The id is kept because the body changes below, and identity is then checked by id.
        long id = writePost(main, "A post with a typo");

        // Posts reuse the menu ids named for comments in both the edit and delete actions.
        choose(row(feed, post(feed, "A post with a typo")).findViewById(R.id.community_post_item_options_iv), R.id.action_edit_comment);
        // Choosing edit fills the floating editor with the current body.
        assertEquals("A post with a typo", main.floatingEditText.getEditText().getText().toString());
        main.floatingEditText.getEditText().setText("A post without a typo");
        main.floatingEditText.sideButton.performClick();
        feed.resetAndReload();
        // Matching both the new body and the old id shows the post was edited, not posted again.
        assertTrue(Member.until(() -> post(feed, "A post without a typo") != null && post(feed, "A post without a typo").getId() == id));

        choose(row(feed, post(feed, "A post without a typo")).findViewById(R.id.community_post_item_options_iv), R.id.action_delete_comment);
        confirm();
        // The delete must finish on the server before the reload, or the reload could still return
        // the post.
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(feed.feedViewModel.deletePostLiveData).status);
        feed.resetAndReload();
        // Waiting for a non-empty list keeps the absence check below from passing on an empty,
        // still-loading adapter.
        assertTrue(Member.until(() -> feed.adapter.getItemCount() > 0));
        assertTrue(posts(feed.adapter).stream().noneMatch(p -> p.getId() == id));
    }

    @Test
    public void theMemberDeletesTheirPostFromItsOwnScreen() throws Exception {
        MainActivity main = openCommunity();
        FeedFragment feed = main.feedFragment;
        long id = writePost(main, "A post to take back");

        row(feed, post(feed, "A post to take back")).findViewById(R.id.community_post_item_comment_layout).performClick();
        FeedPostDrillFragment drill = main.drillDFeedPostFragment;
        // The drill-down loads its post on its own, so the test waits until it is visible and
        // holds the written post's id.
        assertTrue(Member.until(() -> drill.isVisible() && drill.currentPost != null && drill.currentPost.getId() == id));
        choose(drill.postOptionsIcon, R.id.action_delete_comment);
        confirm();
        // Deleting from the post's own screen closes that screen.
        assertTrue(Member.until(() -> !drill.isVisible()));
        feed.resetAndReload();
        assertTrue(Member.until(() -> feed.adapter.getItemCount() > 0));
        assertTrue(posts(feed.adapter).stream().noneMatch(p -> p.getId() == id));
    }

    @Test
    public void theMemberFollowsAndReportsAPost() throws Exception {
        FeedFragment feed = openCommunity().feedFragment;
        // The same row view is used for both follow and report, so the row is fetched only once.
        View row = row(feed, post(feed, "Reminder: captions are on every video."));
        row.findViewById(R.id.community_post_item_follow_layout).performClick();
        choose(row.findViewById(R.id.community_post_item_options_iv), R.id.action_report_comment);
        confirm();
        String reported = RuntimeEnvironment.getApplication().getString(R.string.successfully_reported_post);
        // The toast text is read from the app's own string resource and polled, because it appears
        // after the server answers.
        assertTrue(Member.until(() -> reported.equals(ShadowToast.getTextOfLatestToast())));
        // Asks StandInServer directly whether it recorded the report, rather than relying on the
        // toast alone.
        assertTrue(StandInServer.server().isReported(2001L, 9013L));

        feed.resetAndReload();
        assertTrue(Member.until(() -> post(feed, "Reminder: captions are on every video.") != null));
        // After the reload, the followed state comes from the server.
        assertTrue(post(feed, "Reminder: captions are on every video.").isFollowed());
    }

    @Test
    public void theComposerListsTheMembersAnAtNamesAndPostsTheChosenMention() throws Exception {
        MainActivity main = openCommunity();
        EditTextInputViewWithRoundedEdges editor = main.floatingEditText;
        main.feedFragment.writeCommentLayout.performClick();
        // Typing "@" followed by letters opens the mention list. The wait expects exactly one
        // member to match the typed letters.
        editor.getEditText().append("Welcome @Rob");
        assertTrue(Member.until(() -> editor.mentionsRecyclerView.getVisibility() == View.VISIBLE && editor.mentionsRecyclerView.getChildCount() == 1));
        assertEquals("Robin Learner", editor.mentionAdapter.items.get(0).getFullName());
        View row = editor.mentionsRecyclerView.getChildAt(0);
        // A down event and then an up event, one pixel inside the row, are sent through the list's
        // dispatchTouchEvent to act as a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            editor.mentionsRecyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getX() + 1, row.getY() + 1, 0));
        }
        // Choosing a member replaces "@Rob" with the full name and a trailing space, and the
        // editor text shows no "@".
        assertEquals("Welcome Robin Learner ", editor.getText());
        editor.sideButton.performClick();
        FeedFragment feed = main.feedFragment;
        // The body is sent and stored as markup carrying the member id. post() matches exactly, so
        // this also checks the stored form.
        String sent = "Welcome <kjb-mention data-member-id=\"2003\">@Robin Learner</kjb-mention>";
        assertTrue(Member.until(() -> post(feed, sent) != null && post(feed, sent).getId() > 0));
        TextView body = row(feed, post(feed, sent)).findViewById(R.id.community_post_item_body_tv);
        // The feed renders the markup as "@" plus the name, trimmed of surrounding space.
        assertEquals("Welcome @Robin Learner", body.getText().toString().trim());
        // Exactly one StyleSpan is expected, the one styling the mention.
        assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), StyleSpan.class).length);

        choose(row(feed, post(feed, sent)).findViewById(R.id.community_post_item_options_iv), R.id.action_edit_comment);
        assertEquals("Welcome Robin Learner", editor.getText().trim());
        // Editing restores the mention as a tracked mention, not as plain text.
        assertEquals(1, editor.getMentionsInET().size());
    }

    @Test
    public void deletingALetterOfAChosenMentionDropsTheMention() throws Exception {
        MainActivity main = openCommunity();
        EditTextInputViewWithRoundedEdges editor = main.floatingEditText;
        main.feedFragment.writeCommentLayout.performClick();
        editor.getEditText().append("Welcome @Rob");
        assertTrue(Member.until(() -> editor.mentionsRecyclerView.getVisibility() == View.VISIBLE && editor.mentionsRecyclerView.getChildCount() == 1));
        View row = editor.mentionsRecyclerView.getChildAt(0);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            editor.mentionsRecyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getX() + 1, row.getY() + 1, 0));
        }
        assertEquals(1, editor.getMentionsInET().size());
        // The letters of "Welcome " take indexes 0 to 7, so index 8 is "R" and index 9 is "o".
        // delete(9, 10) therefore removes one letter inside the mention.
        editor.getEditText().getText().delete(9, 10); // the "o" of "Robin"
        assertEquals("Welcome Rbin Learner ", editor.getText());
        // Changing any letter of a chosen mention stops it from being tracked, although the
        // remaining text stays.
        assertEquals(0, editor.getMentionsInET().size());
    }

    private static List<String> comments(FeedPostDrillFragment drill) {
        // Collects the comment bodies in adapter order, for index lookups and whole-list
        // comparisons.
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < drill.commentsAdapter.getItemCount(); i++) {
            bodies.add(drill.commentsAdapter.getComment(i).getBody());
        }
        return bodies;
    }

    @Test
    public void aPostShowsItsCommentsAndTheMemberAddsOne() throws Exception {
        MainActivity main = openCommunity();
        // Child 0 of the feed is the welcome post 9001, and tapping its comment layout opens the
        // post's drill-down.
        main.feedFragment.recyclerView.getChildAt(0).findViewById(R.id.community_post_item_comment_layout).performClick();
        FeedPostDrillFragment drill = main.drillDFeedPostFragment;
        assertTrue(Member.until(() -> drill.currentPost != null && drill.currentPost.getId() == 9001L && drill.commentsAdapter.getItemCount() > 0));
        assertEquals("Hello from Robin!", comments(drill).get(0));

        drill.postCommentLayout.performClick();
        main.floatingEditText.getEditText().setText("Glad to be here");
        main.floatingEditText.sideButton.performClick();
        // Waits for the create call's result before asking for a reload, so the new comment is on
        // the server.
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(drill.feedViewModel.createCommentLiveData).status);
        drill.loadComments(true);
        // The new comment is expected after the existing one, so the order is checked as well as
        // the contents.
        assertTrue(Member.until(() -> comments(drill).equals(List.of("Hello from Robin!", "Glad to be here"))));
    }

    @Test
    public void afterANewPostTheWelcomePostStillShowsItsComment() throws Exception {
        MainActivity main = openCommunity();
        FeedFragment feed = main.feedFragment;
        // Only the scrolling matters here, so the returned row is not used.
        row(feed, post(feed, "Reminder: captions are on every video.")); // no comments, below the welcome post
        feed.writeCommentLayout.performClick();
        main.floatingEditText.getEditText().setText("A post above the others");
        main.floatingEditText.sideButton.performClick();
        assertTrue(Member.until(() -> post(feed, "A post above the others") != null && post(feed, "A post above the others").getId() > 0));

        // The welcome post's index is recomputed on each call, because the new post shifts the
        // positions.
        IntSupplier welcome = () -> posts(feed.adapter).stream().map(CommunityPost::getId).collect(Collectors.toList()).indexOf(9001L);
        shown(feed.recyclerView, welcome).findViewById(R.id.community_post_item_likes_layout).performClick(); // the member unlikes it: the row is bound anew
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(feed.feedViewModel.unlikePostLiveData).status);
        // shown() fetches the row again, because rebinding may give the position a different view.
        assertEquals(View.VISIBLE, shown(feed.recyclerView, welcome).findViewById(R.id.community_post_item_replies_recyclerview).getVisibility());
    }

    /** Taps the options of the drill-down's comment with the body and picks the menu item. */
    private static void chooseOnComment(FeedPostDrillFragment drill, String body, int itemId) throws Exception {
        // The index is looked up by body and re-read on every round while the list reloads.
        View row = shown(drill.commentsRecyclerView, () -> comments(drill).indexOf(body));
        // Options on a comment live in the speech bubble's optionsLayout, not on the row itself.
        choose(((ZentalioCommentSpeechBubble) row.findViewById(R.id.community_comment_item_tv)).optionsLayout, itemId);
    }

    @Test
    public void theMemberEditsAndDeletesTheirComment() throws Exception {
        MainActivity main = openCommunity();
        main.feedFragment.recyclerView.getChildAt(0).findViewById(R.id.community_post_item_comment_layout).performClick();
        FeedPostDrillFragment drill = main.drillDFeedPostFragment;
        assertTrue(Member.until(() -> drill.currentPost != null && drill.currentPost.getId() == 9001L && drill.commentsAdapter.getItemCount() > 0));
        drill.postCommentLayout.performClick();
        main.floatingEditText.getEditText().setText("A comment with a typo");
        main.floatingEditText.sideButton.performClick();
        // The new comment's id comes from the create call's result data and is used later for
        // server-side checks.
        long id = LiveResources.await(drill.feedViewModel.createCommentLiveData).data.getId();
        drill.loadComments(true);
        // Awaits the comments result so the reload has finished before the list is polled.
        LiveResources.await(drill.feedViewModel.commentsLiveData);
        assertTrue(Member.until(() -> comments(drill).contains("A comment with a typo")));

        chooseOnComment(drill, "A comment with a typo", R.id.action_edit_comment);
        assertEquals("A comment with a typo", main.floatingEditText.getEditText().getText().toString());
        main.floatingEditText.getEditText().setText("A comment without a typo");
        main.floatingEditText.sideButton.performClick();
        // The edit is checked on StandInServer by comment id, not in the local list.
        assertTrue(Member.until(() -> "A comment without a typo".equals(StandInServer.server().communityCommentBody(id))));

        chooseOnComment(drill, "A comment without a typo", R.id.action_delete_comment);
        confirm();
        // After the delete, the server returns null for the id.
        assertTrue(Member.until(() -> StandInServer.server().communityCommentBody(id) == null));
        // Checks that the local list no longer holds any comment starting with "A comment".
        assertTrue(comments(drill).stream().noneMatch(body -> body.startsWith("A comment")));
    }

    @Test
    public void theMemberLikesACommentAndRepliesToIt() throws Exception {
        MainActivity main = openCommunity();
        main.feedFragment.recyclerView.getChildAt(0).findViewById(R.id.community_post_item_comment_layout).performClick();
        FeedPostDrillFragment drill = main.drillDFeedPostFragment;
        // A positive child count shows the comment rows have been laid out at least once.
        assertTrue(Member.until(() -> drill.currentPost != null && drill.currentPost.getId() == 9001L && drill.commentsRecyclerView.getChildCount() > 0));

        shown(drill.commentsRecyclerView, () -> comments(drill).indexOf("Hello from Robin!")).findViewById(R.id.community_comment_item_likes_layout).performClick();
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(drill.feedViewModel.likeCommentLiveData).status);
        drill.loadComments(true);
        // The indexOf check comes first so getComment is never called with -1 while the list is
        // reloading.
        assertTrue(Member.until(() -> comments(drill).indexOf("Hello from Robin!") >= 0
                && drill.commentsAdapter.getComment(comments(drill).indexOf("Hello from Robin!")).isLiked()
                && drill.commentsAdapter.getComment(comments(drill).indexOf("Hello from Robin!")).getLikesCount() == 1));

        shown(drill.commentsRecyclerView, () -> comments(drill).indexOf("Hello from Robin!")).findViewById(R.id.community_comment_item_reply_layout).performClick();
        FeedCommentFragment thread = main.drillDFeedCommentFragment;
        // The thread screen is ready once it is visible and set to reply to the comment.
        assertTrue(Member.until(() -> thread.isVisible() && thread.composeMode == CommunityFeedFragment.ComposeMode.CommentReply));
        assertEquals("Hello from Robin!", thread.commentSpeechBubble.bodyTextView.getText().toString());
        main.floatingEditText.getEditText().setText("Hi Robin!");
        main.floatingEditText.sideButton.performClick();
        assertEquals(Resource.Status.SUCCESS, LiveResources.await(thread.feedViewModel.createReplyLiveData).status);
        thread.loadComments(true);
        // Only the end of the reply body is compared.
        assertTrue(Member.until(() -> thread.commentsAdapter.getItemCount() == 1 && thread.commentsAdapter.getComment(0).getBody().endsWith("Hi Robin!")));

        // Tapping the thread's own compose bar should keep reply mode and not switch to a new
        // comment.
        thread.addCommentEditText.getFauxEditText().performClick();
        assertEquals(CommunityFeedFragment.ComposeMode.CommentReply, thread.composeMode);
    }

    @Test
    public void theMembersTabShowsAndTheCommunitySearchFindsAndOpensASeededPost() throws Exception {
        MainActivity main = openCommunity();
        main.findViewById(R.id.bottom_nav_bar_bottom_members_community).performClick();
        assertTrue(Member.until(() -> main.membersFragment.isVisible()));
        main.findViewById(R.id.bottom_nav_bar_bottom_search_community).performClick();
        CommunitySearchFragment search = main.communitySearchFragment;
        // searchView stays null until the fragment has created its views, so the query waits for
        // it.
        assertTrue(Member.until(() -> search.searchView != null));
        // The second argument, true, submits the query as well as setting it.
        search.searchView.getSearchView().setQuery("study group", true);
        assertTrue(Member.until(() -> search.searchAdapter.getItemCount() > 0));
        // Results mix several types, so only CommunityPost items are kept. Exactly one post, 9006,
        // is expected.
        assertEquals(List.of(9006L), search.searchAdapter.items.stream().filter(i -> i instanceof CommunityPost)
                .map(i -> ((CommunityPost) i).getId()).collect(Collectors.toList()));

        search.recyclerView.getChildAt(0).performClick();
        SearchPostFragment drill = main.drillDCommunitySearchPostFragment;
        assertTrue(Member.until(() -> drill.isVisible() && drill.postBody.getText().toString().equals("Is there a study group?")));
    }
}
