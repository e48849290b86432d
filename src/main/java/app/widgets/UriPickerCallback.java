/*
 * Passes a URI chosen through either picker interface to onImagePicked on the wrapped edit text.
 */
package app.widgets;

import android.net.Uri;

import app.picker.FilePicker;

import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;

public final class UriPickerCallback implements FilePicker.PickerListener, gallery.BasePicker.UploadCallback {

    public final EditTextInputViewWithRoundedEdges editText;

    /**
     * The int argument is not kept.
     */
    public UriPickerCallback(EditTextInputViewWithRoundedEdges editText, int i) {
        this.editText = editText;
    }

    @Override
    public void onUriSelected(Uri input) {
        EditTextInputViewWithRoundedEdges.onImagePicked(this.editText, input);
    }
}
