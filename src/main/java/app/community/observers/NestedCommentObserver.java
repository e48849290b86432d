/*
 * Watches the source of a nested comment creation and republishes each state on
 * CommunityViewModel's commentReplyResult. Before publishing, it writes the parent id into the
 * returned comment and the request id into the sequence.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;

import app.resource.Resource;
import app.util.ToastUtils;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

/**
 * Forwards the states of a single nested comment creation into commentReplyResult, tagging
 * the returned comment with its parent id.
 */
public final class NestedCommentObserver implements Observer {
    /**
     * View model that owns commentReplyResult and commentCreateTime; a null value makes
     * requireNonNull throw.
     */
    public final CommunityViewModel repository;
    public final LiveData source;
    /**
     * Parent id written into every non-null comment carried by a state, including non-terminal
     * states.
     */
    public final long parentId;
    /**
     * Copied into resource.sequence so a consumer of commentReplyResult can tell which request a
     * state came from.
     */
    public final int requestId;

    public NestedCommentObserver(CommunityViewModel repository, LiveData source, long parentId, int requestId) {
        this.repository = repository;
        this.source = source;
        this.parentId = parentId;
        this.requestId = requestId;
    }

    @Override
    public final void onChanged(Object value) {
        CommunityViewModel viewModel = repository;
        LiveData observed = source;
        long parent = parentId;
        int id = requestId;
        // Unchecked cast: a non-Resource emission throws ClassCastException.
        Resource resource = (Resource) value;
        Objects.requireNonNull(viewModel);
        // A null emission detaches the source and publishes nothing.
        if (resource == null) {
            viewModel.commentReplyResult.removeSource(observed);
        } else {
            // The data is cast to CommunityComment, so data of any other type throws
            // ClassCastException. When data is null, the parent id is skipped but the state is
            // still published.
            if (resource.data != null) {
                ((CommunityComment) resource.data).setParent_id(parent);
            }

            resource.sequence = id;
            // ERROR and SUCCESS detach the source. Other statuses keep it attached, and every
            // non-null state is published after setResponseCode.
            if (resource.status == Resource.Status.ERROR) {
                // Elapsed time is now minus commentCreateTime, the same stamp used by top-level
                // comment creation.
                ToastUtils.logIfThrowable("createNestedCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentCreateTime) + " milliseconds.");
                viewModel.commentReplyResult.removeSource(observed);
            } else if (resource.status == Resource.Status.SUCCESS) {
                ToastUtils.logIfThrowable("createNestedCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentCreateTime) + " milliseconds.");
                viewModel.commentReplyResult.removeSource(observed);
            }

            viewModel.setResponseCode(resource.code);
            viewModel.commentReplyResult.setValue(resource);
        }

    }
}
