/*
 * Lists the posts of one topic and routes taps into drill-down screens. onViewCreated caches the
 * host's current topic id. onResume calls requestPosts, which clears the list and asks
 * feedViewModel.pinPost for page 1 with request code 7415; onPostsLoaded fills the adapter from
 * that reply. Tapping a post or comment stores it on communityHost, sets the host's drill-down
 * mode, posts a FragmentCommsObject on communityViewModel.topicPosts and moves to the matching
 * drill-down fragment. Changes made elsewhere come back through communityViewModel.topic, whose
 * observer replaces the changed post's row.
 */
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

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewClickHandler;
import app.util.DelayedCallback;
import app.util.GeneralUtils;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

/** The feed fragment that shows all posts related to a topic
 */
public class TopicFragment extends CommunityFeedFragment {

    /**
     * Reset value for retryCount in requestPosts.
     */
    public static final int NO_VALUE = 0;

    // paging state of the topic's posts
    public int pageNumber = 1;
    /**
     * All of these are reset together in requestPosts before a fresh first page is requested.
     */
    public int loadedPostCount, retryCount, previousTotal;
    public boolean hasMorePages;
    /**
     * The topic shown, cached in onViewCreated; 0 until then.
     */
    public long topicId;

    public CoordinatorLayout commentInputLayout;
    public RecyclerView recyclerView;

    public FrameLayout miniLoadingLayout;

