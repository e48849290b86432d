/*
 * Swipe-to-refresh handler for several list fragments, plus a result callback for product search.
 * Each constructor records the owner and a listType code, and onRefresh switches on that code to
 * clear the fragment's spinner and reload it. onResult handles tapped posts: locked and dripped
 * ones show a toast, and others are opened through communityHost.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kj119039.app.R;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import app.util.ResultCallback;

public final class PostListRefreshListener implements ResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final Object owner;
    /**
     * Codes set by the constructors: 0 outline, 1 product search, 2 topic, 3 topics, 4 updates.
     */
    public final int listType;

    public PostListRefreshListener(PostsOutlineFragmentV1 fragment) {
        this.owner = fragment;
        this.listType = 0;
    }

    public PostListRefreshListener(TopicFragment fragment) {
        this.owner = fragment;
        this.listType = 2;
    }

    public PostListRefreshListener(TopicsFragment fragment) {
        this.owner = fragment;
        this.listType = 3;
    }

    public PostListRefreshListener(UpdatesListFragment fragment) {
        this.owner = fragment;
        this.listType = 4;
    }

    public PostListRefreshListener(ProductSearchFragment categorySearchFragment) {
        this.owner = categorySearchFragment;
        this.listType = 1;
    }

    @Override
    public void onResult(Object obj, int returnType) {
        // onResult reads the owner as a ProductSearchFragment whatever the listType.
        ProductSearchFragment fragment = (ProductSearchFragment) owner;
        if (returnType == 7353) {
            Post post = (Post) obj;
            if (post != null) {
                PublishedState state = post.getState();
                // A post without a state is treated as published and opens.
                if (state == null) {
                    state = PublishedState.published;
                }
                if (state == PublishedState.locked){
                    // The localized message is a format string, and the post title fills its
                    // placeholder.
                    String msg = fragment.getString(R.string.to_access_please_complete);
                    fragment.communityHost.ToastPassthrough(String.format(msg, post.getTitle()));
                }
                else if (state == PublishedState.dripped){
                    String msg = fragment.getString(R.string.will_be_available_on);
                    fragment.communityHost.ToastPassthrough(String.format(msg, post.getTitle()));
                }
                else {
                    // Any other state logs the search-result tap, then sets the current post
                    // before switching fragments.
                    AnalyticsEvents.logPostEvent(fragment.mFirebaseAnalytics, "user_tapped_productSearchResult", post, "ProductSearch");

                    fragment.communityHost.setCurrentPost(post);
                    fragment.communityHost.moveToFragment(FragmentType.PostFragment);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Each case clears the spinner before the reload starts. Any code other than 0, 2 or 3
        // takes the default branch, which reads the owner as an UpdatesListFragment.
        switch (this.listType) {
            case 0:
                PostsOutlineFragmentV1 outlineFragment = (PostsOutlineFragmentV1) this.owner;
                outlineFragment.refreshLayout.setRefreshing(false);
                outlineFragment.loadPosts(true);
                return;
            case 2:
                TopicFragment topicFragment = (TopicFragment) this.owner;
                topicFragment.swipeRefreshLayout.setRefreshing(false);
                // Topic lists reload through requestPosts without a flag, while the other cases
                // pass true.
                topicFragment.requestPosts();
                return;
            case 3:
                TopicsFragment topicsFragment = (TopicsFragment) this.owner;
                topicsFragment.swipeRefreshLayout.setRefreshing(false);
                topicsFragment.fetchTopics(true);
                return;
            default:
                UpdatesListFragment updatesFragment = (UpdatesListFragment) this.owner;
                updatesFragment.swipeRefreshLayout.setRefreshing(false);
                updatesFragment.loadUpdates(true);
                return;
        }
    }
}
