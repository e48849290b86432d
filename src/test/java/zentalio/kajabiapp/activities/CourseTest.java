package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.kj119039.app.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Member;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;

/** The course after sign-in: its outline and a post, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** Signs in, taps the course on home and starts MainActivity with the intent home starts; waits for the outline. */
    private static PostsOutlineFragmentV1 openCourse() throws Exception {
        PreMainActivityWL home = Robolectric.buildActivity(PreMainActivityWL.class, Member.signIn()).setup().get();
        assertTrue(Member.until(() -> home.adapter.products != null && !home.adapter.products.isEmpty()));
        home.libraryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        PostsOutlineFragmentV1 outline = Robolectric.buildActivity(MainActivity.class, course).setup().get().postsOutlineFragment;
        assertTrue(Member.until(() -> outline.adapter != null));
        return outline;
    }

    private static String cardTitle(PostsOutlineFragmentV1 outline, int position) {
        return ((TextView) outline.postsList.getChildAt(position).findViewById(R.id.zentalio_products_card_view_title_tv)).getText().toString();
    }

    private static List<Long> postIds(PostsOutlineFragmentV1 outline, long categoryId) {
        return outline.adapter.postsByCategory.get(categoryId).stream().filter(p -> !p.isTitleHeader())
                .map(Post::getId).collect(Collectors.toList());
    }

    @Test
    public void theCourseShowsItsOutline() throws Exception {
        PostsOutlineFragmentV1 outline = openCourse();
        assertEquals(List.of("Welcome", "Module 1"), List.of(cardTitle(outline, 0), cardTitle(outline, 1)));
        assertEquals(List.of(5001L, 5002L), postIds(outline, 4001L));
        assertEquals(List.of(5005L, 5003L, 5004L), postIds(outline, 4002L));
    }
}
