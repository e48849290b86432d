/*
 * Shows the post categories for one product, with pull-to-refresh, a no-data layout, a progress
 * summary and a resume or get-started action in the host. Categories arrive through the
 * postCategories LiveData, and applyCategories rebuilds postsByCategory and the theme colours and
 * picks the post to resume. The screen switches between a category ListView and a post
 * RecyclerView through switchContentView, and canGoBack returns from the recycler view to the list
 * view before it lets the host go back. startObserving and stopObserving attach and detach the
 * view-model observers, except the comms observer, which is added once and removed only in
 * onDestroy.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.kj119039.app.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adapters.PostsAdapter;
import app.adapters.SimpleProductCategoryAdapter;
import app.listeners.ActivityObserver;
import app.listeners.ScreenResultObserver;
import app.resource.Resource;
import app.util.ColorUtils;
import app.util.DelayedCallback;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.ToastUtils;
import analytics.ErrorReporter;
import androidx.core.content.ContextCompat;
import app.util.NoOpCallback;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

public class PostsOutlineFragmentV2 extends BaseAnnouncementFragment {
    /** START Fields **/

    public static final int INITIAL_STATE = 0;

    /**
     * Updates whose action is null are ignored; any other update is handed to a ResultDispatcher
     * and run through DelayedCallback after a delay of 5 rather than immediately.
     */
    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(FragmentCommsObject fragmentCommsObject) {
            if (fragmentCommsObject != null && fragmentCommsObject.action != null) {
                ResultDispatcher resultDispatcher = new ResultDispatcher(new CommsObserver(PostsOutlineFragmentV2.this), fragmentCommsObject);

                long delayTime = 5;
                DelayedCallback.schedule(resultDispatcher, delayTime);
            }
        }
    };
    public Observer<Resource<Podcast>> podcastObserver = new ActivityObserver(this);
    /**
     * LOADING shows the host's spinner; SUCCESS applies the list, and ERROR applies null, which
     * lands on the no-data layout. A null resource or any other status does nothing, and every
     * path passes fromRefresh as false.
     */
    public Observer<Resource<List<PostCategory>>> categoriesObserver = new Observer<Resource<List<PostCategory>>>() {
        @Override
        public void onChanged(Resource<List<PostCategory>> listResource) {
            if(listResource != null) {
                if(listResource.status == Resource.Status.LOADING) {
                    fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);
                } else if(listResource.status == Resource.Status.SUCCESS || listResource.status == Resource.Status.ERROR) {
                    if(listResource.status == Resource.Status.SUCCESS)
                        applyCategories(PostsOutlineFragmentV2.this, listResource.data, false);
                    else
                        applyCategories(PostsOutlineFragmentV2.this, null, false);

                }
            }
        }
    };
    public Observer<Resource<List<PodcastEpisode>>> podcastEpisodesObserver = new ScreenResultObserver(this);
    /**
     * Keeps startObserving from adding the comms observer a second time, since stopObserving
     * leaves it registered; onDestroy clears it.
     */
    public boolean observing = false;
    /**
     * Set while the outline's data is being loaded.
     */
    public boolean loading;

    public View progressLayout;
    public AppCompatTextView progressText;
    public ProgressBar progressBar;
    public AppCompatTextView titleText;

    public SwipeRefreshLayout swipeRefreshNoData;
    public SwipeRefreshLayout swipeRefresh;
    public ListView listView;
    public RecyclerView recyclerView;
    /**
     * Incremented by each loadPosts call and reset to 0 whenever categories are applied.
     */
    public int pageNumber = 0;
    public PostsAdapter categoryAdapter;
    public ResultCallback selectionCallback;
    public ResultCallback completionCallback;
    public String themeColor;
    /**
     * -1 means there is no post to resume, and onBackPressed then does nothing.
     */
    public long resumePostId = -1;
    /**
     * Taken from hasCompletedPosts; true selects the resume label and false the get-started label.
     */
    public boolean isResumable;
    public Product product;

    /**
     * Keyed by category id; onResume treats an empty map as nothing loaded yet and starts a load.
     */
    public Map<Long, List<Post>> postsByCategory;

    // State
    public boolean showingNoData = false;

    // Column expansion state
    public Set<Long> expandedCategoryIds = new HashSet<>();

    /** END Fields **/

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.PostsOutlineFragment;
    }

    @Override
    public void startObserving() {
        // These three are registered again on every call, which LiveData ignores for the same
        // observer and owner, and they are removed again in stopObserving.
        postViewModel.postCategories.observe(requireActivity(), categoriesObserver);
        podcastViewModel.podcastLiveData.observe(requireActivity(), podcastObserver);
        podcastViewModel.episodesLiveData.observe(requireActivity(), podcastEpisodesObserver);

        if (!observing) {
            communityViewModel.fragmentComms.observe(requireActivity(), commsObserver);
            observing = true;
        }
    }

    @Override
    public void stopObserving() {
        postViewModel.postCategories.removeObserver(categoriesObserver);
        podcastViewModel.podcastLiveData.removeObserver(podcastObserver);
        podcastViewModel.episodesLiveData.removeObserver(podcastEpisodesObserver);
    }

    public final void loadPosts(final boolean fromRefresh) {
        // The spinner shown here is hidden by applyCategories on both of its branches.
        fullScreenDialogHost.showProgressBar(true, FragmentType.PostsOutlineFragment);

        pageNumber++;
        postViewModel.getPosts(SiteConfig.instance.bearerToken, SiteUtils.getSelectedSiteId(), communityHost.getProductId(), fromRefresh, 0);
    }

    /**
     * Static, so the fragment is passed in explicitly. It resets paging and loading and replaces
     * postsByCategory with a new map each time, so no post list from an earlier load survives.
     */
    public static void applyCategories(PostsOutlineFragmentV2 fragment, List<PostCategory> categories, boolean fromRefresh) {
        fragment.pageNumber = 0;
        fragment.loading = false;
        fragment.postsByCategory = new HashMap<>();

        // An ERROR result arrives here as null and takes this branch, which clears the adapter and
        // shows only the no-data refresh layout.
        if (GeneralUtils.isListEmpty(categories)) {
            fragment.categoryAdapter.setPosts(null);
            fragment.fullScreenDialogHost.showProgressBar(false);

            // Go to no data page
            fragment.swipeRefreshNoData.setVisibility(View.VISIBLE);
            fragment.swipeRefresh.setVisibility(View.GONE);
        } else {
            // Return to normal page
            fragment.swipeRefreshNoData.setVisibility(View.GONE);
            fragment.swipeRefresh.setVisibility(View.VISIBLE);
            // Reset data holder
            for(PostCategory category: categories){
               // Null categories are skipped, and when two categories share an id the later one
               // replaces the earlier entry in the map.
               if(category != null)
                fragment.postsByCategory.put(category.getId(), ZentalioUtilities.buildPostListWithHeaders(category, fragment.context, fragment.database, fragment.expandedCategoryIds));
            }

            fragment.themeColor = ZentalioUtilities.getAccentColorHex(fragment.context);
            // This colour, with its default, becomes the post adapter's accent below; the
            // rounded-edge background uses a separate parse.
            int color = ColorUtils.parseColorOrDefault(fragment.themeColor);

            fragment.fullScreenDialogHost.showProgressBar(false);
            fragment.communityHost.showRoundedEdgeLayout(true);

            fragment.themeColor = ZentalioUtilities.getAccentColorHex(fragment.context);

            int accentColor = ColorUtils.parseColor(fragment.themeColor);
            // A parsed value of -100 is replaced by the zentalioBlue resource before it is used as
            // the background.
            if(accentColor == -100){ // Default Zentalio Blue theme color
                accentColor = ContextCompat.getColor(fragment.context, R.color.zentalioBlue);
            }
            fragment.communityHost.setRoundedEdgeBackgroundColor(accentColor);

            // Grab the next post
            ZentalioUtilities.NextPostResult postResult = ZentalioUtilities.findNextIncompletePost(categories);
            // onBackPressed opens this post; isResumable below chooses the label that the host
            // shows.
            fragment.resumePostId = postResult.postId;
            fragment.isResumable = postResult.hasCompletedPosts;

            // Set the text to resume or get started
            fragment.communityHost.setRoundedEdgeLayoutText(fragment.isResumable
                    ? fragment.context.getString(R.string.resume)
                    : fragment.context.getString(R.string.get_started));

            fragment.listView.setAnimationCacheEnabled(true);
            fragment.listView.setScrollingCacheEnabled(true);
            fragment.categoryAdapter.setAccentColor(color);
            // A new category adapter is created on every apply and given completionCallback for
            // its rows.
            SimpleProductCategoryAdapter mAdapter = new SimpleProductCategoryAdapter(fragment.context, categories, fragment.completionCallback);
            fragment.listView.setAdapter( mAdapter);
        }
    }

    public final void logPodcast(Podcast podcast) {
        if(podcast != null) {
            ToastUtils.logIfThrowable("PODCAST DATA:");
            ToastUtils.logIfThrowable(jsonUtils.toJson(podcast));
        } else {
            ToastUtils.logIfThrowable("Podcast data was null");
        }
    }

    public final void logPodcastEpisodes(List<PodcastEpisode> episodes) {
        if(!GeneralUtils.isListEmpty(episodes)) {
            ToastUtils.logIfThrowable("PODCAST EPISODES:");
            ToastUtils.logIfThrowable(jsonUtils.toJsonWithType(episodes, new TypeToken<List<PodcastEpisode>>(){}.getType()));
        } else {
            ToastUtils.logIfThrowable("Podcast episodes data was null");
        }
    }

    /** START - PROGRESS/LOADING  METHODS **/

    public final void updateResumeProgress(boolean animate, long numComplete, long totalPosts) {
        // When animate is false the layout is only hidden. When it is true the layout is shown,
        // but the bar and text change only when both counts are zero or more, so a call with -1,
        // -1 just reveals it.
        progressLayout.setVisibility(animate ? View.VISIBLE : View.GONE);

        if(!animate) {
            return;
        }

        String completetionText;

        try {
            if (numComplete >= 0 && totalPosts >= 0)
            {
                completetionText = numComplete + "/" + totalPosts + " " + context.getString(R.string.completed);
                int color = ColorUtils.parseColorOrDefault(themeColor);
                float numer = (numComplete);
                float denom = (totalPosts);
                // Example: 3 of 12 gives 0.25 and a progress of 25 with the text "3/12" and the
                // completed string. With totalPosts 0 the float division does not throw: 0/0 is
                // NaN, which casts to 0.
                float percentage = numer / denom;

                progressBar.setProgressTintList(ColorStateList.valueOf(color));

                // Set percentage
                progressBar.setProgress((int) (percentage * 100));
                progressText.setText(completetionText);
            }
        } catch (Exception e) {
            // Any failure while filling the bar or text is reported instead of ending the call
            // with an exception.
            ErrorReporter.log(ErrorReporter.LogLevel.ERROR, "Issue trying to show progress bar screen on new PostsOutlineFragment.", e, null);
        }
    }

    /** END - PROGRESS/LOADING METHODS **/


    /** START METHODS to handle no data layout. **/

    public final void switchContentView(boolean showNoData, final ResultCallback  listener) {
        // The view being left is hidden at once, and the other view is shown by a runnable posted
        // to that view's queue, which then calls the listener. true reveals listView and false
        // reveals recyclerView.
        if(showNoData) {
            recyclerView.setVisibility(View.GONE);
            recyclerView.post(new ContentVisibilityRunnable(this, listener, 0));
        } else {
            listView.setVisibility(View.GONE);
            listView.post(new ContentVisibilityRunnable(this, listener, 1));
        }

        // The flag changes at once, before the posted runnable has made the other view visible.
        showingNoData = showNoData;
    }

    /** END METHODS to handle no data layout. **/

    // ANDROID LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row selections use mode 1 of these callback classes, and the two refresh listeners in
        // onCreateView use mode 0.
        selectionCallback = new PostsOutlineV2Callback(this,1);
        completionCallback = new CategoryRefreshCallback(this, 1);
        themeColor = ZentalioUtilities.getAccentColorHex(context);
        int color = ColorUtils.parseColorOrDefault(themeColor);
        // Built here because onCreateView attaches this adapter to recyclerView.
        categoryAdapter = new PostsAdapter(context,color,selectionCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set view.
        View v = inflater.inflate(R.layout.posts_outline_fragment_v2, container, false);
        progressText =  v.findViewById(R.id.zentalio_products_card_view_progress_tv);
        progressBar = v.findViewById(R.id.zentalio_products_card_view_progress_bar);
        titleText = v.findViewById(R.id.zentalio_products_card_view_title_tv);

        progressLayout = v.findViewById(R.id.posts_outline_fragment_progress_layout);

        // Init views.
        TextView noDataTV = v.findViewById(R.id.posts_fragment_no_data_tv2);
        TextView noDataBubbleTV = v.findViewById(R.id.posts_fragment_no_data_tv1);
        ImageView noDataIV = v.findViewById(R.id.posts_fragment_no_data_iv1);
        RelativeLayout noDataRL = v.findViewById(R.id.posts_fragment_no_data_view);

        swipeRefreshNoData = v.findViewById(R.id.posts_fragment_swipe_refresh_no_data_layout);
        swipeRefresh = v.findViewById(R.id.posts_fragment_swipe_refresh_layout);
        recyclerView = v.findViewById(R.id.posts_fragment_recyclerview);
        listView = v.findViewById(R.id.posts_fragment_listview);
        LinearLayout postsRL = v.findViewById(R.id.posts_fragment_data_layout);
        RelativeLayout rootView = v.findViewById(R.id.rootview_posts_outline_fragment);


        // Set swipe refreshlistener.
        swipeRefresh.setOnRefreshListener(new PostsOutlineV2Callback(this,0));

        // Set no data swipe refreshlistener + view.
        swipeRefreshNoData.setOnRefreshListener(new CategoryRefreshCallback(this,0));

        // Set swipe distance.
        setSwipeDistance(swipeRefresh);
        setSwipeDistance(swipeRefreshNoData);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(categoryAdapter);


        titleText.setVisibility(View.GONE);

        // Return view.
        return v;
    }


    @Override
    public void onDestroy() {
        // The comms observer is removed only here, and the flag is cleared so that a later
        // startObserving adds it again.
        communityViewModel.fragmentComms.removeObserver(commsObserver);
        observing = false;

        super.onDestroy();


    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        try {
            // With nothing loaded this starts a load; otherwise it restores the view that was last
            // chosen. Any exception, for example from views that are not yet set, also falls back
            // to loading.
            if (GeneralUtils.isMapEmpty(postsByCategory)) {
                loadPosts(false);
            } else if (showingNoData) {
                switchContentView(true, null);
                // On the list view the progress layout is hidden; on the recycler view the -1
                // counts show it while leaving its bar and text unchanged.
                updateResumeProgress(false, -1, -1);
            } else {
                switchContentView(false, null);
                updateResumeProgress(true, -1, -1);
            }
        } catch (Exception npe) {
            loadPosts(false);
        }

        // The base class resumes only after this fragment's view state has been restored.
        super.onResume();
    }

    @Override
    public boolean canGoBack() {
        // On the list view the base class decides. On the recycler view the list view is shown and
        // the progress hidden, and false keeps the host from navigating away.
        if(showingNoData)
            return super.canGoBack();
        else{
            switchContentView(true, NoOpCallback.INSTANCE);
            // Reset progress bar
            updateResumeProgress(false, 0, 0);
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The product loaded here is logged with the resume event in onBackPressed.
        product = database.getProduct2(productId);
        ToastUtils.logIfThrowable("onViewCreated hit @PostsOutlineFragment");
    }

    @Override
    public void onBackPressed() {
        // Nothing happens when there is no resume post or the database has no post with that id.
        // Otherwise the host is given the post before it moves to PostFragment.
        if(resumePostId != -1){
            Post post = database.getPost2(resumePostId);
            if(post != null){
                // Logs Post Resume Analytics Event
                AnalyticsEvents.logPostResumeEvent(mFirebaseAnalytics, product, isResumable);
                // Move to correct fragment.
                communityHost.setCurrentPost(post);
                // Logs Post Click Analytics Event
                AnalyticsEvents.logPostEvent(mFirebaseAnalytics, "user_visited_post", post, null);
                communityHost.moveToFragment(FragmentType.PostFragment);
            }
        }
    }


    @Override
    public void setScrollOffset(float offset) {
        // Both layouts are null until onCreateView. Only an offset of exactly 0 enables
        // pull-to-refresh; any other offset turns it off on both layouts.
        if (swipeRefresh == null || swipeRefreshNoData == null) return;

        if (offset == 0f) {
            swipeRefresh.setEnabled(true);
            swipeRefreshNoData.setEnabled(true);

        }
        else {
            swipeRefresh.setEnabled(false);
            swipeRefreshNoData.setEnabled(false);
        }
    }

    /**
     * The comms observer's link back to this screen, as ResultDispatcher reads it.
     */
    public static final class CommsObserver {
        /**
         * Holds the fragment for as long as a scheduled ResultDispatcher keeps this object.
         */
        public final PostsOutlineFragmentV2 outer;

        public CommsObserver(PostsOutlineFragmentV2 outer) {
            this.outer = outer;
        }
    }
}
