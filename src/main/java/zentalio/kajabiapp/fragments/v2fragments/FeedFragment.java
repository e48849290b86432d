package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.kj119039.app.R;

import app.dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import app.listeners.ViewClickHandler;
import app.util.GeneralUtils;
import app.util.StringUtils;

/**
 * Community feed screen: pages posts into the adapter, applies post and comment changes sent
 * through viewModel.feed, and opens the drill-down screens.
 */
public class FeedFragment extends CommunityFeedFragment {
    public RelativeLayout dataLayout;
    public RelativeLayout noDataLayout;
    public CoordinatorLayout writeCommentLayout;
    public RecyclerView recyclerView;
    public FrameLayout miniLoadingLayout;
    public SwipeRefreshLayout swipeRefreshLayout;

    // flags
    public boolean initialLoadDone;

    // comms com observer
    /**
     * <p> observer to receive info from the outer world </p>
     */
    public boolean observerRegistered = false;

    // paging state: the next page, the cursors and last ids of the loaded batches
    public int page = 1;
    public long postCursor, commentCursor, lastId, lastCommentId;
    public boolean hasMore;
    /**
     * Composer text kept for the next time the composer opens.
     */
    public String pendingText;

    // state of InfiniteScrollListener: the next page loads when at most visibleThreshold items
    // remain past the visible ones
    public int totalItemCount, visibleItemCount, firstVisibleItem, previousTotal;
    public int visibleThreshold = 5;
    public boolean isLoadingMore;
    /**
     * Registered once in startObserving on viewModel.feed and removed only in X.
     */
    public Observer<FragmentCommsObject> commsObserver = commsObj -> {
        if (commsObj == null || commsObj.action == null) {
            return;
        }

        switch (commsObj.action) {
            case RefreshAllValues:
                // we refresh the data...
                resetAndReload();
                break;

            case AddCommunityPost:
                if (commsObj.singleCommunityPostIdToPass != null && commsObj.singleCommunityPostIdToPass > 0) {
                    // Only a positive id that resolves to a stored post is applied. The post is
                    // updated and then inserted at the top of the list.
                    CommunityPost post = database.getCommunityPost(commsObj.singleCommunityPostIdToPass);
                    if (post != null) {
                        updatePostInFeed(post);
                        if (adapter != null) {
                            adapter.addPost(post, 0);
                        }
                    }
                }
                break;

            case AddCommunityComment:
                // Unlike the update case, any non-null id is looked up here, including zero.
                if (commsObj.singleCommunityCommentIdToPass != null) {
                    CommunityComment newComment = database.getCommunityComment(commsObj.singleCommunityCommentIdToPass);
                    if (newComment != null) {
                        updateCommentInFeed(newComment, false);
                    }
                    break;
                }

                break;


            case UpdateCommunityPost:
                // A passed post object is used as is; otherwise a positive id is resolved from the
                // database.
                if (commsObj.communityPostObj != null) {
                    updatePostInFeed(commsObj.communityPostObj);
                } else {
                    if (commsObj.singleCommunityPostIdToPass != null && commsObj.singleCommunityPostIdToPass > 0) {
                        CommunityPost post = database.getCommunityPost(commsObj.singleCommunityPostIdToPass);
                        if (post != null) {
                            updatePostInFeed(post);
                        }
                    }
                }
                break;

            case UpdateCommunityComment:
                if (commsObj.communityCommentObj != null) {
                    updateCommentInFeed(commsObj.communityCommentObj, false);
                } else {
                    if (commsObj.singleCommunityCommentIdToPass != null && commsObj.singleCommunityCommentIdToPass > 0) {
                        CommunityComment comment = database.getCommunityComment(commsObj.singleCommunityCommentIdToPass);
                        // A comment loaded by id is applied only if it belongs to a post with a
                        // positive id.
                        if (comment != null && comment.getParentCommunityPostId() > 0) {
                            updateCommentInFeed(comment, false);
                        }
                    }
                }
                break;

            case RemoveCommunityPost:
                // Removals act only on a full object; id-only messages are ignored.
                if (commsObj.communityPostObj != null) {
                    deletePost(commsObj.communityPostObj, true);
                }
                break;

            case RemoveCommunityComment:
                if (commsObj.communityCommentObj != null) {
                    deleteComment(commsObj.communityCommentObj, true);
                }
                break;
        }
    };

