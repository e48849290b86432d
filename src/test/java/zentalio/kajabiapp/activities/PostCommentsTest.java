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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;

/** A course post's comments, attachments and uploads, through the post screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsTest {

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
}
