package app.downloads;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.util.ResultCallback;

/**
 * Downloads through the system DownloadManager (Android 6 and later). The screen enqueues the
 * request; the listener is told 7493 with the download id when one finishes.
 */
public class DownloadHelper {

    public final DownloadManager downloadManager;
    public final ResultCallback listener;
    public boolean downloading;
    public final Context appContext;
    public final BroadcastReceiver receiver;

    public DownloadHelper(Context context, ResultCallback listener) {
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.listener = listener;
        this.appContext = context.getApplicationContext();
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                downloading = false;
                if (DownloadHelper.this.listener != null) {
                    DownloadHelper.this.listener.onResult(
                            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L), 7493);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion broadcast comes from the system's download provider, another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    /** Unregisters the completion receiver; the screen calls this when it is destroyed. */
    public void release() {
        appContext.unregisterReceiver(receiver);
    }
}
