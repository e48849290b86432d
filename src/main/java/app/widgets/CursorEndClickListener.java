/*
 * On a click, moves the caret of the verification code field past its last character, then passes
 * the click on to the field's own clickListener when one is set.
 */
package app.widgets;

import android.view.View;

import zentalio.kajabiapp.customui.VerificationCodeEditText;

public class CursorEndClickListener implements View.OnClickListener {

    public final VerificationCodeEditText editText;

    public CursorEndClickListener(VerificationCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Selecting at the text length puts the caret after the last character; with "123" it
        // lands at 3.
        editText.setSelection(editText.getText().length());
        // The listener is optional and runs after the caret has moved.
        if (editText.clickListener != null) {
            editText.clickListener.onClick(v);
        }
    }

}
