/*
 * Holds only a nested interface whose single callback receives a Uri.
 */
package app.picker;

import android.net.Uri;

/**
 * The file picker's listener type: the composer hears of the Uri the member picked.
 */
public class FilePicker {

    public interface PickerListener {
        void onUriSelected(Uri uri);
    }
}
