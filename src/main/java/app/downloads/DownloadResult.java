/*
 * Carries the Uri of a finished download's saved file.
 */
package app.downloads;

import android.net.Uri;

/**
 * A finished download: where the file was saved.
 */
public class DownloadResult {

    public Uri uri;

    public DownloadResult(Uri uri) {
        this.uri = uri;
    }
}
