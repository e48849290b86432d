package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import testing.Member;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;
import zentalio.kajabiapp.services.BackgroundAudioService;

/** The course as the member reaches it: home, the outline, a post (shared by the course screens' tests). */
final class CourseScreens {

    private CourseScreens() {
    }

    /** Signs in, taps the course on home and starts MainActivity with the intent home starts; waits for the outline. */
    static PostsOutlineFragmentV1 openCourse() throws Exception {
        ActivityController<PreMainActivityWL> homeScreen = Robolectric.buildActivity(PreMainActivityWL.class, Member.signIn()).setup();
        PreMainActivityWL home = homeScreen.get();
        assertTrue(Member.until(() -> home.adapter.products != null && !home.adapter.products.isEmpty()));
        home.libraryRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        homeScreen.pause().stop(); // the system's part: home stops under the course screen
        // the system's part in MainActivity's bindService and startService: one audio service, created, bound, started
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<BackgroundAudioService> audio = Robolectric.buildService(BackgroundAudioService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundAudioService.class),
                audio.get().onBind(null));
        PostsOutlineFragmentV1 outline = Robolectric.buildActivity(MainActivity.class, course).setup().get().postsOutlineFragment;
        audio.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        assertTrue(Member.until(() -> outline.adapter != null));
        return outline;
    }

    /** Opens a card of the outline and taps the post in the given row; returns the post screen once it shows the post. */
    static PostFragment openPost(PostsOutlineFragmentV1 outline, int position, int row) throws Exception {
        outline.postsList.getChildAt(position).findViewById(R.id.zentalio_products_card_view_top_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView posts = outline.postsList.getChildAt(position).findViewById(R.id.zentalio_products_card_view_recyclerview);
        posts.measure(0, 0);
        posts.layout(0, 0, 1000, 1000);
        posts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rootview_posts_adapter_layout).performClick();
        MainActivity activity = (MainActivity) outline.requireActivity();
        assertEquals(FragmentType.PostFragment, activity.currentFragmentType);
        PostFragment post = activity.postFragment;
        assertTrue(Member.until(() -> post.currentPost != null && post.titleText.getText().length() > 0));
        return post;
    }
}
