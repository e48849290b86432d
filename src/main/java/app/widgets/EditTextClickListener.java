/*
 * One click listener class serves two buttons of the rounded edit text, the action code chosen at
 * construction deciding which button behaviour runs.
 */
package app.widgets;

import android.view.View;

import zentalio.kajabiapp.customui.EditTextInputViewWithRoundedEdges;

public final class EditTextClickListener implements View.OnClickListener {

    /**
     * 0 clears the field's image; every other value runs the expand handling.
     */
    public final int action;
    public final EditTextInputViewWithRoundedEdges editText;

    public EditTextClickListener(EditTextInputViewWithRoundedEdges editText, int action) {
        this.action = action;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0:
                editText.clearImage();
                break;

            default:
                // The clicked view is handed on together with the edit text.
                EditTextInputViewWithRoundedEdges.onExpandButtonClicked(this.editText, view);
                break;
        }
    }
}
