/*
 * Dismisses the shared dialog in DialogManager.alertView if it is showing, then clears that field
 * so later checks see no dialog. The single INSTANCE is reused as the Runnable, and any exception
 * is printed rather than thrown.
 */
package app.listeners;

import android.app.Dialog;

import app.util.DialogManager;

public final class DismissDialogTask implements Runnable {
    public static final DismissDialogTask INSTANCE = new DismissDialogTask();

    @Override
    public final void run() {
        try {
            Dialog dialog = DialogManager.alertView;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    DialogManager.alertView.dismiss();
                }
                DialogManager.alertView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
