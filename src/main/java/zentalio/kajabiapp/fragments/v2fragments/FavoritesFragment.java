package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.kj119039.app.R;

import app.adapters.PostAdapter;
import app.dispatch.CallbackDispatcher;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.GetFavoritesRequest;
import app.community.observers.PostViewModel;
import app.community.observers.ResponseObserver;
import app.resource.Resource;
import app.util.ColorUtils;
import app.util.DelayedCallback;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

/**
 * Shows the favorite posts of one product, grouped under a title header per category, and offers a
 * confirmation dialog for removing an item.
 */
public class FavoritesFragment extends BaseAnnouncementFragment {

    // displayed view
    public RelativeLayout noDataLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public PostAdapter adapter;

    // others
    public long productId;
    public AlertDialog alertDialog;

    // listeners
    public ResultCallback itemListener;

    // comms com observer
    /**
     * <p> observer to receive info from the outer world </p>
     */
    public boolean observerRegistered = false;
    /**
     * Registered once on viewModel.favorites by startObserving and removed only in X, so it stays
     * active across stopObserving calls.
     */
    public Observer<FragmentCommsObject> commsObserver = commsObj -> {
        // Null objects or objects without an action are dropped before anything is scheduled.
        if (commsObj == null || commsObj.action == null) {
            return;
        }

        // Handling is deferred through DelayedCallback to a ResultDispatcher rather than run
        // inside this observer.
        DelayedCallback.schedule(new ResultDispatcher(new CommsObserver(FavoritesFragment.this), commsObj), 5L);
    };

    /**
     * <p> observer to receive live changes from posts </p>
     */
    public Observer<Resource<Post>> postsObserver = postResource -> {
        if (postResource == null) {
            return;
        }

        // LOADING shows the progress bar; SUCCESS and ERROR hide it and reload; any other status
        // does nothing.
        if (postResource.status != Resource.Status.LOADING) {
            // we do not manage individual errors...
            if (postResource.status == Resource.Status.SUCCESS || postResource.status == Resource.Status.ERROR) {
                // The progress bar is hidden before the reload starts. The reload keeps the
                // displayed list, so a finished post change refreshes the favorites without
                // clearing them.
                fullScreenDialogHost.showProgressBar(false);

                // and we reload data...
                loadFavorites(true);
            }
            return;
        }

        // we only take into consideration the loading events
        fullScreenDialogHost.showProgressBar(true);
    };

    /**
     * <p> observer to receive live changes from the post categories </p>
     */
    public Observer<Resource<List<PostCategory>>> categoriesObserver = categoryResource -> {
        if (categoryResource == null) {
            return;
        }

        // Same status handling as postsObserver, but a finished load renders the categories
        // instead of starting another request.
        if (categoryResource.status != Resource.Status.LOADING) {
            // we do not manage individual errors...
            if (categoryResource.status == Resource.Status.SUCCESS || categoryResource.status == Resource.Status.ERROR) {
                fullScreenDialogHost.showProgressBar(false);
                // Any exception while rendering the data falls back to the empty state by passing
                // null.
                try {

                    List<PostCategory> list = categoryResource.data;
                    showFavoriteCategories(list);
                } catch (Exception e) {
                    // we do nothing
                    showFavoriteCategories(null);
                }
            }
            return;
        }

        // we only take into consideration the loading events
        fullScreenDialogHost.showProgressBar(true);
    };


    public FavoritesFragment() {
        super();
    }


    @Override
    public FragmentType getFragmentType() {
        return FragmentType.FavoritesFragment;
    }

    // region ----- fragment methods --------------------

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // create the adapter...
        String accentColor = ZentalioUtilities.getAccentColorHex(context);
        itemListener = new app.callbacks2.CallbackDispatcher(this);
        adapter = new PostAdapter(context, ColorUtils.parseColor(accentColor), itemListener);

        // read the product from the arguments, falling back to the current one
        if (getArguments() != null) {
            // A zero product id, whether read here or never set, is replaced by communityHost's current
            // product id.
            productId = getArguments().getLong("tag_type_product_id");
        }
        if (productId == 0) {
            productId = communityHost.getProductId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_fragment, container, false);

        CoordinatorLayout topLayout = view.findViewById(R.id.rootview_favorites_fragment);
        swipeRefreshLayout = view.findViewById(R.id.favorites_fragment_swipe_refresh_layout);
        @SuppressWarnings("unused")
        RelativeLayout bodyLayout = view.findViewById(R.id.favorites_fragment_main_layout);
        recyclerView = view.findViewById(R.id.favorites_fragment_recycler_view);
        noDataLayout = view.findViewById(R.id.favorites_fragment_no_data_layout);
        AppCompatTextView noDataTopTV = view.findViewById(R.id.favorites_fragment_no_data_top_tv);
        view.findViewById(R.id.favorites_fragment_no_data_center_anchor);
        AppCompatTextView noDataBottomTV = view.findViewById(R.id.favorites_fragment_no_data_bottom_tv);

