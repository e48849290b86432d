/*
 * Copies an input-type attribute from a styled attribute array onto a text view.
 */
package uiutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.TextView;

public final class AttributeUtils {

    private AttributeUtils() {
    }

    /**
     * Gives target the input type held at index of the array. Nothing happens without a target or
     * when the attribute is not set.
     */
    public static void apply(Context context, TypedArray typedArray, int index, TextView target) {
        if (target != null && typedArray.hasValue(index)) {
            // The view's current input type is passed as the default, so the fallback would leave
            // it unchanged.
            target.setInputType(typedArray.getInt(index, target.getInputType()));
        }
    }
}
