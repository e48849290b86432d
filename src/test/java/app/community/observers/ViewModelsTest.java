/*
 * Builds view models through the application's dependency graph. Checks that a post given to
 * CommunityViewModel reaches HomeSharedViewModel, so the two must share whatever carries the post
 * between them.
 */
package app.community.observers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import di.AppViewModelFactory;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.persistence.CoreDB;

/**
 * The view models as the screens get them (the app's AppViewModelFactory).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewModelsTest {

    private AppViewModelFactory factory;

    @Before
    public void setUp() {
        CoreDB.instance = null; // each test's application gets its own database
        // Uses the factory from the Robolectric application's component, the same one the screens
        // get.
        factory = ((MyApplication) RuntimeEnvironment.getApplication()).component.viewModelFactory();
    }

    @After
    public void tearDown() {
        // Closes the database this test opened and clears the singleton for the next test.
        CoreDB.instance.close();
        CoreDB.instance = null;
    }

    @Test
    public void theActivityAndTheFragmentsShareOneDispatcher() {
        app.community.viewmodel.CommunityViewModel activity = factory.create(app.community.viewmodel.CommunityViewModel.class);
        viewmodel.HomeSharedViewModel fragments = factory.create(viewmodel.HomeSharedViewModel.class);
        CommunityPost post = new CommunityPost();

        activity.updateCommunityPost(post);
        // Runs the tasks queued on the main looper, so any update queued there is delivered before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(post, fragments.pushNotificationPosts.getValue().communityPostObj);
    }
}
