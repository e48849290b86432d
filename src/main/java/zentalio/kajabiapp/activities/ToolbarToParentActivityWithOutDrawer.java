/*
 * setContentView is overridden to set the inflated layout directly, and setupToolbar, after the
 * parent's version, finds the app bar views by id and wires them to the abstract hooks. Every
 * lookup is null-checked, so a layout without a view just loses that behaviour. App bar offsets
 * flow through onAppBarOffset into appBarMoving, appBarExpanded and appBarContracted, which
 * subclasses implement along with the button hooks.
 */
package zentalio.kajabiapp.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kj119039.app.R;

import app.listeners.ToolbarLongClickListener;

/**
 * Base of the library screens: their layout (activity_pre_mainv2, set by the subclass) is the whole
 * screen with its own collapsing app bar, so it is set as it is, not inside ParentActivity's
 * activity_base. The back button goes to toolbarBackHit, the right button to rightIVHit.
 * ToolbarToParentActivityWithDrawer adds the drawer.
 */
public abstract class ToolbarToParentActivityWithOutDrawer extends ParentActivity {

    public static final int DEFAULT_STATE = 0;

    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public View collapsingView;
    public Toolbar toolbar;
    public ImageView backButton, rightPlaceholder;

    @Override
    public void setContentView(int layoutId) {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the View
        // overload then sets it.
        setContentView(getLayoutInflater().inflate(layoutId, null));
    }

    @Override
    public void setupToolbar(String intentString) {
        // The lookups below run only after the parent's setup, and findViewById needs the layout
        // to be set already.
        super.setupToolbar(intentString);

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
            backButton.setOnClickListener(view -> toolbarBackHit());
            backButton.setOnLongClickListener(new ToolbarLongClickListener(this));
        }
        if (rightPlaceholder != null) {
            rightPlaceholder.setOnClickListener(view -> rightIVHit());
            // Returning true consumes the long press, so no click follows it.
            rightPlaceholder.setOnLongClickListener(view -> {
                rightIVLongPressed();
                return true;
            });
        }
        if (collapsingToolbar != null) {
            collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
            collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
            collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
            collapsingToolbar.setExpandedTitleGravity(Gravity.START);
            // Title margins come from the inherited mediumSpacing and largeSpacing pixel values.
            collapsingToolbar.setExpandedTitleMarginStart(mediumSpacing);
            collapsingToolbar.setExpandedTitleMarginTop(largeSpacing);
        }
        if (appBar != null) {
            // The cast selects the OnOffsetChangedListener overload for the lambda; the scroll
            // range is read on every change, so it follows layout changes.
            appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)
                    (bar, verticalOffset) -> onAppBarOffset(verticalOffset, bar.getTotalScrollRange()));
        }
    }

    /**
     * Every offset goes to appBarMoving; offset 0 is expanded, the full scroll range contracted.
     */
    public void onAppBarOffset(int verticalOffset, int totalScrollRange) {
        appBarMoving(verticalOffset);
        // verticalOffset runs from 0 down to minus the scroll range; with range 300, 0 calls
        // appBarExpanded, -300 appBarContracted and -150 only appBarMoving.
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
            // A null title becomes empty and surrounding whitespace is trimmed, so "  Home " shows
            // as "Home".
            collapsingToolbar.setTitle(title == null ? "" : title.trim());
        }
    }

    public void collapseAppBar() {
        if (appBar != null) {
            // Animated collapse; appBarContracted follows through the offset listener once the
            // offset reaches the full range.
            appBar.setExpanded(false, true);
        }
    }

    public abstract void appBarContracted();
    public abstract void appBarExpanded();
    /**
     * Gets the raw offset, so the value is 0 or negative.
     */
    public abstract void appBarMoving(float offsetInPixels);
    public abstract void showTopRightButton(boolean show);
    public abstract void rightIVHit();
    public abstract void rightIVLongPressed();
    public abstract void toolbarBackHit();
    public abstract void toolbarBackLongPressed();
}
