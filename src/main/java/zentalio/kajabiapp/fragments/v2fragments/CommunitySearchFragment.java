/*
 * Searches one product's community posts and comments as the user types. Each query change
 * restarts a 200 ms timer whose CommunitySearchTask posts performSearch to the main thread, which
 * builds a SearchCommunityRequest and adds its result as a source of the shared view model's
 * searchResults. The observer on searchResults toggles the loading indicator and passes the data
 * to showResults. showResults merges posts and comments, sorts and reverses them, feeds the
 * adapter and picks between the pre-data and data layouts. A separate comms observer, registered
 * on the activity once per fragment instance, forwards actions after a 5 ms delay.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.adapters.CommunitySearchAdapter;
import app.callbacks2.CallbackDispatcher;
import comparators.CommunityParentComparator;
import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.customui.SearchViewWithCancelButton;
import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbrelationships.CommunitySearchResults;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.SearchCommunityRequest;
import zentalio.kajabiapp.networking.v2.responses.CombinedCommunitySearchResults;
import app.resource.Resource;
import runnables.LoadingRunnable;
import app.util.DelayedCallback;
import app.util.GeneralUtils;
import app.util.KeyboardUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.community.observers.CommunityViewModel;
import app.community.observers.CommunityRequestObserver;

public class CommunitySearchFragment extends BaseAnnouncementFragment {

    /**
     * Zero. A result count above it shows the count text; otherwise the no-results text shows when
     * there is a query.
     */
    public static final int NONE = 0;

    //Views
    public RelativeLayout rootLayout;
    public SearchViewWithCancelButton searchView;
    public RelativeLayout dataLayout;
    public RelativeLayout preDataLayout;
    public RecyclerView recyclerView;
    public AppCompatTextView resultsCountView;
    public FrameLayout loadingLayout;

    //Helpers
    public CommunitySearchAdapter searchAdapter;

    //Listeners
    public ResultCallback searchListener;

    //Scheduling
    public Timer debounceTimer;

    //Members
    public String query;
    /**
     * Product whose community is searched. It stays 0 after the argument lookup in onCreate when
     * none was passed, and is then taken from the host.
     */
    public long searchProductId;

    /**
     * Because multiple fragments observe the CommsEvents shared ViewModel and the observers persist
     * across fragment lifecyles, the spacific fragment needs to have an observer that 'opts into' the CommsEvents
     * based on which one is showing (or recently shown) and the current state of the mutual exclusivity boolean.
     * The boolean is always set from the perspective of a particular fragment.
     */
    public boolean commsObserverAttached = false;


    //Observers
    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(@Nullable FragmentCommsObject event) {
            // Null events and events without an action are dropped. The rest are wrapped with a
            // CommsObserver pointing back at this fragment and handed to DelayedCallback with a 5
            // ms delay instead of being handled inside onChanged.
            if (event != null) {
                if (event.action != null) {
                    DelayedCallback.schedule(new dispatch.CallbackDispatcher(new CommsObserver(CommunitySearchFragment.this), event), 5L);
                }
            }
        }
    };


    public Observer<Resource<CommunitySearchResults>> searchResultsObserver = new Observer<Resource<CommunitySearchResults>>() {
        @Override
        public void onChanged(@Nullable Resource<CommunitySearchResults> resource) {

            if (resource != null) {
                // LOADING shows the indicator. SUCCESS and ERROR both hide it and render whatever
                // data the resource holds, which showResults treats as an empty list when null.
                if ( resource.status == Resource.Status.LOADING ) {
                    //handle loading
                    setLoading(true);

                } else if ( resource.status == Resource.Status.SUCCESS ) {
                    //handle loaded
                    setLoading(false);
                    showResults(resource.data);

                } else if ( resource.status == Resource.Status.ERROR ) {
                    //handle errors
                    setLoading(false);
                    showResults(resource.data);
                }
            }
        }
    };


    @Override
    public FragmentType getFragmentType() {
        return FragmentType.CommunitySearchFragment;
    }


    @Override
    public void startObserving() {
        // The comms observer is bound to the activity, so it outlives this fragment's views and
        // survives stopObserving. The flag keeps repeated startObserving calls from registering it
        // again, and only onDestroy clears it.
        if (!commsObserverAttached) {
            communityViewModel.search.observe(requireActivity(), commsObserver);
            commsObserverAttached = true;
        }

        // The results observer follows the view lifecycle and is the only observer stopObserving
        // removes.
        communityViewModel.searchResults.observe(getViewLifecycleOwner(), searchResultsObserver);
    }


    @Override
    public void stopObserving() {
        communityViewModel.searchResults.removeObserver(searchResultsObserver);
    }


    /**
     * Entry point for fresh searches.
     *
     * @param newQuery the addition or deletion of a character to the User's term SearchView query
     */
    /**
     * A picked result closes the keyboard; the dispatcher then opens the post or comment.
     */
    public final void onSearchResultSelected(CommunityParentObject searchResult) {
        KeyboardUtils.hideKeyboard(getHostActivity());
    }

    /**
     * Whitespace-only input sets query to empty without touching the timer. A task still pending
     * then finds the empty query in performSearch and starts nothing.
     */
    public final void onQueryChanged(@Nullable String newQuery) {

        if (newQuery == null) {
            return;
        }

        if (StringUtils.isNullOrEmpty(newQuery.trim())) {
            query = "";
        } else {
            query = newQuery.trim();

            // Search debounce logic
            if (debounceTimer != null) {
                // Cancelling the old Timer discards its unrun task, so only the last change within
                // 200 ms searches. For example, typing "abc" with 100 ms between keys schedules
                // three tasks, but only the one from "c" runs, 200 ms after it.
                debounceTimer.cancel();
            }

            debounceTimer = new Timer();
            debounceTimer.schedule(new CommunitySearchTask(this), 200L);
        }
    }

    /**
     * Runs on the main thread, posted by CommunitySearchTask. The query is read when the task
     * runs, not when it was scheduled, and a null, empty or whitespace query starts nothing.
     */
    public static void performSearch(CommunitySearchFragment comingFrom){

        if(!StringUtils.isNullOrEmpty(comingFrom.query) && !StringUtils.isNullOrEmpty(comingFrom.query.trim())) {

            comingFrom.communityViewModel.markPending();

            // Log analytics event
            AnalyticsEvents.logSearchEvent(comingFrom.mFirebaseAnalytics,
                    "user_initiated_search",
                    String.valueOf(SiteUtils.getSelectedSiteId()),
                    String.valueOf(comingFrom.searchProductId),
                    String.valueOf(comingFrom.searchProductId),
                    comingFrom.query,
                    "Community",
                    "CommunitySearch");

            // Search Community
            CommunityViewModel viewModel = comingFrom.communityViewModel;
            // The timestamp and the in-progress and finished flags on the shared view model are
            // set before the request is created and attached.
            viewModel.lastSearchTimestamp = System.currentTimeMillis();
            viewModel.searchInProgress = true;
            viewModel.searchFinished = false;
            // A new request is created for every search. Its result LiveData becomes a source of
            // searchResults through a CommunityRequestObserver, which is given the view model,
            // that same source, and the values 0 and 4.
            MediatorLiveData searchSource = new SearchCommunityRequest(
                    viewModel.coreRepository,
                    AppExecutors.getInstance(),
                    SiteUtils.getSelectedSiteId(),
                    comingFrom.searchProductId,
                    comingFrom.query,
                    SiteConfig.instance.bearerToken).result;
            viewModel.searchResults.addSource(searchSource, new CommunityRequestObserver(viewModel, searchSource, 0, 4));
        }
    }


    /**
     * Updates the view accordingly
     *
     * @param communitySearchResults the community posts and comments that were found.
     */
    public final void showResults(@Nullable CommunitySearchResults communitySearchResults) {

        // Combine posts and comments; the combined list stays empty if there are no results
        CombinedCommunitySearchResults searchResultObject = new CombinedCommunitySearchResults();
        // Items start as an empty list, so a null response, or one with neither posts nor
        // comments, still ends with a list and a count of 0.
        searchResultObject.setItems(new ArrayList<>());
        if (communitySearchResults != null) {
            List<CommunityPost> posts = communitySearchResults.getPosts();
            List<CommunityComment> comments = communitySearchResults.getComments();
            if (!GeneralUtils.isListEmpty(comments) || !GeneralUtils.isListEmpty(posts)) {
                ArrayList<CommunityParentObject> parentObjects = new ArrayList<>();
                if (!GeneralUtils.isListEmpty(posts)) {
                    for (CommunityPost post : posts) {
                        if (post == null) {
                            continue;
                        }
                        // Posts are tagged 1 and comments 2, since both go into one
                        // CommunityParentObject list; null entries are skipped and not counted.
                        post.setTypePostOrComment(1);
                        parentObjects.add(post);
                    }
                }
                if (!GeneralUtils.isListEmpty(comments)) {
                    for (CommunityComment comment : comments) {
                        if (comment == null) {
                            continue;
                        }
                        comment.setTypePostOrComment(2);
                        parentObjects.add(comment);
                    }
                }
                searchResultObject.setItems(parentObjects);
                if (!GeneralUtils.isListEmpty(searchResultObject.getItems())) {
                    List<CommunityParentObject> sortedItems = searchResultObject.getItems();
                    // Sorted in place with CommunityParentComparator. The list is reversed further
                    // down, so the adapter receives the opposite of the comparator's order.
                    Collections.sort(sortedItems, CommunityParentComparator.INSTANCE);
                    searchResultObject.setItems(sortedItems);
                }
            }
        }
        List<CommunityParentObject> combinedList = searchResultObject.getItems();

        int resultcount = GeneralUtils.isListEmpty(combinedList) ? 0 : combinedList.size();

        if (resultcount > NONE) {
            // For example, 1 item gives "1" and the singular result string, and 3 items give "3"
            // and the plural. With no items and a non-empty query, the no-results text is followed
            // by the query. With no items and no query, the header keeps its previous text.
            resultsCountView.setText(String.format(Locale.getDefault(), "%d %s", resultcount, (resultcount == 1 ? context.getString(R.string.result) : context.getString(R.string.results))));
        } else if (!StringUtils.isNullOrEmpty(query)) {
            resultsCountView.setText(String.format(Locale.getDefault(), "%s %s", context.getString(R.string.no_results_found_for), query));
        }

        // Focus on the search field is used as the keyboard test. With an empty result and focus,
        // the data layout stays visible; without focus, the pre-data layout returns.
        boolean keyboardShowing = searchView.getSearchView().hasFocus();

        // Set the items
        if (!GeneralUtils.isListEmpty(combinedList)) {

            // Reverse the sort order
            Collections.reverse(combinedList);

            preDataLayout.setVisibility(RelativeLayout.GONE);
            dataLayout.setVisibility(RelativeLayout.VISIBLE);

        } else if (keyboardShowing) {
            preDataLayout.setVisibility(RelativeLayout.GONE);
            dataLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {

            preDataLayout.setVisibility(RelativeLayout.VISIBLE);
            dataLayout.setVisibility(RelativeLayout.GONE);
        }

        searchAdapter.query = query;
        // The adapter gets the query, and its list is replaced wholesale with either a fresh empty
        // list or the same sorted, reversed list, then fully redrawn.
        searchAdapter.items = GeneralUtils.isListEmpty(combinedList) ? new ArrayList<>() : combinedList;
        searchAdapter.notifyDataSetChanged();

    }


    /**
     * Posts the change to the main looper, so any thread may call it, but it takes effect only
     * after the current main-thread work ends.
     */
    public final void setLoading(boolean loading) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new LoadingRunnable(this, loading));
    }


    //--      LIFECYCLE      --//

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Define search listener
        searchListener = new CallbackDispatcher(this);

        // Initialize adapters
        app.dispatch.CallbackDispatcher adapterCommsDispatcher = new app.dispatch.CallbackDispatcher(this);
        // The adapter is built once here, before any view exists, so the same instance is
        // reattached each time onCreateView runs.
        searchAdapter = new CommunitySearchAdapter(context, adapterCommsDispatcher);

        // Detect & set incoming arguments
        final Bundle arguments = getArguments();

        if (arguments != null) {
            // getLong returns 0 when the key is absent, and the next check treats 0 as no product.
            searchProductId = arguments.getLong("tag_type_product_id");
        }

        // If we did not get a Product id, then we use the current selected Product
        if (searchProductId == 0) {
            searchProductId = communityHost.getProductId();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.community_search_fragment, container, false);

        rootLayout = rootview.findViewById(R.id.rootview_community_search_fragment);
        rootview.findViewById(R.id.community_search_fragment_data_top_tv_layout);
        resultsCountView = rootview.findViewById(R.id.number_results_header_adapter_tv);
        searchView = rootview.findViewById(R.id.community_search_fragment_search_view);
        dataLayout = rootview.findViewById(R.id.community_search_fragment_data_layout);
        preDataLayout = rootview.findViewById(R.id.community_search_fragment_pre_data_layout);
        recyclerView = rootview.findViewById(R.id.community_search_fragment_data_recyclerview);
        AppCompatImageView preDataIcon = rootview.findViewById(R.id.community_search_fragment_pre_data_iv);
        AppCompatTextView preDataTextView = rootview.findViewById(R.id.community_search_fragment_pre_data_tv);
        loadingLayout = rootview.findViewById(R.id.community_search_fragment_mini_loading_icon_layout);
        ProgressBar loadingSpinner = rootview.findViewById(R.id.community_search_fragment_mini_loading_icon);

        // The data layout starts hidden so the pre-data layout shows until showResults chooses.
        dataLayout.setVisibility(RelativeLayout.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Top-to-bottom order, so the first entry of the reversed list shows first.
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(searchAdapter);

        // Search field events go to the CallbackDispatcher built in onCreate, so onCreate must
        // already have run.
        searchView.setListener(searchListener);

        return rootview;
    }


    @Override
    public void onDestroy() {

        // Removing the activity-scoped observer here and clearing the flag lets a new instance
        // register its own.
        communityViewModel.search.removeObserver(commsObserver);
        commsObserverAttached = false;
        super.onDestroy();
    }

    @Override
    public void setBottomNavItem(ZentalioBottomNavBar.NavItem navItem) {
        // Only a move to a tab other than the two search items hides the keyboard, and only when
        // keyboardAware reports it showing.
        if (navItem != ZentalioBottomNavBar.NavItem.b_search && navItem != ZentalioBottomNavBar.NavItem.b_community_search) {
            if (keyboardAware != null && keyboardAware.getIsKeyboardShowing()) {
                KeyboardUtils.hideKeyboard(getHostActivity());
                // A second hide goes straight through InputMethodManager on the root layout's
                // window token.
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                } catch (Exception e) {
                    // Failing to hide the keyboard is not critical
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Marks the view model pending and clears the indicator before the super call. Because
        // setLoading only posts, the indicator hides after onStop returns.
        communityViewModel.markPending();
        setLoading(false);

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The comms observer's link back to this screen, as dispatch.CallbackDispatcher reads it.
     */
    public static final class CommsObserver {
        public final CommunitySearchFragment fragment;

        public CommsObserver(CommunitySearchFragment fragment) {
            this.fragment = fragment;
        }
    }
}
