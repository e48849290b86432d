/*
 * Relays the states of one request about a single comment into a result on CommunityViewModel. The
 * result is picked by kind: 0 deleteCommentResult, 1 commentUnlikeResult, 2 commentLikeResult, and
 * any other value commentUpdateResult. Each non-null Resource is stamped with the request id and
 * the comment, passed to setResponseCode, and then published. A null value, or a terminal ERROR or
 * SUCCESS state, detaches the source from that result. Other statuses leave the source attached,
 * so later states of the same request still arrive.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;

import app.resource.Resource;
import app.util.ToastUtils;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

public final class CommentRequestObserver implements Observer {
    /**
     * View model that owns the result fields, the request-time stamps and setResponseCode. If it
     * is null, onChanged throws NullPointerException at requireNonNull before touching anything.
     */
    public final CommunityViewModel repository;
    /**
     * The LiveData this observer listens to. It is passed to removeSource so the result stops
     * following it once the request ends.
     */
    public final LiveData source;
    /**
     * Written into resource.sequence on every non-null state, so a consumer of the shared result
     * can tell which request a state came from.
     */
    public final int requestId;
    /**
     * Written into resource.extra, so the published state carries the comment it concerns.
     */
    public final CommunityComment comment;
    /**
     * Picks the branch: 0, 1 and 2 have their own branch, and every other value, negative ones
     * included, takes the update branch.
     */
    public final int kind;

    public CommentRequestObserver(CommunityViewModel repository, LiveData source, int requestId, CommunityComment comment, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.source = source;
        this.requestId = requestId;
        this.comment = comment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityComment target = comment;
                // Unchecked cast: a value that is not a Resource throws ClassCastException here.
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                // A null emission only detaches the source: nothing is published and the response
                // code is left unchanged.
                if (resource == null) {
                    viewModel.deleteCommentResult.removeSource(observed);
                } else {
                    // These writes change the emitted object itself, so anything else holding that
                    // same Resource sees the new sequence and extra.
                    resource.sequence = id;
                    resource.extra = target;
                    // Only ERROR and SUCCESS log timing and detach the source. Any other status
                    // keeps it attached and is still published below.
                    if (resource.status == Resource.Status.ERROR) {
                        // Elapsed time is the current clock minus deleteCommentRequestTime, both
                        // as long. For example, a stamp of 1000 and a clock of 1350 logs 350
                        // milliseconds.
                        ToastUtils.logIfThrowable("deleteCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.deleteCommentRequestTime) + " milliseconds.");
                        viewModel.deleteCommentResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("deleteCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.deleteCommentRequestTime) + " milliseconds.");
                        viewModel.deleteCommentResult.removeSource(observed);
                    }

                    // setResponseCode runs before setValue, so the code is handled before result
                    // observers run.
                    viewModel.setResponseCode(resource.code);
                    // This runs after removeSource, so the terminal state is still delivered to
                    // observers of deleteCommentResult.
                    viewModel.deleteCommentResult.setValue(resource);
                }
                break;
            }
            // The unlike branch differs from delete only in the result it writes to and in timing
            // against likeTime.
            case 1: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityComment target = comment;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.commentUnlikeResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        // likeTime is shared with the like branch, so both report elapsed time
                        // from the same stamp.
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.likeTime) + " milliseconds.");
                        viewModel.commentUnlikeResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.likeTime) + " milliseconds.");
                        viewModel.commentUnlikeResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    viewModel.commentUnlikeResult.setValue(resource);
                }
                break;
            }
            // The like branch mirrors the unlike branch but publishes to commentLikeResult.
            case 2: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityComment target = comment;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.commentLikeResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.likeTime) + " milliseconds.");
                        viewModel.commentLikeResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.likeTime) + " milliseconds.");
                        viewModel.commentLikeResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    viewModel.commentLikeResult.setValue(resource);
                }
                break;
            }
            // This branch covers every kind other than 0, 1 and 2. It publishes to
            // commentUpdateResult and times against reportPostTime.
            default: 
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityComment target = comment;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.commentUpdateResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("editCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.reportPostTime) + " milliseconds.");
                        viewModel.commentUpdateResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("editCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.reportPostTime) + " milliseconds.");
                        viewModel.commentUpdateResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    // Same order as the other branches: response code first, then the state, with
                    // the comment attached as extra.
                    viewModel.commentUpdateResult.setValue(resource);
                }
        }

    }
}
