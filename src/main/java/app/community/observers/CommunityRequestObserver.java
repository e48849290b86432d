/*
 * Relays the states of community-wide requests, which are not tied to one post or comment, into
 * result fields of CommunityViewModel, chosen by kind. Kind 0 goes to commentLiveData, 1 to
 * postLiveData, 2 to pinnedPostResult, 3 and 5 to commentListResult, 4 to searchResults, 6 to
 * commentCreateResult, and any other value to postCreateLiveData. Each non-null Resource gets the
 * request id as its sequence; unlike the per-item observers, no extra is attached. ERROR or
 * SUCCESS logs the elapsed time from a kind-specific stamp on the view model and detaches the
 * source. The search kind also reads pendingFlag and clears deferredFlag, both shared with the
 * view model.
 */
package app.community.observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;

import app.resource.Resource;
import app.util.ToastUtils;

public final class CommunityRequestObserver implements Observer {
    /**
     * View model holding every result field and timing stamp used below. All branches dereference
     * it, so null throws NullPointerException.
     */
    public final CommunityViewModel repository;
    /**
     * Source LiveData that is detached from the chosen result on a null or terminal state.
     */
    public final LiveData source;
    /**
     * Copied into resource.sequence so consumers of a shared result can match a state to the
     * request that produced it.
     */
    public final int requestId;
    /**
     * Branch selector; every value outside 0 to 6 falls to the post-creation branch.
     */
    public final int kind;

    public CommunityRequestObserver(CommunityViewModel repository, LiveData source, int requestId, int kind) {
        this.kind = kind;
        // The switch has only a default branch, so all three fields are assigned for every kind.
        switch (kind) {
            default:
                this.repository = repository;
                this.source = source;
                this.requestId = requestId;
        }
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                // Unchecked cast: a non-Resource emission throws ClassCastException.
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                // Null means detach without publishing and without touching the response code.
                if (resource == null) {
                    viewModel.commentLiveData.removeSource(observed);
                } else {
                    resource.sequence = id;
                    // ERROR and SUCCESS are terminal: they log the time and detach, while any
                    // other status keeps the source attached.
                    if (resource.status == Resource.Status.ERROR) {
                        // Elapsed milliseconds are now minus lastFetchTime. A stamp of 5000 read
                        // at 5200 logs 200.
                        ToastUtils.logIfThrowable("getCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.lastFetchTime) + " milliseconds.");
                        viewModel.commentLiveData.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("getCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.lastFetchTime) + " milliseconds.");
                        viewModel.commentLiveData.removeSource(observed);
                    }

                    // setResponseCode runs before setValue, so the code is processed before observers
                    // of the result are notified. LiveData.setValue dispatches to active observers
                    // synchronously.
                    viewModel.setResponseCode(resource.code);
                    viewModel.commentLiveData.setValue(resource);
                }
                break;
            }
            // The post fetch branch writes to postLiveData and times against commentsRequestTime.
            case 1: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.postLiveData.removeSource(observed);
                } else {
                    resource.sequence = id;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("getCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentsRequestTime) + " milliseconds.");
                        viewModel.postLiveData.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("getCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentsRequestTime) + " milliseconds.");
                        viewModel.postLiveData.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    viewModel.postLiveData.setValue(resource);
                }
                break;
            }
            // The pinned-post branch publishes to pinnedPostResult, timed from pinRequestTime.
            case 2: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.pinnedPostResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("getCommunityPosts: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.pinRequestTime) + " milliseconds.");
                        viewModel.pinnedPostResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("getCommunityPosts: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.pinRequestTime) + " milliseconds.");
                        viewModel.pinnedPostResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    viewModel.pinnedPostResult.setValue(resource);
                }
                break;
            }
            // Kinds 3 and 5 run identical code, so both feed commentListResult and time against
            // lastSyncTime.
            case 3: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.commentListResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("getCommunityComments: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.lastSyncTime) + " milliseconds.");
                        viewModel.commentListResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("getCommunityComments: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.lastSyncTime) + " milliseconds.");
                        viewModel.commentListResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    viewModel.commentListResult.setValue(resource);
                }
                break;
            }
            // The search branch has no requireNonNull; reading viewModel.pendingFlag fails on a
            // null view model instead.
            case 4: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                Resource resource = (Resource) value;
                // While pendingFlag is set, every emission, even a non-null SUCCESS, is dropped:
                // the source is detached and nothing is published.
                if (viewModel.pendingFlag) {
                    viewModel.searchResults.removeSource(observed);
                    // deferredFlag is cleared on every path that detaches the search source, so it
                    // stays set only while a search source is still attached.
                    viewModel.deferredFlag = false;
                } else if (resource == null) {
                    viewModel.searchResults.removeSource(observed);
                    viewModel.deferredFlag = false;
                } else {
                    // Reached only when pendingFlag is false and the value is non-null;
                    // intermediate statuses are published with deferredFlag left as it was.
                    resource.sequence = id;
                    if (resource.status == Resource.Status.ERROR) {
                        // Timed from searchTime. A stamp of 200 read at 650 logs 450 milliseconds.
                        ToastUtils.logIfThrowable("searchCommunity: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.searchTime) + " milliseconds.");
                        viewModel.searchResults.removeSource(observed);
                        viewModel.deferredFlag = false;
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("searchCommunity: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.searchTime) + " milliseconds.");
                        viewModel.searchResults.removeSource(observed);
                        viewModel.deferredFlag = false;
                    }

                    viewModel.setResponseCode(resource.code);
                    // The terminal search state is published after deferredFlag is cleared, so
                    // observers of searchResults already see the flag reset.
                    viewModel.searchResults.setValue(resource);
                }
                break;
            }
            // Same behaviour as kind 3, including the shared commentListResult and lastSyncTime.
            case 5: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.commentListResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("getCommunityComments: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.lastSyncTime) + " milliseconds.");
                        viewModel.commentListResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("getCommunityComments: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.lastSyncTime) + " milliseconds.");
                        viewModel.commentListResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    viewModel.commentListResult.setValue(resource);
                }
                break;
            }
            // The comment creation branch publishes to commentCreateResult, timed from
            // commentCreateTime.
            case 6: {
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.commentCreateResult.removeSource(observed);
                } else {
                    resource.sequence = id;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("createCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentCreateTime) + " milliseconds.");
                        viewModel.commentCreateResult.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("createCommunityComment: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.commentCreateTime) + " milliseconds.");
                        viewModel.commentCreateResult.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    viewModel.commentCreateResult.setValue(resource);
                }
                break;
            }
            // Every kind outside 0 to 6 lands here and publishes to postCreateLiveData, timed from
            // postCreateTime.
            default: 
                CommunityViewModel viewModel = repository;
                LiveData observed = source;
                int id = requestId;
                Resource resource = (Resource) value;
                Objects.requireNonNull(viewModel);
                if (resource == null) {
                    viewModel.postCreateLiveData.removeSource(observed);
                } else {
                    resource.sequence = id;
                    if (resource.status == Resource.Status.ERROR) {
                        ToastUtils.logIfThrowable("createCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postCreateTime) + " milliseconds.");
                        viewModel.postCreateLiveData.removeSource(observed);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        ToastUtils.logIfThrowable("createCommunityPost: REQUEST TIME: " + (long) (System.currentTimeMillis() - (long) viewModel.postCreateTime) + " milliseconds.");
                        viewModel.postCreateLiveData.removeSource(observed);
                    }

                    viewModel.setResponseCode(resource.code);
                    // Like every branch here, the response code is set before the state is
                    // published.
                    viewModel.postCreateLiveData.setValue(resource);
                }
        }

    }
}