    public RelativeLayout dataLayout;
    public RelativeLayout noDataLayout;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set once the first resume has requested posts, so later resumes reuse the list instead of
     * fetching again.
     */
    public boolean initialLoadDone;
    public boolean observerAttached = false;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.TopicFragment;
    }

    @Override
    public void onCommentSelected(CommunityComment communityCommentObj) {
        if (communityCommentObj == null) {
            return;
        }

        saveCommunityObject(communityCommentObj);

        communityHost.setCurrentCommunityComment(communityCommentObj);

        // Post drill-down mode is cleared so comment screens, which skip updates in that mode, act
        // on the object posted below.
        communityHost.setIsDrillDPost(false);

        FragmentCommsObject fragmentCommsObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        fragmentCommsObject.communityCommentObj = communityCommentObj;

        communityViewModel.topicPosts.postValue(fragmentCommsObject);

        communityHost.moveToFragment(FragmentType.DrillDFeedCommentFragment);
    }

    @Override
    public void drillIntoTopicComment(CommunityComment comment) {
        if (comment == null) {
            return;
        }

        // The parent post is found in the adapter by id; nothing happens if the editor is missing
        // or open, or if that post is not loaded (indexOfId below 0).
        long postId = comment.getParentCommunityPostId();

        if (floatingEditor == null) {
            return;
        }

        if (floatingEditor.isFloatingETVisible()) {
            return;
        }

        int position = adapter.indexOfId(postId);
        if (position < 0 ) {
            return;
        }

        CommunityPost parentPost = adapter.getPost(position);
        if (parentPost == null) {
            return;
        }

        // Both the parent post and the comment are set on the host before navigating, so the topic
        // comment screen can read each.
        communityHost.setCurrentCommunityPost(parentPost);

        communityHost.setCurrentCommunityComment(comment);

        communityHost.setIsDrillDPost(false);

        FragmentCommsObject fragmentCommsObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        fragmentCommsObject.communityCommentObj = comment;
        fragmentCommsObject.createPostTypePairedComment = comment;
        // CommentReply together with the paired comment marks the object as a reply to this
        // comment.
        fragmentCommsObject.createPostType = ComposeMode.CommentReply;

        communityViewModel.topicPosts.postValue(fragmentCommsObject);

        communityHost.moveToFragment(FragmentType.DrillDTopicCommentFragment);
    }

    @Override
    public void startObserving() {
        // Attached once, because the observer is bound to the activity's lifecycle; onDestroy
        // clears the flag when it removes the observer.
        if (!observerAttached) {
            communityViewModel.topic.observe(requireActivity(), commentObserver);
            observerAttached = true;
        }
        super.startObserving();
    }

    public Observer<FragmentCommsObject> commentObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(final FragmentCommsObject fragmentCommsObject) {
            if (fragmentCommsObject == null || fragmentCommsObject.action == null) {
                return;
            }

            // Deferred with a delay of 5; both post actions go to handleCommsObject and any other
            // action is dropped.
            DelayedCallback.schedule((result, code) -> {
                switch (fragmentCommsObject.action) {
                    case UpdateCommunityPost:
                        handleCommsObject(fragmentCommsObject);
                        break;
                    case UnfavoriteCommunityPost:
                        handleCommsObject(fragmentCommsObject);
                        break;
                }

            }, 5L);
        }
    };

    @Override
    public void openPostComments(CommunityPost communityPostObj) {
        if (communityPostObj == null) {
            return;
        }
        AnalyticsEvents.logPostEventWithOrigin(mFirebaseAnalytics, "user_visited_postComments", communityPostObj, "topic");

        saveCommunityObject(communityPostObj);

        communityHost.setCurrentCommunityPost(communityPostObj);

        // True so post drill-down screens handle the object and comment screens ignore it.
        communityHost.setIsDrillDPost(true);

        FragmentCommsObject fragmentCommsObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityPost);
        fragmentCommsObject.communityPostObj = communityPostObj;

        communityViewModel.topicPosts.postValue(fragmentCommsObject);

        communityHost.moveToFragment(FragmentType.DrillDTopicPostFragment);
    }

    /**
     * Starts from scratch: every paging counter is reset and the adapter emptied before the
     * request, so onPostsLoaded treats the reply as a first page.
     */
    public final void requestPosts() {
        pageNumber = 1;
        loadedPostCount = 0;
        pendingCount = 0;
        retryCount = NO_VALUE;
        previousTotal = 0;
        hasMorePages = false;

        adapter.setPosts(new ArrayList<>());

        int page = pageNumber;
        // topicId stays 0 until onViewCreated caches it; until then the host's current topic is
        // read directly.
        long id = topicId > 0 ? topicId : communityHost.getCurrentTopic().getId();

        int pageToReQuest = page;
        requestedPage = pageToReQuest;

        // pageNumber was just reset to 1, so this call takes the full-screen progress branch; the
        // mini loader branch is for pages above 1.
        if (pageToReQuest <= 1) {
            fullScreenDialogHost.showProgressBar(true);
        } else {
            setProgressVisible(true);
        }

        // 7415 is the request code that onPostsLoaded handles for this reply.
        feedViewModel.pinPost(SiteConfig.instance.bearerToken,
                SiteUtils.getSelectedSiteId(),
                productId,
                page,
                id,
                true,
                7415);

    }

    @Override
    public void addPostFromResult(CommunityPost postObj, CommunityPost oldObj, int index1) {
        super.addPostFromResult(postObj, oldObj, index1);

        // Stays 0 if the layout manager is missing or not a LinearLayoutManager, because the
        // exception is caught.
        int firstVisiblePosition = 0;

        try {
           firstVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } catch (Exception ex) {
        }

        // Scrolls to one row above the first visible position; e.g. a first visible position of 5
        // scrolls to 4, while 0 or a failed lookup scrolls to 0.
        if (firstVisiblePosition > 0) {
            recyclerView.smoothScrollToPosition(firstVisiblePosition - 1);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View masterView = inflater.inflate(R.layout.topic_fragment, container, false);

        swipeRefreshLayout = masterView.findViewById(R.id.feed_fragment_swipe_refresh_layout);

        RelativeLayout mainView = masterView.findViewById(R.id.feed_fragment_main_view);
        commentInputLayout = masterView.findViewById(R.id.feed_fragment_top_et_layout);
        AppCompatTextView writeSomethingTv = masterView.findViewById(R.id.feed_fragment_write_something_tv);
        dataLayout = masterView.findViewById(R.id.feed_fragment_data_layout);
        recyclerView = masterView.findViewById(R.id.feed_fragment_recyclerview);
        noDataLayout = masterView.findViewById(R.id.feed_fragment_no_data_layout);
        AppCompatTextView noDataTopTv = masterView.findViewById(R.id.feed_fragment_no_data_top_tv);
        AppCompatTextView noDataBottomTv = masterView.findViewById(R.id.feed_fragment_no_data_bottom_tv);
        View noDataCenterAnchor = masterView.findViewById(R.id.feed_fragment_no_data_center_anchor);
        miniLoadingLayout = masterView.findViewById(R.id.feed_mini_loading_icon_layout);

        // Pull to refresh goes through a PostListRefreshListener built with this fragment.
        swipeRefreshLayout.setOnRefreshListener(new PostListRefreshListener(this));

        setSwipeDistance(swipeRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The base class's adapter backs the list, so requestPosts and onPostsLoaded change what
        // is shown.
        recyclerView.setAdapter(adapter);

        commentInputLayout.setOnClickListener(new ViewClickHandler(this));

        recyclerView.addOnScrollListener(new TopicScrollListener(this));

        return masterView;
    }

    @Override
    public void onDestroy() {
        // Removed here because the observer is tied to the activity rather than this fragment;
        // clearing the flag lets startObserving attach it again.
        communityViewModel.topic.removeObserver(commentObserver);
        observerAttached = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter always triggers a fetch; a non-empty one triggers a fetch only on the
        // first resume, and later resumes just show the data layout.
        if (adapter.getItemCount() <= 0) {
            requestPosts();
            initialLoadDone = true;
        }  else if (!initialLoadDone) {
            requestPosts();
            initialLoadDone = true;
        } else if (adapter.getItemCount() > 0) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostsLoaded(List<CommunityPost> list, int requestCode) {
        // The app bar is collapsed for every reply, whatever its request code.
        communityHost.expandAppBar(false);

        switch (requestCode) {
            case 7415:
                // An empty reply hides the full-screen progress, but only on the first page does
                // it switch to the no-data layout, so an empty later page keeps the list already
                // shown.
                if (GeneralUtils.isListEmpty(list)) {
                    fullScreenDialogHost.showProgressBar(false);
                    communityHost.expandAppBar(false);
                    if (requestedPage <= 1) {
                        requestedPage = 1;
                        noDataLayout.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                    }
                    return;
                }

                if (adapter == null) {
                    return;
                }

                // Null entries and posts already in the adapter, matched by id, are dropped; if
                // nothing remains the method returns and leaves the views as they are.
                ArrayList<CommunityPost> filteredList = new ArrayList<>();
                for (CommunityPost post : list) {
                    if (post == null) {
                        continue;
                    }

                    if (adapter.indexOfId(post.getId()) == -1) {
                        filteredList.add(post);
                    }
                }

                if (GeneralUtils.isListEmpty(filteredList)) {
                    return;
                }

                // pageNumber goes from 1 to 2 on the first non-empty reply, so that reply replaces
                // the list; a later reply pushes it past 2 and is appended when the adapter has
                // rows.
                pageNumber++;
                if (pageNumber > 2 && adapter.getItemCount() > 0) {
                    adapter.addPosts(filteredList);
                } else {
                    adapter.setPosts(filteredList);
                }

                noDataLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                fullScreenDialogHost.showProgressBar(false);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a current topic there is nothing to list, so the user gets an error toast and
        // the host goes back.
        if (communityHost.getCurrentTopic() == null) {
            communityHost.toastPassthrough(context.getString(R.string.unknown_error));
            communityHost.backHit();
            return;
        }

        topicId = communityHost.getCurrentTopic().getId();
    }

    @Override
    public boolean canGoBack() {
        // An open dialog consumes the back press: it is dismissed, and returning false keeps this
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return false;
        }

        return true;
    }

    @Override
    public void setProgressVisible(boolean status) {
        // Toggles the small loading indicator used for pages after the first.
        miniLoadingLayout.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void stopObserving() {
    }

    @Override
    public String getSourceName() {
        return "topic";
    }

    @Override
    public int getRequestCode() {
        // Separate from 7415, the code that requestPosts uses for its post request.
        return 7440;
    }

    /**
     * The comms observer's link back to this screen, as ResultDispatcher reads it.
     */
    public static final class CommsObserver {
        /**
         * The topic screen that this wrapper carries.
         */
        public final TopicFragment outer;

        public CommsObserver(TopicFragment outer) {
            this.outer = outer;
        }
    }

    /**
     * A post changed elsewhere (an update or an unfavorite) replaces its row in the topic's list.
     */
    public void handleCommsObject(FragmentCommsObject fragmentCommsObject) {
        // Objects without a post are ignored; otherwise updatePostInFeed replaces the matching
        // row.
        if (fragmentCommsObject.communityPostObj != null) {
            updatePostInFeed(fragmentCommsObject.communityPostObj);
        }
    }
}
