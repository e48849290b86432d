/*
 * Publishes the responses of PostViewModel's requests into its LiveData fields. The mode picks the
 * target field, the in-progress and cancel flags, and the start time a response is matched with.
 * On each emission a branch first checks the request's cancel flag where it has one, then drops
 * the source on null. Otherwise it stamps the caller's sequence on the response; on ERROR or
 * SUCCESS it also logs elapsed time, detaches its source and clears the in-progress flag. Other
 * statuses keep the source attached, and every non-null, uncancelled response is published.
 * PostViewModel creates these with modes 0, 1, 4, 5, 6 and 8.
 */
package app.community.observers;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;

import analytics.ErrorReporter;
import app.resource.Resource;
import app.util.ToastUtils;

/**
 * Each instance serves one request: it removes only the source it was created with, so several
 * observers can feed the same field side by side.
 */
public final class ResponseObserver implements Observer<Resource> {
    // Selects which request of the view model this observer handles.
    public final int mode;
    public final PostViewModel viewModel;
    /**
     * The source this observer was added for. Passing it to removeSource detaches only this
     * request and leaves other sources on the same target attached.
     */
    public final LiveData responseObservable;
    /**
     * Copied onto each non-null response so a consumer of the target LiveData can tell which call
     * produced it; a getPost call with sequence 7 yields responses carrying 7.
     */
    public final int sequence;

    /**
     * Sequence comes before mode, matching the calls in PostViewModel; for example, getPost passes
     * its sequence and then 8.
     */
    public ResponseObserver(PostViewModel viewModel, LiveData responseObservable, int sequence, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.responseObservable = responseObservable;
        this.sequence = sequence;
    }

