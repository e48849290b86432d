/*
 * Runnable that carries one progress value fixed at construction. When run, it reads the shared
 * DialogManager.alertView and changes the bar only while that dialog exists and is showing, so
 * running it after the dialog has closed does nothing.
 */
package app.listeners;

import android.app.Dialog;

import java.util.Objects;

import app.dialog.ProgressDialog;
import app.util.DialogManager;
import app.util.ToastUtils;

// Pushes a progress value to the progress dialog, if one is showing.
public final class ProgressUpdater implements Runnable {
    public final int progress;

    @Override
    public final void run() {
        int progressValue = this.progress;
        Dialog dialog = DialogManager.alertView;
        if (dialog != null && dialog.isShowing()) {
            try {
                ProgressDialog progressDialog = DialogManager.alertView;
                Objects.requireNonNull(progressDialog);
                ToastUtils.logIfThrowable("setting progress as " + progressValue);
                // Any exception from logging or setProgress is swallowed, so a failing update is
                // dropped without reaching the caller.
                progressDialog.progressBar.setProgress(progressValue);
            } catch (Exception e) {
            }
        }
    }

    public ProgressUpdater(int obj) {
        this.progress = obj;
    }
}
