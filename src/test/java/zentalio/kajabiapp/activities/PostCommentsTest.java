package zentalio.kajabiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zentalio.kajabiapp.activities.CourseScreens.openCourse;
import static zentalio.kajabiapp.activities.CourseScreens.openPost;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import gallery.BasePicker;
import gallery.ScanCompleteListener;
import testing.LiveResources;
import testing.Member;
import testing.StandInServer;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.fragments.v2fragments.FeedFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostFragment;
import zentalio.kajabiapp.fragments.v2fragments.PostsOutlineFragmentV1;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.networking.v2.apicore.PostCommentRequest;

/** A course post's comments and downloads, and the community editor's photo (camera, gallery, cancelled camera), through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsTest {

    /**
     * Keeps the handler's list order, so an index found in this list is also the comment's adapter
     * position, which the edit-and-reply test relies on.
     */
    private static List<String> bodies(PostFragment post) {
        return post.commentHandler.comments.stream().map(Comment::getBody).collect(Collectors.toList());
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView found among its descendants, or null if there is none; a view that is not a
     * ViewGroup ends the loop at once because the condition is checked on every pass.
     */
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
        // Waits for the two seeded comments; the test fails here if Member.until reports false.
        assertTrue(Member.until(() -> post.commentHandler.getItemCount() == 2));
        // The expected order puts the workbook question above the welcome comment, which is the
        // order the seeded data comes back in.
        assertEquals(List.of("Where do I find the workbook?", "Welcome everyone! Ask questions here."), bodies(post));
        MainActivity activity = (MainActivity) post.requireActivity();
        // Tapping the faux field opens the activity's floating editor, which send() fills; the
        // next line checks that it became visible.
        post.addCommentEditText.getFauxEditText().performClick();
        assertTrue(activity.isFloatingETVisible());
        send(activity, "Great first lesson");
        // the server's answer puts the comment at the top of the list at once, and the count follows the list
        assertTrue(Member.until(() -> post.commentHandler.getItemCount() == 3));
        assertEquals("Great first lesson", bodies(post).get(0));
        // The count label is checked as text, so 3 items must show as "3 comments".
        assertEquals("3 comments", post.commentCountText.getText().toString());
    }

    @Test
    public void theMemberEditsTheirCommentAndRepliesToAnother() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        // At least 2, because only the top-level comments are counted, not their replies.
        assertTrue(Member.until(() -> post.commentHandler.getItemCount() >= 2));
        // Positions are looked up by body rather than fixed, so the test does not depend on the
        // order the server returns.
        int welcome = bodies(post).indexOf("Welcome everyone! Ask questions here.");
        int question = bodies(post).indexOf("Where do I find the workbook?");
        MainActivity activity = (MainActivity) post.requireActivity();
        RecyclerView list = post.commentsRecyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);

        // the reply under "Welcome everyone!" is the member's own: its menu edits it
        RecyclerView replies = list.findViewHolderForAdapterPosition(welcome).itemView.findViewById(R.id.adapter_comments_item_replies_recyclerview);
        // The nested replies list inside the row needs its own measure and layout before its first
        // holder can be found.
        replies.measure(0, 0);
        replies.layout(0, 0, 1000, 1000);
        // The right-side speech bubble is the member's own reply; clicking it opens a popup menu.
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zentalio_comment_speech_bubble_right_side_layout).performClick();
        // The popup's content holds a ListView; item 0 is the Edit entry.
        listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0); // Edit
        // Choosing Edit fills the floating editor with the reply's current body.
        assertEquals("Thanks, glad to be here.", activity.floatingEditText.getText());
        send(activity, "Thanks, glad to be here!");
        // The view model's flag drops to false once the edit request has finished, so the reply
        // below is not sent while the edit is still in flight.
        assertTrue(Member.until(() -> !post.postViewModel.editCommentInProgress));

        // a reply to the other comment
        list.findViewHolderForAdapterPosition(question).itemView.findViewById(R.id.adapter_comments_item_replies_layout).performClick();
        send(activity, "Under Resources");

        // the server's answers show in the list at once
        assertTrue(Member.until(() -> post.commentHandler.comments.get(question).getReplies() != null && post.commentHandler.comments.get(question).getReplies().size() == 1));
        assertEquals("Under Resources", post.commentHandler.comments.get(question).getReplies().get(0).getBody());
        assertEquals("Thanks, glad to be here!", post.commentHandler.comments.get(welcome).getReplies().get(0).getBody());
    }

    @Test
    public void scrollingToTheEndLoadsEveryPageOfComments() throws Exception {
        // The course is opened first; 25 comments are then added straight through
        // PostCommentRequest, each awaited, so with the 2 seeded ones the post holds 27 before its
        // screen opens.
        PostsOutlineFragmentV1 outline = openCourse();
        for (int i = 1; i <= 25; i++) {
            Comment comment = new Comment();
            comment.setBody("Comment " + i);
            LiveResources.await(new PostCommentRequest(MyApplication.getInstance().component.coreRepository(),
                    AppExecutors.getInstance(), 3001L, 1001L, 5001L, comment, SiteConfig.instance.bearerToken).result);
        }
        PostFragment post = openPost(outline, 0, 0);
        // Only the first page of 10 is shown at first.
        assertTrue(Member.until(() -> post.commentHandler.getItemCount() == 10));
        // the server pages 10 comments at a time: 27 in all, each once
        for (int shown : new int[] {20, 27}) {
            // Content height minus viewport height is the largest scroll offset, i.e. the bottom
            // of the scroll view.
            int end = post.scrollView.getChildAt(0).getHeight() - post.scrollView.getHeight();
            // Scrolling to one pixel above the end and then to the end makes sure a scroll change
            // to the bottom happens even if the view was already there, since scrollTo to the same
            // position reports no change.
            post.scrollView.scrollTo(0, end - 1);
            post.scrollView.scrollTo(0, end);
            assertTrue(Member.until(() -> post.commentHandler.getItemCount() == shown));
        }
        // 27 distinct bodies out of 27 items means no page was added twice.
        assertEquals(27, bodies(post).stream().distinct().count());
    }

    @Test
    public void theMemberDownloadsThePostsWorkbook() throws Exception {
        PostFragment post = openPost(openCourse(), 0, 0);
        MainActivity activity = (MainActivity) post.requireActivity();
        RecyclerView downloads = post.downloadsRecyclerView;
        downloads.measure(0, 0);
        downloads.layout(0, 0, 1000, 1000);
        // Clicking the first download row hands the file to the system DownloadManager.
        downloads.findViewHolderForAdapterPosition(0).itemView.performClick();

        DownloadManager system = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager records enqueued requests instead of downloading, so exactly
        // one request means one click queues one download.
        assertEquals(1, shadowOf(system).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(system).getRequest(0));
        assertEquals(StandInServer.baseUrl() + "media/seed/workbook.pdf", request.getUri().toString());
        // The file goes to the Download directory under its own file name.
        assertTrue(request.getDestination().getPath().endsWith("/Download/workbook.pdf"));
        assertTrue(activity.downloadHelper.downloading);

        // the system's word that the download finished: the screen offers to open it
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The broadcast is delivered on the main looper, so it must be idled before the helper's
        // flag and the snackbar change.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.downloadHelper.downloading);
        assertTrue(activity.snackbar.isShownOrQueued());
    }

    /**
     * Counts every receiver registered on the application whose filter includes the
     * download-complete action.
     */
    private static long downloadListeners() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    @Test
    public void aClosedScreenStopsListeningForFinishedDownloads() throws Exception {
        MainActivity first = (MainActivity) openCourse().requireActivity();
        // The count with the first screen alive is the baseline.
        long listening = downloadListeners();
        // A second MainActivity is run through its whole lifecycle to destroy; the count coming
        // back to the baseline shows that whatever it registers on create it unregisters by
        // destroy.
        Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().pause().stop().destroy();
        assertEquals(listening, downloadListeners());
    }

    /** Opens a community's write-post bar and taps the floating editor's photo (the first tap asks for the camera, which is granted), again, and then the choice given. */
    private static MainActivity tapPhoto(int choice) throws Exception {
        // Signs in, opens the home screen and waits until the library holds at least 3 products.
        Member.signIn();
        PreMainActivity home = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        assertTrue(Member.until(() -> home.libraryAdapter.products != null && home.libraryAdapter.products.size() >= 3));
        // Linear search for product 3003; if it were missing, get would throw once the index
        // passes the end.
        int at = 0;
        while (home.libraryAdapter.products.get(at).getId() != 3003L) at++;
        home.libraryRecyclerView.findViewHolderForAdapterPosition(at).itemView.performClick();
        // The MainActivity is built from the intent the product click started.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Member.until(() -> activity.feedFragment.adapter.getItemCount() > 0));
        // The write-post bar opens the floating editor, whose multimedia button is tapped twice
        // below.
        activity.feedFragment.writeCommentLayout.performClick();
        activity.floatingEditText.addMultimediaButton.performClick();
        // The first tap only requests the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, the second tap shows the source dialog; the main looper is
        // idled so the dialog exists before it is read.
        activity.floatingEditText.addMultimediaButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        return activity;
    }

    /**
     * Creates any missing parent directories and writes a 40 × 30 JPEG at quality 90; the 40 px
     * width is what postWithPhoto later looks for in the feed.
     */
    private static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Once the editor shows the photo and has sent it, sends the post; returns the post's media as the feed shows it. */
    private static String postWithPhoto(MainActivity activity, String text) throws Exception {
        // the preview's image arrives after Picasso's batch delay, on the clock
        assertTrue(Member.until(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so work that Picasso delays
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Ready once the preview has an image and the editor is no longer uploading.
            return activity.floatingEditText.imagePreview.getDrawable() != null && !activity.floatingEditText.getIsCurrentlyUploadingImage();
        }));
        activity.floatingEditText.getEditText().setText(text);
        // The side button sends the post.
        activity.floatingEditText.sideButton.performClick();
        FeedFragment feed = activity.feedFragment;
        // A positive id means the top post is the one the server saved, not a local placeholder.
        assertTrue(Member.until(() -> feed.adapter.getItemCount() > 0 && text.equals(feed.adapter.getPost(0).getBody()) && feed.adapter.getPost(0).getId() > 0));
        String media = feed.adapter.getPost(0).getMediaEmbed().getUrl();
        assertTrue(media, StandInServer.server().storedFiles().stream().anyMatch(media::endsWith));
        // the feed row holds the photo itself (40 px wide), which Picasso loads from the post's media URL
        assertTrue(Member.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The row, its frame and the frame's first child may not exist yet on a given poll, so
            // each is checked before use and a missing one counts as not ready.
            RecyclerView.ViewHolder row = feed.recyclerView.findViewHolderForAdapterPosition(0);
            ViewGroup frame = row == null ? null : row.itemView.findViewById(R.id.community_post_item_multimedia_dynamic_frame);
            Drawable photo = frame == null || frame.getChildCount() == 0 ? null : ((ImageView) frame.getChildAt(0)).getDrawable();
            return photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap().getWidth() == 40;
        }));
        return media;
    }

    /** The community's floating editor: a photo taken with the camera is shown, sent by tus and attached to the post. */
    @Test
    public void aPhotoTakenWithTheCameraIsUploadedByTusAndPosted() throws Exception {
        MainActivity activity = tapPhoto(1);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its photo to the file it was given, the activity gets RESULT_OK, the media scanner reports the file
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(activity.getExternalFilesDir(null), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The picker fragment, found by its tag, holds the Uri of the photo it received.
        BasePicker picker = (BasePicker) activity.getSupportFragmentManager().findFragmentByTag(BasePicker.TAG);
        String path = picker.resultUri.getPath();
        // The picker asked the media scanner to scan that file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // The scan's completion is delivered by hand with a new ScanCompleteListener for the same
        // picker and Uri.
        new ScanCompleteListener(picker, picker.resultUri).onScanCompleted(path, null);
        // The stored name matches uploads/1001_ followed by digits and .jpg.
        assertTrue(postWithPhoto(activity, "From my camera").matches(".*media_embeds/uploads/1001_\\d+\\.jpg"));
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedByTusAndPosted() throws Exception {
        MainActivity activity = tapPhoto(0);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // the gallery answers with the media store's Uri of an image it holds
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor row = activity.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            writePhoto(new File(row.getString(0)));
        }
        // The gallery result carries the picked Uri as its data.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        postWithPhoto(activity, "From my gallery");
    }

    @Test
    public void aGalleryAnswerWithoutAPhotoLeavesTheEditorUsable() throws Exception {
        MainActivity activity = tapPhoto(0);
        // A RESULT_OK answer whose intent carries no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // No picker fragment is left behind, the editor stays open and no image is marked as set.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BasePicker.TAG));
        assertTrue(activity.isFloatingETVisible());
        assertFalse(activity.floatingEditText.imageSet);
    }

    @Test
    public void aCancelledCameraLeavesTheEditorUsable() throws Exception {
        MainActivity activity = tapPhoto(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BasePicker.TAG));
        assertTrue(activity.isFloatingETVisible());
        assertFalse(activity.floatingEditText.imageSet);
        // Posting text after the cancelled camera still works, and the saved post has no media
        // embed.
        activity.floatingEditText.getEditText().setText("No photo this time");
        activity.floatingEditText.sideButton.performClick();
        FeedFragment feed = activity.feedFragment;
        assertTrue(Member.until(() -> "No photo this time".equals(feed.adapter.getPost(0).getBody()) && feed.adapter.getPost(0).getId() > 0));
        assertNull(feed.adapter.getPost(0).getMediaEmbed());
    }
}
