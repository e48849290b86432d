/*
 * Gives two names to the edit text's generated attribute array; both fields refer to the same
 * array object, so an index means the same attribute whichever field it is read through.
 */
package styleables;

import com.kj119039.app.R;

/**
 * Attribute arrays read by ZentalioEditText: its own attributes, and the same array once more for
 * the attributes it hands on to its inner edit text ([0] android:inputType).
 */
public final class ZentalioStyleables {

    public static final int[] editTextAttrs = R.styleable.ZentalioEditText;

    public static final int[] editTextLayoutAttrs = R.styleable.ZentalioEditText;

    private ZentalioStyleables() {
    }
}
