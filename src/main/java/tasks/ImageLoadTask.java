/*
 * Packs four deferred UI actions into one Runnable type. Each constructor fixes kind and stores a
 * screen or adapter as target and a product, activity or row holder as item. run() switches on
 * kind and casts both fields back to the types that constructor took, so a kind and its field
 * types must stay paired. The image kinds all pass the same mipmap icon resource to ImageLoader.
 */
package tasks;

import app.adapters.SettingsAdapter;
import com.kj119039.app.R;
import zentalio.kajabiapp.activities.PreMainActivity;
import zentalio.kajabiapp.activities.PreMainActivityWL;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.fragments.misc.FragmentDrawer;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.utilities.ImageLoader;

/**
 * Work posted to a view once it is laid out. The constructor fixes the kind: 0 and 1 load the
 * single product's image on the library screen, 2 the site's image into the drawer header, 3 ends
 * the highlight of the settings row that was pulsed.
 */
public final class ImageLoadTask implements Runnable {

    /**
     * Set only by the constructors, to 0, 1, 2 or 3; it picks the branch in run().
     */
    public final int kind;
    public final Object target;
    public final Object item;

    public ImageLoadTask(PreMainActivity activity, Product product) {
        this.kind = 0;
        this.target = activity;
        this.item = product;
    }

    public ImageLoadTask(PreMainActivityWL activity, Product product) {
        this.kind = 1;
        this.target = activity;
        this.item = product;
    }

    public ImageLoadTask(FragmentDrawer drawer, PreMainActivity activity) {
        this.kind = 2;
        this.target = drawer;
        this.item = activity;
    }

    public ImageLoadTask(SettingsAdapter adapter, SettingsAdapter.AddEmailViewHolder holder) {
        this.kind = 3;
        this.target = adapter;
        this.item = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ImageLoader.loadImage(((Product) item).getImageUrl(),
                        ((PreMainActivity) target).productImage, R.mipmap.zentalio_icon);
                return;
            case 1:
                ImageLoader.loadImage(((Product) item).getImageUrl(),
                        ((PreMainActivityWL) target).productImage, R.mipmap.zentalio_icon);
                return;
            case 2:
                FragmentDrawer drawer = (FragmentDrawer) target;
                // The header image view can be null; then no load is started.
                if (drawer.headerImage != null) {
                    // The URL is read from the SiteConfig singleton when the task runs, not when
                    // it was created.
                    ImageLoader.loadImage(SiteConfig.instance.imageUrl, drawer.headerImage, R.mipmap.zentalio_icon);
                }
                return;
            // Every kind above 2 lands here; the row's background is set back to the adapter's
            // white colour.
            default:
                SettingsAdapter adapter = (SettingsAdapter) target;
                ((SettingsAdapter.AddEmailViewHolder) item).rootView.setBackgroundColor(adapter.whiteColor);
        }
    }
}