    @Override
    public final void onChanged(@Nullable Resource response) {
        switch (this.mode) {
            case 0:
                // The cancel check comes before the null check, so a cancelled comment post is
                // detached without publishing anything, whatever the response holds.
                if (this.viewModel.postCommentCancelled) {
                    this.viewModel.comment.removeSource(this.responseObservable);
                    this.viewModel.postCommentInProgress = false;
                } else if (response == null) {
                    this.viewModel.comment.removeSource(this.responseObservable);
                    this.viewModel.postCommentInProgress = false;
                } else {
                    // The sequence is stamped before the status checks, so emissions whose status
                    // is neither ERROR nor SUCCESS also reach comment tagged with the caller's
                    // sequence.
                    response.sequence = this.sequence;
                    // Only ERROR and SUCCESS end the request. Each logs the elapsed milliseconds,
                    // then detaches and clears postCommentInProgress; a start at 1,000 and a
                    // finish at 1,850 logs 850.
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.postCommentStartTime;

                        ToastUtils.logIfThrowable("postComment: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.comment.removeSource(this.responseObservable);
                        this.viewModel.postCommentInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.postCommentStartTime;

                        ToastUtils.logIfThrowable("postComment: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.comment.removeSource(this.responseObservable);
                        this.viewModel.postCommentInProgress = false;
                    }

                    // Runs for every non-null status, even after the source was removed above, so
                    // the final response still updates the response code and reaches comment.
                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.comment.setValue(response);
                }
                break;
            // Mirrors mode 0 but reads editCommentCancelled, editCommentInProgress and
            // editCommentStartTime. Since editComment passes sequence 0, every edited-comment
            // response published here carries 0.
            case 1:
                if (this.viewModel.editCommentCancelled) {
                    this.viewModel.comment.removeSource(this.responseObservable);
                    this.viewModel.editCommentInProgress = false;
                } else if (response == null) {
                    this.viewModel.comment.removeSource(this.responseObservable);
                    this.viewModel.editCommentInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.editCommentStartTime;

                        ToastUtils.logIfThrowable("editComment: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.comment.removeSource(this.responseObservable);
                        this.viewModel.editCommentInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.editCommentStartTime;

                        ToastUtils.logIfThrowable("editComment: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.comment.removeSource(this.responseObservable);
                        this.viewModel.editCommentInProgress = false;
                    }

                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.comment.setValue(response);
                }
                break;
            // No cancel flag here: every non-null response is timed against
            // updatePostProgressStartTime and published to updatedPost, and no response code is
            // recorded.
            case 2:
                if (response == null) {
                    this.viewModel.updatedPost.removeSource(this.responseObservable);
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.updatePostProgressStartTime;

                        ToastUtils.logIfThrowable("updatePostProgress: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.updatedPost.removeSource(this.responseObservable);
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.updatePostProgressStartTime;

                        ToastUtils.logIfThrowable("updatePostProgress: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.updatedPost.removeSource(this.responseObservable);
                    }

                    this.viewModel.updatedPost.setValue(response);
                }
                break;
            // Shares getPostCancelled, getPostInProgress and getPostStartTime with mode 8, so
            // finishing or cancelling either request clears the same in-progress flag.
            case 3:
                if (this.viewModel.getPostCancelled) {
                    this.viewModel.markedPost.removeSource(this.responseObservable);
                    this.viewModel.getPostInProgress = false;
                } else if (response == null) {
                    this.viewModel.markedPost.removeSource(this.responseObservable);
                    this.viewModel.getPostInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getPostStartTime;

                        ToastUtils.logIfThrowable("markPostAsCompleteOrIncomplete: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.markedPost.removeSource(this.responseObservable);
                        this.viewModel.getPostInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getPostStartTime;

                        ToastUtils.logIfThrowable("markPostAsCompleteOrIncomplete: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.markedPost.removeSource(this.responseObservable);
                        this.viewModel.getPostInProgress = false;
                    }

                    // markedPost receives every non-null response without a response code, so its
                    // observers see intermediate statuses as well as the final one.
                    this.viewModel.markedPost.setValue(response);
                }
                break;
            // The branch unfavoritePost uses. It reads the getProduct flags and start time, logs
            // under the getVersion label, and publishes to postVersion, the same field mode 6
            // feeds.
            case 4:
                if (this.viewModel.getProductCancelled) {
                    this.viewModel.postVersion.removeSource(this.responseObservable);
                    this.viewModel.getProductInProgress = false;
                } else if (response == null) {
                    this.viewModel.postVersion.removeSource(this.responseObservable);
                    this.viewModel.getProductInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getProductStartTime;

                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.postVersion.removeSource(this.responseObservable);
                        this.viewModel.getProductInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getProductStartTime;

                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.postVersion.removeSource(this.responseObservable);
                        this.viewModel.getProductInProgress = false;
                    }

                    // The code is recorded before the value, so an observer of postVersion
                    // reacting to it already sees the matching code.
                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.postVersion.setValue(response);
                }
                break;
            // Category and post-list loading. It has no cancel flag, so every non-null response is
            // published.
            case 5:
                if (response == null) {
                    this.viewModel.postCategories.removeSource(this.responseObservable);
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getPostsStartTime;

                        // The map carries the elapsed time as extra data for the warning below; it
                        // is built even when no warning is sent.
                        HashMap<String, Object> additionalInfo = new HashMap<>();
                        additionalInfo.put("response-time", responseTime);
                        ToastUtils.logIfThrowable("getPosts: REQUEST TIME: " + responseTime + " milliseconds.");

                        // Slow responses are also reported as warnings. A start at 10,000 and a
                        // finish at 16,200 gives 6,200 ms, which is over the 5,000 ms limit, so
                        // ErrorReporter gets the message with response-time 6,200. Exactly 5,000
                        // is not reported.
                        if (responseTime > 5000L) {
                            String errorMessage = "getCategoriesAndPosts took longer than normal. Total milliseconds: " + responseTime;

                            ErrorReporter.log(ErrorReporter.LogLevel.WARN, errorMessage, null, additionalInfo);
                        }

                        this.viewModel.postCategories.removeSource(this.responseObservable);
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getPostsStartTime;

                        HashMap<String, Object> additionalInfo = new HashMap<>();
                        additionalInfo.put("response-time", responseTime);
                        ToastUtils.logIfThrowable("getPosts: REQUEST TIME: " + responseTime + " milliseconds.");

                        if (responseTime > 5000L) {
                            String errorMessage = "getCategoriesAndPosts took longer than normal. Total milliseconds: " + responseTime;

                            ErrorReporter.log(ErrorReporter.LogLevel.WARN, errorMessage, null, additionalInfo);
                        }

                        this.viewModel.postCategories.removeSource(this.responseObservable);
                    }

                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.postCategories.setValue(response);
                }
                break;
            // Version fetch. Its own cancel and in-progress flags keep it independent of mode 4,
            // even though both publish to postVersion.
            case 6:
                if (this.viewModel.getVersionCancelled) {
                    this.viewModel.postVersion.removeSource(this.responseObservable);
                    this.viewModel.getVersionInProgress = false;
                } else if (response == null) {
                    this.viewModel.postVersion.removeSource(this.responseObservable);
                    this.viewModel.getVersionInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getVersionStartTime;

                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.postVersion.removeSource(this.responseObservable);
                        this.viewModel.getVersionInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getVersionStartTime;

                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.postVersion.removeSource(this.responseObservable);
                        this.viewModel.getVersionInProgress = false;
                    }

                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.postVersion.setValue(response);
                }
                break;
            // Categories version: timed against getCategoriesStartTime, with no cancel flag, and
            // published to categoriesVersion together with the response code.
            case 7:
                if (response == null) {
                    this.viewModel.categoriesVersion.removeSource(this.responseObservable);
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getCategoriesStartTime;

                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.categoriesVersion.removeSource(this.responseObservable);
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getCategoriesStartTime;

                        ToastUtils.logIfThrowable("getVersion: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.categoriesVersion.removeSource(this.responseObservable);
                    }

                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.categoriesVersion.setValue(response);
                }
                break;
            // The getPost branch. A cancel set while the fetch runs detaches the source on its
            // next emission, and nothing further reaches post.
            case 8:
                if (this.viewModel.getPostCancelled) {
                    this.viewModel.post.removeSource(this.responseObservable);
                    this.viewModel.getPostInProgress = false;
                } else if (response == null) {
                    this.viewModel.post.removeSource(this.responseObservable);
                    this.viewModel.getPostInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getPostStartTime;

                        ToastUtils.logIfThrowable("getPost: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.post.removeSource(this.responseObservable);
                        this.viewModel.getPostInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getPostStartTime;

                        ToastUtils.logIfThrowable("getPost: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.post.removeSource(this.responseObservable);
                        this.viewModel.getPostInProgress = false;
                    }
                    // This mode makes no setResponseCode call, so the view model's response code
                    // keeps whatever an earlier request set.
                    this.viewModel.post.setValue(response);
                }
                break;
            // Two modes with identical handling: comment lists go to comments, guarded by
            // getCommentCancelled and timed against getCommentStartTime.
            case 9:
            case 11:
                if (this.viewModel.getCommentCancelled) {
                    this.viewModel.comments.removeSource(this.responseObservable);
                    this.viewModel.getCommentInProgress = false;
                } else if (response == null) {
                    this.viewModel.comments.removeSource(this.responseObservable);
                    this.viewModel.getCommentInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getCommentStartTime;

                        ToastUtils.logIfThrowable("getComment: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.comments.removeSource(this.responseObservable);
                        this.viewModel.getCommentInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getCommentStartTime;

                        ToastUtils.logIfThrowable("getComment: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.comments.removeSource(this.responseObservable);
                        this.viewModel.getCommentInProgress = false;
                    }

                    // No response code is recorded for comment lists; the response alone is
                    // published.
                    this.viewModel.comments.setValue(response);
                }
                break;
            // The comment-thread result is timed against getCommentThreadStartTime and published
            // to comment, the same field modes 0 and 1 feed, without a response code.
            case 10:
                if (this.viewModel.getCommentThreadCancelled) {
                    this.viewModel.comment.removeSource(this.responseObservable);
                    this.viewModel.getCommentThreadInProgress = false;
                } else if (response == null) {
                    this.viewModel.comment.removeSource(this.responseObservable);
                    this.viewModel.getCommentThreadInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getCommentThreadStartTime;

                        ToastUtils.logIfThrowable("getComment: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.comment.removeSource(this.responseObservable);
                        this.viewModel.getCommentThreadInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.getCommentThreadStartTime;

                        ToastUtils.logIfThrowable("getComment: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.comment.removeSource(this.responseObservable);
                        this.viewModel.getCommentThreadInProgress = false;
                    }

                    this.viewModel.comment.setValue(response);
                }
                break;
            // Every mode not listed above, including negatives and values over 11, is handled as a
            // post search. cancelSearchPosts sets the flag checked here, and results go to
            // searchResults with the response code.
            default:
                if (this.viewModel.searchPostsCancelled) {
                    this.viewModel.searchResults.removeSource(this.responseObservable);
                    this.viewModel.searchPostsInProgress = false;
                } else if (response == null) {
                    this.viewModel.searchResults.removeSource(this.responseObservable);
                    this.viewModel.searchPostsInProgress = false;
                } else {
                    response.sequence = this.sequence;
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.searchPostsStartTime;

                        ToastUtils.logIfThrowable("SearchPosts: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.searchResults.removeSource(this.responseObservable);
                        this.viewModel.searchPostsInProgress = false;
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.searchPostsStartTime;

                        ToastUtils.logIfThrowable("SearchPosts: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.searchResults.removeSource(this.responseObservable);
                        this.viewModel.searchPostsInProgress = false;
                    }

                    this.viewModel.setResponseCode(response.code);
                    // Published for every non-null, uncancelled status, so searchResults sees
                    // intermediate emissions as well as the final one.
                    this.viewModel.searchResults.setValue(response);
                }
                break;
        }
    }
}
