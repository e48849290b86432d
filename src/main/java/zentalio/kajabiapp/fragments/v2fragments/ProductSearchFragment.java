/*
 * Searches the posts of one product as the user types. Each query change restarts a 200 ms timer
 * whose ProductSearchTask posts performSearch to the main thread. performSearch calls searchPosts
 * on the product view model, and its productResults feed an observer that toggles the loading
 * indicator and calls showResults. showResults sets the count header, hands the list to a
 * PostsAdapter and picks between the pre-data and data layouts. A comms observer on the community
 * view model's productSearch, registered on the activity once per fragment instance, forwards
 * actions after a 5 ms delay through ResultDispatcher.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kj119039.app.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.adapters.PostsAdapter;
import app.callbacks2.CallbackDispatcher;
import zentalio.kajabiapp.customui.ZentalioBottomNavBar;
import zentalio.kajabiapp.customui.SearchViewWithCancelButton;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.resource.Resource;
import runnables.LoadingRunnable;
import app.util.ColorUtils;
import app.util.DelayedCallback;
import app.util.GeneralUtils;
import app.util.KeyboardUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

public class ProductSearchFragment extends BaseAnnouncementFragment {

    /**
     * Zero. It is both the count for an empty or null list and the threshold for showing the count
     * text.
     */
    public static final int NONE = 0;

    //Views
    public SearchViewWithCancelButton searchView;
    public RecyclerView recyclerView;
    public RelativeLayout dataLayout;
    public RelativeLayout preDataLayout;
    public FrameLayout loadingLayout;
    public AppCompatTextView resultsCountView;

    //Scheduling
    public Timer debounceTimer;

    //Helpers
    public PostsAdapter productAdapter;

    //Listeners
    public ResultCallback searchListener;
    public ResultCallback productListener;

    //Members
    public String query;
    /**
     * Product searched. It stays 0 after the argument lookup when none was passed, and the host's
     * product is then used instead.
     */
    public long searchProductId;

    /**
     * Because multiple fragments observe the CommsEvents shared ViewModel and the observers persist
     * across fragment lyfecyles, the spacific fragment needs to have an observer that 'opts into' the commsEvents
     * based on which one is showing (or recently shown) and the current state of the mutual exclusivity boolean.
     * The boolean is always set from the perspective of a particular fragment.
     */
    public boolean commsObserverAttached = false;

    public Observer<Resource<List<Post>>> productResultsObserver = new Observer<Resource<List<Post>>>() {
        @Override
        public void onChanged(@Nullable Resource<List<Post>> resource) {

            if (resource != null) {
                // LOADING shows the indicator. SUCCESS and ERROR both hide it and render the data
                // carried by the resource, which may be null.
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


    //Observers
    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(@Nullable FragmentCommsObject event) {
            // Null events and events without an action are dropped. The rest go, with a
            // ProductObserver pointing back here, to DelayedCallback with a 5 ms delay.
            if (event != null) {
                if (event.action != null) {
                    DelayedCallback.schedule(new ResultDispatcher(new ProductObserver(ProductSearchFragment.this), event), 5L);
                }
            }
        }
    };


    @Override
    public FragmentType getFragmentType() {
        return FragmentType.ProductSearchFragment;
    }


    @Override
    public void startObserving() {

        // Follows the view lifecycle and is the only observer stopObserving removes.
        productViewModel.productResults.observe(getViewLifecycleOwner(), productResultsObserver);

        // The comms observer is bound to the activity and outlives the views. The flag stops
        // repeated registration until onDestroy clears it.
        if (!commsObserverAttached) {
            communityViewModel.productSearch.observe(requireActivity(), commsObserver);
            commsObserverAttached = true;
        }
    }

    @Override
    public void stopObserving() {
        productViewModel.productResults.removeObserver(productResultsObserver);
    }


    /**
     * Entry point for fresh searches.
     *
     * @param newQuery the addition or deletion of a character to the User's term SearchView query
     */
    public final void onQueryChanged(@Nullable String newQuery) {

        if (newQuery == null) {
            return;
        }

        // Whitespace-only input empties query without cancelling the timer, so a pending task
        // finds nothing to search.
        if (StringUtils.isNullOrEmpty(newQuery.trim())) {
            query = "";
        } else {
            query = newQuery.trim();

            // Search debounce logic
            if (debounceTimer != null) {
                // Cancelling discards the unrun task, so of several changes less than 200 ms apart
                // only the last one searches, 200 ms after it.
                debounceTimer.cancel();
            }

            debounceTimer = new Timer();
            debounceTimer.schedule(new ProductSearchTask(this), 200L);
        }
    }


    /**
     * Runs on the main thread, posted by ProductSearchTask. It does nothing when the current query
     * is null, empty or whitespace.
     */
    public static void performSearch(ProductSearchFragment comingFrom) {
        if (!StringUtils.isNullOrEmpty(comingFrom.query) && !StringUtils.isNullOrEmpty(comingFrom.query.trim())) {
            comingFrom.productViewModel.markPending();
            AnalyticsEvents.logSearchEvent(comingFrom.mFirebaseAnalytics,
                    "user_initiated_search",
                    String.valueOf(SiteUtils.getSelectedSiteId()),
                    String.valueOf(comingFrom.searchProductId),
                    String.valueOf(comingFrom.searchProductId),
                    comingFrom.query,
                    "Product",
                    "ProductSearch");
            // The request goes through the view model, and the observer registered in
            // startObserving receives its productResults.
            comingFrom.productViewModel.searchPosts(SiteConfig.instance.bearerToken,
                    SiteUtils.getSelectedSiteId(), comingFrom.searchProductId, comingFrom.query);
        }
    }

    public final void showResults(@Nullable List<Post> postList) {

        // A null or empty list counts as 0.
        int resultcount = GeneralUtils.isListEmpty(postList) ? NONE : postList.size();

        if (resultcount > NONE) {
            // For example, 1 post gives "1" and the singular result string, and 5 posts give "5"
            // and the plural. With no posts and a query, the no-results text is followed by the
            // query. With neither, the header is left unchanged.
            resultsCountView.setText(String.format(Locale.getDefault(), "%d %s", resultcount, (resultcount == 1 ? context.getString(R.string.result) : context.getString(R.string.results))));
        } else if (!StringUtils.isNullOrEmpty(query)) {
            resultsCountView.setText(String.format(Locale.getDefault(), "%s %s", context.getString(R.string.no_results_found_for), query));
        }

        // The list goes to the adapter as delivered, unsorted and possibly null or empty, before
        // the layouts are chosen.
        productAdapter.setPosts(postList);

        // Search field focus is used as the keyboard test. An empty result with focus keeps the
        // data layout visible; without focus, the pre-data layout returns.
        boolean keyboardShowing = searchView.getSearchView().hasFocus();

        if (!GeneralUtils.isListEmpty(postList)) {
            preDataLayout.setVisibility(RelativeLayout.GONE);
            dataLayout.setVisibility(RelativeLayout.VISIBLE);
        } else if (keyboardShowing) {
            preDataLayout.setVisibility(RelativeLayout.GONE);
            dataLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            preDataLayout.setVisibility(RelativeLayout.VISIBLE);
            dataLayout.setVisibility(RelativeLayout.GONE);
        }
    }


    public final void setLoading(boolean loading) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so any thread may call it. The indicator changes only after
        // the current main-thread work ends.
        mainHandler.post(new LoadingRunnable(this, loading));
    }


    //--      LIFECYCLE      --//

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Define search listener
        searchListener = new CallbackDispatcher(this);

        // Define product listener
        productListener = new PostListRefreshListener(this);

        // Initialize adapters
        String accentColor = ZentalioUtilities.getAccentColorHex(context);
        // productListener must exist before this line, since the adapter takes it along with the
        // accent colour parsed from the hex string read from context.
        productAdapter = new PostsAdapter(context, ColorUtils.parseColor(accentColor), productListener);

        // Detect & set incoming arguments
        final Bundle arguments = getArguments();

        if (arguments != null) {
            // getLong returns 0 for a missing key, and the next check treats 0 as no product.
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

        View rootview = inflater.inflate(R.layout.search_fragment, container, false);

        RelativeLayout rootLayout = rootview.findViewById(R.id.rootview_search_fragment);
        rootview.findViewById(R.id.search_fragment_data_top_tv_layout);
        resultsCountView = rootview.findViewById(R.id.number_results_header_adapter_tv);
        searchView = rootview.findViewById(R.id.search_fragment_search_view);
        dataLayout = rootview.findViewById(R.id.search_fragment_data_layout);
        preDataLayout = rootview.findViewById(R.id.search_fragment_pre_data_layout);
        recyclerView = rootview.findViewById(R.id.search_fragment_data_recyclerview);
        AppCompatImageView preDataIcon = rootview.findViewById(R.id.search_fragment_pre_data_iv);
        AppCompatTextView preDataTextView = rootview.findViewById(R.id.search_fragment_pre_data_tv);
        loadingLayout = rootview.findViewById(R.id.search_fragment_mini_loading_icon_layout);
        ProgressBar loadingSpinner = rootview.findViewById(R.id.search_fragment_mini_loading_icon);

        // Hidden at first so the pre-data layout shows until showResults chooses.
        dataLayout.setVisibility(RelativeLayout.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(productAdapter);

        // Search field events go to the CallbackDispatcher made in onCreate.
        searchView.setListener(searchListener);

        return rootview;
    }


    @Override
    public void onDestroy() {

        // Removes the activity-scoped observer and clears the flag so a later instance registers
        // its own.
        communityViewModel.productSearch.removeObserver(commsObserver);
        commsObserverAttached = false;
        super.onDestroy();
    }

    @Override
    public void setBottomNavItem(ZentalioBottomNavBar.NavItem navItem) {

        // Only a move to a tab other than the two search items hides the keyboard, and only while
        // keyboardAware reports it showing.
        if (navItem != ZentalioBottomNavBar.NavItem.b_search && navItem != ZentalioBottomNavBar.NavItem.b_community_search) {
            if (keyboardAware != null && keyboardAware.getIsKeyboardShowing()) {
                KeyboardUtils.hideKeyboard(getHostActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs after super.onStop: it marks the view model pending and posts the indicator to
        // hide.
        productViewModel.markPending();
        setLoading(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The comms observer's link back to this screen, as ResultDispatcher reads it.
     */
    public static final class ProductObserver {
        public final ProductSearchFragment outer;

        public ProductObserver(ProductSearchFragment outer) {
            this.outer = outer;
        }
    }
}
