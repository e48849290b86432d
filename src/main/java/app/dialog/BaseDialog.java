/*
 * Stores a dialog's context, cancel flag and item listener for its subclasses, and passes the
 * theme to Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ResultCallback;

/**
 * Base of the app's full-window dialogs. It keeps what they were built with; each subclass sets
 * its window and content in onCreate.
 */
public class BaseDialog extends Dialog {
    /**
     * The constructor's own context, kept for subclasses that need it after construction.
     */
    @NonNull public Context context;
    /** A null flag means the dialog cannot be cancelled. */
    public boolean cancelable;
    /**
     * May be null; subclasses must check it before reporting.
     */
    @Nullable public ResultCallback itemListener;

    /**
     * @param themeNumber - the dialog's theme, 0 for the default dialog theme
     */
    public BaseDialog(@NonNull Context context,
                      @Nullable Boolean cancelable,
                      @Nullable ResultCallback itemListener,
                      int themeNumber) {
        super(context, themeNumber);
        this.context = context;
        // The explicit null check avoids a NullPointerException from unboxing a null Boolean. The
        // flag is only stored; this class does not pass it to setCancelable.
        this.cancelable = (cancelable == null) ? false : cancelable;
        this.itemListener = itemListener;
    }
}
