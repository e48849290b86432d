/*
 * Serves PreMainActivity as both its pull-to-refresh listener and a result callback. The mode
 * argument is accepted but not stored.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.PreMainActivity;
import zentalio.kajabiapp.datamodels.dbmodels.Product;

public final class PreMainRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ResultCallback {
    public final PreMainActivity activity;

    public PreMainRefreshListener(PreMainActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, before the drawer refresh work starts.
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.drawerPullToRefreshTriggered();
    }

    @Override
    public void onResult(Object result, int flag) {
        PreMainActivity activity = this.activity;

        // Only flag 0 with a Product result selects a product; other flags or result types are
        // ignored.
        if (flag == 0 && (result instanceof Product)) {
            activity.onProductSelected((Product) result);
        }
    }
}
