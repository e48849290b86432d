/*
 * Routes results back into AbstractCommunityDrillDownFragment by kind. Kind 0 receives a loaded
 * post-and-comment pair and starts loading comments. Kind 1 resets the comment box hint and
 * reopens the reply to the current comment. Any other kind opens the String it receives as a link
 * when the request code is 7456.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import com.kj119039.app.R;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.misc.MultiplePNObjectsPojo;
import app.util.ResultCallback;

/**
 * Result callbacks of {@link AbstractCommunityDrillDownFragment}; {@code kind} selects the behaviour.
 */
public final class OutlineCommentCallback implements ResultCallback {
  public final AbstractCommunityDrillDownFragment fragment;
  /**
   * 0 and 1 select the first two cases below; every other value takes the link branch.
   */
  public final int kind;

  public OutlineCommentCallback(AbstractCommunityDrillDownFragment fragment, int kind) {
    this.fragment = fragment;
    this.kind = kind;
  }

  @Override
  public final void onResult(Object data, int requestCode) {
    AbstractCommunityDrillDownFragment f = fragment;
    switch (kind) {
      case K_MPN_RESULT: {
        MultiplePNObjectsPojo pojo = (MultiplePNObjectsPojo) data;
        // A null pair, or one whose current item id is not positive, shows an unknown-error toast
        // and makes the host go back.
        if (pojo == null) {
          f.communityHost.toastPassthrough(f.context.getString(R.string.unknown_error));
          f.communityHost.backHit();
        } else {
          f.currentPost = pojo.communityPost;
          f.currentComment = pojo.communityComment;
          if (f.getCurrentItemId() <= 0L) {
            f.communityHost.toastPassthrough(f.context.getString(R.string.unknown_error));
            f.communityHost.backHit();
          } else {
            f.loadComments(true);
          }
        }
        return;
      }
      case K_SELECT_ON_ATTACHMENT: {
        if (f.addCommentEditText != null) {
          f.addCommentEditText.setETHint(f.addCommentEditText.context.getString(R.string.add_a_comment));
        }
        CommunityComment comment = f.currentComment;
        // With no current comment, only the hint is reset.
        if (comment != null) {
          f.showReplyToComment(comment);
        }
        return;
      }
      default: {
        if (requestCode == 7456) {
          f.openLink((String) data);
        }
        return;
      }
    }
  }

  private static final int K_MPN_RESULT = 0;
  private static final int K_SELECT_ON_ATTACHMENT = 1;
}
