/*
 * Scroll listener type that TopicFragment registers on its post list, built with that fragment.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.recyclerview.widget.RecyclerView;

public class TopicScrollListener extends RecyclerView.OnScrollListener {

    public TopicScrollListener(TopicFragment fragment) {}

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
