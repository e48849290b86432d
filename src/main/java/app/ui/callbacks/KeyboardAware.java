/*
 * Reports through one query whether the keyboard is currently showing.
 */
package app.ui.callbacks;

public interface KeyboardAware {
    boolean getIsKeyboardShowing();

}
