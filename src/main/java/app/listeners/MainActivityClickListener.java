/*
 * Ignores both callback arguments and starts the system downloads screen from MainActivity.
 */
package app.listeners;

import android.app.DownloadManager;
import android.content.Intent;

import app.util.ResultCallback;
import zentalio.kajabiapp.activities.MainActivity;

/**
 * The "Open" action of the download-completed snackbar: shows the system's downloads list. The
 * kind only records which caller built it.
 */
public final class MainActivityClickListener implements ResultCallback {
    public final MainActivity activity;
    public final int kind;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result, int resultCode) {
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // FLAG_ACTIVITY_NEW_TASK starts the downloads screen in its own task rather than on top of
        // MainActivity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Some devices may have no activity that handles ACTION_VIEW_DOWNLOADS; the exception
            // is then swallowed and nothing opens.
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
