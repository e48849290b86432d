/*
 * The constructor installs its cursor listener through super.setOnClickListener, while the
 * override of setOnClickListener only stores the caller's listener. Every text change is checked
 * for the full code length.
 */
package zentalio.kajabiapp.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ResultCallback;
import app.widgets.CursorEndClickListener;

/**
 * Field for the 6-digit code of the sign-in email. Once the text is 6 characters long the code is
 * handed to the complete listener. A click puts the cursor at the end before it reaches the
 * click listener set by the caller.
 */
public class VerificationCodeEditText extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    public CodeCompleteListener completeListener;
    public OnClickListener clickListener;

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because the override below would only store the listener, not
        // install it.
        super.setOnClickListener(new CursorEndClickListener(this));
    }

    public void setOnCompleteListener(CodeCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // Stored, not installed, so the cursor listener stays on the view and the caller's
        // listener runs only if the cursor listener calls it.
        this.clickListener = clickListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves exactly 6 characters, such as typing the sixth digit
        // or pasting 6; deleting to 5 and retyping fires again.
        if (completeListener != null && text.length() == CODE_LENGTH) {
            completeListener.onResult(text.toString(), CODE_LENGTH);
        }
    }

    /**
     * Gets the entered code as the result, with CODE_LENGTH as the request code.
     */
    public interface CodeCompleteListener extends ResultCallback {
    }
}
