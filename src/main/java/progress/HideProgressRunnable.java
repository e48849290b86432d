package progress;

import app.util.DialogManager;

/**
 * Hides the loading dialog.
 */
public final class HideProgressRunnable implements Runnable {
    public static final HideProgressRunnable INSTANCE = new HideProgressRunnable();

    @Override
    public final void run() {
        DialogManager.dismissLoadingDialog();
    }
}
