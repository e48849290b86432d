package app.downloads;

import android.net.Uri;

/**
 * What a finished download reports: where the file was saved.
 */
public class DownloadResult {
    public Uri uri;

    public DownloadResult(Uri uri) {
        this.uri = uri;
    }
}
