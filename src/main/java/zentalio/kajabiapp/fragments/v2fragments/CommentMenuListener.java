/*
 * Handles the popup menu of one community comment and, once a confirmation returns, deletes or
 * reports that comment. Menu clicks go to the fragment's editComment, confirmDeleteComment or
 * confirmReportComment. An instance built with kind 0 deletes in onResult and any other kind
 * reports. Both paths log an analytics event first and then work on the fragment's shared state:
 * currentComment, parentPostId, commentsAdapter and communityViewModel.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.kj119039.app.R;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import app.util.GeneralUtils;
import app.util.ResultCallback;

/**
 * Menu and confirmation listener for a single comment shown in
 * {@link AbstractCommunityDrillDownFragment}; {@code kind} selects delete or report on confirmation.
 */
public final class CommentMenuListener implements ResultCallback, PopupMenu.OnMenuItemClickListener {
  public final AbstractCommunityDrillDownFragment fragment;
  public final CommunityComment comment;
  public final int kind;

  public CommentMenuListener(AbstractCommunityDrillDownFragment fragment,
                      CommunityComment comment,
                      int kind) {
    this.fragment = fragment;
    this.comment = comment;
    this.kind = kind;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    AbstractCommunityDrillDownFragment f = fragment;
    CommunityComment com = comment;
    if (item.getItemId() == R.id.action_edit_comment) {
      f.editComment(com);
    } else if (item.getItemId() == R.id.action_delete_comment) {
      f.confirmDeleteComment(com);
    } else if (item.getItemId() == R.id.action_report_comment) {
      f.confirmReportComment(com);
    } else {
      // Returning false tells the popup menu that this listener did not handle the item.
      return false;
    }
    return true;
  }

  @Override
  public void onResult(Object data, int requestCode) {
    AbstractCommunityDrillDownFragment f = fragment;
    CommunityComment com = comment;
    switch (kind) {
      case K_DELETE_CONFIRMED: {
        AnalyticsEvents.logCommentEvent(f.mFirebaseAnalytics, "user_deleted_comment", com);
        // Deleting the comment that is itself the fragment's currentComment goes through
        // onCurrentCommentDeleted instead of removing a row.
        if (f.currentComment != null && com.getId() == f.currentComment.getId()) {
          f.onCurrentCommentDeleted();
        } else {
          f.saveCommunityObject(com);
          // A parent id of 0L is replaced by the fragment's parentPostId before removeComment sees
          // the comment.
          if (com.getParentCommunityPostId() == 0L) {
            com.setParentCommunityPostId(f.parentPostId);
          }
          // The position is read before removeComment runs. A negative result skips both the row
          // removal and the updatePostComments call.
          int position = f.commentsAdapter.indexOfId(com.getId());
          f.communityViewModel.removeComment(com);
          if (position >= 0) {
            if (GeneralUtils.isValidIndex(f.commentsAdapter.comments, position)) {
              // The backing list, removeItem and notifyItemRemoved all use the same position, so
              // the row removed from view matches the data removed.
              f.commentsAdapter.comments.remove(position);
              f.commentsAdapter.removeItem(position);
              f.commentsAdapter.notifyItemRemoved(position);
            }
            if (f.isReplyingToComment) {
              // While a reply is in progress, the current post is updated with a delta of -1 for
              // the removed comment.
              f.updatePostComments(f.currentPost, -1);
            }
          }
        }
        return;
      }
      default: {
        AnalyticsEvents.logCommentEvent(f.mFirebaseAnalytics, "user_reported_comment", com);
        // Reporting the current comment sends f.currentComment, not the comment this listener
        // was built with.
        if (f.currentComment != null && com != null && com.getId() == f.currentComment.getId()) {
          CommunityComment current = f.currentComment;
          if (current != null) {
            f.saveCommunityObject(current);
            if (f.currentComment.getParentCommunityPostId() == 0L) {
              f.currentComment.setParentCommunityPostId(f.parentPostId);
            }
            f.communityViewModel.reportComment(f.dispatcher, SiteConfig.instance.bearerToken,
                f.currentComment);
          }
        } else {
          f.saveCommunityObject(com);
          if (com.getParentCommunityPostId() == 0L) {
            com.setParentCommunityPostId(f.parentPostId);
          }
          f.communityViewModel.reportComment(f.dispatcher, SiteConfig.instance.bearerToken, com);
        }
        return;
      }
    }
  }

  private static final int K_DELETE_CONFIRMED = 0;
}
