/*
 * Shared comment-composing logic for post fragments. Text from the floating editor arrives through
 * onSubmit or showMessage, and submitComment decides whether it is a reply, an edit or a new
 * comment. saveReply or saveComment then send it through postViewModel, store it in the local
 * database and log analytics, and a completed save ends with clearInput, which hides the keyboard
 * and empties the editor. pendingReply, editingComment and mode carry the composing state between
 * calls, and isSupportedText raises a discard dialog when text is non-empty.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.app.AlertDialog;

import com.kj119039.app.R;

import java.util.Date;

import app.adapters.CommentsAdapter;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import app.listeners.DialogClickHandler;
import app.listeners.DialogClickListener;
import app.util.KeyboardUtils;
import app.util.StringUtils;

public abstract class CommentFragmentBase extends BaseAnnouncementFragment {
    public static final int DEFAULT_STATE = 0;

    public enum CommentMode {
        Post,
        Reply,
        Edit,
        Unknown
    }

    public CommentsAdapter commentHandler;
    /**
     * When set, the next submission becomes a reply built from this object's ids and label; it is
     * cleared only when the floating input is hidden.
     */
    public CommentsAdapter.CommentIds pendingReply;
    public Post currentPost;
    /**
     * Decides in saveComment whether a comment is edited remotely or posted as new; null is
     * treated as Post.
     */
    public CommentMode mode;
    public Comment editingComment;
    public AlertDialog discardDialog;

    public void clearInput() {
        KeyboardUtils.hideKeyboard(getHostActivity());
        if (floatingEditor != null) {
            floatingEditor.setFloatingETText("");
            floatingEditor.showFloatingET(false);
        }
    }

    public void submitComment(String comment) {
        try {
            // A pending reply wins over an edit, and an edit wins over a new comment; an exception
            // thrown before the save finishes is swallowed and the input is left uncleared.
            if (pendingReply != null) {
                pendingReply.label = comment;
                saveReply(pendingReply);
            } else if(this.editingComment != null){
                this.editingComment.setBody(comment);
                this.saveComment(editingComment);
            }
            else {
                // A new comment takes both timestamps from the current time in milliseconds and
                // its text date from Date.toString().
                Comment msg = new Comment();
                msg.setBody(comment);
                msg.setDateUpdated(System.currentTimeMillis());
                msg.setDateAdded(System.currentTimeMillis());
                msg.setDate(new Date().toString());
                msg.setReply(false);

                saveComment(msg);
            }
        }
        catch (Exception ignored){ }

    }

    public void saveComment(Comment comment) {
        if (comment == null) {
            return;
        }

        if (mode == null) {
            mode = CommentMode.Post;
        }
        // The branch follows mode, not editingComment, so text routed here as an edit reaches
        // editComment only when mode is Edit. Edits are neither saved locally nor counted.
        if (mode == CommentMode.Edit) {
            String bearerToken = SiteConfig.instance.bearerToken;
            long siteId = SiteUtils.getSelectedSiteId();
            long productId = this.productId;
            long postId = this.postId;
            this.postViewModel.editComment(bearerToken, siteId, productId, postId, comment);
            if (currentPost != null) {
                AnalyticsEvents.logVideoProgressEvent(mFirebaseAnalytics, "user_edited_productComment", SiteConfig.instance.siteId, String.valueOf(productId), String.valueOf(postId), currentPost.getPostType(), null, null,null);
            }
        } else {
            // New comments are written to the local database before the network post, and the
            // visible count is then raised by one.
            this.database.saveComment(comment);

            String bearerToken = SiteConfig.instance.bearerToken;
            long siteId = SiteUtils.getSelectedSiteId();
            long productId = this.productId;
            long postId = this.postId;
            int repliesCount = 0;

            this.postViewModel.postComment(bearerToken, siteId, productId, postId, comment, repliesCount);

            onCommentCountChanged(1);

            if (currentPost != null) {
                AnalyticsEvents.logVideoProgressEvent(mFirebaseAnalytics, "user_posted_newProductComment",
                        SiteConfig.instance.siteId,
                        String.valueOf(productId),
                        String.valueOf(postId),
                        currentPost.getPostType(), null, null,null);
            }
        }

        this.clearInput();
    }


    /**
     * Called with 1 after each new top-level comment; replies and edits do not call it.
     */
    public abstract void onCommentCountChanged(int count);


    public void saveReply(CommentsAdapter.CommentIds reply) {
        if (reply == null) {
            return;
        }

        Comment found = new Comment();
        found.setBody(reply.label);
        // secondId becomes the reply target and firstId the parent comment.
        found.setReply_to_id(reply.secondId);
        found.setParent_id(reply.firstId);
        found.setDateUpdated(System.currentTimeMillis());
        found.setDateAdded(System.currentTimeMillis());
        found.setDate(new Date().toString());
        found.setReply(true);


        String bearerToken = SiteConfig.instance.bearerToken;
        long siteId = SiteUtils.getSelectedSiteId();
        long productId = this.productId;
        long postId = this.postId;
        int repliesCount = 0;
        // Unlike saveComment, a reply is posted before it is saved locally, and the comment count
        // is left unchanged.
        this.postViewModel.postComment(bearerToken, siteId, productId, postId, found, repliesCount);

        this.database.saveComment(found);
        this.clearInput();
        if (currentPost != null) {
            AnalyticsEvents.logVideoProgressEvent(mFirebaseAnalytics, "user_posted_productReply", SiteConfig.instance.siteId, String.valueOf(productId), String.valueOf(postId), currentPost.getPostType(), null, null,null);
        }
    }

    public void showDiscardDialog() {
        try{
            // Any dialog already showing is dismissed first, so only one discard prompt exists at
            // a time.
            if(discardDialog != null){
                discardDialog.dismiss();
            }

            discardDialog = null;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setMessage(R.string.discard_comment);
            // Keep writing is wired to the negative button and discard to the positive one; both
            // listeners receive this fragment.
            dialogBuilder.setNegativeButton(R.string.keep_writing, new DialogClickListener(this));
            dialogBuilder.setPositiveButton(R.string.discard, new DialogClickHandler(this));
            discardDialog = dialogBuilder.create();
            discardDialog.show();
        }
        catch (Exception ignored){

        }
    }

    public void setFloatingInputVisible(boolean show) {
        if (floatingEditor != null) {
            if (show) {
                floatingEditor.showFloatingET(true);
            } else {
                // Hiding the input also drops a pending reply, so the next submission is handled
                // as an edit or a new comment.
                pendingReply = null;
                clearInput();
            }
        }
    }

    @Override
    public boolean isSupportedText(String text) {
        // Null or empty text returns true without a prompt; any other text opens the discard
        // dialog and returns false.
        if(StringUtils.isNullOrEmpty(text)){
            return true;
        }
        showDiscardDialog();
        return false;
    }


    @Override
    public void showMessage(String message) {
        // Empty messages are dropped before reaching submitComment.
        if(!StringUtils.isNullOrEmpty(message)){
            submitComment(message);
        }
    }

    /**
     * The floating editor's send button: the text is submitted as the comment.
     */
    @Override
    public void onSubmit(String text) {
        showMessage(text);
    }

    @Override
    public void showMentionsFor(String query) {

    }
}
