package zentalio.kajabiapp.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kj119039.app.R;

import items.AdapterItem;

import app.listeners.ToolbarClickListener2;
import app.listeners.ToolbarLongClickListener;
import app.listeners.ToolbarLongClickListener3;
import app.ui.drawer.DrawerItem;

/**
 * Base of the screens whose layout (activity_pre_mainv2, set by the subclass) holds the navigation
 * drawer around a collapsing app bar. The back button opens the drawer through toolbarBackHit.
 */
public abstract class ToolbarToParentActivityWithDrawer extends ParentActivity {

    public static final int DEFAULT_STATE = 0;

    public DrawerLayout drawerLayout;
    /** While true, back leaves the screen even with the loading dialog up. */
    public boolean ignoreBackForProgress;
    /** Set once the settings dialog signed out of a site. */
    public boolean signedOut;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public View collapsingView;
    public Toolbar toolbar;
    public ImageView backButton, rightPlaceholder;

    @Override
    public void setupToolbar(String intentString) {
        super.setupToolbar(intentString);

        drawerLayout = findViewById(R.id.drawer_layout);
        appBar = findViewById(R.id.pre_mainv2_app_bar_layout);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingView = findViewById(R.id.app_bar_collapsing_view);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.app_bar_back_button);
        rightPlaceholder = findViewById(R.id.app_bar_right_iv_placeholder);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (backButton != null) {
            backButton.setOnClickListener(new ToolbarClickListener2(this, 0));
            backButton.setOnLongClickListener(new ToolbarLongClickListener(this));
        }
        if (rightPlaceholder != null) {
            rightPlaceholder.setOnClickListener(new ToolbarClickListener2(this, 1));
            rightPlaceholder.setOnLongClickListener(ToolbarLongClickListener3.INSTANCE);
        }
        setupCollapsingToolbar(this, collapsingToolbar);
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout bar, int verticalOffset) {
                    onAppBarOffset(verticalOffset, bar.getTotalScrollRange());
                }
            });
        }
    }

    /**
     * Title styles of the collapsing toolbar. Shared with ToolbarToParentActivityWithOutDrawer.
     */
    public static void setupCollapsingToolbar(final ParentActivity activity,
            CollapsingToolbarLayout collapsingToolbar) {
        if (collapsingToolbar != null) {
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
            collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
            collapsingToolbar.setExpandedTitleGravity(Gravity.START);
            collapsingToolbar.setExpandedTitleMarginStart(activity.mediumSpacing);
            collapsingToolbar.setExpandedTitleMarginTop(activity.largeSpacing);
        }
    }

    /**
     * Every offset goes to appBarMoving; offset 0 is expanded, the full scroll range contracted.
     */
    public void onAppBarOffset(int verticalOffset, int totalScrollRange) {
        appBarMoving(verticalOffset);
        if (verticalOffset == 0) {
            appBarExpanded();
        } else if (Math.abs(verticalOffset) >= totalScrollRange) {
            appBarContracted();
        }
    }

    @Override
    public void sendJSCommandToWebView(String command) {
    }

    @Override
    public void adjustCustomColorSettings() {
    }

    public void setCollapsingTitle(String title) {
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(title == null ? "" : title.trim());
        }
    }

    /**
     * The drawer fragment is not there (yet): the drawer stays closed and nothing else happens.
     */
    public void handleMissingDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * After a site sign-out the sites are reloaded (quietly when isSilent).
     */
    public void reloadSession(String accountId, String deviceToken, boolean isRefresh, boolean isSilent) {
        reloadAllSites(isSilent);
    }

    public void setSignedOut(boolean signedOut) {
        this.signedOut = signedOut;
    }

    public void collapseAppBar() {
        if (appBar != null) {
            appBar.setExpanded(false, true);
        }
    }

    /**
     * DrawerListener's click: the drawer's rows are AdapterItems.
     */
    public void itemClicked(DrawerItem item, int position) {
        itemClicked((AdapterItem) item, position);
    }

    public abstract void itemClicked(AdapterItem adapterItem, int position);
    public abstract void appBarContracted();
    public abstract void appBarExpanded();
    public abstract void appBarMoving(float offsetInPixels);
    public abstract void showTopRightButton(boolean show);
    public abstract void rightIVHit();
    public abstract void rightIVLongPressed();
    public abstract void toolbarBackHit();
    public abstract void toolbarBackLongPressed();
}
