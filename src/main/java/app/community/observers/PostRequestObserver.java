/*
 * Relays the states of one request about a single post into a CommunityViewModel result selected
 * by kind. Each non-null Resource is stamped with the request id and the post before it is
 * published. ERROR and SUCCESS log elapsed time from a kind-specific stamp and detach the source;
 * other statuses keep it attached. Only kind 1 and the default branch call setResponseCode before
 * publishing. Kinds 0, 2, 3 and 4 publish without passing resource.code to the view model.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;

import app.resource.Resource;
import app.util.ToastUtils;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

/**
 * Routes each state of one request about a single post into a CommunityViewModel result, with that
 * post attached as extra. Kind 0 goes to postRefreshResult, 1 to postDetailResult, 2 to
 * postLikeResult, 3 to postUnlikeResult, 4 to postCommentsResult, and any other value to
 * postUpdateLiveData.
 */
public final class PostRequestObserver implements Observer {
    /**
     * View model holding the post result fields, the timing stamps and setResponseCode. Null makes
     * requireNonNull throw in every branch.
     */
    public final CommunityViewModel repository;
    /**
     * Source LiveData detached from the chosen result on a null or terminal state.
     */
    public final LiveData source;
    /**
     * Written into resource.sequence so consumers of a shared post result can match a state to its
     * request.
     */
    public final int requestId;
    /**
     * Written into resource.extra on each non-null state, so the published state carries the post
     * it concerns.
     */
    public final CommunityPost post;
    /**
     * Branch selector; negative values and values above 4 both take the default branch.
     */
    public final int kind;

    public PostRequestObserver(CommunityViewModel repository, LiveData source, int requestId, CommunityPost post, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.source = source;
        this.requestId = requestId;
        this.post = post;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityPost target = post;
                // Unchecked cast: a value that is not a Resource throws ClassCastException.
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                // Null detaches without publishing anything.
                if (resource == null) {
                    viewModel.postRefreshResult.removeSource(observed);
                } else {
                    // Mutates the emitted Resource in place before it is republished.
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        // Elapsed time is now minus postRefreshTime. A stamp of 2000 read at 2600
                        // logs 600 milliseconds.
                        ToastUtils.logIfThrowable("UnfollowCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postRefreshTime) + " milliseconds.");
                        viewModel.postRefreshResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("UnfollowCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postRefreshTime) + " milliseconds.");
                        viewModel.postRefreshResult.removeSource(observed);
                    }

                    // Published without setResponseCode, so this kind leaves the view model's
                    // response code unchanged.
                    viewModel.postRefreshResult.setValue(resource);
                }
                break;
            }
            // This branch times against commentDeleteTime and, unlike kind 0, also calls
            // setResponseCode.
            case 1: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityPost target = post;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.postDetailResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("deleteCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentDeleteTime) + " milliseconds.");
                        viewModel.postDetailResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("deleteCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentDeleteTime) + " milliseconds.");
                        viewModel.postDetailResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    // Published after removeSource, so the terminal state still reaches observers
                    // of postDetailResult.
                    viewModel.postDetailResult.setValue(resource);
                }
                break;
            }
            // Kinds 2 and 3 both time against postLikeTime and skip setResponseCode. They differ
            // only in the result they publish to.
            case 2: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityPost target = post;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.postLikeResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postLikeTime) + " milliseconds.");
                        viewModel.postLikeResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postLikeTime) + " milliseconds.");
                        viewModel.postLikeResult.removeSource(observed);
                    }

                    // A non-terminal state is published here as well, with the source still
                    // attached.
                    viewModel.postLikeResult.setValue(resource);
                }
                break;
            }
            case 3: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityPost target = post;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.postUnlikeResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postLikeTime) + " milliseconds.");
                        viewModel.postUnlikeResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("LikeUnlikeCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postLikeTime) + " milliseconds.");
                        viewModel.postUnlikeResult.removeSource(observed);
                    }

                    // Same flow as kind 2, but it writes to postUnlikeResult.
                    viewModel.postUnlikeResult.setValue(resource);
                }
                break;
            }
            // This branch times against postLoadTime, publishes to postCommentsResult, and does
            // not call setResponseCode.
            case 4: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityPost target = post;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.postCommentsResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("FollowCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postLoadTime) + " milliseconds.");
                        viewModel.postCommentsResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("FollowCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postLoadTime) + " milliseconds.");
                        viewModel.postCommentsResult.removeSource(observed);
                    }

                    viewModel.postCommentsResult.setValue(resource);
                }
                break;
            }
            // Any kind other than 0 to 4 ends here. It times against postUpdateTime and publishes
            // to postUpdateLiveData.
            default: 
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                CommunityPost target = post;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.postUpdateLiveData.removeSource(observed);
                } else {
                    resource.sequence = id;
                    resource.extra = target;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("editCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postUpdateTime) + " milliseconds.");
                        viewModel.postUpdateLiveData.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("editCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postUpdateTime) + " milliseconds.");
                        viewModel.postUpdateLiveData.removeSource(observed);
                    }

                    // Kind 1 and this branch are the only ones here that set the response code,
                    // and they set it before the state is delivered.
                    viewModel.setResponseCode(resource.code);
                    viewModel.postUpdateLiveData.setValue(resource);
                }
        }

    }
}
