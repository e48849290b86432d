/*
 * Extends the collapsing-toolbar base by finding the drawer layout and then putting drawer-aware
 * listeners on the toolbar buttons, after the superclass has set its own. Subclasses supply
 * itemClicked for drawer rows; the DrawerItem overload casts and forwards to it.
 */
package zentalio.kajabiapp.activities;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.kj119039.app.R;

import items.AdapterItem;

import app.listeners.DrawerToolbarClickListener;
import app.listeners.ToolbarLongClickListener;
import app.listeners.ToolbarNoOpLongClickListener;
import app.ui.drawer.DrawerItem;

/**
 * Base of the screens whose layout (activity_pre_mainv2, set by the subclass) holds the navigation
 * drawer around the collapsing app bar of ToolbarToParentActivityWithOutDrawer. The back button
 * opens the drawer through toolbarBackHit.
 */
public abstract class ToolbarToParentActivityWithDrawer extends ToolbarToParentActivityWithOutDrawer {

    public DrawerLayout drawerLayout;
    /** While true, back leaves the screen even with the loading dialog up. */
    public boolean ignoreBackForProgress;
    /** Set once the settings dialog signed out of a site. */
    public boolean signedOut;

    @Override
    public void setupToolbar(String intentString) {
        // Must come first: the superclass finds backButton and rightPlaceholder, which are
        // re-wired below; running it afterwards would put its listeners back.
        super.setupToolbar(intentString);

        drawerLayout = findViewById(R.id.drawer_layout);
        if (backButton != null) {
            // Replaces the listener the superclass set, because a view holds only one click
            // listener.
            backButton.setOnClickListener(new DrawerToolbarClickListener(this, 0));
            backButton.setOnLongClickListener(new ToolbarLongClickListener(this));
        }
        if (rightPlaceholder != null) {
            rightPlaceholder.setOnClickListener(new DrawerToolbarClickListener(this, 1));
            // Replaces the superclass's long-press lambda, so rightIVLongPressed is not called
            // from here.
            rightPlaceholder.setOnLongClickListener(ToolbarNoOpLongClickListener.instance);
        }
    }

    /**
     * The drawer fragment is not there (yet): the drawer stays closed and nothing else happens.
     */
    public void handleMissingDrawer() {
        // drawerLayout is null before setupToolbar runs or when the layout has no drawer_layout
        // view; then this does nothing.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void setSignedOut(boolean signedOut) {
        this.signedOut = signedOut;
    }

    /**
     * DrawerListener's click: the drawer's rows are AdapterItems.
     */
    public void itemClicked(DrawerItem item, int position) {
        // The cast throws ClassCastException if a drawer row is not an AdapterItem.
        itemClicked((AdapterItem) item, position);
    }

    public abstract void itemClicked(AdapterItem adapterItem, int position);
}
