/*
 * Collects the two separate answers of CommunityViewModel.loadComments into the view model's
 * shared MultiplePNObjectsPojo. It counts them in viewModel.pageIndex and hands the combined
 * object on with 7448 once two have arrived. The pojo and the counter live on the view model, not
 * here, so they persist across calls.
 */
package app.community.observers;

import app.util.ResultCallback;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.misc.MultiplePNObjectsPojo;

/**
 * The callback of CommunityViewModel.loadComments, which asks for a community post and one of its
 * comments at once. It is the CommunityViewModel case of the fragments' ResultDispatcher, which
 * cannot come into the build before the fragments do.
 */
public final class PostCommentJoiner implements ResultCallback {
    public final CommunityViewModel viewModel;
    /**
     * Receives only the combined 7448 result, never the individual answers.
     */
    public final ResultCallback callback;

    public PostCommentJoiner(CommunityViewModel viewModel, ResultCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onResult(Object value, int id) {
        // A 7418 result stores the community post and a 7419 result the comment. A null value
        // clears the stored object but keeps the id stored earlier. Other ids store nothing but
        // are still counted below.
        if (id == 7418) {
            MultiplePNObjectsPojo pojo = viewModel.multiplePnObjects;
            CommunityPost communityPost = (CommunityPost) value;
            pojo.communityPost = communityPost;
            if (communityPost != null) {
                pojo.communityPostId = communityPost.getId();
            }
        } else if (id == 7419) {
            MultiplePNObjectsPojo pojo = viewModel.multiplePnObjects;
            CommunityComment communityComment = (CommunityComment) value;
            pojo.communityComment = communityComment;
            if (communityComment != null) {
                pojo.communityCommentId = communityComment.getId();
            }
        }
        // the combined objects are forwarded once two responses have arrived
        int responseCount = viewModel.pageIndex + 1;
        viewModel.pageIndex = responseCount;
        if (responseCount >= 2) {
            // The pojo itself is sent, not a copy, so later writes by this class change the object
            // the callback received.
            callback.onResult(viewModel.multiplePnObjects, 7448);
        }
    }
}
