/*
 * Checks the post screen's playback through the BackgroundAudioService that MainActivity binds.
 * Each test opens a post with CourseScreens, where card 1 row 2 is the video lesson and card 0 row
 * 1 is a text post. It then reads the service's ExoPlayer for its media URL, speed, position,
 * play-when-ready flag or state. The options sheet is driven by tapping its lists. The last test
 * checks on its own that the sheet survives its host activity being recreated.
 */
package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zentalio.kajabiapp.activities.CourseScreens.openCourse;
import static zentalio.kajabiapp.activities.CourseScreens.openPost;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dialog.VideoOptionsSheet;
import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.miscenums.VideoSpeedOptions;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.services.BackgroundAudioService;

/** The post screen's player: the video lesson plays in the background audio service MainActivity binds. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Reads the URI of the player's current media item, so the player must already have one; with
     * none, getCurrentMediaItem gives null and this throws.
     */
    private static String mediaUrl(Player player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * Lays the list out at 1000 x 1000 first, because without a layout pass no rows are bound and
     * findViewHolderForAdapterPosition returns null.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theVideoLessonPlaysInTheBoundService() throws Exception {
        PostFragment post = openPost(openCourse(), 1, 2);
        BackgroundAudioService service = ((MainActivity) post.requireActivity()).audioService;
        assertTrue(Member.until(() -> service.getExoPlayer() != null));
        assertEquals(StandInServer.baseUrl() + "media/seed/lesson1.mp4", mediaUrl(service.getExoPlayer()));
        // The post's PlayerView must show the service's player rather than a player of its own.
        assertEquals(service.getExoPlayer(), post.playerView.getPlayer());
    }

    @Test
    public void theOptionsSheetSetsThePlayersSpeedAndQuality() throws Exception {
        PostFragment post = openPost(openCourse(), 1, 2);
        BackgroundAudioService service = ((MainActivity) post.requireActivity()).audioService;
        assertTrue(Member.until(() -> service.getCurrentPlayer() != null));
        post.playbackOptionsIcon.performClick();
        VideoOptionsSheet sheet = post.videoOptionsDialog;
        assertTrue(Member.until(() -> sheet.speedRecyclerView != null));

        // The speed option's id doubles as its row in the sheet's speed list, so One_Dot_Five's id
        // is the row tapped for 1.5x.
        tap(sheet.speedRecyclerView, VideoSpeedOptions.One_Dot_Five.id);
        assertEquals(1.5f, service.getCurrentPlayer().getPlaybackParameters().speed, 0f);
        // The quality list ends with its lowest quality, so size - 1 picks 360p. Picking it must
        // switch the player to the lesson's 360 file.
        int lowest = sheet.qualityOptions.size() - 1;
        assertEquals("360p", sheet.qualityOptions.get(lowest).title);
        tap(sheet.qualityRecyclerView, lowest);
        assertEquals(StandInServer.baseUrl() + "media/seed/lesson1-360.mp4", mediaUrl(service.getCurrentPlayer()));
    }

    @Test
    public void aQualitySwitchKeepsThePlaceInTheVideo() throws Exception {
        PostFragment post = openPost(openCourse(), 1, 2);
        BackgroundAudioService service = ((MainActivity) post.requireActivity()).audioService;
        // the lesson autoplays once; the member pauses it at 0:20
        assertTrue(Member.until(() -> post.hasAutoPlayed));
        // Pausing before the seek keeps the position from moving on while the sheet opens, so the
        // check after the switch can expect 20_000 with 500 of slack.
        service.getExoPlayer().setPlayWhenReady(false);
        service.getExoPlayer().seekTo(20_000);
        post.playbackOptionsIcon.performClick();
        VideoOptionsSheet sheet = post.videoOptionsDialog;
        assertTrue(Member.until(() -> sheet.qualityRecyclerView != null));
        // The same lowest-quality row as in the test above. The new media item must start where
        // the old one stood.
        tap(sheet.qualityRecyclerView, sheet.qualityOptions.size() - 1);
        assertEquals(StandInServer.baseUrl() + "media/seed/lesson1-360.mp4", mediaUrl(service.getCurrentPlayer()));
        assertEquals(20_000, service.getCurrentPlayer().getCurrentPosition(), 500);
    }

    @Test
    public void theWideLessonGoesFullScreenInLandscape() throws Exception {
        PostFragment post = openPost(openCourse(), 1, 2); // 1280 x 720
        // The player is awaited before the tap. For this lesson, wider than it is tall, the
        // activity must then request landscape.
        assertTrue(Member.until(() -> ((MainActivity) post.requireActivity()).audioService.getExoPlayer() != null));
        post.fullScreenButton.performClick();
        assertEquals(Constants.ScreenOrientation.Landscape.rotationDirection, post.requireActivity().getRequestedOrientation());
    }

    @Test
    public void withAutoplayTurnedOffThePlayerWaits() throws Exception {
        // The post screen stores autoplay on as its view opens (PostFragment.onViewCreated), so it is turned off on a
        // text post and the next post, the audio recap, loads in the same view.
        PostFragment post = openPost(openCourse(), 0, 1);
        // Clicking the switch turns the stored autoplay setting off. It must come after openPost,
        // whose view already stored it as on, and before the next post loads.
        Robolectric.buildActivity(PlaybackOptionsActivity.class).setup().get().playback_options_activity_autoplay_switch.performClick();
        post.rightArrowIcon.performClick();
        BackgroundAudioService service = ((MainActivity) post.requireActivity()).audioService;
        // STATE_READY means the recap has loaded, so a player set to autoplay would by now have
        // play-when-ready on.
        assertTrue(Member.until(() -> service.getExoPlayer() != null && service.getExoPlayer().getPlaybackState() == Player.STATE_READY));
        assertEquals(StandInServer.baseUrl() + "media/seed/recap.mp3", mediaUrl(service.getExoPlayer()));
        // Member.until is given 1000 here and must come back false: play-when-ready must not turn
        // on within that time.
        assertFalse(Member.until(() -> service.getExoPlayer().getPlayWhenReady(), 1000));
    }

    @Test
    public void withAutoplayOnTheLessonStartsWhenReady() throws Exception {
        PostFragment post = openPost(openCourse(), 1, 2);
        BackgroundAudioService service = ((MainActivity) post.requireActivity()).audioService;
        // With autoplay left on, play-when-ready must turn on by itself once the video lesson
        // opens.
        assertTrue(Member.until(() -> service.getExoPlayer() != null && service.getExoPlayer().getPlayWhenReady()));
    }

    @Test
    public void theOptionsSheetIsMadeAgainAfterARotation() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A listener that does nothing is enough, since only the sheet's restoration is checked.
        new VideoOptionsSheet((option, code) -> { }).show(host.get().getSupportFragmentManager(), "options");
        // show commits its fragment transaction asynchronously, so the looper is run to attach the
        // sheet before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one from saved state. The fragment
        // manager must restore a VideoOptionsSheet under the same tag without the listener passed
        // above.
        host.recreate();
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("options") instanceof VideoOptionsSheet);
    }
}
