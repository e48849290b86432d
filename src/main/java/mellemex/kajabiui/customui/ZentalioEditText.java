/*
 * Builds a compound input from the zentalio_edit_text layout: an AppCompatEditText whose
 * background tint follows a state, and a TextView label coloured by the same three states.
 * setETState records the edit text's state in lastSelectedState, which getCurrentState returns;
 * label state changes are not recorded anywhere. Focus changes on the edit text go to a
 * FocusChangeHandler given this view. During construction, XML attributes can preset the edit
 * text's content, its hint and both states.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import android.text.TextUtils;

import com.kj119039.app.R;

import androidx.core.content.ContextCompat;

import styleables.ZentalioStyleables;

import customviews.FocusChangeHandler;

import uiutils.AttributeUtils;

public class ZentalioEditText extends RelativeLayout {
    public AttributeSet attributeSet;
    public Context context;
    public AppCompatEditText editText;
    /**
     * ARGB colours resolved once from resources in the constructor; every state method reads them.
     */
    public int errorColor,selectedColor,unselectedColor,defaultColor;
    /**
     * Label text last shown by applyTextViewState, reused when it is called with null.
     */
    public String text;
    public TextView textView;
    /**
     * State last passed to setETState; the constructor sets it, so it is non-null afterwards.
     */
    public EditTextState lastSelectedState;

    public ZentalioEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.attributeSet = attributeSet;
        this.errorColor = ContextCompat.getColor(context, R.color.zentalioAccent);
        int t = ContextCompat.getColor(context, R.color.Transparent);
        this.defaultColor = ContextCompat.getColor(context, R.color.black);
        this.selectedColor = ContextCompat.getColor(context, R.color.zentalioBlue);
        this.unselectedColor = ContextCompat.getColor(context, R.color.LightGrey);
        // Starting empty means the first applyTextViewState call with null shows an empty label.
        this.text = "";
        LayoutInflater.from(context).inflate(R.layout.zentalio_edit_text, this, true);
        RelativeLayout holder = findViewById(R.id.zentalio_et_root);
        this.editText = findViewById(R.id.zentalio_et_et);
        this.textView = findViewById(R.id.zentalio_et_tv);
        // Both parts start RegularUnselected: the label and the edit-text tint both use
        // unselectedColor. This must come after the views are found, since both calls use them.
        EditTextState defState = EditTextState.RegularUnselected;
        this.applyTextViewState(defState, null);
        this.setETState(defState);
        this.editText.setOnFocusChangeListener(new FocusChangeHandler(this));
        // Views built in code without attributes keep the default state.
        if (attributeSet != null) {
            TypedArray ta = null;
            try {
                ta = this.context.getTheme().obtainStyledAttributes(this.attributeSet,
                        ZentalioStyleables.editTextAttrs, 0, 0);
                TypedArray taLayout = this.context.getTheme().obtainStyledAttributes(this.attributeSet,
                        ZentalioStyleables.editTextLayoutAttrs, 0, 0);
                // Index 3 becomes the edit text's content and index 4 its hint, via setETText and
                // setETHintText below.
                String hint = ta.getString(3);
                String et = ta.getString(4);
                // Both state values read index 2 with -1 as the default, so one attribute drives
                // the edit text and the label. Any value outside 0 to 2 leaves the state
                // unchanged. For example, 2 tints the edit text and colours the label with
                // errorColor.
                int disabled = ta.getInt(2, -1);
                int errorTv = ta.getInt(2, -1);
                AttributeUtils.apply(this.context, taLayout, 0, null);
                if (!TextUtils.isEmpty(hint)) {
                    this.setETText(hint);
                }
                if (!TextUtils.isEmpty(et)) {
                    this.setETHintText(et);
                }
                switch (disabled) {
                    case 1: {
                        this.setETState(EditTextState.RegularSelected);
                        break;
                    }
                    case 2: {
                        this.setETState(EditTextState.Error);
                        break;
                    }
                    case 0: {
                        this.setETState(defState);
                    }
                }
                switch (errorTv) {
                    case 1: {
                        this.setTVState(EditTextState.RegularSelected);
                        break;
                    }
                    case 2: {
                        this.setTVState(EditTextState.Error);
                        break;
                    }
                    case 0: {
                        this.setTVState(defState);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
    }

    /**
     * A null tex reuses the stored text, falling back to "", so a state-only call keeps the label.
     * Error uses errorColor and RegularUnselected uses unselectedColor. RegularSelected falls to
     * the default branch, which uses the black defaultColor. The text shown is stored for the next
     * call.
     */
    public void applyTextViewState(EditTextState state, String tex) {
        if (tex == null) {
            tex = this.text;
        }
        if (tex == null) {
            tex = "";
        }
        this.textView.setText(tex);
        switch (state) {
            case Error: {
                this.textView.setTextColor(this.errorColor);
                break;
            }
            case RegularUnselected: {
                this.textView.setTextColor(this.unselectedColor);
                break;
            }
            default: {
                this.textView.setTextColor(this.defaultColor);
                break;
            }
        }
        this.text = tex;
    }

    /**
     * Reports only the edit-text state set by setETState; setTVState does not change it.
     */
    public EditTextState getCurrentState() {
        return this.getLastSelectedState();
    }

    public AppCompatEditText getEditText() {
        return this.editText;
    }

    /**
     * Returns "" for a null or empty hint and on any exception, so callers never get null.
     */
    public String getHintText() {
        try {
            if (this.editText.getHint() == null) {
                return "";
            }
            return (!TextUtils.isEmpty(this.editText.getHint().toString())) ? this.editText.getHint().toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public EditTextState getLastSelectedState() {
        return this.lastSelectedState;
    }

    /**
     * Same "" fallback as getHintText, for the label's text.
     */
    public String getTVText() {
        try {
            return (!TextUtils.isEmpty(this.textView.getText().toString())) ? this.textView.getText().toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the typed content, or "" when it is empty or reading it throws.
     */
    public String getText() {
        try {
            return (!TextUtils.isEmpty(this.editText.getText().toString())) ? this.editText.getText().toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * TextUtils.isEmpty is true for null, so null is stored as an empty hint.
     */
    public void setETHintText(String et) {
        if (TextUtils.isEmpty(et)) {
            et = "";
        }
        this.editText.setHint(et);
    }

    /**
     * Applies the colour to the edit text's background drawable with SRC_ATOP, which paints it
     * over the drawable's visible pixels. RegularUnselected is handled by the default branch.
     */
    public void setETState(EditTextState state) {
        switch (state) {
            case Error: {
                this.editText.getBackground().setColorFilter(this.errorColor, PorterDuff.Mode.SRC_ATOP);
                break;
            }
            case RegularSelected: {
                this.editText.getBackground().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_ATOP);
                break;
            }
            default: {
                this.editText.getBackground().setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_ATOP);
                break;
            }
        }
        this.lastSelectedState = state;
    }

    public void setETText(String tex) {
        if (TextUtils.isEmpty(tex)) {
            tex = "";
        }
        this.editText.setText(tex);
    }

    public void setInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    public void setTVState(EditTextState state) {
        this.applyTextViewState(state, null);
    }

    /**
     * Adds a watcher without removing earlier ones, so repeated calls stack listeners.
     */
    public void setTextChangeListener(TextWatcher textWatcher) {
        this.editText.addTextChangedListener(textWatcher);
    }

    /**
     * RegularSelected tints the edit text with selectedColor but colours the label black.
     */
    public enum EditTextState {
        RegularUnselected,
        RegularSelected,
        Error
    }
}
