/*
 * Inflates a SearchView beside a cancel area and wires both into handlers that receive this view.
 * Query text events go to a SearchCancelListener and cancel-area clicks go to a ViewClickHandler.
 * Those handlers get this view, whose public fields and the callback stored by setListener they
 * can reach. The search field starts expanded, and setCancelLayoutVisible shows or removes the
 * cancel area.
 */
package zentalio.kajabiapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import app.widgets.SearchCancelListener;

import com.kj119039.app.R;

import androidx.core.content.ContextCompat;

import zentalio.kajabiapp.customutils.ZentalioUtilities;

import app.util.ResultCallback;

import app.listeners.ViewClickHandler;

public class SearchViewWithCancelButton extends RelativeLayout {

    public Context context;
    public SearchView searchView;
    public FrameLayout cancelLayout;
    public AppCompatTextView cancelTV;
    public ResultCallback listener;
    public SearchView.OnQueryTextListener queryListener;

    public SearchViewWithCancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Created before inflation but attached only after searchView has been found in the
        // inflated layout.
        queryListener = new SearchCancelListener(this);

        ZentalioUtilities.createRoundedDrawable(
                ContextCompat.getColor(context, R.color.white),
                40.0F,
                ContextCompat.getColor(this.context, R.color.zentalioLightGrey3),
                5);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below on this view can find them.
        View view = inflater.inflate(
                R.layout.search_view_with_cancel_button, this, true);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rootview_search_view_with_cancel_button);
        searchView = (SearchView) findViewById(R.id.search_view_cancel_sv);
        cancelLayout = (FrameLayout) findViewById(R.id.search_view_cancel_tv_layout);
        cancelTV = (AppCompatTextView) findViewById(R.id.search_view_cancel_tv);

        searchView.setOnQueryTextListener(queryListener);
        // false expands the field so its text box shows at once instead of a collapsed search
        // icon.
        searchView.setIconified(false);
        cancelLayout.setOnClickListener(new ViewClickHandler(this));
    }

    public AppCompatTextView getCancelTV() {
        return cancelTV;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setCancelLayoutVisible(boolean set) {
        // GONE rather than INVISIBLE, so a hidden cancel area gives its width back to the search
        // field.
        if (set) cancelLayout.setVisibility(VISIBLE);
        else cancelLayout.setVisibility(GONE);
    }

    /**
     * Stored in a public field only; nothing in this class calls it.
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
