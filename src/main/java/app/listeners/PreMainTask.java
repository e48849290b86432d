/*
 * Each instance carries one mode and runs one step of PreMainActivity. It reads the activity's
 * drawerLayout, selectedProduct and recentlyViewedImage fields when it runs, not when it is
 * constructed, so later changes to them are seen.
 */
package app.listeners;

import androidx.core.view.GravityCompat;

import com.kj119039.app.R;

import zentalio.kajabiapp.activities.PreMainActivity;
import zentalio.kajabiapp.utilities.ImageLoader;

/**
 * Delayed work of the library screen. Mode 0 opens the drawer (first start), mode 1 fills the
 * drawer once the layout is ready, mode 2 loads the recently viewed product's image.
 */
public final class PreMainTask implements Runnable {

    public final PreMainActivity activity;
    public final int mode;

    public PreMainTask(PreMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // drawerLayout can still be null when this runs, in which case opening the drawer
                // is skipped.
                if (activity.drawerLayout != null) {
                    activity.drawerLayout.openDrawer(GravityCompat.START);
                }
                return;
            case 1:
                activity.refreshDrawerSites(false);
                return;
            // Any mode other than 0 or 1 lands here, and with no selected product nothing happens.
            default:
                if (activity.selectedProduct != null) {
                    // The image URL is read from the product at run time and loaded into
                    // recentlyViewedImage, with a mipmap resource passed alongside it.
                    ImageLoader.loadImage(activity.selectedProduct.getImageUrl(),
                            activity.recentlyViewedImage, R.mipmap.zentalio_icon);
                }
        }
    }
}
