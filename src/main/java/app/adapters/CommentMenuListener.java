/*
 * Handles the options tap on a comment's or reply's speech bubble. When called back, it builds a
 * popup menu anchored on that row's speech bubble. For an author's comment it inflates and shows
 * the author menu, whose item clicks go to a CallbackDispatcher holding the adapter and the
 * comment. The kind field set by the constructor decides which adapter and holder types onResult
 * casts the stored owner and holder back to.
 */
package app.adapters;

import androidx.appcompat.widget.PopupMenu;

import app.util.ResultCallback;

import com.kj119039.app.R;

import dispatch.CallbackDispatcher;

import zentalio.kajabiapp.datamodels.dbmodels.Comment;

/**
 * This actually works for both comments and replies.
 */
public final class CommentMenuListener implements ResultCallback {
  /**
   * 0 when built for a CommentsAdapter row and 1 when built for a CommentRepliesAdapter row; only
   * the constructors set it, and onResult reads it to choose its casts.
   */
  public final int kind;
  /**
   * Owner and holder are held as Object so both adapter families fit, which means they must come
   * from the same constructor call or the casts in onResult throw ClassCastException.
   */
  public final Object owner;
  public final Object holder;
  public final boolean isAuthor;
  public final Comment comment;

  public CommentMenuListener(CommentsAdapter owner, CommentsAdapter.CommentViewHolder holder, boolean isAuthor, Comment comment) {
    kind = 0;
    this.owner = owner;
    this.holder = holder;
    this.isAuthor = isAuthor;
    this.comment = comment;
  }

  public CommentMenuListener(CommentRepliesAdapter owner, CommentRepliesAdapter.CommentViewHolder holder, boolean isAuthor, Comment comment) {
    kind = 1;
    this.owner = owner;
    this.holder = holder;
    this.isAuthor = isAuthor;
    this.comment = comment;
  }

  @Override
  public void onResult(Object object, int requestCode) {
    switch (kind) {
      case 0: {
        CommentsAdapter outer = (CommentsAdapter) this.owner;
        CommentsAdapter.CommentViewHolder holder = (CommentsAdapter.CommentViewHolder) this.holder;
        boolean isAuthor = this.isAuthor;
        Comment comment = this.comment;
        PopupMenu popup = new PopupMenu(outer.context, holder.speechBubble);
        if (isAuthor) {
          popup.inflate(R.menu.product_menu_is_author);
          popup.setOnMenuItemClickListener(new CallbackDispatcher(outer, comment));
          popup.show();
        }
        break;
      }

      // Any kind other than 0 lands here, so an unexpected value is handled as a reply row.
      default:
      case 1: {
        CommentRepliesAdapter outer = (CommentRepliesAdapter) this.owner;
        CommentRepliesAdapter.CommentViewHolder holder = (CommentRepliesAdapter.CommentViewHolder) this.holder;
        boolean isAuthor = this.isAuthor;
        Comment comment = this.comment;
        PopupMenu popup = new PopupMenu(outer.context, holder.speechBubble);
        if (isAuthor) {
          popup.inflate(R.menu.product_menu_is_author);
          popup.setOnMenuItemClickListener(new CallbackDispatcher(outer, comment));
          popup.show();
        }
        break;
      }
    }
  }
}
