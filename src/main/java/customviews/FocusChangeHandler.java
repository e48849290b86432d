/*
 * Set as the focus listener on a ZentalioEditText's field, it switches the field's visual state on
 * every focus change.
 */
package customviews;

import android.view.View;

import mellemex.kajabiui.customui.ZentalioEditText;

/**
 * Shows the edit text of a ZentalioEditText as selected while it has focus and as unselected
 * otherwise.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final ZentalioEditText editText;

    public FocusChangeHandler(ZentalioEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the two Regular states are used, so any other state set earlier is replaced by one
        // of these on the next focus change.
        editText.setETState(hasFocus ? ZentalioEditText.EditTextState.RegularSelected
                : ZentalioEditText.EditTextState.RegularUnselected);
    }
}