    public FeedFragment() {
        super();
    }

    @Override
    public int getRequestCode() {
        return 7441;
    }

    @Override
    public String getScreenName() {
        return "feed";
    }


    @Override
    public void setVisibilityMode(boolean bFloatingVisible, int requestCode) {
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FeedFragment;
    }

    /**
     * Returns false whenever this call consumed the event itself. Only the first matching case is
     * handled per call: the floating editor, then an open dialog, then a full screen dialog in
     * landscape.
     */
    @Override
    public boolean canGoBack() {
        if (!super.canGoBack()) {
            return false;
        }

        if (floatingEditor != null) {
            if (floatingEditor.isFloatingETVisible()) {
                // if we have pending text, we throw the discard alert
                if (!StringUtils.isNullOrEmpty(pendingText)) {
                    // Unsent text is never dropped silently; the discard dialog decides.
                    this.showDiscardDialog();
                    return false;
                } else {
                    // otherwise we clear the input
                    clearComposer();
                    return false;
                }
            }
        }

        // if we do show some other dialog we just close it...
        if (activeDialog != null) {
            if (activeDialog.isShowing()) {
                activeDialog.dismiss();
                return false;
            }
        }

        // a full screen dynamic dialog in landscape also consumes the event
        if (fullScreenDialogHost != null) {
            if (fullScreenDialogHost.isFullScreenDynamicDialogShowing()) {
                if (getHostActivity().getRequestedOrientation() == Constants.ScreenOrientation.Landscape.rotationDirection) {
                    Constants.ScreenOrientation portrait = Constants.ScreenOrientation.Portrait;
                    getHostActivity().setRequestedOrientation(portrait.rotationDirection);
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * The feed observer is attached at most once, before the parent class starts its own
     * observing.
     */
    @Override
    public void startObserving() {
        if (!observerRegistered) {
            communityViewModel.feed.observe(requireActivity(), commsObserver);
            observerRegistered = true;
        }
        super.startObserving();
    }

    // region ----- Callback methods --------------------


    @Override
    public void addPostFromResult(CommunityPost oldPost, CommunityPost updatedPost, int position) {
        super.addPostFromResult(oldPost, updatedPost, position);
        int offset = 0;
        try {
            offset = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } catch (Exception e) {
            // we do nothing
        }

        // scroll to one item above the reported position, or to the top
        if (offset > 0) {
            recyclerView.smoothScrollToPosition(offset - 1);
        } else {
            // we just scroll to top
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void setProgressVisible(boolean boolVisible) {
        miniLoadingLayout.setVisibility(boolVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentSelected(CommunityComment comment) {
        if (comment == null) {
            return;
        }

        // ready the parent post to be passed across...
        saveCommunityObject(comment);
        // communityHost is filled in before the drill-down message is posted and the screen is changed.
        this.communityHost.setCurrentCommunityComment(comment);
        // flag that we open a comment...
        communityHost.setIsDrillDPost(false);

        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        // A random value from 0 to 99999.
        commsObj.aRandomInt = new Random().nextInt(100000) + 0;
        commsObj.communityCommentObj = comment;
        this.communityViewModel.feedPosts.postValue(commsObj);

        // and we move to the comment screen
        communityHost.moveToFragment(FragmentType.DrillDFeedCommentFragment);
    }

    @Override
    public void openPostComments(CommunityPost post) {
        if (post == null) {
            return;
        }

        // analytics event...
        AnalyticsEvents.logPostEventWithOrigin(mFirebaseAnalytics, "user_visited_postComments", post, "feed");

        // then we move to the drilldown of the post
        // and we pass along the full post object
        saveCommunityObject(post);
        this.communityHost.setCurrentCommunityPost(post);
        // flag that we open a post...
        communityHost.setIsDrillDPost(true);

        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityPost);
        commsObj.communityPostObj = post;
        this.communityViewModel.feedPosts.postValue(commsObj);

        // and we move to the parent post screen
        communityHost.moveToFragment(FragmentType.DrillDFeedPostFragment);
    }

    @Override
    public void replyToComment(CommunityComment comment) {
        if (comment == null) {
            return;
        }

        // check if we do not have a visible text filed. If yes, we do nothing
        if (floatingEditor == null) {
            return;
        }
        if (floatingEditor.isFloatingETVisible()) {
            return;
        }

        // find the parent post
        int parentPostPosition = adapter.indexOfId(comment.getParentCommunityPostId());
        // Replies are only possible to comments whose parent post is currently in the adapter.
        if (parentPostPosition < 0) {
            // we do nothing
            return;
        }

        // and the post from the adapter
        CommunityPost adapterPost = adapter.getPost(parentPostPosition);
        if (adapterPost == null) {
            return;
        }

        communityHost.setCurrentCommunityPost(adapterPost);
        communityHost.setCurrentCommunityComment(comment);

        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        commsObj.communityCommentObj = comment;
        // The comment is passed both as the target and as the paired comment, with CommentReply
        // mode.
        commsObj.createPostTypePairedComment = comment;
        commsObj.createPostType = CommunityFeedFragment.ComposeMode.CommentReply;

        this.communityViewModel.feedPosts.postValue(commsObj);

        // and we move to the comment screen
        communityHost.moveToFragment(FragmentType.DrillDFeedCommentFragment);
    }



    @Override
    public void onPostsLoaded(List<CommunityPost> result, int requestCode) {
        // we loaded data...
        communityHost.expandAppBar(false);

        // we only handle the default list request...
        if (requestCode != 7414) {
            // Only the request code passed by resetAndReload and e0 is handled. The app bar is
            // still collapsed for every code.
            return;
        }

        if (GeneralUtils.isListEmpty(result)) {
            fullScreenDialogHost.showProgressBar(false, FragmentType.FeedFragment);
            communityHost.expandAppBar(false);

            // If this is the first part of the list, we show the no data layout
            if (requestedPage <= 1) {
                requestedPage = 1;
                // so no data exists...
                noDataLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }

            // we do not have any more content to load
            return;
        }

        if (adapter == null) {
            return;
        }

        // make sure we hide the no data warning as we for sure have data in the adapter
        noDataLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);

        List<CommunityPost> newList = new ArrayList<>();
        for (CommunityPost post : result) {
            // make sure we do not have the same post added into the adapter...
            if (post == null || adapter.indexOfId(post.getId()) != -1) {
                continue;
            }

            newList.add(post);
        }

        // we check if we have anything left in the list...
        if (GeneralUtils.isListEmpty(newList)) {
            fullScreenDialogHost.showProgressBar(false, FragmentType.FeedFragment);
            return;
        }

        // check if this is the first batch of events or not....
        if (++page <= 2 || adapter.getItemCount() <= 0) {
            adapter.setPosts(newList);
        } else {
            adapter.addPosts(newList);
        }
        fullScreenDialogHost.showProgressBar(false, FragmentType.FeedFragment);
    }

    @Override
    public void onPostLiveResult(CommunityPost oldPost, CommunityPost newPost, int action) {
        // The progress bar is hidden only when there was no old post.
        if (oldPost == null) {
            fullScreenDialogHost.showProgressBar(false, FragmentType.FeedFragment);
        }
    }

    @Override
    public void insertCommentFromResult(CommunityComment newComment, CommunityComment replaceComment, int requestCode) {
        // we ignore all comments but the ones we add from the feed directly...
        if (requestCode != 7413) {
            return;
        }

        if (newComment == null) {
            return;
        }

        // find the parent post that was rated/commented
        int parentPostPosition = adapter.indexOfId(newComment.getParentCommunityPostId());
        CommunityPost adapterPost = adapter.getPost(parentPostPosition);

        // if we do not have a post, we do not have anything to do
        if (adapterPost == null) {
            return;
        }

        List<CommunityComment> localComments;
        // An empty or missing recent list gets a new list; otherwise the post's own list is
        // changed in place.
        if (GeneralUtils.isListEmpty(adapterPost.getRecentComments())) {
            localComments = new ArrayList<>();
        } else {
            localComments = adapterPost.getRecentComments();
        }

        // we ready the comment for display in the list
        newComment.setTypePostOrComment(2);
        // The new comment goes first and the count grows by one. Example: a count of 4 becomes 5.
        localComments.add(0, newComment);

        // and we refresh the local comments
        adapterPost.setRecentComments(localComments);

        // and we set the count...
        adapterPost.setCommentsCount(adapterPost.getCommentsCount() + 1);


        // we now force a gui/adapter update for the current index...
        adapter.updatePost(parentPostPosition, adapterPost);
    }

    // endregion

    // region ----- fragment methods --------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_fragment, container, false);

        // elements
        swipeRefreshLayout = view.findViewById(R.id.feed_fragment_swipe_refresh_layout);
        RelativeLayout feedLayout = view.findViewById(R.id.feed_fragment_main_view);
        writeCommentLayout = view.findViewById(R.id.feed_fragment_top_et_layout);
        AppCompatTextView textViewWriteId = view.findViewById(R.id.feed_fragment_write_something_tv);
        dataLayout = view.findViewById(R.id.feed_fragment_data_layout);
        recyclerView = view.findViewById(R.id.feed_fragment_recyclerview);
        noDataLayout = view.findViewById(R.id.feed_fragment_no_data_layout);
        AppCompatTextView noDataTopTV = view.findViewById(R.id.feed_fragment_no_data_top_tv);
        AppCompatTextView noDataBottomTV = view.findViewById(R.id.feed_fragment_no_data_bottom_tv);
        view.findViewById(R.id.feed_fragment_no_data_center_anchor);
        miniLoadingLayout = view.findViewById(R.id.feed_mini_loading_icon_layout);

        // set the refresh handler
        swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this));
        // set the swipe size
        setSwipeDistance(swipeRefreshLayout);

        // create the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // set the click listener...
        writeCommentLayout.setOnClickListener(new ViewClickHandler(this));


        // make sure we register for infinite scroll
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this));

        return view;
    }

    /**
     * Empties the adapter and resets the page, cursors, last ids and hasMore before loading from
     * the first page. page 1 makes the next batch replace the list.
     */
    public final void resetAndReload() {
        page = 1;
        adapter.setPosts(new ArrayList<>());
        postCursor = 0;
        commentCursor = 0;
        lastId = 0;
        lastCommentId = 0;
        hasMore = false;

        // and load from the new page start...
        loadPage(page, 7414);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        // An empty adapter always loads the current page. Existing data is reloaded once, on the
        // first call; later calls only update the data and no-data layouts.
        if (adapter.getItemCount() <= 0) {
            // no page is available, we ready the first one...
            loadPage(page, 7414);
            initialLoadDone = true;
        } else {
            // otherwise we make sure that a single reload of the currently existing data is done...
            if (!initialLoadDone) {
                loadPage(page, 7414);
                initialLoadDone = true;
            } else {
                // update the data / no data layouts for the existing data
                if (adapter.getItemCount() > 0) {
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    dataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag lets startObserving attach the feed observer again on the next start.
        communityViewModel.feed.removeObserver(commsObserver);
        observerRegistered = false;

        super.onDestroy();
    }

    // endregion fragment
}
