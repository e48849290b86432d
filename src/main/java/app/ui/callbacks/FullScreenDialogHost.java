/*
 * Lets a screen check whether a full-screen dialog is open, show one holding a given view in a
 * given orientation, and show a progress bar.
 */
package app.ui.callbacks;

import android.view.View;

import app.util.ResultCallback;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.Constants;

public interface FullScreenDialogHost {
    boolean isFullScreenDynamicDialogShowing();

    void showFullScreenDynamicDialog(boolean hideAppBarAndBottomBar,
                                     boolean isCancelable,
                                     boolean animateRevealed,
                                     ResultCallback dismissRunnable,
                                     View aView,
                                     Constants.ScreenOrientation orientation);

    /**
     * Overloaded: this form takes only a show flag, and the next takes a portrait flag and a
     * starting fragment type.
     */
    void showProgressBar(boolean show);

    void showProgressBar(boolean isInPort, FragmentType startFrag);
}
