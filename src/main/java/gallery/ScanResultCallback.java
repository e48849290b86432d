/*
 * After a RESULT_OK activity result, asks the media scanner to index the file at the picker's
 * resultUri as a JPEG, and ScanCompleteListener is notified when the scan finishes.
 */
package gallery;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import result.ResultCallback;

public class ScanResultCallback implements ResultCallback {

    public final BasePicker picker;

    public ScanResultCallback(BasePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // resultUri must be set on the picker before this result arrives.
            Uri resultUri = picker.resultUri;
            MediaScannerConnection.scanFile(picker.getContext(), new String[]{resultUri.getPath()}, new String[]{"image/jpeg"}, new ScanCompleteListener(picker, resultUri));
        }
    }

}
