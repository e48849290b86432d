/*
 * Captures a search screen's loading layout and a flag, then sets the layout's visibility when
 * run.
 */
package runnables;

import android.view.View;
import android.widget.FrameLayout;

import zentalio.kajabiapp.fragments.v2fragments.CommunitySearchFragment;
import zentalio.kajabiapp.fragments.v2fragments.ProductSearchFragment;

/**
 * Shows or hides a search screen's small loading spinner on the main thread.
 */
public final class LoadingRunnable implements Runnable {
    public final FrameLayout loadingLayout;
    public final boolean loading;

    public LoadingRunnable(CommunitySearchFragment fragment, boolean loading) {
        // The layout is read now, so if it is replaced before run, the old layout still gets the
        // change and the new one does not.
        this.loadingLayout = fragment.loadingLayout;
        this.loading = loading;
    }

    public LoadingRunnable(ProductSearchFragment fragment, boolean loading) {
        this.loadingLayout = fragment.loadingLayout;
        this.loading = loading;
    }

    @Override
    public void run() {
        // A null layout is skipped.
        if (loadingLayout != null) {
            // GONE rather than INVISIBLE frees the spinner's space in the layout.
            loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
