package app.widgets;

import androidx.appcompat.widget.SearchView;

import zentalio.kajabiapp.customui.SearchViewWithCancelButton;

/*
 Search cancel
 */
public class SearchCancelListener implements SearchView.OnQueryTextListener {

    /**
     * The search view this listener was created for.
     */
    public final SearchViewWithCancelButton button;

    public SearchCancelListener(SearchViewWithCancelButton button) {
        this.button = button;
    }

    /**
     * The submitted text goes to the search view's listener with 7375 (search and hide the
     * keyboard).
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (button.listener != null) {
            button.listener.onResult(query, 7375);
        }
        return true;
    }

    /**
     * Each change shows the cancel row and goes to the search view's listener with 7374.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        button.setCancelLayoutVisible(true);
        if (button.listener != null) {
            button.listener.onResult(newText, 7374);
        }
        return true;
    }
}
