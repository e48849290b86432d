package app.widgets;

import androidx.appcompat.widget.SearchView;

import zentalio.kajabiapp.customui.SearchViewWithCancelButton;

/*
 Search cancel
 */
public class SearchCancelListener implements SearchView.m_2 {

    /**
     * The search view this listener was created for.
     */
    public final SearchViewWithCancelButton button;

    public SearchCancelListener(SearchViewWithCancelButton button) {
        this.button = button;
    }

}
