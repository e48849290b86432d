/*
 * RecyclerView scroll listener whose onScrolled has an empty body, so attaching it changes
 * nothing; the fragment argument is not stored.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that ignores all scroll events.
 */
public class NoOpScrollListener extends RecyclerView.OnScrollListener {

  public NoOpScrollListener(AbstractCommunityDrillDownFragment fragment) {
    super();
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int distanceX, int distanceY) {

  }
}
