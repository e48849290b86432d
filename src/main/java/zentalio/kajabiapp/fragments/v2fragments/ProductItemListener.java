package zentalio.kajabiapp.fragments.v2fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ResultCallback;

/**
 * PostListRefreshListener under the name the product search and topics screens use: product
 * search taps and the topics pull-to-refresh go to it unchanged.
 */
public final class ProductItemListener implements ResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final PostListRefreshListener listener;

    public ProductItemListener(ProductSearchFragment fragment) {
        this.listener = new PostListRefreshListener(fragment);
    }

    public ProductItemListener(TopicsFragment fragment) {
        this.listener = new PostListRefreshListener(fragment);
    }

    @Override
    public void onResult(Object obj, int returnType) {
        listener.onResult(obj, returnType);
    }

    @Override
    public void onRefresh() {
        listener.onRefresh();
    }
}
