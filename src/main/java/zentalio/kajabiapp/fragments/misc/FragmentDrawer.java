/*
 * Hosts the navigation drawer's list and header, and passes item taps, header taps and the
 * drawer's open, close and slide events on to a DrawerListener. The context is stored in onAttach,
 * onCreate uses it to build the NavDrawerAdapter, and onCreateView puts that adapter on the list
 * and sets up pull-to-refresh. The listener and viewport size are set later through setUp, so
 * until then every forwarding path checks for a null listener and drops the event.
 */
package zentalio.kajabiapp.fragments.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;

import app.adapters.NavDrawerAdapter;
import app.ui.callbacks.DrawerListener;
import androidx.core.content.ContextCompat;
import app.callbacks2.CallbackDispatcher;
import items.AdapterItem;

public class FragmentDrawer extends Fragment implements View.OnClickListener {

    // FIELDS
    public static final int INITIAL_INDEX = 0;
    /**
     * Set only by setUp and read by onCreateView for the refresh distance; while it is still 0 the
     * 500 floor there applies.
     */
    public int viewportSize;
    /**
     * Stored in onAttach, which runs before onCreate, and used there to build the adapter and
     * later for the list's layout manager.
     */
    public Context context;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Null until setUp runs; each forwarding method checks it first, so earlier events are
     * dropped.
     */
    public DrawerListener listener;
    public DrawerLayout drawerLayout;
    public TextView headerRightText;
    public ImageView headerImage;
    public NavDrawerAdapter adapter;

    // DRAWER ITEM CLICK HANDLING

    public final void dispatchItemClicked(final AdapterItem item, final int position) {
        // A null item is ignored, and a click that arrives before setUp has given a listener is
        // dropped silently.
        if (item == null) {
            return;
        }

        if (listener != null) {
            listener.itemClicked(item, position);
        }
    }

    // ANDROID LIFECYCLE

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate needs this context to build the adapter, so it must be saved here rather than
        // read later.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallbackDispatcher selectionCallback = new CallbackDispatcher(this);
        // The adapter is built in onCreate, ahead of onCreateView, because onCreateView attaches
        // it to the list and reads its touch helper.
        adapter = new NavDrawerAdapter(context, selectionCallback, Techniques.Pulse, true, false, false, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(com.kj119039.app.R.layout.fragment_navigation_drawer, container, false);
        View header = layout.findViewById(com.kj119039.app.R.id.fragment_navigation_drawer_header);
        final int headerColor = ContextCompat.getColor(requireActivity(), com.kj119039.app.R.color.black);
        final int textColor = ContextCompat.getColor(requireActivity(), com.kj119039.app.R.color.white);

        LinearLayout rootLayout = header.findViewById(com.kj119039.app.R.id.rootview);
        recyclerView = layout.findViewById(com.kj119039.app.R.id.fragment_navigation_drawer_recyclerview);
        swipeRefresh = layout.findViewById(com.kj119039.app.R.id.fragment_navigation_drawer_swiperefresh);
        LinearLayout headerRootLayout = header.findViewById(com.kj119039.app.R.id.nav_header_main_rootview);
        headerImage = header.findViewById(com.kj119039.app.R.id.nav_header_iv);

        TextView headerCenterText = header.findViewById(com.kj119039.app.R.id.nav_header_center_tv);
        headerRightText = header.findViewById(com.kj119039.app.R.id.nav_header_right_tv);
        // The right-hand header text starts hidden but still gets the click listener, so it
        // responds once something makes it visible.
        headerRightText.setVisibility(View.INVISIBLE);
        // Both header views share onClick, which tells them apart by view id.
        headerRightText.setOnClickListener(this);
        headerImage.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Attach the adapter's touch helper to the list once both exist.
        ItemTouchHelper touchHelper = adapter.touchHelper;
        // The adapter may offer no touch helper; the flag on the adapter records whether it was
        // actually attached.
        if (touchHelper != null && recyclerView != null) {
            touchHelper.attachToRecyclerView(recyclerView);
            adapter.touchHelperAttached = true;
        }
        swipeRefresh.setOnRefreshListener(new app.dispatch.CallbackDispatcher(this));
        // The trigger distance is a quarter of the viewport, with a floor of 500: a viewportSize
        // of 0 gives 500 * 0.25 = 125, and 2000 gives 500.
        swipeRefresh.setDistanceToTriggerSync((int) (Math.max(viewportSize, 500) * .25f));

        return layout;
    }

    @Override
    public void onClick(View v) {

        // A null view is ignored; ids other than the two header views also fall through without
        // effect.
        if (v == null) {
            return;
        }

        final int viewId = v.getId();

        if (viewId == com.kj119039.app.R.id.nav_header_right_tv) {
            if (listener != null) {
                listener.drawerToolbarRightTextHit();
            }
        } else if (viewId == com.kj119039.app.R.id.nav_header_iv) {
            if (listener != null) {
                listener.drawerToolbarLeftImageHit();
            }
        }
    }



    // DRAWER SETUP

    /**
     * Called by the activity once the drawer layout exists. The toggle passes the drawer's open,
     * close and slide events on to the listener.
     */
    public void setUp(DrawerLayout drawerLayout, androidx.appcompat.widget.Toolbar toolbar, int viewportSize, DrawerListener listener) {
        this.drawerLayout = drawerLayout;
        this.viewportSize = viewportSize;
        this.listener = listener;
        // The toggle is subclassed so that each drawer event first runs the toggle's own handling
        // through super and then reaches the listener; the field is read when the event fires, not
        // captured here.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(requireActivity(), drawerLayout, toolbar,
                com.kj119039.app.R.string.drawer_open, com.kj119039.app.R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (FragmentDrawer.this.listener != null) {
                    FragmentDrawer.this.listener.onDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (FragmentDrawer.this.listener != null) {
                    FragmentDrawer.this.listener.onDrawerClosed();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (FragmentDrawer.this.listener != null) {
                    FragmentDrawer.this.listener.onDrawerSlide(slideOffset);
                }
            }
        };
        // The toggle must be registered on the drawer layout or none of the overrides above are
        // called.
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so it runs after the current work on the UI thread, matching the
        // toggle icon to the drawer's open or closed state.
        drawerLayout.post(drawerToggle::syncState);
    }

    /**
     * A drawer closed while its list was being edited leaves edit mode.
     */
    public void updateChangesOnDrawerCloseIfNecessary() {
        // The adapter is null before onCreate; when the list was in edit mode,
        // notifyDataSetChanged redraws every row without the edit state.
        if (adapter != null && adapter.inEditMode) {
            adapter.inEditMode = false;
            adapter.notifyDataSetChanged();
        }
    }

}
