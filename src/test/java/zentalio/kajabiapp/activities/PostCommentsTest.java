package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zentalio.kajabiapp.activities.CourseScreens.openCourse;
import static zentalio.kajabiapp.activities.CourseScreens.openPost;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;

/** A course post's comments and downloads, and a photo upload, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static List<String> bodies(PostFragment post) {
        return post.commentHandler.comments.stream().map(Comment::getBody).collect(Collectors.toList());
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Types the text into the activity's floating editor and taps its send button. */
    private static void send(MainActivity activity, String text) {
        activity.floatingEditText.getEditText().setText(text);
        activity.floatingEditText.findViewById(R.id.edit_text_input_view_iv).performClick();
    }

    @Test
    public void thePostListsItsCommentsAndTheMemberAddsOne() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        assertTrue(Member.until(() -> post.commentHandler.getItemCount() == 2));
        assertEquals(List.of("Where do I find the workbook?", "Welcome everyone! Ask questions here."), bodies(post));
        MainActivity activity = (MainActivity) post.requireActivity();
        post.addCommentEditText.getFauxEditText().performClick();
        assertTrue(activity.isFloatingETVisible());
        send(activity, "Great first lesson");
        assertTrue(Member.until(() -> !post.postViewModel.postCommentInProgress));
        post.reloadComments(true);
        assertTrue(Member.until(() -> post.commentHandler.getItemCount() == 3));
        assertEquals("Great first lesson", bodies(post).get(0));
    }

    @Test
    public void theMemberEditsTheirCommentAndRepliesToAnother() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        assertTrue(Member.until(() -> post.commentHandler.getItemCount() >= 2));
        int welcome = bodies(post).indexOf("Welcome everyone! Ask questions here.");
        int question = bodies(post).indexOf("Where do I find the workbook?");
        MainActivity activity = (MainActivity) post.requireActivity();
        RecyclerView list = post.commentsRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);

        // the reply under "Welcome everyone!" is the member's own: its menu edits it
        RecyclerView replies = list.findViewHolderForAdapterPosition(welcome).itemView.findViewById(R.id.adapter_comments_item_replies_recyclerview);
        replies.measure(0, 0);
        replies.layout(0, 0, 1000, 1000);
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zentalio_comment_speech_bubble_right_side_layout).performClick();
        listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0); // Edit
        assertEquals("Thanks, glad to be here.", activity.floatingEditText.getText());
        send(activity, "Thanks, glad to be here!");

        // a reply to the other comment
        list.findViewHolderForAdapterPosition(question).itemView.findViewById(R.id.adapter_comments_item_replies_layout).performClick();
        send(activity, "Under Resources");

        // once the server has answered the edit and the reply, the list is fetched again
        assertTrue(Member.until(() -> !post.postViewModel.editCommentInProgress && !post.postViewModel.postCommentInProgress));
        post.reloadComments(true);
        assertTrue(Member.until(() -> post.commentHandler.comments.get(question).getReplies().size() == 1));
        assertEquals("Under Resources", post.commentHandler.comments.get(question).getReplies().get(0).getBody());
        assertEquals("Thanks, glad to be here!", post.commentHandler.comments.get(welcome).getReplies().get(0).getBody());
    }

    @Test
    public void theMemberDownloadsThePostsWorkbook() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        MainActivity activity = (MainActivity) post.requireActivity();
        RecyclerView downloads = post.downloadsRecyclerView;
        downloads.measure(0, 0);
        downloads.layout(0, 0, 1000, 1000);
        downloads.findViewHolderForAdapterPosition(0).itemView.performClick();

        DownloadManager system = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(system).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(system).getRequest(0));
        assertEquals(StandInServer.baseUrl() + "media/seed/workbook.pdf", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/workbook.pdf"));
        assertTrue(activity.downloadHelper.downloading);

        // the system's word that the download finished: the screen offers to open it
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.downloadHelper.downloading);
        assertTrue(activity.snackbar.isShownOrQueued());
    }

    /** The composer's photo (a community's: the post screen turns its photo button off) goes up by tus. */
    @Test
    public void aPickedPhotoIsUploadedByTus() throws Exception {
        Member.signIn();
        PreMainActivity home = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        assertTrue(Member.until(() -> home.libraryAdapter.products != null && home.libraryAdapter.products.size() >= 3));
        int at = 0;
        while (home.libraryAdapter.products.get(at).getId() != 3003L) at++;
        home.libraryRecyclerView.findViewHolderForAdapterPosition(at).itemView.performClick();
        Intent community = shadowOf(home).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, community).setup().get();
        File photo = temp.newFile("photo.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        EditTextInputViewWithRoundedEdges.onImagePicked(activity.floatingEditText, Uri.fromFile(photo));
        assertTrue(Member.until(() -> StandInServer.server().storedFiles().size() == 1));
        assertTrue(StandInServer.server().storedFiles().iterator().next().matches("media_embeds/uploads/1001_\\d+\\.png"));
    }
}