        // set the refresh handler
        swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this));
        // create the recycler view
        recyclerView.setAdapter(adapter);
        // The adapter is created in V, so it already exists when the view is built.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // set the swipe size
        setSwipeDistance(swipeRefreshLayout);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // makes the server call to get favorites
        loadFavorites(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag lets the next startObserving register commsObserver again; without it
        // the observer would stay detached.
        communityViewModel.favorites.removeObserver(commsObserver);
        observerRegistered = false;
        super.onDestroy();
    }
    // endregion fragment

    // region ----- fragment utils --------------------
    @Override
    public void startObserving() {
        // register the observers of the category and post data
        postViewModel.categoriesVersion.observe(this, categoriesObserver);
        // Both observers are bound to this fragment and removed again in stopObserving.
        postViewModel.postVersion.observe(this, postsObserver);

        // The flag keeps commsObserver registered at most once, however often startObserving runs.
        // It is observed with requireActivity() rather than this.
        if (!observerRegistered) {
            communityViewModel.favorites.observe(requireActivity(), commsObserver);
            observerRegistered = true;
        }
    }

    @Override
    public void stopObserving() {
        postViewModel.categoriesVersion.removeObserver(categoriesObserver);
        postViewModel.postVersion.removeObserver(postsObserver);
    }

    public final void loadFavorites(boolean preserveDisplayedList) {
        // Fields are copied into locals before the request is built, so the request uses the
        // values current at call time.
        PostViewModel postViewModel = this.postViewModel;
        String bearerToken = SiteConfig.instance.bearerToken;
        long siteId = SiteUtils.getSelectedSiteId();
        long productId = this.productId;
        // The request time is recorded before the request is created.
        postViewModel.lastRequestTime = System.currentTimeMillis();
        CoreRepository repository = postViewModel.repository;

        // make the request to reload the categories
        MediatorLiveData liveData = new GetFavoritesRequest(repository, AppExecutors.getInstance(), preserveDisplayedList, siteId,
                productId, bearerToken).result;
        // Each call adds this request's live data as a new source of categoriesVersion, so its
        // results reach categoriesObserver.
        postViewModel.categoriesVersion.addSource(liveData, new ResponseObserver(postViewModel, liveData, 0, 7));
    }

    /**
     * Flattens the categories into one adapter list. Example: A with 2 posts, B with none, C with
     * 1 post gives [header A, a1, a2, header C, c1], 5 rows. B gets no header.
     */
    private void showFavoriteCategories(List<PostCategory> list) {
        // A null or empty list clears the adapter and shows the no-data layout.
        if (GeneralUtils.isListEmpty(list)) {
            ArrayList<Post> emptyPosts = new ArrayList<>();
            adapter.posts = GeneralUtils.isListEmpty(emptyPosts) ? new ArrayList<>() : emptyPosts;
            adapter.notifyDataSetChanged();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // build the list of posts based on the category data, each category preceded by a title header
            ArrayList<Post> posts = new ArrayList<>();
            if (!GeneralUtils.isListEmpty(list)) {
                for (PostCategory category : list) {
                    List<Post> categoryPosts = ZentalioUtilities.buildPostListWithHeaders(category, context, database, null);
                    if (!GeneralUtils.isListEmpty(categoryPosts)) {
                        String categoryTitle = category.getCategoryTitle();
                        if (StringUtils.isNullOrEmpty(categoryTitle)) {
                            // A missing title still gets a header, with empty text.
                            categoryTitle = "";
                        }
                        Post header = new Post();
                        header.setTitleHeader(true);
                        header.setTitleHeaderText(categoryTitle);
                        posts.add(header);
                        posts.addAll(categoryPosts);
                    }
                }
            }

            // If every category has no posts, the no-data layout is shown.
            if (GeneralUtils.isListEmpty(posts)) {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                adapter.posts = GeneralUtils.isListEmpty(posts) ? new ArrayList<>() : posts;
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * With bShow true, builds and shows a confirmation for passedItem. With bShow false, dismisses
     * and forgets any current dialog; passedItem is ignored then.
     */
    public final void showRemoveDialog(final boolean bShow, final Post passedItem) {
        if (bShow) {
            // if we do not have an item, we exit right away
            if (passedItem == null) {
                // A null item never opens a dialog.
                return;
            }

            // retrieve the text
            String confirmationMsg = String.format(context.getString(R.string.remove_item_from_favorites),
                    StringUtils.isNullOrEmpty(passedItem.getTitle()) ? getString(R.string.this_item) : passedItem.getTitle());

            // hide the previous one before showing the new one...
            this.showRemoveDialog(false, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setMessage(confirmationMsg);
            // Both buttons get the same item; the last argument, 0 or 1, tells the two listeners
            // apart.
            alertDialog = builder.setPositiveButton(R.string.yes, new FavoriteDialogClickListener(this, passedItem, 0))
                    .setNegativeButton(R.string.no, new FavoriteDialogClickListener(this, passedItem, 1))
                    .create();
            alertDialog.show();
        } else {
            if (this.alertDialog != null) {
                if (this.alertDialog.isShowing()) {
                    this.alertDialog.dismiss();
                }
                // Cleared even when the dialog was no longer showing, so a later call never
                // dismisses a stale dialog.
                this.alertDialog = null;
            }
        }
    }

    // endregion fragment utils

    /**
     * The comms observer's link back to this screen, as ResultDispatcher reads it.
     */
    public static final class CommsObserver {
        public final FavoritesFragment outer;

        public CommsObserver(FavoritesFragment outer) {
            this.outer = outer;
        }
    }
}
