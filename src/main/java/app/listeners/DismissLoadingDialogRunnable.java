/*
 * Lets the static DialogManager.dismissLoadingDialog be posted or run later as a Runnable, reusing
 * INSTANCE instead of creating a new object each time.
 */
package app.listeners;

import app.util.DialogManager;

/**
 * A shared, stateless instance. Running it only dismisses the dialog held by DialogManager.
 */
public final class DismissLoadingDialogRunnable implements Runnable {

    public static final DismissLoadingDialogRunnable INSTANCE = new DismissLoadingDialogRunnable();

    @Override
    public final void run() {
        DialogManager.dismissLoadingDialog();
    }

}
