package app.listeners;

import app.util.DialogManager;

/**
 * A shared, stateless instance. Running it only dismisses the dialog held by DialogManager.
 */
public final class AppStartRunnable implements Runnable {

    public static final AppStartRunnable INSTANCE = new AppStartRunnable();

    @Override
    public final void run() {
        DialogManager.dismissLoadingDialog();
    }

}
