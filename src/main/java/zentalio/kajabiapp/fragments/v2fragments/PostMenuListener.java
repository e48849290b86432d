package zentalio.kajabiapp.fragments.v2fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.kj119039.app.R;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import app.util.ResultCallback;

/**
 * Menu and confirmation listener for a community post shown in
 * {@link AbstractCommunityDrillDownFragment}; {@code kind} selects delete or report on confirmation.
 */
public final class PostMenuListener implements ResultCallback, PopupMenu.OnMenuItemClickListener {
  public final AbstractCommunityDrillDownFragment fragment;
  public final CommunityPost post;
  public final int kind;

  public PostMenuListener(AbstractCommunityDrillDownFragment fragment,
                   CommunityPost post,
                   int kind) {
    this.fragment = fragment;
    this.post = post;
    this.kind = kind;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    AbstractCommunityDrillDownFragment f = fragment;
    CommunityPost p = post;
    if (item.getItemId() == R.id.action_edit_comment) {
      f.editPost(p);
    } else if (item.getItemId() == R.id.action_delete_comment) {
      f.confirmDeletePost(p);
    } else if (item.getItemId() == R.id.action_report_comment) {
      f.confirmReportPost(p);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void onResult(Object data, int requestCode) {
    AbstractCommunityDrillDownFragment f = fragment;
    CommunityPost p = post;
    switch (kind) {
      case K_DELETE_CONFIRMED: {
        AnalyticsEvents.logPostEvent(f.mFirebaseAnalytics, "user_deleted_post", p);
        // A delete is always treated as deleting the fragment's current post.
        f.onReset();
        return;
      }
      default: {
        AnalyticsEvents.logPostEvent(f.mFirebaseAnalytics, "user_reported_post", p);
        // The report sends f.currentPost, not the post this listener holds. With no current post
        // nothing is sent, but the event is still logged.
        CommunityPost current = f.currentPost;
        if (current != null) {
          f.saveCommunityObject(current);
          f.communityViewModel.reportPost(f.dispatcher, SiteConfig.instance.bearerToken,
              f.currentPost);
        }
        return;
      }
    }
  }

  private static final int K_DELETE_CONFIRMED = 0;
}
