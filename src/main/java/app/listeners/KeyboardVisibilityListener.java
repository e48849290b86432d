/*
 * Detects whether the soft keyboard is open by comparing, on each global layout, the bottom of the
 * window's visible frame with a baseline bottom stored on the activity.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import zentalio.kajabiapp.activities.ParentActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ParentActivity activity;

    public KeyboardVisibilityListener(ParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if(activity.decorView != null) {
            if(activity.window != null) {
                Rect rect = new Rect();
                activity.window.getDecorView().getWindowVisibleDisplayFrame(rect);

                if (rect.bottom >= 0) {
                    // A defaultOrientation of -1 means no baseline yet, so the first layout with a
                    // non-negative bottom records it and reports nothing.
                    if(activity.defaultOrientation == -1) {
                        activity.defaultOrientation = rect.bottom;
                    } else {
                        // The height is the decor view height minus the visible bottom. With a
                        // decor view of 2000 and a bottom of 1200 it is 800. Because 1200 is below
                        // a baseline of 2000, the keyboard is reported as showing.
                        int keyboardHeight = activity.decorView.getHeight() - rect.bottom;

                        if(rect.bottom < activity.defaultOrientation) {
                            activity.setKeyboardIsShowing(true, keyboardHeight);
                        } else {
                            activity.setKeyboardIsShowing(false, keyboardHeight);
                        }
                    }
                }
            }
        }
    }
}
