package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kj119039.app.R;

import java.util.List;

import app.adapters.TopicsAdapter;
import app.callbacks2.CallbackDispatcher;
import app.community.observers.TopicsSourceObserver;
import app.community.observers.TopicsViewModel;
import app.resource.Resource;
import app.util.ColorUtils;
import app.util.GeneralUtils;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.v2.apicore.GetTopicsRequest;

public class TopicsFragment extends BaseAnnouncementFragment
{
    public final static int DEFAULT_VALUE = 0;

    /**
     * the adapter for the topics
     */
    public TopicsAdapter adapter;

    /**
     * accent color passed to the topics adapter
     */
    public int spanCount;

    /**
     * the layout that is displayed when there are no topics
     */
    public RelativeLayout noDataLayout;

    /**
     * the layout that is displayed when there are topics
     */
    public RelativeLayout dataLayout;

    /**
     * the recycler view to display the topics
     */
    public RecyclerView recyclerView;

    /**
     * the swipe refresh layout to refresh the topics
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * if this fragment is observing content
     */
    public boolean observing = false;

    /**
     * handle the topic list responses
     */
    public Observer<Resource<List<Topic>>> topicsObserver = new Observer<Resource<List<Topic>>>()
    {
        @Override
        public void onChanged(Resource<List<Topic>> listResource)
        {
            // Null resources are ignored. LOADING shows the progress bar, and ERROR is handled
            // like an empty list, which shows the no-data layout. Any other status changes
            // nothing.
            Resource<List<Topic>> r = listResource;
            if (r != null)
            {
                Resource.Status status = r.status;
                if (status == Resource.Status.LOADING)
                {
                    fullScreenDialogHost.showProgressBar(true);
                }
                else if (status == Resource.Status.SUCCESS || status == Resource.Status.ERROR)
                {
                    List<Topic> data = status == Resource.Status.SUCCESS ? r.data : null;

                    updateTopics(data);
                }
            }
        }
    };

    /**
     * update the list of topics for passed list
     * show the no data layout if the list is empty
     *
     * @param l
     */
    private void updateTopics(List<Topic> l)
    {
        // Both branches end by hiding the progress bar.
        if (GeneralUtils.isListEmpty(l))
        {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            if (!GeneralUtils.isListEmpty(l))
            {
                // The adapter takes the list by reference rather than a copy of it.
                adapter.topics = l;
                adapter.notifyDataSetChanged();
            }
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        fullScreenDialogHost.showProgressBar(false);
    }

    @Override
    public FragmentType getFragmentType()
    {
        return FragmentType.TopicsFragment;
    }

    @Override
    public void startObserving()
    {
        // Called from the base e0, so observation is live before fetchTopics runs.
        topicsViewModel.topics.observe(getViewLifecycleOwner(), topicsObserver);
        if (!observing)
        {
            observing = true;
        }
    }

    @Override
    public void stopObserving()
    {
        // The observing flag is not reset here; only X clears it.
        topicsViewModel.topics.removeObserver(topicsObserver);
    }

    /**
     * fetch the list of topics for this site
     *
     * @param isRetry
     */
    public final void fetchTopics(boolean isRetry)
    {
        TopicsViewModel vm = topicsViewModel;
        String token = SiteConfig.instance.bearerToken;
        long siteId = SiteUtils.getSelectedSiteId();
        long currentProductId = productId;
        // Each call builds a new request and adds its result as another source of vm.topics.
        // Responses reach topicsObserver only while it is observing.
        vm.lastFetchTime = System.currentTimeMillis();
        MediatorLiveData result = new GetTopicsRequest(vm.repository, AppExecutors.getInstance(),
                siteId, currentProductId, token).result;
        vm.topics.addSource(result, new TopicsSourceObserver(vm, result, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.V runs first so zentalioBlueColor is already set for the fallback below. The adapter
        // is built here, before W attaches it to the list.
        super.onCreate(savedInstanceState);
        try
        {
            spanCount = ColorUtils.parseColorOrDefault(ZentalioUtilities.getAccentColorHex(context));
        }
        catch (Exception ex)
        {
            spanCount = zentalioBlueColor;
        }

        adapter = new TopicsAdapter(context, new CallbackDispatcher(this), spanCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.topics_fragment, container, false);

        // layouts
        noDataLayout = v.findViewById(R.id.topics_fragment_no_data_layout);
        dataLayout = v.findViewById(R.id.topics_fragment_data_layout);
        RelativeLayout rootLayout = v.findViewById(R.id.rootview_topics_fragment);

        // recyclerview
        recyclerView = v.findViewById(R.id.topics_fragment_recyclerview);
        final CoordinatorLayout coordinatorLayout = v
                .findViewById(R.id.topics_fragment_coordinator_layout);

        // swipe refresh layout
        swipeRefreshLayout = v.findViewById(R.id.topics_fragment_swipe_refresh_layout);

        // no data layout elements

        final AppCompatTextView tv1 = v
                .findViewById(R.id.topics_fragment_no_data_tv1);
        final AppCompatTextView tv2 = v
                .findViewById(R.id.topics_fragment_no_data_tv2);

        // setup adapters and layout managers
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // customize swipe refresh layout
        swipeRefreshLayout.setOnRefreshListener(new PostListRefreshListener(this));

        setSwipeDistance(swipeRefreshLayout);

        return v;
    }

    @Override
    public void onDestroy()
    {
        observing = false;
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // super.e0 attaches topicsObserver before the fetch, so both the LOADING state and the
        // response reach it.
        super.onResume();

        fetchTopics(false);
    }
}
