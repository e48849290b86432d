/*
 * Base screen logic for a community feed of posts and their comments: it lets the user like,
 * follow, reply to, edit, report and delete posts and comments, and keeps the list rows in step
 * with the server. A user action changes the CommunityPostAdapter rows at once and starts a
 * request whose MediatorLiveData result is added as a source to a feedViewModel LiveData. The
 * observers registered in startObserving then fold the server's answer back into the rows and ping
 * sibling fragments chosen by getRequestCode. One floating editor serves every compose flow, and
 * composeMode together with editingPost or editingComment records what the next onSubmit will
 * create or change. Subclasses supply the screen name, the request code and the list hooks, which
 * do nothing here.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adapters.CommunityPostAdapter;
import app.ui.callbacks.VisibilityListener;
import com.kj119039.app.R;
import app.dispatch.CallbackDispatcher;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.datamodels.misc.CommentMediaUploadObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.CommunityCommentLikeRequest;
import zentalio.kajabiapp.networking.v2.apicore.CommunityPostLikeRequest;
import zentalio.kajabiapp.networking.v2.apicore.DeleteCommunityComment;
import zentalio.kajabiapp.networking.v2.apicore.DeleteCommunityPostRequest;
import zentalio.kajabiapp.networking.v2.apicore.EditCommunityCommentRequest;
import zentalio.kajabiapp.networking.v2.apicore.GetCommunityMentionablesRequest;
import zentalio.kajabiapp.networking.v2.responses.FeedPostPinnedPostResponse;
import zentalio.kajabiapp.networking.v2.responses.MentionablesResponse;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import app.listeners.DialogClickListener;
import app.listeners.DialogClickListener2;
import mention.MentionItem;
import app.resource.Resource;
import app.util.GeneralUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.community.observers.CommentRequestObserver;
import app.community.observers.CommunityRequestObserver;
import app.community.observers.MentionablesRequestObserver;
import app.community.observers.NestedCommentObserver;
import app.community.observers.PostRequestObserver;

public abstract class CommunityFeedFragment extends BaseAnnouncementFragment implements VisibilityListener, app.ui.callbacks.CommentActionListener {
    /**
     * Assigned 0 in the static block below rather than at the declaration.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Players of rows that are playing now; getActivePlayers hands this set out and onStop pauses
     * each player in it.
     */
    public Set<com.google.android.exoplayer2.SimpleExoPlayer> activePlayers;
    /**
     * Players waiting to play; getQueuedPlayers returns this set and onStop pauses it along with
     * activePlayers.
     */
    public Set<com.google.android.exoplayer2.SimpleExoPlayer> pendingPlayers;
    /**
     * Holds the rows; every local update in this class finds a post by indexOfId and re-sets it
     * through this adapter. It is created in initAdapter during onCreate, so it is null before
     * then.
     */
    public CommunityPostAdapter adapter;
    /**
     * The dispatcher handed to the adapter for row events; initAdapter builds it.
     */
    public ResultCallback callback;
    public ResultCallback dispatcher;
    public int feedState;
    /**
     * Page asked for by the last loadPage call; feedPostsObserver reads it to decide whether
     * pinned posts lead the list.
     */
    public int requestedPage;
    /**
     * Reset to 1 by initAdapter.
     */
    public int currentPage;
    /**
     * Passed to createPost and editPost as a boxed id when positive, and as null otherwise.
     */
    public long pendingPostId;
    /**
     * Latest editor text from onDraftTextChanged; canHandleBack asks before discarding it when it
     * is non-empty, and clearComposer sets it to null.
     */
    public String draftText;
    /**
     * The discard-draft dialog; showDiscardDialog dismisses the old one before making another, so
     * only one is open.
     */
    public AlertDialog dialog;
    public androidx.appcompat.app.AlertDialog confirmDialog; // the report and delete confirmation
    /**
     * Comment being edited or replied to; editComment and replyToComment set it and clear
     * editingPost, so these methods leave at most one target set.
     */
    public CommunityComment editingComment;
    /**
     * Post being edited or commented on; editPost and replyToPost set it and clear editingComment.
     */
    public CommunityPost editingPost;
    public int reserved1;
    public int reserved2;
    public int reserved3;
    /**
     * Looked up from productId in initAdapter and passed to the product analytics events on each
     * submit.
     */
    public Product product;
    /**
     * Chooses the path onSubmit takes; submitPostText and submitCommentText set it back to Unknown
     * after a submit is sent.
     */
    public ComposeMode composeMode = ComposeMode.Unknown;
    public int pendingCount = 0;
    public boolean autoRefresh = true;
    public int pageLimit = 5;

    /**
     * Hands the mentionables list to the host on both ERROR and SUCCESS, with whatever data the
     * resource carries; LOADING is ignored.
     */
    public Observer<Resource<List<MentionablesResponse>>> mentionablesObserver = new Observer<Resource<List<MentionablesResponse>>>() {
        @Override
        public void onChanged(@Nullable Resource<List<MentionablesResponse>> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    communityHost.setMentionablesList(resource.data);
                }
            }
        }
    };

    /**
     * A SUCCESS with null data returns before the full-screen progress bar is hidden, leaving the
     * bar as it was; the other finished states hide it after the toast.
     */
    public Observer<Resource<SimpleSuccessModel>> reportCommentObserver = new Observer<Resource<SimpleSuccessModel>>() {
        @Override
        public void onChanged(@Nullable Resource<SimpleSuccessModel> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    if (resource.status == Resource.Status.ERROR) {
                        showCommentReportedToast();
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            showCommentReportedToast();
                            return;
                        }
                        showCommentReportedToast();
                    }
                    fullScreenDialogHost.showProgressBar(false);
                }
            }
        }
    };

    /**
     * Same handling as reportCommentObserver, with the post toast; a SUCCESS carrying null data
     * also leaves the progress bar untouched.
     */
    public Observer<Resource<SimpleSuccessModel>> reportPostObserver = new Observer<Resource<SimpleSuccessModel>>() {
        @Override
        public void onChanged(@Nullable Resource<SimpleSuccessModel> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    if (resource.status == Resource.Status.ERROR) {
                        showPostReportedToast();
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            showPostReportedToast();
                            return;
                        }
                        showPostReportedToast();
                    }
                    fullScreenDialogHost.showProgressBar(false);
                }
            }
        }
    };

    /**
     * Only hides the full-screen progress bar, since deleteComment already removed the comment
     * locally; a SUCCESS with null data leaves the bar as it is.
     */
    public Observer<Resource<SimpleSuccessModel>> deleteCommentObserver = new Observer<Resource<SimpleSuccessModel>>() {
        @Override
        public void onChanged(@Nullable Resource<SimpleSuccessModel> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    if (resource.status == Resource.Status.SUCCESS && resource.data == null) {
                        return;
                    }
                    fullScreenDialogHost.showProgressBar(false);
                }
            }
        }
    };

    /**
     * Post counterpart of deleteCommentObserver: deletePost already removed the row, so a finished
     * request only hides the progress bar.
     */
    public Observer<Resource<SimpleSuccessModel>> deletePostObserver = new Observer<Resource<SimpleSuccessModel>>() {
        @Override
        public void onChanged(@Nullable Resource<SimpleSuccessModel> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    if (resource.status == Resource.Status.SUCCESS && resource.data == null) {
                        return;
                    }
                    fullScreenDialogHost.showProgressBar(false);
                }
            }
        }
    };

    /**
     * Top-level comments sent by submitCommentText in PostReply mode come back here through
     * createCommentLiveData. On success the new comment is merged into its parent post row, then
     * an Add ping for the comment and an Update ping for the parent post go to sibling fragments.
     * Errors and empty data reach updateCommentFromResult as null, which returns at once.
     */
    public Observer<Resource<CommunityComment>> commentUpdateObserver = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    fullScreenDialogHost.showProgressBar(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    if (resource.status == Resource.Status.ERROR) {
                        updateCommentFromResult(null, (CommunityComment) resource.extra, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updateCommentFromResult(null, (CommunityComment) resource.extra, resource.sequence);
                            fullScreenDialogHost.showProgressBar(false);
                            return;
                        }
                        updateCommentFromResult(resource.data, (CommunityComment) resource.extra, resource.sequence);
                        pingComment(resource.data, true);
                        if (resource.data != null && resource.data.getParentCommunityPostId() > 0) {
                            pingFragments(resource.data.getParentCommunityPostId(), -1, false);
                        }
                    }
                    fullScreenDialogHost.showProgressBar(false);
                }
            }
        }
    };

    /**
     * Replies to comments come back here through createReplyLiveData. On success
     * insertCommentFromResult refreshes the parent post row, then up to three pings go out: an Add
     * ping for the reply, and Update pings for the parent post and for the parent comment when
     * their ids are positive.
     */
    public Observer<Resource<CommunityComment>> commentCreateObserver = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    fullScreenDialogHost.showProgressBar(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        insertCommentFromResult(null, (CommunityComment) resource.extra, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            insertCommentFromResult(null, (CommunityComment) resource.extra, resource.sequence);
                            return;
                        }
                        insertCommentFromResult(resource.data, (CommunityComment) resource.extra, resource.sequence);
                        pingComment(resource.data, true);
                        if (resource.data != null) {
                            if (resource.data.getParentCommunityPostId() > 0) {
                                pingFragments(resource.data.getParentCommunityPostId(), -1, false);
                            }
                            if (resource.data.getParent_id() > 0) {
                                pingFragments(-1, resource.data.getParent_id(), false);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * New posts: on success addPostFromResult puts the post at the top unless a row with its id is
     * already shown, and an Add ping is sent for it. Errors and empty data reach addPostFromResult
     * as null, which does nothing.
     */
    public Observer<Resource<CommunityPost>> postCreateObserver = new Observer<Resource<CommunityPost>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityPost> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    fullScreenDialogHost.showProgressBar(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        addPostFromResult(null, (CommunityPost) resource.extra, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            addPostFromResult(null, (CommunityPost) resource.extra, resource.sequence);
                            return;
                        }
                        addPostFromResult(resource.data, (CommunityPost) resource.extra, resource.sequence);
                        pingPost(resource.data, true);
                    }
                }
            }
        }
    };

    /**
     * Result of a comment like. toggleCommentLike already changed the row, so success merges the
     * server's comment into its post row with tryReplace and sends an Update ping; errors change
     * nothing, because updateCommentInFeed ignores null.
     */
    public Observer<Resource<CommunityComment>> commentLikeObserver = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    setProgressVisible(false);
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updateCommentInFeed(null, true);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updateCommentInFeed(null, true);
                            return;
                        }
                        updateCommentInFeed(resource.data, true);
                        pingComment(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Result of a post like; togglePostLike already changed the row, so success swaps in the
     * server's post, keeping the row's counts, and sends an Update ping.
     */
    public Observer<Resource<CommunityPost>> postLikeObserver = new Observer<Resource<CommunityPost>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityPost> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    setProgressVisible(false);
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updatePostInFeed(null);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updatePostInFeed(null);
                            return;
                        }
                        updatePostInFeed(resource.data);
                        pingPost(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Same flow as commentLikeObserver, fed from unlikeCommentLiveData.
     */
    public Observer<Resource<CommunityComment>> commentUnlikeObserver = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    setProgressVisible(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updateCommentInFeed(null, true);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updateCommentInFeed(null, true);
                            return;
                        }
                        updateCommentInFeed(resource.data, true);
                        pingComment(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Same flow as postLikeObserver, fed from unlikePostLiveData.
     */
    public Observer<Resource<CommunityPost>> postUnlikeObserver = new Observer<Resource<CommunityPost>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityPost> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    setProgressVisible(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updatePostInFeed(null);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updatePostInFeed(null);
                            return;
                        }
                        updatePostInFeed(resource.data);
                        pingPost(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Handles commentChangeLiveData like the like observers: the inline row spinner shows while
     * loading, and a successful comment is merged into its post row with tryReplace and pinged as
     * an update.
     */
    public Observer<Resource<CommunityComment>> commentChangeObserver = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    setProgressVisible(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updateCommentInFeed(null, true);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updateCommentInFeed(null, true);
                            return;
                        }
                        updateCommentInFeed(resource.data, true);
                        pingComment(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Handles postChangeLiveData like postLikeObserver: the row spinner shows while loading, and a
     * successful post replaces its row with counts kept.
     */
    public Observer<Resource<CommunityPost>> postChangeObserver = new Observer<Resource<CommunityPost>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityPost> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    setProgressVisible(false);
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updatePostInFeed(null);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updatePostInFeed(null);
                            return;
                        }
                        updatePostInFeed(resource.data);
                        pingPost(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Handles commentStatusLiveData with the same replace-and-ping flow as the other comment
     * change observers.
     */
    public Observer<Resource<CommunityComment>> commentStatusObserver = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    setProgressVisible(false);
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updateCommentInFeed(null, true);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updateCommentInFeed(null, true);
                            return;
                        }
                        updateCommentInFeed(resource.data, true);
                        pingComment(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Handles postStatusLiveData with the same replace-and-ping flow as the other post change
     * observers.
     */
    public Observer<Resource<CommunityPost>> postStatusObserver = new Observer<Resource<CommunityPost>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityPost> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    setProgressVisible(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    setProgressVisible(false);
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        updatePostInFeed(null);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            updatePostInFeed(null);
                            return;
                        }
                        updatePostInFeed(resource.data);
                        pingPost(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Result of a comment edit; onCommentUpdatedFromResult merges it through updatePostWithComment
     * rather than the replace path, and an Update ping follows.
     */
    public Observer<Resource<CommunityComment>> commentEditObserver = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    fullScreenDialogHost.showProgressBar(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        onCommentUpdatedFromResult(null, (CommunityComment) resource.extra, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            onCommentUpdatedFromResult(null, (CommunityComment) resource.extra, resource.sequence);
                            return;
                        }
                        onCommentUpdatedFromResult(resource.data, (CommunityComment) resource.extra, resource.sequence);
                        pingComment(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Result of a post edit; updatePostInFeed swaps the row in but keeps its local like and
     * comment counts, and an Update ping follows.
     */
    public Observer<Resource<CommunityPost>> postUpdateObserver = new Observer<Resource<CommunityPost>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityPost> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    fullScreenDialogHost.showProgressBar(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        onPostUpdatedFromResult(null, (CommunityPost) resource.extra, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            onPostUpdatedFromResult(null, (CommunityPost) resource.extra, resource.sequence);
                            return;
                        }
                        onPostUpdatedFromResult(resource.data, (CommunityPost) resource.extra, resource.sequence);
                        pingPost(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Builds one list per feed page for onPostsLoaded. Error and empty responses pass null, so the
     * hook decides what a failed page shows.
     */
    public Observer<Resource<FeedPostPinnedPostResponse>> feedPostsObserver = new Observer<Resource<FeedPostPinnedPostResponse>>() {
        @Override
        public void onChanged(@Nullable Resource<FeedPostPinnedPostResponse> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    setProgressVisible(false);
                    if (resource.status == Resource.Status.ERROR) {
                        onPostsLoaded(null, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            onPostsLoaded(null, resource.sequence);
                            return;
                        }
                        FeedPostPinnedPostResponse response = resource.data;
                        List<CommunityPost> posts = new ArrayList<>();
                        // pinned posts lead the first page only
                        if (requestedPage <= 1 && !GeneralUtils.isListEmpty(response.getPinned_posts())) {
                            List<CommunityPost> pinnedPosts = response.getPinned_posts();
                            // Each non-null pinned post gets the pinned flag and is stored back in
                            // its slot. Example: page 1 with 2 pinned and 5 regular posts yields 7
                            // items, the pinned ones first; page 2 yields only the 5.
                            for (int index = 0; index < pinnedPosts.size(); index++) {
                                CommunityPost post = pinnedPosts.get(index);
                                if (post != null) {
                                    post.setIsPinned(true);
                                    pinnedPosts.set(index, post);
                                }
                            }
                            posts.addAll(pinnedPosts);
                        }
                        // A null regular list still delivers the pinned posts, if there are any.
                        if (response.getPosts() != null) {
                            posts.addAll(response.getPosts());
                        }
                        onPostsLoaded(posts, resource.sequence);
                    }
                }
            }
        }
    };

    /**
     * A SUCCESS with a negative sequence is dropped without calling the hook, while ERROR calls
     * onPostLiveResult with nulls whatever its sequence.
     */
    public Observer<Resource<CommunityPost>> postLiveDataObserver = new Observer<Resource<CommunityPost>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityPost> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        onPostLiveResult(null, null, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.sequence < 0) {
                            return;
                        }
                        if (resource.data == null) {
                            onPostLiveResult(null, null, resource.sequence);
                            return;
                        }
                        onPostLiveResult(resource.data, (CommunityPost) resource.extra, resource.sequence);
                        pingPost(resource.data, false);
                    }
                }
            }
        }
    };

    /**
     * Hands a page of comments to onCommentsLoaded, or null on error or empty data; the
     * full-screen progress bar covers the load.
     */
    public Observer<Resource<List<CommunityComment>>> commentLiveDataObserver = new Observer<Resource<List<CommunityComment>>>() {
        @Override
        public void onChanged(@Nullable Resource<List<CommunityComment>> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                    fullScreenDialogHost.showProgressBar(true);
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        onCommentsLoaded(null, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.data == null) {
                            onCommentsLoaded(null, resource.sequence);
                            return;
                        }
                        onCommentsLoaded(resource.data, resource.sequence);
                    }
                }
            }
        }
    };

    /**
     * Single-comment counterpart of postLiveDataObserver: a negative sequence on SUCCESS is
     * dropped, and a successful comment is also pinged as an update.
     */
    public Observer<Resource<CommunityComment>> commentLiveDataObserver2 = new Observer<Resource<CommunityComment>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunityComment> resource) {
            if (resource != null) {
                if (resource.status == Resource.Status.LOADING) {
                } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                    fullScreenDialogHost.showProgressBar(false);
                    if (resource.status == Resource.Status.ERROR) {
                        onCommentLiveResult(null, null, resource.sequence);
                    } else if (resource.status == Resource.Status.SUCCESS) {
                        if (resource.sequence < 0) {
                            return;
                        }
                        if (resource.data == null) {
                            onCommentLiveResult(null, null, resource.sequence);
                            return;
                        }
                        onCommentLiveResult(resource.data, (CommunityComment) resource.extra, resource.sequence);
                        pingComment(resource.data, false);
                    }
                }
            }
        }
    };

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Removes a post's row and, unless isDeletePing is true, first asks the server to delete the
     * post. With isDeletePing true no request is sent and only the local row goes.
     */
    public void deletePost(CommunityPost communityPost, boolean isDeletePing) {
        int position = adapter.indexOfId(communityPost.getId());

        if (!isDeletePing) {
            String token = SiteConfig.instance.bearerToken;
            // The delete time is stamped on the view model before the request starts.
            feedViewModel.lastDeletePostTime = System.currentTimeMillis();
            long siteId = communityPost.getSiteId();
            long postProductId = communityPost.getProductId();
            long id = communityPost.getId();
            MediatorLiveData result = new DeleteCommunityPostRequest(feedViewModel.repository, AppExecutors.getInstance(),
                    id, siteId, postProductId, token).result;
            // The request result feeds deletePostLiveData through a PostRequestObserver, and
            // deletePostObserver hides the progress bar once it finishes.
            feedViewModel.deletePostLiveData.addSource(result, new PostRequestObserver(feedViewModel, result, 0, communityPost, 1));
        }

        // The row is removed without waiting for the server; an id that is not shown, or an index
        // outside adapter.posts, leaves the list alone.
        if (position >= 0) {
            if (GeneralUtils.isValidIndex(adapter.posts, position)) {
                adapter.posts.remove(position);
                adapter.removeItem(position);
                adapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Opens the floating editor for editing a comment, prefilled with its body with mentions
     * restored. It does nothing if the comment or the editor is null or the editor is already
     * open, so a draft in progress is not overwritten.
     */
    public void editComment(CommunityComment communityComment) {
        if (communityComment == null) {
            return;
        }

        if (floatingEditor == null) {
            return;
        }

        if (floatingEditor.isFloatingETVisible()) {
            return;
        }

        composeMode = ComposeMode.CommentEdit;

        editingComment = communityComment;
        editingPost = null;
        floatingEditor.insertTextAndUsersAsMentions(communityComment.getBody());
        setComposerVisible(true);
    }

    /**
     * Post version of editComment; it puts composeMode into PostEdit and makes the post the only
     * target.
     */
    public void editPost(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }
        if (floatingEditor == null) {
            return;
        }
        if (floatingEditor.isFloatingETVisible()) {
            return;
        }

        composeMode = ComposeMode.PostEdit;

        editingComment = null;
        editingPost = communityPost;
        floatingEditor.insertTextAndUsersAsMentions(communityPost.getBody());
        setComposerVisible(true);
    }

    /**
     * Flips the follow flag on the shown row at once and logs the change. The server call is
     * refreshPost for a post already followed and loadPost otherwise, both with 0 as the last
     * argument.
     */
    public void toggleFollow(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }
        if (communityPost.isFollowed()) {
            feedViewModel.refreshPost(SiteConfig.instance.bearerToken, communityPost, 0);
        } else {
            feedViewModel.loadPost(SiteConfig.instance.bearerToken, communityPost, 0);
        }

        int position = adapter.indexOfId(communityPost.getId());
        // Read before the flag flips so the analytics event names the action taken: a followed
        // post logs an unfollow.
        boolean wasFollowing = communityPost.isFollowed();
        if (position >= 0) {
            CommunityPost existing = adapter.getPost(position);
            if (existing != null) {
                existing.setFollowed(!wasFollowing);
                adapter.updatePost(position, existing);
            }
        }

        AnalyticsEvents.logPostEventWithOrigin(mFirebaseAnalytics, wasFollowing ? "user_unfollowed_post" : "user_followed_post", communityPost, getScreenName());
    }

    /**
     * Likes an unliked comment or unlikes a liked one, changing the shown counts before the server
     * answers. The site and product ids are overwritten with the current ones first, because the
     * request is built from them.
     */
    public void toggleCommentLike(CommunityComment communityComment) {
        if (communityComment == null) {
            return;
        }

        communityComment.setSiteId(SiteUtils.getSelectedSiteId());
        communityComment.setProductId(productId);

        boolean wasLiked = communityComment.isLiked();
        String token = SiteConfig.instance.bearerToken;
        boolean like = !wasLiked;
        ToastUtils.logIfThrowable("likeUnlikeCommunityComment - 444 - FeedAndCommentsViewModel");
        feedViewModel.lastLikeCommentTime = System.currentTimeMillis();
        long siteId = communityComment.getSiteId();
        long commentProductId = communityComment.getProductId();
        long parentCommunityPostId = communityComment.getParentCommunityPostId();
        long id = communityComment.getId();
        MediatorLiveData result = new CommunityCommentLikeRequest(feedViewModel.repository, AppExecutors.getInstance(),
                commentProductId, siteId, parentCommunityPostId, like, id, token).result;
        // The same request result feeds either likeCommentLiveData or unlikeCommentLiveData, so
        // the matching observer handles the reply.
        if (like) {
            feedViewModel.likeCommentLiveData.addSource(result, new CommentRequestObserver(feedViewModel, result, 0, communityComment, 1));
        } else {
            feedViewModel.unlikeCommentLiveData.addSource(result, new CommentRequestObserver(feedViewModel, result, 0, communityComment, 2));
        }
        // Optimistic change to the comment as shown under its post. Example: a comment with 4
        // likes that was not liked becomes 5 and liked; tapping again sends an unlike and shows 4,
        // not liked.
        updateCommentLikes(wasLiked ? -1 : 1, communityComment.getParentCommunityPostId(), communityComment.getId());

        AnalyticsEvents.logCommentEventWithOrigin(mFirebaseAnalytics, wasLiked ? "user_unliked_comment" : "user_liked_comment", communityComment, getScreenName());
    }

    /**
     * Post version of toggleCommentLike; here the optimistic count change is clamped at zero by
     * updatePostLikes.
     */
    public void togglePostLike(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }

        communityPost.setSiteId(SiteUtils.getSelectedSiteId());
        communityPost.setProductId(productId);

        boolean wasLiked = communityPost.isLiked();
        String token = SiteConfig.instance.bearerToken;
        boolean like = !wasLiked;
        feedViewModel.lastLikePostTime = System.currentTimeMillis();
        long siteId = communityPost.getSiteId();
        long postProductId = communityPost.getProductId();
        long id = communityPost.getId();
        MediatorLiveData result = new CommunityPostLikeRequest(feedViewModel.repository, AppExecutors.getInstance(),
                postProductId, siteId, like, id, token).result;
        if (like) {
            feedViewModel.likePostLiveData.addSource(result, new PostRequestObserver(feedViewModel, result, 0, communityPost, 2));
        } else {
            feedViewModel.unlikePostLiveData.addSource(result, new PostRequestObserver(feedViewModel, result, 0, communityPost, 3));
        }
        // Example: a post at 0 likes that is marked liked gives max(0, -1) = 0 and becomes not
        // liked.
        updatePostLikes(wasLiked ? -1 : 1, communityPost.getId());

        AnalyticsEvents.logPostEventWithOrigin(mFirebaseAnalytics, wasLiked ? "user_unliked_post" : "user_liked_post", communityPost, getScreenName());
    }

    /**
     * Opens an embed through the host: its URL when set, else a source URL taken from its HTML by
     * ZentalioUtilities.extractEmbedSourceUrl. With neither, nothing opens.
     */
    public void openMediaEmbed(ForStaticClasses.MediaEmbed embed) {
        if (embed == null) {
            return;
        }

        String url = embed.getUrl();
        if (!StringUtils.isNullOrEmpty(url)) {
            communityHost.openUrl(url);
            return;
        }

        String html = embed.getHtml();
        if (!StringUtils.isNullOrEmpty(html)) {
            url = ZentalioUtilities.extractEmbedSourceUrl(html);
            if (!StringUtils.isNullOrEmpty(url)) {
                communityHost.openUrl(url);
            }
        }
    }

    /**
     * Prepares the editor for a reply to a comment: records the target here and in the host, sets
     * the reply hint and shows the editor. The guards are the same as in editComment.
     */
    public void replyToComment(CommunityComment communityComment) {
        if (communityComment == null) {
            return;
        }
        if (floatingEditor == null) {
            return;
        }
        if (floatingEditor.isFloatingETVisible()) {
            return;
        }

        editingComment = communityComment;
        editingPost = null;
        communityHost.setCurrentCommunityComment(communityComment);
        composeMode = ComposeMode.CommentReply;
        if (floatingEditor != null) {
            floatingEditor.setFloatingETHintText(R.string.add_a_reply);
        }
        setComposerVisible(true);
    }

    /**
     * Prepares a top-level comment on a post; unlike replyToComment, it does not tell the host
     * about the target.
     */
    public void replyToPost(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }
        if (floatingEditor == null) {
            return;
        }
        if (floatingEditor.isFloatingETVisible()) {
            return;
        }

        editingPost = communityPost;
        editingComment = null;
        composeMode = ComposeMode.PostReply;
        if (floatingEditor != null) {
            floatingEditor.setFloatingETHintText(R.string.add_a_comment);
        }
        setComposerVisible(true);
    }

    /**
     * Attaches every result observer to the view lifecycle, so each stops receiving once the view
     * is destroyed. The pairing differs from the names: createCommentLiveData goes to
     * commentUpdateObserver and createReplyLiveData to commentCreateObserver.
     */
    @Override
    public void startObserving() {
        mentionablesViewModel.mentionablesLiveData.observe(getViewLifecycleOwner(), mentionablesObserver);
        feedViewModel.reportCommentLiveData.observe(getViewLifecycleOwner(), reportCommentObserver);
        feedViewModel.reportPostLiveData.observe(getViewLifecycleOwner(), reportPostObserver);
        feedViewModel.deleteCommentLiveData.observe(getViewLifecycleOwner(), deleteCommentObserver);
        feedViewModel.deletePostLiveData.observe(getViewLifecycleOwner(), (Observer) deletePostObserver);
        feedViewModel.createCommentLiveData.observe(getViewLifecycleOwner(), commentUpdateObserver);
        feedViewModel.createReplyLiveData.observe(getViewLifecycleOwner(), commentCreateObserver);
        feedViewModel.createPostLiveData.observe(getViewLifecycleOwner(), postCreateObserver);
        feedViewModel.likeCommentLiveData.observe(getViewLifecycleOwner(), commentLikeObserver);
        feedViewModel.likePostLiveData.observe(getViewLifecycleOwner(), postLikeObserver);
        feedViewModel.unlikeCommentLiveData.observe(getViewLifecycleOwner(), commentUnlikeObserver);
        feedViewModel.unlikePostLiveData.observe(getViewLifecycleOwner(), postUnlikeObserver);
        feedViewModel.commentChangeLiveData.observe(getViewLifecycleOwner(), commentChangeObserver);
        feedViewModel.postChangeLiveData.observe(getViewLifecycleOwner(), postChangeObserver);
        feedViewModel.commentStatusLiveData.observe(getViewLifecycleOwner(), commentStatusObserver);
        feedViewModel.postStatusLiveData.observe(getViewLifecycleOwner(), postStatusObserver);
        feedViewModel.editCommentLiveData.observe(getViewLifecycleOwner(), commentEditObserver);
        feedViewModel.editPostLiveData.observe(getViewLifecycleOwner(), postUpdateObserver);
        feedViewModel.feedPostsLiveData.observe(getViewLifecycleOwner(), feedPostsObserver);
        feedViewModel.singlePostLiveData.observe(getViewLifecycleOwner(), postLiveDataObserver);
        feedViewModel.commentsLiveData.observe(getViewLifecycleOwner(), commentLiveDataObserver);
        feedViewModel.singleCommentLiveData.observe(getViewLifecycleOwner(), commentLiveDataObserver2);
    }

    /**
     * Asks before reporting a comment. Site and product ids of zero or less are filled from the
     * current site and product before the dialog, so the listener gets a comment with both set;
     * the listener receives 1 here, where confirmDeleteComment passes 0.
     */
    public void confirmReportComment(CommunityComment communityComment) {
        if (communityComment == null) {
            return;
        }

        if (communityComment.getSiteId() <= 0) {
            communityComment.setSiteId(SiteUtils.getSelectedSiteId());
        }

        if (communityComment.getProductId() <= 0) {
            communityComment.setProductId(productId);
        }

        showConfirmDialog(context.getString(R.string.confirm_report_comment), context.getString(R.string.yes), context.getString(R.string.no), new CommentActionListener(CommunityFeedFragment.this, communityComment, 1));
    }

    /**
     * Detaches the feed view model observers added in startObserving. The mentionables observer is
     * not removed here and stays until the view lifecycle ends.
     */
    @Override
    public void stopObserving() {
        feedViewModel.reportCommentLiveData.removeObserver(reportCommentObserver);
        feedViewModel.reportPostLiveData.removeObserver(reportPostObserver);
        feedViewModel.deleteCommentLiveData.removeObserver(deleteCommentObserver);
        feedViewModel.deletePostLiveData.removeObserver((Observer) deletePostObserver);
        feedViewModel.createCommentLiveData.removeObserver(commentUpdateObserver);
        feedViewModel.createReplyLiveData.removeObserver(commentCreateObserver);
        feedViewModel.createPostLiveData.removeObserver(postCreateObserver);
        feedViewModel.likeCommentLiveData.removeObserver(commentLikeObserver);
        feedViewModel.likePostLiveData.removeObserver(postLikeObserver);
        feedViewModel.unlikeCommentLiveData.removeObserver(commentUnlikeObserver);
        feedViewModel.unlikePostLiveData.removeObserver(postUnlikeObserver);
        feedViewModel.commentChangeLiveData.removeObserver(commentChangeObserver);
        feedViewModel.postChangeLiveData.removeObserver(postChangeObserver);
        feedViewModel.commentStatusLiveData.removeObserver(commentStatusObserver);
        feedViewModel.postStatusLiveData.removeObserver(postStatusObserver);
        feedViewModel.editCommentLiveData.removeObserver(commentEditObserver);
        feedViewModel.editPostLiveData.removeObserver(postUpdateObserver);
        feedViewModel.feedPostsLiveData.removeObserver(feedPostsObserver);
        feedViewModel.singlePostLiveData.removeObserver(postLiveDataObserver);
        feedViewModel.commentsLiveData.removeObserver(commentLiveDataObserver);
        feedViewModel.singleCommentLiveData.removeObserver(commentLiveDataObserver2);
    }

    /**
     * Asks before reporting a post; PostActionCallback receives 1 here and 0 from
     * confirmDeletePost. Unlike confirmReportComment, it does not fill missing ids.
     */
    public void confirmReportPost(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }
        showConfirmDialog(context.getString(R.string.confirm_report_post), context.getString(R.string.yes), context.getString(R.string.no), new PostActionCallback(CommunityFeedFragment.this, communityPost, 1));
    }

    /**
     * Opens the drill-down screen for a post's comments. The host is given the post first, and the
     * post is also sent through commsLiveData; postValue delivers it on the main thread later,
     * after moveToFragment has been called.
     */
    public void openPostComments(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }
        AnalyticsEvents.logPostEventWithOrigin(mFirebaseAnalytics, "user_visited_postComments", communityPost, getScreenName());
        communityHost.setCurrentCommunityPost(communityPost);
        communityHost.setIsDrillDPost(true);
        FragmentCommsObject object = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityPost);
        object.communityPostObj = communityPost;
        communityViewModel.commsLiveData.postValue(object);
        communityHost.moveToFragment(FragmentType.DrillDFeedPostFragment);
    }

    /**
     * Only sets the adapter's flag; nothing here notifies the adapter of the change.
     */
    public void setProgressVisible(boolean visible) {
        if (adapter != null) {
            adapter.showProgress = visible;
        }
    }

    /**
     * Merges a newly created comment into its parent post row with updatePostWithComment. The
     * second argument and the sequence are ignored; a null comment, a parent post id of zero or
     * less, or no post from getPost leaves the feed unchanged.
     */
    public void updateCommentFromResult(CommunityComment localComment, CommunityComment fromServer, int sequence) {
        if (localComment == null) {
            return;
        }

        // Type 2 is the comment marker used throughout this class; posts get 1.
        localComment.setTypePostOrComment(2);

        long parentCommunityPostId = localComment.getParentCommunityPostId();
        if (parentCommunityPostId <= 0) {
            return;
        }
        int position = adapter.indexOfId(parentCommunityPostId);
        CommunityPost post = adapter.getPost(position);
        if (post == null) {
            return;
        }
        adapter.updatePostWithComment(position, post, localComment);
    }

    /**
     * Edits merge through updatePostWithComment (tryReplace false), unlike likes and status
     * changes, which rebuild the post through addCommentToPost.
     */
    public void onCommentUpdatedFromResult(CommunityComment communityComment, CommunityComment tempCommentOriginal, int sequence) {
        updateCommentInFeed(communityComment, false);
    }

    public void showCommentReportedToast() {
        communityHost.toastPassthrough(context.getString(R.string.successfully_reported_comment));
    }

    /**
     * Puts a created post at the top of the list. If the adapter already shows a row with its id,
     * nothing is added, so a repeated result does not duplicate the row.
     */
    public void addPostFromResult(CommunityPost communityPost, CommunityPost tempPostOriginal, int sequence) {
        if (communityPost == null) {
            return;
        }
        long existingPostId = adapter.indexOfId(communityPost.getId());
        if (existingPostId != -1) {
            return;
        }
        communityPost.setTypePostOrComment(1);
        adapter.addPost(communityPost, 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Builds the adapter and the related state once per fragment instance, through initState.
        initState();
    }

    /**
     * The original post and the sequence are ignored; only the server's post is applied.
     */
    public void onPostUpdatedFromResult(CommunityPost communityPost, CommunityPost communityPost2, int sequence) {
        updatePostInFeed(communityPost);
    }

    public void showPostReportedToast() {
        communityHost.toastPassthrough(context.getString(R.string.successfully_reported_post));
    }

    /**
     * Hides the keyboard, forgets the draft and both targets, and empties and hides the editor.
     * composeMode is not changed here; callers reset it themselves.
     */
    public void clearComposer() {
        KeyboardUtils.hideKeyboard(requireActivity());
        draftText = null;
        editingComment = null;
        editingPost = null;
        if (floatingEditor != null) {
            floatingEditor.setFloatingETText("");
            floatingEditor.showFloatingET(false);
        }
    }

    /**
     * Only null or empty text counts as supported; any other text opens the discard dialog and
     * returns false.
     */
    @Override
    public boolean isSupportedText(String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            return true;
        }
        showDiscardDialog();
        return false;
    }

    /**
     * Requests one feed page for the current product; with a product id of zero or less nothing
     * happens and requestedPage keeps its old value. Page 1 or lower shows the full-screen
     * progress bar, later pages the inline row spinner, and feedPostsObserver hides both when the
     * page arrives.
     */
    public void loadPage(int page, int requestCode) {
        if (productId <= 0) {
            return;
        }
        requestedPage = page;
        if (page <= 1) {
            fullScreenDialogHost.showProgressBar(true);
        } else {
            setProgressVisible(true);
        }
        // The requestCode is passed through with the page; the null and true arguments are fixed
        // in this call.
        feedViewModel.getFeedPosts(SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(), productId, page, null, true, requestCode);
    }

    @Override
    public void addMediaUpload(CommentMediaUploadObject mediaUploadObject) {
        // Stores the media for the next post or comment; each submit path clears it after sending.
        mediaUpload = mediaUploadObject;
    }

    /**
     * Returns the pending media's type, or null when no media is pending.
     */
    public ForStaticClasses.MediaEmbedType getMediaType() {
        if (mediaUpload == null) {
            return null;
        }

        ForStaticClasses.MediaEmbedType mediaEmbedType = null;
        if (mediaUpload.getMediaType() != null) {
            mediaEmbedType = mediaUpload.getMediaType();
        }

        return mediaEmbedType;
    }

    /**
     * Picks the first non-empty value among the upload URL, the link URL and the key, in that
     * order. Example: with an empty upload URL and both a link URL and a key set, the link URL is
     * returned; with all three empty the result is null.
     */
    public String getMediaUrl() {
        if (mediaUpload == null) {
            return null;
        }

        String mediaKey = null;
        if (!StringUtils.isNullOrEmpty(mediaUpload.getTusUrl())) {
            mediaKey = mediaUpload.getTusUrl();
        } else if (!StringUtils.isNullOrEmpty(mediaUpload.getLinkUrl())) {
            mediaKey = mediaUpload.getLinkUrl();
        } else if (!StringUtils.isNullOrEmpty(mediaUpload.getKey())) {
            mediaKey = mediaUpload.getKey();
        }
        return mediaKey;
    }

    @Override
    public void onDraftTextChanged(String text) {
        draftText = text;
    }

    /**
     * Requests the mentionables each time the screen resumes, and the result reaches the host
     * through mentionablesObserver; then the editor's upload button is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Any failure while building the request is swallowed so that resuming carries on.
        try {
            String token = SiteConfig.instance.bearerToken;
            long siteId = SiteUtils.getSelectedSiteId();
            long currentProductId = this.productId;
            mentionablesViewModel.lastRequestTime = System.currentTimeMillis();
            MediatorLiveData result = new GetCommunityMentionablesRequest(mentionablesViewModel.repository, AppExecutors.getInstance(),
                    siteId, currentProductId, token).result;
            mentionablesViewModel.mentionablesLiveData.addSource(result, new MentionablesRequestObserver(mentionablesViewModel, result, 0));
        } catch (Exception e) {
        }

        if (floatingEditor != null) {
            floatingEditor.enableFileUploadLeftSideButton(true);
        }
    }

    /**
     * Sets up the screen's state (initAdapter); the drill-down screens add theirs after it.
     */
    public void initState() {
        initAdapter();
    }

    /**
     * Creates fresh player sets, both dispatchers and the adapter, then loads the product.
     * productId is read here, so it must be set before onCreate runs initState.
     */
    public void initAdapter() {
        activePlayers = new HashSet<>();
        pendingPlayers = new HashSet<>();
        editingComment = null;
        editingPost = null;
        dispatcher = new CallbackDispatcher(CommunityFeedFragment.this);
        app.callbacks2.CallbackDispatcher adapterCallback = new app.callbacks2.CallbackDispatcher(CommunityFeedFragment.this);
        callback = adapterCallback;
        // The third size argument is 45% of the screen height, truncated to an int: a
        // 2000-pixel-high screen gives 900.
        adapter = new CommunityPostAdapter(context, accentColor, adapterCallback, displayUtils.screenWidth, displayUtils.screenHeight, (int) (displayUtils.screenHeight * 0.45F), CommunityFeedFragment.this, mFirebaseAnalytics);
        currentPage = 1;
        product = database.getProduct2(productId);
    }

    /**
     * Tells sibling fragments that a post or comment changed. A positive post id wins over the
     * comment id, isCommunityUpdated picks an Add ping over an Update ping, and both ids at zero
     * or less send nothing. Example: (-1, 42, true) sends AddCommunityCommentPing carrying comment
     * id 42.
     */
    public void pingFragments(final long postId, final long commentId, final boolean isCommunityUpdated) {
        if (commentId <= 0 && postId <= 0) {
            return;
        }

        FragmentCommsObject dispatchObject;
        if (postId > 0) {
            dispatchObject = isCommunityUpdated ? new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.AddCommunityPostPing) : new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityPostPing);
            dispatchObject.singleCommunityPostIdToPass = postId;
        } else {
            if (commentId <= 0) {
                return;
            }
            dispatchObject = isCommunityUpdated ? new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.AddCommunityCommentPing) : new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityCommentPing);
            dispatchObject.singleCommunityCommentIdToPass = commentId;
        }

        // which fragments get told depends on the fragment sending
        switch (getRequestCode()) {
            // Example: a subclass returning 7422 notifies both DrillDFeedPostFragment and
            // FeedFragment. The base getRequestCode returns 0, which falls to the default and
            // notifies nobody.
            case 7420:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.DrillDCommunitySearchPostFragment);
                break;
            case 7422:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.DrillDFeedPostFragment, FragmentType.FeedFragment);
                break;
            case 7423:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.FeedFragment);
                break;
            case 7424:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.DrillDTopicPostFragment, FragmentType.TopicFragment);
                break;
            case 7425:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.TopicFragment);
                break;
            case 7426:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.TopicFragment, FragmentType.FeedFragment);
                break;
            case 7427:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.TopicFragment, FragmentType.FeedFragment);
                break;
            case 7440:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.FeedFragment);
                break;
            case 7441:
                communityViewModel.dispatchToFragments(dispatchObject, FragmentType.TopicFragment);
                break;
            default:
                break;
        }
    }

    /**
     * isAdded true sends an Add ping and false an Update ping, for the comment id only.
     */
    public void pingComment(CommunityComment communityComment, boolean isAdded) {
        if (communityComment == null) {
            return;
        }

        pingFragments(-1, communityComment.getId(), isAdded);
    }

    /**
     * Returns false when the press was used here. The checks run in order: the base class may
     * claim the press first, then an open editor is closed (asking first if there is a draft),
     * then a full-screen dialog in landscape is rotated back.
     */
    @Override
    public boolean canHandleBack() {
        boolean result = super.canHandleBack();
        if (!result) {
            return false;
        }

        if (floatingEditor != null && floatingEditor.isFloatingETVisible()) {
            // A draft keeps the editor open until the user answers the discard dialog.
            if (!StringUtils.isNullOrEmpty(draftText)) {
                showDiscardDialog();
                return false;
            }
            // With an empty draft the editor closes at once, without asking.
            clearComposer();
            return false;
        }

        // A full-screen dialog in landscape turns the screen back to portrait and consumes the press.
        if (fullScreenDialogHost != null && fullScreenDialogHost.isFullScreenDynamicDialogShowing()
                && requireActivity().getRequestedOrientation() == Constants.ScreenOrientation.Landscape.rotationDirection) {
            requireActivity().setRequestedOrientation(Constants.ScreenOrientation.Portrait.rotationDirection);
            return false;
        }
        return true;
    }

    /**
     * Pauses every player in both sets when the screen stops; each call is guarded, so one failing
     * player does not stop the rest.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (pendingPlayers != null) {
            for (com.google.android.exoplayer2.SimpleExoPlayer exoPlayer : pendingPlayers) {
                if (exoPlayer != null) {
                    try {
                        exoPlayer.setPlayWhenReady(false);
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (activePlayers != null) {
            for (com.google.android.exoplayer2.SimpleExoPlayer exoPlayer : activePlayers) {
                if (exoPlayer != null) {
                    try {
                        exoPlayer.setPlayWhenReady(false);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Post counterpart of pingComment: an Add or Update ping for the post id only.
     */
    public void pingPost(CommunityPost communityPost, boolean isAdded) {
        if (communityPost == null) {
            return;
        }

        pingFragments(communityPost.getId(), -1, isAdded);
    }

    /**
     * Turns the editor text into the body to send and routes it by composeMode. The text argument
     * is only checked for emptiness; the body comes from the editor's own text, with mentions
     * mapped.
     */
    @Override
    public void onSubmit(String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            return;
        }

        String unMappedInput = floatingEditor.getText();

        List<MentionItem> mentionables = floatingEditor.getMentionables();
        Map<String, String> mentionsMap = communityHost.getMentionablesNameToGIDMAp();

        // swap each mentioned display name for its id
        if (!StringUtils.isNullOrEmpty(unMappedInput) && !GeneralUtils.isListEmpty(mentionables) && !GeneralUtils.isMapEmpty(mentionsMap)) {
            // Example: text "Hi Ann, bye" with one mention at offset 3, length 3. "Hi " is copied,
            // "Ann" is looked up in the name-to-id map, first as is and then trimmed, and its
            // value is appended, then ", bye" follows. A name found in neither form is dropped
            // from the output.
            final StringBuilder builder = new StringBuilder();
            if (!GeneralUtils.isListEmpty(mentionables)) {
                int prevEndIndex = 0;
                // Mentions are taken in list order, which must rise by offset: the gap before a
                // mention is copied only when its offset lies past the end of the previous
                // mention.
                for (MentionItem mentionable : mentionables) {
                    if (mentionable != null) {
                        // A mention whose range falls outside the text throws and is skipped
                        // without moving prevEndIndex, so its text stays in the next gap or in the
                        // tail.
                        try {
                            if (prevEndIndex < mentionable.getMentionOffset()) {
                                builder.append(unMappedInput.substring(prevEndIndex, mentionable.getMentionOffset()));
                            }
                            String mentionedName = unMappedInput.substring(mentionable.getMentionOffset(), mentionable.getMentionOffset() + mentionable.getMentionLength());
                            String toAppend = null;
                            if (mentionsMap.containsKey(mentionedName)) {
                                toAppend = mentionsMap.get(mentionedName);
                            } else if (mentionsMap.containsKey(mentionedName.trim())) {
                                toAppend = mentionsMap.get(mentionedName.trim());
                            }
                            if (toAppend != null) {
                                builder.append(toAppend);
                            }
                            prevEndIndex = mentionable.getMentionOffset() + mentionable.getMentionLength();
                        } catch (Exception ex) {
                        }
                    }
                }

                try {
                    builder.append(unMappedInput.substring(prevEndIndex));
                } catch (Exception ex) {
                }
            }
            // An empty builder keeps the raw editor text.
            if (builder.length() != 0) {
                unMappedInput = builder.toString();
            }
        }

        if (!StringUtils.isNullOrEmpty(unMappedInput)) {
            try {
                // Post and PostEdit create or edit a post, PostReply, CommentEdit and CommentReply
                // create or edit a comment, and Unknown sends nothing. Exceptions thrown while
                // submitting are swallowed.
                switch (composeMode) {
                    case Post:
                    case PostEdit:
                        submitPostText(unMappedInput);
                        break;
                    case PostReply:
                    case CommentEdit:
                    case CommentReply:
                        submitCommentText(unMappedInput);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Handles a created reply: when both the parent post id and the parent comment id are
     * positive, the parent post row is re-set as it is, without adding the reply to it. A
     * top-level comment, whose parent id is zero or less, changes nothing here.
     */
    public void insertCommentFromResult(CommunityComment localComment, CommunityComment fromServer, int sequence) {
        if (localComment == null) {
            return;
        }

        long parentCommentId = localComment.getParent_id();

        localComment.setTypePostOrComment(2);

        long parentCommunityPostId = localComment.getParentCommunityPostId();
        if (parentCommunityPostId > 0 && parentCommentId > 0) {
            int position = adapter.indexOfId(parentCommunityPostId);
            CommunityPost post = adapter.getPost(position);
            if (post == null) {
                return;
            }
            adapter.updatePost(position, post);
        }
    }

    /**
     * Sends a comment for the three comment modes, then resets composeMode and clears the editor.
     * A missing target in PostReply or CommentReply, or Unknown mode, returns early and leaves
     * both the editor and the mode as they were.
     */
    public final void submitCommentText(String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            return;
        }

        switch (composeMode) {
            case PostReply: {
                if (editingPost == null) {
                    return;
                }
                fullScreenDialogHost.showProgressBar(true);
                String token = SiteConfig.instance.bearerToken;
                long siteId = SiteUtils.getSelectedSiteId();
                long currentProductId = CommunityFeedFragment.this.productId;
                long postId = editingPost.getId();
                String mediaUrl = getMediaUrl();
                ForStaticClasses.MediaEmbedType mediaType = getMediaType();
                CommunityComment communityComment = new CommunityComment();
                communityComment.setSiteId(siteId);
                communityComment.setProductId(currentProductId);
                // The new comment's parent is the post being replied to; its result comes back
                // through commentUpdateObserver.
                communityComment.setParentCommunityPostId(postId);
                communityComment.setBody(text);
                feedViewModel.lastCreateCommentTime = System.currentTimeMillis();
                LiveData data = feedViewModel.repository.createCommunityComment(token, communityComment, mediaUrl, mediaType);
                feedViewModel.createCommentLiveData.addSource(data, new CommunityRequestObserver(feedViewModel, data, 7413, 6));
                if (getMediaType() != null) {
                    AnalyticsEvents.logMediaEmbedEvent(mFirebaseAnalytics, getMediaType(), SiteConfig.instance.siteId, String.valueOf(CommunityFeedFragment.this.productId), getScreenName());
                }
                // Counter hook, which does nothing in this class.
                onCommentCountChanged(1, editingPost.getId());
                AnalyticsEvents.logProductEvent(mFirebaseAnalytics, "user_commented_onPost", product, getScreenName());
                // The media is sent once; clearing it keeps it from being attached to the next
                // submit.
                mediaUpload = null;
                break;
            }
            case CommentEdit: {
                fullScreenDialogHost.showProgressBar(true);
                CommunityComment communityComment = editingComment;
                // Ids of zero or less are filled from the current site and product before the edit
                // request is built from the comment.
                if (communityComment != null) {
                    if (communityComment.getProductId() <= 0) {
                        editingComment.setProductId(productId);
                    }
                    if (editingComment.getSiteId() <= 0) {
                        editingComment.setSiteId(SiteUtils.getSelectedSiteId());
                    }
                }
                String token = SiteConfig.instance.bearerToken;
                CommunityComment editedComment = editingComment;
                String mediaUrl = getMediaUrl();
                ForStaticClasses.MediaEmbedType mediaType = getMediaType();
                // The target comment object gets the new body before the request is sent, so the
                // local object changes before the server answers.
                editedComment.setBody(text);
                feedViewModel.lastEditCommentTime = System.currentTimeMillis();
                MediatorLiveData result = new EditCommunityCommentRequest(feedViewModel.repository, AppExecutors.getInstance(),
                        editedComment, mediaUrl, mediaType, token).result;
                feedViewModel.editCommentLiveData.addSource(result, new CommentRequestObserver(feedViewModel, result, 7412, editedComment, 3));
                if (getMediaType() != null) {
                    AnalyticsEvents.logMediaEmbedEvent(mFirebaseAnalytics, getMediaType(), SiteConfig.instance.siteId, String.valueOf(CommunityFeedFragment.this.productId), getScreenName());
                }
                AnalyticsEvents.logProductEvent(mFirebaseAnalytics, "user_edited_comment", product, getScreenName());
                mediaUpload = null;
                break;
            }
            case CommentReply: {
                if (editingComment == null) {
                    return;
                }
                fullScreenDialogHost.showProgressBar(true);
                String token = SiteConfig.instance.bearerToken;
                long siteId = SiteUtils.getSelectedSiteId();
                long currentProductId = CommunityFeedFragment.this.productId;
                // A reply belongs to the same post as its parent comment and records that
                // comment's id as its parent_id.
                long postId = editingComment.getParentCommunityPostId();
                long commentId = editingComment.getId();
                String mediaUrl = getMediaUrl();
                ForStaticClasses.MediaEmbedType mediaEmbedType = getMediaType();
                CommunityComment communityComment = new CommunityComment();
                communityComment.setSiteId(siteId);
                communityComment.setProductId(currentProductId);
                communityComment.setParentCommunityPostId(postId);
                communityComment.setParent_id(commentId);
                communityComment.setBody(text);
                feedViewModel.lastCreateCommentTime = System.currentTimeMillis();
                LiveData data = feedViewModel.repository.createCommunityComment(token, communityComment, mediaUrl, mediaEmbedType);
                // NestedCommentObserver gets the parent comment id, and the results reach
                // commentCreateObserver.
                feedViewModel.createReplyLiveData.addSource(data, new NestedCommentObserver(feedViewModel, data, commentId, 7410));
                if (getMediaType() != null) {
                    AnalyticsEvents.logMediaEmbedEvent(mFirebaseAnalytics, getMediaType(), SiteConfig.instance.siteId, String.valueOf(CommunityFeedFragment.this.productId), getScreenName());
                }
                // Optimistic: the parent comment's reply count in the post's recent comments goes
                // up by one before the server answers.
                updateReplyCount(1, editingComment.getParentCommunityPostId(), editingComment.getId());
                AnalyticsEvents.logProductEvent(mFirebaseAnalytics, "user_replied_toComment", product, getScreenName());
                mediaUpload = null;
                break;
            }
            case Unknown:
                return;
            default:
                break;
        }
        // Reached only after a submit was sent; the mode is reset before clearComposer runs.
        this.composeMode = ComposeMode.Unknown;
        clearComposer();
    }

    /**
     * Creates a post in Post mode, or edits editingPost in PostEdit mode, through the feed view
     * model, then logs analytics and clears the pending media. A thrown exception skips the rest
     * of that case, but the editor is still cleared and the mode reset; Unknown returns with
     * nothing changed.
     */
    public final void submitPostText(String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            return;
        }

        switch (this.composeMode) {
            case Post:
                try {
                    fullScreenDialogHost.showProgressBar(true);
                    long siteId = SiteUtils.getSelectedSiteId();
                    long currentProductId = CommunityFeedFragment.this.productId;
                    // pendingPostId is sent as an id only when positive, otherwise as null.
                    feedViewModel.createPost(SiteConfig.instance.bearerToken, siteId, currentProductId, text, pendingPostId > 0 ? Long.valueOf(pendingPostId) : null, getMediaUrl(), getMediaType(), 7409);
                    if (getMediaType() != null) {
                        AnalyticsEvents.logMediaEmbedEvent(mFirebaseAnalytics, getMediaType(), SiteConfig.instance.siteId, String.valueOf(CommunityFeedFragment.this.productId), getScreenName());
                    }
                    AnalyticsEvents.logProductEvent(mFirebaseAnalytics, "user_created_newPost", product, getScreenName());
                    mediaUpload = null;
                } catch (Exception ex) {

                }
                break;
            case PostEdit:
                try {
                    fullScreenDialogHost.showProgressBar(true);
                    feedViewModel.editPost(SiteConfig.instance.bearerToken, editingPost, text, pendingPostId > 0 ? Long.valueOf(pendingPostId) : null, getMediaUrl(), getMediaType(), 7411);
                    if (getMediaType() != null) {
                        AnalyticsEvents.logMediaEmbedEvent(mFirebaseAnalytics, getMediaType(), SiteConfig.instance.siteId, String.valueOf(CommunityFeedFragment.this.productId), getScreenName());
                    }
                    AnalyticsEvents.logProductEvent(mFirebaseAnalytics, "user_edited_post", product, getScreenName());
                    mediaUpload = null;
                } catch (Exception ex) {

                }
                break;
            case Unknown:
                return;
            default:
                break;
        }

        clearComposer();
        this.composeMode = ComposeMode.Unknown;
    }

    /**
     * Asks whether to throw away the draft: the keep-writing button uses DialogDismissListener
     * with 0 and the discard button uses DialogClickListener. Any exception while building or
     * showing the dialog is swallowed.
     */
    public void showDiscardDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.discard_comment);
            builder.setNegativeButton(R.string.keep_writing, new DialogDismissListener(CommunityFeedFragment.this, 0));
            builder.setPositiveButton(R.string.discard, new DialogClickListener(CommunityFeedFragment.this));
            dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Shows a yes/no dialog whose positive button runs callback through DialogClickListener2. An
     * empty message shows nothing, an empty button text falls back to the yes string, and an empty
     * rejectTest leaves out the negative button. A confirm dialog already showing is dismissed
     * first.
     */
    public void showConfirmDialog(String message, String buttonText, String rejectTest, ResultCallback callback) {
        if (StringUtils.isNullOrEmpty(message)) {
            return;
        }
        if (StringUtils.isNullOrEmpty(buttonText)) {
            buttonText = context.getString(R.string.yes);
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogClickListener2(CommunityFeedFragment.this, callback));
        if (!StringUtils.isNullOrEmpty(rejectTest)) {
            builder.setNegativeButton(rejectTest, new DialogDismissListener(CommunityFeedFragment.this, 1));
        }

        builder.setCancelable(true);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Stored before show, so a later call can still dismiss it even if show throws.
        confirmDialog = alertDialog;
        // An IllegalArgumentException from show is ignored silently; any other exception is logged
        // with MyApplication.logCrash.
        try {
            alertDialog.show();
        } catch (IllegalArgumentException ex) {
        } catch (Exception ex) {
            MyApplication.logCrash(ex);
        }
    }

    /**
     * Showing only reveals the editor; hiding goes through clearComposer, which also drops the
     * draft and the targets.
     */
    public void setComposerVisible(boolean visible) {
        if (floatingEditor == null) {
            return;
        }

        if (visible) {
            floatingEditor.showFloatingET(true);
        } else {
            clearComposer();
        }
    }

    /**
     * Applies a server comment to the row of its parent post. With tryReplace the post is rebuilt
     * by ZentalioUtilities.addCommentToPost, put back into adapter.posts, and that row is redrawn;
     * without it, the adapter's updatePostWithComment does the merge. A null comment or no
     * matching post means no change.
     */
    public void updateCommentInFeed(CommunityComment communityComment, boolean tryReplace) {
        if (communityComment == null) {
            return;
        }

        communityComment.setTypePostOrComment(2);

        long parentCommunityPostId = communityComment.getParentCommunityPostId();
        int position = adapter.indexOfId(parentCommunityPostId);
        CommunityPost post = adapter.getPost(position);
        if (post == null) {
            return;
        }

        if (tryReplace) {
            if (GeneralUtils.isValidIndex(adapter.posts, position)) {
                CommunityPost merged = ZentalioUtilities.addCommentToPost(post, communityComment, true);
                adapter.posts.set(position, merged);
                adapter.notifyItemChanged(position);
            }
        } else {
            adapter.updatePostWithComment(position, post, communityComment);
        }
    }

    /**
     * Replaces a post row with the server's version but keeps the row's like and comment counts.
     * Example: the row shows 11 likes after an optimistic like and the server returns 10; the row
     * keeps 11. If getPost yields no post at that index, the new post is set as it came.
     */
    public void updatePostInFeed(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }
        communityPost.setTypePostOrComment(1);
        int position = adapter.indexOfId(communityPost.getId());
        if (position < 0) {
            return;
        }
        CommunityPost existing = adapter.getPost(position);
        if (existing == null) {
            adapter.updatePost(position, communityPost);
            return;
        }
        communityPost.setLikesCount(existing.getLikesCount());
        communityPost.setCommentsCount(existing.getCommentsCount());
        adapter.updatePost(position, communityPost);
    }

    /**
     * Adds delta to one comment's reply count inside the post's recent comments. Only comments in
     * that list are found; a post with no recent comments is left untouched, while a non-empty
     * list without the comment still has its row re-set. The count is not clamped.
     */
    public void updateReplyCount(final int delta, final long postId, final long commentId) {
        int position = adapter.indexOfId(postId);
        if (position < 0) {
            return;
        }

        CommunityPost post = adapter.getPost(position);
        if (post == null) {
            return;
        }

        if (GeneralUtils.isListEmpty(post.getRecentComments())) {
            return;
        }

        List<CommunityComment> recentComments = post.getRecentComments();
        if (!GeneralUtils.isListEmpty(recentComments)) {
            for (int i = 0; i < recentComments.size(); i++) {
                CommunityComment comment = recentComments.get(i);
                if (comment != null && comment.getId() == commentId) {
                    comment.setRepliesCount(comment.getRepliesCount() + delta);
                    recentComments.set(i, comment);
                    post.setRecentComments(recentComments);
                    break;
                }
            }
        }

        adapter.updatePost(position, post);
    }

    /**
     * Works like updateReplyCount for likes: the count moves by delta and the liked flag becomes
     * delta > 0, so +1 marks the comment liked and -1 unliked.
     */
    public void updateCommentLikes(final int delta, final long postId, final long commentId) {
        int position = adapter.indexOfId(postId);
        if (position < 0) {
            return;
        }

        CommunityPost post = adapter.getPost(position);
        if (post == null) {
            return;
        }

        if (GeneralUtils.isListEmpty(post.getRecentComments())) {
            return;
        }

        List<CommunityComment> recentComments = post.getRecentComments();
        if (!GeneralUtils.isListEmpty(recentComments)) {
            for (int i = 0; i < recentComments.size(); i++) {
                CommunityComment comment = recentComments.get(i);
                if (comment != null && comment.getId() == commentId) {
                    comment.setLikesCount(comment.getLikesCount() + delta);
                    comment.setLiked(delta > 0);
                    recentComments.set(i, comment);
                    post.setRecentComments(recentComments);
                    break;
                }
            }
        }

        adapter.updatePost(position, post);
    }

    /**
     * Moves a post's like count by amt, never below zero, and sets liked to amt > 0.
     */
    public void updatePostLikes(int amt, long postId) {
        int position = adapter.indexOfId(postId);
        if (position < 0) {
            return;
        }

        CommunityPost post = adapter.getPost(position);
        if (post == null) {
            return;
        }

        post.setLikesCount(Math.max(0, post.getLikesCount() + amt));
        post.setLiked(amt > 0);
        adapter.updatePost(position, post);
    }

    /**
     * Same merge as updateCommentFromResult, taking the comment directly; the comment must not be
     * null.
     */
    public void refreshParentPost(CommunityComment communityComment) {
        communityComment.setTypePostOrComment(2);

        long parentCommunityPostId = communityComment.getParentCommunityPostId();
        if (parentCommunityPostId <= 0) {
            return;
        }
        int position = adapter.indexOfId(parentCommunityPostId);
        CommunityPost post = adapter.getPost(position);
        if (post == null) {
            return;
        }
        adapter.updatePostWithComment(position, post, communityComment);
    }

    /**
     * Replaces the row with this post object only when its id is already shown; counts are not
     * carried over as they are in updatePostInFeed.
     */
    public void refreshPost(CommunityPost communityPost) {
        int position = adapter.indexOfId(communityPost.getId());
        if (position >= 0) {
            adapter.updatePost(position, communityPost);
        }
    }

    /**
     * Asks before deleting a comment; the CommentActionListener receives 0 here.
     */
    public void confirmDeleteComment(CommunityComment communityComment) {
        if (communityComment == null) {
            return;
        }

        showConfirmDialog(context.getString(R.string.confirm_delete_comment), context.getString(R.string.yes), context.getString(R.string.no), new CommentActionListener(CommunityFeedFragment.this, communityComment, 0));
    }

    /**
     * Removes a comment from its post's recent comments and lowers the post's comment count, and
     * unless isDeletePing is true it also sends the delete request. The request is sent even when
     * the post is not shown.
     */
    public void deleteComment(CommunityComment communityComment, boolean isDeletePing) {
        long postId = communityComment.getParentCommunityPostId();
        long commentIdToRemove = communityComment.getId();
        int position = adapter.indexOfId(postId);
        CommunityPost post = adapter.getPost(position);

        if (!isDeletePing) {
            String token = SiteConfig.instance.bearerToken;
            feedViewModel.lastDeleteCommentTime = System.currentTimeMillis();
            long siteId = communityComment.getSiteId();
            long commentProductId = communityComment.getProductId();
            long parentCommunityPostId = communityComment.getParentCommunityPostId();
            long id = communityComment.getId();
            MediatorLiveData result = new DeleteCommunityComment(feedViewModel.repository, AppExecutors.getInstance(),
                    id, parentCommunityPostId, siteId, commentProductId, token).result;
            feedViewModel.deleteCommentLiveData.addSource(result, new CommentRequestObserver(feedViewModel, result, 0, communityComment, 0));
        }

        // The count drops by one, not below zero, even when the comment is not among the recent
        // ones. Example: a post showing 3 comments with 2 recent goes to 2 comments and 1 recent.
        // If the recent list is null, the iterator call throws and the catch leaves the row
        // unchanged.
        if (post != null) {
            try {
                List<CommunityComment> recentComments = post.getRecentComments();
                Iterator<CommunityComment> iterator = recentComments.iterator();
                while (iterator.hasNext()) {
                    CommunityComment comment = iterator.next();
                    if (comment != null && comment.getId() == commentIdToRemove) {
                        iterator.remove();
                        break;
                    }
                }
                post.setCommentsCount(Math.max(0, post.getCommentsCount() - 1));
                post.setRecentComments(recentComments);
                adapter.updatePost(position, post);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Asks before deleting a post; PostActionCallback receives 0 here.
     */
    public void confirmDeletePost(CommunityPost communityPost) {
        if (communityPost == null) {
            return;
        }

        showConfirmDialog(context.getString(R.string.confirm_delete_post), context.getString(R.string.yes), context.getString(R.string.no), new PostActionCallback(CommunityFeedFragment.this, communityPost, 0));
    }

    /**
     * Empty hooks: the observers above call onCommentLiveResult, onCommentsLoaded, onPostsLoaded
     * and onPostLiveResult, so unless these are overridden, those results are dropped.
     */
    public void onCommentSelected(CommunityComment communityComment) {
    }

    public void onCommentLiveResult(CommunityComment communityComment, CommunityComment tempCommentOriginal, int sequence) {
    }

    public void onCommentsLoaded(List<CommunityComment> postComments, int sequence) {
    }

    public void onPostsLoaded(List<CommunityPost> postList, int sequence) {
    }

    /**
     * The subclasses name their screen by getScreenName or getSourceName.
     */
    public String getScreenName() {
        return getSourceName();
    }

    /**
     * Null by default, so analytics events from this class get a null screen name unless a
     * subclass overrides one of the two methods.
     */
    public String getSourceName() {
        return null;
    }

    /**
     * The subclasses give their code by getRequestCode or getFragmentId.
     */
    public int getRequestCode() {
        return getFragmentId();
    }

    /**
     * 0 by default, which matches no case in pingFragments, so no ping is sent.
     */
    public int getFragmentId() {
        return 0;
    }

    public void onPostLiveResult(CommunityPost communityPost, CommunityPost tempPostOriginal, int sequence) {
    }

    /**
     * Called with +1 when a top-level comment is sent; it does nothing here.
     */
    public void onCommentCountChanged(final int delta, final long postId) {
    }

    /**
     * What the next onSubmit does: Post and PostEdit go to submitPostText, PostReply, CommentReply
     * and CommentEdit go to submitCommentText, and Unknown sends nothing. Unknown is also the idle
     * state set after each submit.
     */
    public enum ComposeMode {
        Post,
        PostReply,
        CommentReply,
        PostEdit,
        CommentEdit,
        Unknown
    }

    /**
     * The players of the feed's rows, for the adapters and ZentalioUtilities.
     */
    @Override
    public Set<com.google.android.exoplayer2.SimpleExoPlayer> getActivePlayers() {
        return activePlayers;
    }

    @Override
    public Set<com.google.android.exoplayer2.SimpleExoPlayer> getQueuedPlayers() {
        return pendingPlayers;
    }
    // the list callbacks the drill-down and topic screens override; the feed itself ignores them
    public void setRefreshing(boolean refreshing) {}

    public void onPostRemoved(int position, long postId) {}

    public void onCommentRemoved(int position, long postId, long commentId) {}

    public void drillIntoTopicComment(CommunityComment comment) {}

}
