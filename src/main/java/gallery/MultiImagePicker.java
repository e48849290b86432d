/*
 * Builds and shows the picker: show stores the upload callback on the builder, then attaches a new
 * BasePicker that holds the builder as a tagged fragment.
 */
package gallery;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class MultiImagePicker extends BasePicker {

    public static final int DEFAULT_MODE = 0;

    public static class PickerBuilder extends BasePickerBuilder<MultiImagePicker.PickerBuilder> {
        public PickerBuilder(FragmentActivity activity, PickerOptions options) {
            super(activity);
        }

        public void show(BasePicker.UploadCallback uploadCallback) {
            // Set before the fragment is added, because result handlers later read
            // picker.builder.callback.
            callback = uploadCallback;
            BasePicker picker = new BasePicker();
            picker.builder = this;
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.beginTransaction().add(picker, BasePicker.TAG).commit();
        }
    }
}
