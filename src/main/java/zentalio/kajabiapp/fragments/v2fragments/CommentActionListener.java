/*
 * Turns a chosen action on one community comment into work on the feed screen. It is built with
 * the feed fragment, the comment and an action id. When its callback fires, it logs an analytics
 * event, then either deletes the comment through the fragment or has the fragment's community view
 * model report it with the current bearer token.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.annotation.Nullable;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import app.util.ResultCallback;

public final class CommentActionListener implements ResultCallback {

    public final CommunityFeedFragment fragment;
    public final CommunityComment comment;

    public CommentActionListener(CommunityFeedFragment fragment, CommunityComment comment, int id) {

        this.fragment = fragment;
        this.comment = comment;

        RESULT_CODE = id;
    }

    // 0 deletes the comment, any other value reports it
    public final int RESULT_CODE;


    @Override
    public void onResult(@Nullable Object result, int id) {

        // The branch follows the id given to the constructor, and onResult reads neither its
        // result nor its id argument. So a listener built with 3 reports the comment whatever the
        // callback passes.
        switch (RESULT_CODE) {

            case 0:
                // Fire analytics event
                AnalyticsEvents.logCommentEventWithOrigin(fragment.mFirebaseAnalytics,
                        "user_deleted_comment",
                        comment,
                        fragment.getScreenName());

                // Site and product ids are written onto the comment right before deleteComment:
                // the site from the current selection, the product from the fragment.
                comment.setSiteId(SiteUtils.getSelectedSiteId());
                comment.setProductId(fragment.productId);
                fragment.deleteComment(comment, false);
                break;

            default:
                // Fire analytics event
                AnalyticsEvents.logCommentEventWithOrigin(fragment.mFirebaseAnalytics,
                        "user_reported_comment",
                        comment,
                        fragment.getScreenName());

                // Report Comment
                fragment.communityViewModel.reportComment(fragment.dispatcher,
                        SiteConfig.instance.bearerToken,
                        comment);
                break;
        }
    }
}
