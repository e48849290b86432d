/*
 * Overrides input-connection creation to advertise image MIME types and wrap the connection, so
 * rich content the keyboard commits reaches a CallbackDispatcher built around this view.
 */
package zentalio.kajabiapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import app.callbacks2.CallbackDispatcher;

/**
 * Edit text that tells the keyboard it takes images. Content the keyboard commits is checked
 * against mimeTypes by CallbackDispatcher and then handed to the callback.
 */
public class EditTextWithContentMimeTypes extends AppCompatEditText {

    /**
     * Public and mutable; the array is read each time a connection is created, so a change applies
     * from the next connection on.
     */
    public String[] mimeTypes = new String[]{"image/png", "image/gif", "image/jpeg", "image/webp"};
    public KeyboardInputCallback callback;

    public EditTextWithContentMimeTypes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardInputCallbackListener(KeyboardInputCallback callback) {
        this.callback = callback;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        // super can return null when the view takes no text input; then no types are set and
        // nothing is wrapped.
        if (inputConnection == null) {
            return null;
        }
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes);
        // A new dispatcher is made for each connection; the compat wrapper passes committed
        // content to it.
        return InputConnectionCompat.createWrapper(inputConnection, editorInfo, new CallbackDispatcher(this));
    }

    /**
     * The view that takes the content the keyboard commits.
     */
    public interface KeyboardInputCallback {
    }
}
