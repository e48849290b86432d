/*
 * Lists the announcements for a product. onViewCreated takes selectedProductId from the arguments,
 * or from the host when that gives 0, and hides both layouts. onStart then calls loadUpdates
 * through updatesViewModel.fetchUpdates and schedules a ClearFlagTimerTask. loadObserver shows
 * progress while loading, then replaces announcements and calls bindUpdates, which switches
 * between the no-data and data layouts and hands the list to the adapter. Pull-to-refresh goes
 * through PostListRefreshListener. Messages on communityViewModel.updates are passed on through
 * FragmentCommsListener after a delay.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kj119039.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.adapters.ProductAnnouncementAdapter;
import app.callbacks2.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import app.resource.Resource;
import app.util.DelayedCallback;
import app.util.GeneralUtils;

public class UpdatesListFragment extends BaseAnnouncementFragment {

    /**
     * 0 means unresolved, and onViewCreated replaces it with the host's product id.
     */
    public long selectedProductId = 0;
    public ProductAnnouncementAdapter adapter;
    /**
     * loadObserver replaces this list rather than changing it; on ERROR or null data it becomes
     * empty.
     */
    public List<ProductAnnouncement> announcements;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RelativeLayout dataLayout;
    public RelativeLayout noDataLayout;

    public static final  int DEFAULT_FLAG = 0;
    /**
     * Guards only the commsObserver registration. loadObserver is attached on every startObserving
     * call.
     */
    public boolean observerRegistered = false;
    public Timer refreshTimer;
    public boolean refreshing = false;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.UpdatesFragment;
    }

    @Override
    public void startObserving() {
        // LiveData ignores re-adding the same observer under the same owner, so this unguarded
        // call does not register loadObserver twice.
        updatesViewModel.updates.observe(getViewLifecycleOwner(), loadObserver);
        if (!observerRegistered) {

            communityViewModel.updates.observe(getViewLifecycleOwner(), commsObserver);
            observerRegistered = true;
        }
    }

    @Override
    public void stopObserving() {
        updatesViewModel.updates.removeObserver(loadObserver);
    }

    public final void loadUpdates(final boolean isAsc) {
        // Uses the selectedProductId resolved in onViewCreated, which can still be 0 if the host
        // also returns 0.
        updatesViewModel.fetchUpdates(
                SiteConfig.instance.bearerToken,
                SiteUtils.getSelectedSiteId(),
                selectedProductId,
                isAsc,
                0
        );
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created here, before onCreateView attaches the adapter to the
        // RecyclerView.
        this.announcements = new ArrayList<>();
        CallbackDispatcher callbacks = new CallbackDispatcher(this);
        this.adapter = new ProductAnnouncementAdapter(
                this.context, callbacks
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.updates_fragment,container,false);
         RelativeLayout rootLayout = (RelativeLayout) v.findViewById(R.id.rootview_updates_fragment);
        this.swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.updates_fragment_swipe_refresh_layout);
        NestedScrollView nestedScrollView = (NestedScrollView) v.findViewById(R.id.updates_fragment_nested_scrollview);
        this.noDataLayout = (RelativeLayout) v.findViewById(R.id.updates_fragment_no_data_layout);
        this.dataLayout = (RelativeLayout) v.findViewById(R.id.updates_fragment_data_layout);
        AppCompatTextView noDataText = (AppCompatTextView) v.findViewById(R.id.updates_fragment_no_data_tv1);
        AppCompatTextView noDataText2 = (AppCompatTextView) v.findViewById(R.id.updates_fragment_no_data_tv2);
        this.recyclerView = (RecyclerView) v.findViewById(R.id.updates_fragment_recyclerview);

        // Pull-to-refresh is handled by PostListRefreshListener, which holds this fragment.
        this.swipeRefreshLayout.setOnRefreshListener(new PostListRefreshListener(this));

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter);

        setSwipeDistance(this.swipeRefreshLayout);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        communityViewModel.updates.removeObserver(commsObserver);
        observerRegistered = false;
        paused = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // selectedProductId is already resolved here, because onViewCreated runs before onStart.
        loadUpdates(true);

        refreshing = true;
        // Cancelling the old Timer discards its pending task, so at most one ClearFlagTimerTask is
        // scheduled, 1250 ms after each start.
        if (refreshTimer!=null){
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new ClearFlagTimerTask(this),1250);
    }

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(FragmentCommsObject fragComms2) {
            if (fragComms2 == null || fragComms2.action == null) {
                return;
            }
            FragmentCommsObject fragComms = fragComms2;
            // Messages are passed on after a delay of 5 with no host-mode check.
            DelayedCallback.schedule(new FragmentCommsListener(fragComms, 1), 5L);
        }
    };

    public Observer<Resource<List<ProductAnnouncement>>> loadObserver = new Observer<Resource<List<ProductAnnouncement>>>() {
        @Override
        public void onChanged(Resource<List<ProductAnnouncement>> resource) {
            if (resource == null) {
                return;
            }
            if (resource.status == Resource.Status.LOADING) {
                //Show loading progress bar
                fullScreenDialogHost.showProgressBar(true);
            } else if (resource.status == Resource.Status.ERROR || resource.status == Resource.Status.SUCCESS) {
                //Stop loading progress bar
                fullScreenDialogHost.showProgressBar(false);
                // On ERROR the list is emptied, so the no-data layout shows even if data was
                // loaded earlier.
                if (resource.status == Resource.Status.ERROR) {
                    //Bind UI
                    announcements = new ArrayList<>();
                    bindUpdates(UpdatesListFragment.this);
                } else if (resource.status == Resource.Status.SUCCESS) {
                    if (resource.data == null) {
                        announcements = new ArrayList<>();
                    } else {
                        announcements = resource.data;
                    }
                    //Bind UI
                    bindUpdates(UpdatesListFragment.this);
                }
            }
        }
    };

    public static void bindUpdates(UpdatesListFragment fragment) {
        // The two layouts switch on list emptiness. For example, a SUCCESS with three items shows
        // dataLayout and gives the adapter those three items.
        if (GeneralUtils.isListEmpty(fragment.announcements)) {
            fragment.noDataLayout.setVisibility(View.VISIBLE);
            fragment.dataLayout.setVisibility(View.GONE);

        } else {
            fragment.noDataLayout.setVisibility(View.GONE);
            fragment.dataLayout.setVisibility(View.VISIBLE);
            ProductAnnouncementAdapter adapter = fragment.adapter;
            List<ProductAnnouncement> list = fragment.announcements;
            if (!GeneralUtils.isListEmpty(list)) {
                // The adapter receives the same list object, not a copy, and then redraws all
                // rows.
                adapter.items = list;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 for a missing key, which the next check treats as unset.
            this.selectedProductId = bundle.getLong("tag_type_product_id");
        }
        if (this.selectedProductId == 0) {
            this.selectedProductId = this.communityHost.getProductId();
        }
        // Both layouts stay hidden until the first bindUpdates.
        this.noDataLayout.setVisibility(View.GONE);
        this.dataLayout.setVisibility(View.GONE);
    }
}
