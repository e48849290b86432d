/*
 * Copies the position of each spinner selection into the activity's selectedIndex; when the
 * selection is cleared, onNothingSelected leaves the last index in place.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import zentalio.kajabiapp.activities.TestActivity;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final TestActivity activity;

    public SpinnerSelectionListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        activity.selectedIndex = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        
    }
}
