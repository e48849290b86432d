/*
 * Sends a tap on one part of a comment row to the comment adapter's result callback, passing the
 * comment and a result code chosen by the type given at construction. Every branch is skipped
 * while the adapter's ready flag is true.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

public final class CommentActionListener implements View.OnClickListener {
    public final int type;
    public final CommunityCommentAdapter adapter;
    public final CommunityComment comment;
    
    public CommentActionListener(final CommunityCommentAdapter adapter, final CommunityComment comment, final int type) {
        this.type = type;
        this.adapter = adapter;
        this.comment = comment;
    }
    
    @Override
    public final void onClick(final View view) {
        // The adapter binds type 0 to the replies layout, 1 to the likes layout, 2 to the reply
        // layout and 3 to the row root. Type 3, like any value other than 0 to 2, ends in the
        // default code 7391.
        switch (this.type) {
            case 0: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.comment, 7394);
                }
                break;
            }
            case 1: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.comment, 7396);
                }
                break;
            }
            case 2: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.comment, 7395);
                }
                break;
            }
            default: {
                if (!this.adapter.ready) {
                    this.adapter.listener.onResult(this.comment, 7391);
                }
                break;
            }
        }
    }
}
