/*
 * Carries one pick's settings to a BasePicker. The self-referencing bound makes T the concrete
 * builder subclass. All fields are public and are read directly by the picker.
 */
package gallery;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.widgets.UploadErrorCallback;

/**
 * Settings of one pick, read by the BasePicker the builder adds to the activity.
 */
public class BasePickerBuilder<T extends BasePickerBuilder<T>> {
    public final FragmentActivity activity;
    /**
     * Receives the picked or taken image; set by show().
     */
    public BasePicker.UploadCallback callback;
    /**
     * Where the camera writes its photo: a file, or a directory that gets a new file.
     */
    public Uri outputUri;
    /**
     * True takes a photo with the camera; false picks an image from the gallery.
     */
    public boolean useCamera;
    /**
     * Told (with -7880) when the camera cannot be started; may be null.
     */
    public UploadErrorCallback errorCallback;
    public int maxImageSize;

    public BasePickerBuilder(FragmentActivity activity) {
        this.activity = activity;
    }
}
