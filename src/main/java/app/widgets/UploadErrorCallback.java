/*
 * Adapter for the rounded edit text: a URI from the upload picker goes to onImageCaptured, results
 * go to handleResult, and dispatchError branches on a negative error code.
 */
package app.widgets;

import android.net.Uri;

import app.util.ResultCallback;

import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;

public final class UploadErrorCallback implements gallery.BasePicker.UploadCallback, ResultCallback {

    public final EditTextInputViewWithRoundedEdges editText;

    public UploadErrorCallback(EditTextInputViewWithRoundedEdges editText, int i) {
        this.editText = editText;
    }

    @Override
    public void onUriSelected(Uri uri) {
        EditTextInputViewWithRoundedEdges.onImageCaptured(this.editText, uri);
    }

    /**
     * Error and code come in as a pair; codes other than the three below do nothing.
     */
    public void dispatchError(Object error, int i) {
        EditTextInputViewWithRoundedEdges editText = this.editText;

        // Only -7880 reaches the image insert callback, with code 7489 and the error passed as an
        // Exception.
        if (i == -7880) {
            ResultCallback callback = editText.imageInsertCallback;
            if (callback != null) {
                callback.onResult((Exception) error, 7489);
            }
            // In each branch the error must be an Exception, or the cast throws
            // ClassCastException.
            Exception e = (Exception) error;
        } else if (i == -7879) {
            Exception e = (Exception) error;
        } else if (i == -7878) {
            Exception e = (Exception) error;
        }
    }

    @Override
    public void onResult(Object o, int i) {
        // Result object and code are passed on unchanged.
        EditTextInputViewWithRoundedEdges.handleResult(this.editText, o, i);
    }
}
