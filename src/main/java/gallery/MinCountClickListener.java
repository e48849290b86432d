/*
 * On click, shows a short toast built from the picker's select_min_count string, formatted with 0.
 */
package gallery;

import android.view.View;
import android.widget.Toast;

import com.kj119039.app.R;

public class MinCountClickListener implements View.OnClickListener {

    public final BasePicker picker;

    public MinCountClickListener(BasePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        if (picker.selected.size() < 0) {
            // a size is never negative, so this path is never taken
            throw new NullPointerException();
        }
        String text = String.format(picker.requireContext().getString(R.string.select_min_count), 0);
        // Duration 0 is Toast.LENGTH_SHORT, and the toast is shown through the picker's activity.
        Toast.makeText(picker.getActivity(), text, 0).show();
    }
}
