/*
 * Handles a button press on the activity's retry dialog by dismissing the dialog and passing a
 * result code, with null data, to the callback. The kind given at construction picks the code; the
 * which argument is not read.
 */
package app.listeners;

import android.content.DialogInterface;

import zentalio.kajabiapp.activities.PostLauncherActivity;
import app.util.ResultCallback;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final PostLauncherActivity activity;
    public final ResultCallback callback;
    public final int kind;

    public DialogButtonListener(PostLauncherActivity activity, ResultCallback callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PostLauncherActivity activity = this.activity;
        ResultCallback callback = this.callback;

        // kind 0 reports 1, and every other kind, for example 1 or -5, reports -1; both paths
        // dismiss retryDialog before the callback runs.
        switch (this.kind) {
            case 0:
                activity.retryDialog.dismiss();
                callback.onResult(null, 1);
                break;
            default:
                activity.retryDialog.dismiss();
                callback.onResult(null, -1);
                break;
        }
    }
}
