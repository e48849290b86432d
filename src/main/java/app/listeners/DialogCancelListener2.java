/*
 * One shared, stateless instance serves every dialog; onCancel runs after the dialog is already
 * cancelled and adds nothing further.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Cancelling the photo source dialog only closes it.
 */
public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public static final DialogCancelListener2 INSTANCE = new DialogCancelListener2();

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
