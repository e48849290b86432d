/*
 * Lets callers collapse the app bar and set the top-right toolbar image by resource id.
 */
package app.ui.callbacks;

public interface ToolbarHost {
    void collapseAppBar();

    void setTopRightToolbarImage(int resourceId);

}
