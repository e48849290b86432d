/*
 * Lets callers show or hide a progress indicator with one boolean.
 */
package app.ui.callbacks;

public interface VisibilityListener {
    void setProgressVisible(boolean show);
}
