/*
 * Passes the media scanner's completion back to the main thread, where it finishes the picker's
 * camera pick.
 */
package gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands the camera photo to the builder's callback once the media scanner has indexed it.
 */
public class ScanCompleteListener implements MediaScannerConnection.OnScanCompletedListener {

    public final BasePicker picker;
    public final Uri uri;

    public ScanCompleteListener(BasePicker picker, Uri uri) {
        this.picker = picker;
        this.uri = uri;
    }

    /**
     * Called on the scanner's thread; the callback runs on the main thread with the photo's own
     * Uri, not the one the scanner reports.
     */
    @Override
    public void onScanCompleted(String path, Uri scannedUri) {
        // Posting to the main looper is needed because the fragment removal must run on the UI
        // thread. The steps run in order: clear the selection, hand over the uri, then remove the
        // picker.
        new Handler(Looper.getMainLooper()).post(() -> {
            picker.clearSelection();
            picker.builder.callback.onUriSelected(uri);
            picker.removeSelf();
        });
    }
}
