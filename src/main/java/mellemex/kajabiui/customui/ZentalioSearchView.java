/*
 * Inflates the extra zentalio_search_view layout into this SearchView and starts it expanded but
 * without focus.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.SearchView;

public class ZentalioSearchView extends SearchView {
    public ZentalioSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.kj119039.app.R.layout.zentalio_search_view, this, true);
        this.setIconified(false);
        // Clearing focus right after expanding keeps the field from starting focused.
        this.clearFocus();
    }
}
