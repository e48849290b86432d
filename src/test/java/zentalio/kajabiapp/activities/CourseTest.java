/*
 * Checks the course screens end to end: the outline's cards and the order of posts, the resume
 * button, a post's completion and favourite, captions, next and previous, and back navigation.
 * Every test starts from CourseScreens.openCourse, and from openPost where a post is needed. It
 * then reads fields of PostsOutlineFragmentV1, MainActivity and PostFragment directly, and asks
 * StandInServer whether a tap reached it. The titles and ids expected here are the data
 * StandInServer serves.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zentalio.kajabiapp.activities.CourseScreens.openCourse;
import static zentalio.kajabiapp.activities.CourseScreens.openPost;

import android.view.View;
import android.widget.TextView;

import com.kj119039.app.R;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;

/** The course after sign-in: its outline and a post, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** The text of a view on the outline's card at the position, or null while that card is scrolled out of the list. */
    private static String card(PostsOutlineFragmentV1 outline, int position, int viewId) {
        // Subtracting the first visible position turns an adapter position into a child index:
        // with the list starting at position 1, position 2 is child 1. An index outside the
        // visible children makes getChildAt return null, which becomes the null result.
        View card = outline.postsList.getChildAt(position - outline.postsList.getFirstVisiblePosition());
        return card == null ? null : ((TextView) card.findViewById(viewId)).getText().toString();
    }

    /**
     * Title headers are rows of a card but not posts, so they are dropped. For category 4002 the
     * rows are the audio recap, the "Video lessons" header, the video and one more post, which
     * gives 5005, 5003, 5004.
     */
    private static List<Long> postIds(PostsOutlineFragmentV1 outline, long categoryId) {
        return outline.adapter.postsByCategory.get(categoryId).stream().filter(p -> !p.isTitleHeader())
                .map(Post::getId).collect(Collectors.toList());
    }

    @Test
    public void theCourseShowsItsOutline() throws Exception {
        PostsOutlineFragmentV1 outline = openCourse();
        int title = R.id.zentalio_products_card_view_title_tv;
        assertEquals(List.of("Welcome", "Module 1"), List.of(card(outline, 0, title), card(outline, 1, title)));
        // Lists compare as sequences, so these lines check the order the outline keeps within each
        // category as well as which posts it holds.
        assertEquals(List.of(5001L, 5002L), postIds(outline, 4001L));
        assertEquals(List.of(5005L, 5003L, 5004L), postIds(outline, 4002L));
    }

    @Test
    public void resumeOpensTheNextIncompletePost() throws Exception {
        PostsOutlineFragmentV1 outline = openCourse();
        MainActivity activity = (MainActivity) outline.requireActivity();
        assertEquals("Resume", activity.roundedEdgeLayout.textView.getText().toString());
        assertEquals(View.VISIBLE, activity.roundedEdgeLayout.getVisibility()); // after the app bar's opening animation
        assertEquals(1f, activity.roundedEdgeLayout.getAlpha(), 0f);
        activity.roundedEdgeLayout.rippleLayout.performClick();
        assertEquals(FragmentType.PostFragment, activity.currentFragmentType);
        assertTrue(Member.until(() -> activity.postFragment.currentPost != null));
        // Resume must open exactly the post the outline chose as resumePostId, and the server must
        // still hold that post as not completed.
        assertEquals(outline.resumePostId, activity.postFragment.currentPost.getId());
        assertFalse(StandInServer.server().isCompleted(2001L, outline.resumePostId));
    }

    @Test
    public void aPostShowsAndMarkingItCompleteReachesTheServerAndTheOutline() throws Exception {
        PostsOutlineFragmentV1 outline = openCourse();
        int progress = R.id.zentalio_products_card_view_progress_tv;
        // a text post: a media post that plays to its end turns complete by itself
        assertEquals("1/2 Completed", card(outline, 0, progress));
        // Card 0, row 1 is the second of the course's five posts, hence "Lesson 2 of 5". One of
        // the card's two posts is complete before the tap, hence 1/2 above and 2/2 after.
        PostFragment post = openPost(outline, 0, 1);
        assertEquals("How this course works", post.titleText.getText().toString());
        assertEquals("Lesson 2 of 5", post.lessonText.getText().toString());
        assertEquals("Mark as complete", post.markCompleteText.getText().toString());

        // The server is awaited first and the label is then read without waiting. So the label is
        // expected to have changed by the time the server holds the completion.
        post.centerLeftRightLayout.performClick();
        assertTrue(Member.until(() -> StandInServer.server().isCompleted(2001L, 5002L)));
        assertEquals("Completed", post.markCompleteText.getText().toString());
        // Back returns to the same outline fragment, whose card 0 must recount to 2/2 without the
        // course being opened again.
        post.requireActivity().onBackPressed();
        assertTrue(Member.until(() -> "2/2 Completed".equals(card(outline, 0, progress))));
    }

    @Test
    public void backFromAPostShowsTheOutlineAndBackAgainClosesTheCourse() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        MainActivity activity = (MainActivity) post.requireActivity();
        // The first back only swaps the post for the outline inside MainActivity; the second back
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(FragmentType.PostsOutlineFragment, activity.currentFragmentType);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStarFavouritesThePost() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        MainActivity activity = (MainActivity) post.requireActivity();
        // getCreatedFromResId tells which mipmap the star's drawable was made from, which is how
        // the selected and unselected stars are told apart.
        assertEquals(R.mipmap.star_nav_unselected, shadowOf(activity.rightImage.getDrawable()).getCreatedFromResId());
        // The server and the icon are awaited separately, so neither change is assumed to follow
        // the other at once.
        activity.rightImage.performClick();
        assertTrue(Member.until(() -> StandInServer.server().isFavorite(2001L, 5001L)));
        assertTrue(Member.until(() -> shadowOf(activity.rightImage.getDrawable()).getCreatedFromResId() == R.mipmap.star_nav_selected));
    }

    @Test
    public void theVideoLessonOffersItsCaptions() throws Exception {
        PostFragment post = openPost(openCourse(), 1, 2); // Module 1: Audio recap, the "Video lessons" header, then the video
        assertEquals(5003L, post.currentPost.getId());
        assertTrue(Member.until(() -> post.captionsIcon.getVisibility() == View.VISIBLE));
        // A Set compares without order, so extraParams must hold exactly these two keys, in any
        // order.
        assertEquals(Set.of("eng", "spa"), post.extraParams.keySet());
    }

    @Test
    public void nextAndPreviousOpenTheNeighbouringPosts() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        // Next from post 5001 loads 5002 into the same PostFragment, so the new title is awaited
        // on the same object. Previous then brings back 5001.
        post.rightArrowIcon.performClick();
        assertTrue(Member.until(() -> "How this course works".equals(post.titleText.getText().toString())));
        post.leftArrowIcon.performClick();
        assertTrue(Member.until(() -> "Welcome to the course".equals(post.titleText.getText().toString())));
    }
}
