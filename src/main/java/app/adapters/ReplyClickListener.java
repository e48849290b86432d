/*
 * Reports a tap on a replies area to the owning adapter's listener as a CommentureGlueObject with
 * result code 7360. For a top-level comment in CommentsAdapter (kind 0), firstId is that comment's
 * id. For a reply in CommentRepliesAdapter (kind 1), firstId is the adapter's parentId and
 * secondId is the reply's own id.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.datamodels.dbmodels.Comment;

public final class ReplyClickListener implements View.OnClickListener {

    /**
     * Set by the constructor that ran and used to choose which adapter type owner is cast back to.
     */
    public final int kind;
    public final Object owner;
    public final Comment comment;

    public ReplyClickListener(CommentsAdapter owner, Comment comment, int position) {
        this.kind = 0;
        this.owner = owner;
        this.comment = comment;
    }

    public ReplyClickListener(CommentRepliesAdapter owner, Comment comment, int position) {
        this.kind = 1;
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final CommentsAdapter adapter = (CommentsAdapter) this.owner;
                final Comment comment = this.comment;
                // Nothing is sent while the adapter is ready or has no listener. Any exception
                // from getId or the callback is swallowed, so a failed report makes no sound.
                if (!adapter.ready && adapter.listener != null) {
                    CommentsAdapter.CommentureGlueObject obj = new CommentsAdapter.CommentureGlueObject();
                    try {
                        obj.firstId = comment.getId();
                        adapter.listener.onResult(obj, 7360);
                    } catch (Exception e) {}
                }
                return;
            }
            default: {
                final CommentRepliesAdapter adapter = (CommentRepliesAdapter) this.owner;
                final Comment comment = this.comment;
                if (!adapter.ready && adapter.listener != null) {
                    CommentsAdapter.CommentureGlueObject obj = new CommentsAdapter.CommentureGlueObject();
                    try {
                        obj.secondId = comment.getId();
                        // The pair lets the receiver find the reply under its parent; for example,
                        // reply 42 under comment 7 gives firstId 7 and secondId 42.
                        obj.firstId = adapter.parentId;
                        adapter.listener.onResult(obj, 7360);
                    } catch (Exception e) {}
                }
                return;
            }
        }
    }
}
