/*
 * Builds the service through Robolectric's controller, delivering the play intent through create
 * and startCommand, then gives it a post and a media URL on StandInServer. The test waits for the
 * foreground notification, then checks its channel against the string resource and its title
 * against the post.
 */
package zentalio.kajabiapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.kj119039.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.dbmodels.Post;

/** The background audio service, started to play as MainActivity starts it, shows its media notification. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAudioServiceTest {

    @Test
    public void playingInTheServiceShowsItsMediaNotificationInTheForeground() throws Exception {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), BackgroundAudioService.class)
                .setAction(BackgroundAudioService.ACTION_PLAY);
        BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class, play)
                .create().startCommand(0, 1).get();
        Post post = new Post();
        post.setTitle("Lesson one");
        post.setDescription("The first lesson");
        String url = StandInServer.baseUrl() + "media/lesson-one.mp3";

        service.loadAllPlayerComponents(true, url, post, null);
        service.initializeMedia(url, url, post, null, 1f);

        // The notification is not required to exist when initializeMedia returns; Member.until
        // waits for it.
        assertTrue(Member.until(() -> shadowOf(service).getLastForegroundNotification() != null));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.video_channel_id), notification.getChannelId());
        // The title shown is the post's title set above.
        assertEquals("Lesson one", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(service.getCurrentPlayer());
    }
}
