/*
 * The constructor reads any android:text from the layout attributes before the subclass inflates
 * anything. initialize() then looks up the inner Button, applies that text and loads every colour
 * field from resources. The forwarding methods all go through button, so they work only after
 * initialize() has run. Before that, button is null and they throw NullPointerException.
 */
package app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kj119039.app.R;

/**
 * Base of the coloured buttons: a container holding one inflated Button. Each subclass inflates
 * its zentalio_button_* layout, calls initialize() and picks its text colours in setEnabled.
 * Text, transformation method and click listener go to the inner button; the layout's
 * android:text is the inner button's first text.
 */
public class ZentalioButtonBase extends FrameLayout {

    /**
     * Made once from the context given to the constructor.
     */
    public LayoutInflater inflater;
    public Button button;
    /** The inner button, seen as its label. */
    public TextView textView;

    /**
     * These boxed Integers stay null until initialize() loads them.
     */
    public Integer enabledTextColor;
    public Integer disabledTextColor;
    public Integer greyDisabledTextColor;
    public Integer lightGreyEnabledTextColor;
    public Integer redEnabledTextColor;
    public Integer redDisabledTextColor;
    public Integer red2EnabledTextColor;
    public Integer red2DisabledTextColor;
    public Integer whiteEnabledTextColor;
    public CharSequence layoutText;

    public ZentalioButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // The attribute array holds just android.R.attr.text, so index 0 below is that attribute.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // This is null when the layout sets no text; keeping the CharSequence rather than a String
        // keeps any styling.
        layoutText = attributes.getText(0);
        // A TypedArray must be recycled once it has been read; it is not used after this line.
        attributes.recycle();
    }

    /**
     * Finds the inflated button and reads the text colours. Runs after the subclass has inflated
     * its layout.
     */
    public void initialize() {
        // The button is found among this container's children, so the subclass must already have
        // inflated a layout with that id; otherwise button stays null.
        button = findViewById(R.id.zentalio_button_button);
        // Button is a TextView, so this is the same object under a second reference.
        textView = button;
        // Without layout text, the button keeps whatever its inflated layout gave it.
        if (layoutText != null) {
            button.setText(layoutText);
        }
        // Every colour is resolved through ContextCompat against this view's own context.
        Context context = getContext();
        enabledTextColor = ContextCompat.getColor(context, R.color.white);
        disabledTextColor = ContextCompat.getColor(context, R.color.LightGrey);
        greyDisabledTextColor = ContextCompat.getColor(context, R.color.zentalioLightGrey3);
        lightGreyEnabledTextColor = ContextCompat.getColor(context, R.color.black);
        redEnabledTextColor = ContextCompat.getColor(context, R.color.white);
        redDisabledTextColor = ContextCompat.getColor(context, R.color.LightGrey);
        red2EnabledTextColor = ContextCompat.getColor(context, R.color.white);
        red2DisabledTextColor = ContextCompat.getColor(context, R.color.LightGrey);
        whiteEnabledTextColor = ContextCompat.getColor(context, R.color.zentalioBlue);
    }

    /**
     * Text goes to the inner button; the container itself shows no text.
     */
    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setText(int resId) {
        button.setText(resId);
    }

    public TransformationMethod getTransformationMethod() {
        return button.getTransformationMethod();
    }

    public void setTransformationMethod(TransformationMethod method) {
        button.setTransformationMethod(method);
    }

    /**
     * The listener is set on the inner button, which takes the clicks; the container gets no
     * listener of its own.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
