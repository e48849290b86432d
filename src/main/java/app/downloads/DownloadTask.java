/*
 * Downloads one URL on an AsyncTask worker thread and reports to a ResultCallback on the main
 * thread. doInBackground opens the connection and picks the external files folder, or internal
 * storage when that is unavailable. It then copies the stream in 8192-byte chunks and publishes a
 * percentage after each chunk. onProgressUpdate and onPostExecute forward progress and the outcome
 * to the listener, and both stay silent once killed is set. The killed flag is shared between the
 * main thread and the worker loop, which checks it between chunks.
 */
package app.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.ResultCallback;

/**
 * Downloads a file (before Android 6) into the app's external files folder under the given name.
 * The listener gets the progress in percent with 7455, the result with 7452 and a failure with
 * 7453.
 */
public class DownloadTask extends AsyncTask<Void, Integer, DownloadResult> {

    public final ResultCallback listener;
    public final Context context;
    public final String fileUrl;
    public final String fileName;
    /** Set when the screen cancels; no result is reported after that. */
    public boolean killed;

    public DownloadTask(ResultCallback listener, Context context, String fileUrl, String fileName) {
        this.listener = listener;
        // The application context is kept so the running task does not hold on to the screen that
        // created it.
        this.context = context.getApplicationContext();
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }

    @Override
    protected DownloadResult doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // getContentLength returns -1 when the server sends no length, so total can be unknown
            // and progress is then never published.
            int total = connection.getContentLength();
            File folder = context.getExternalFilesDir(null);
            if (folder == null) {
                folder = context.getFilesDir();
            }
            // A null name falls back to "download", and FileOutputStream truncates any existing
            // file with the chosen name.
            File target = new File(folder, fileName == null ? "download" : fileName);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per chunk, so a cancel takes effect after at most one more
                    // read, and the bytes already written stay in the file.
                    if (killed || isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is a long, so done * 100 does not overflow on large files; for
                        // example, 4096 of 16384 bytes gives 25.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return new DownloadResult(Uri.fromFile(target));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (!killed && listener != null && values.length > 0) {
            listener.onResult(values[0], 7455);
        }
    }

    @Override
    protected void onPostExecute(DownloadResult result) {
        if (killed || listener == null) {
            return;
        }
        if (result == null) {
            listener.onResult(null, 7453);
        } else {
            listener.onResult(result, 7452);
        }
    }

    @Override
    public void onCancelled() {
        killed = true;
        cancel(true);
    }
}
