/*
 * Runnable that calls d on the bar with the fixed value 3 when run.
 */
package snackbar;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarDismissRunnable implements Runnable {

    public final BaseTransientBottomBar bar;

    public SnackbarDismissRunnable(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.d(3);
    }

}
