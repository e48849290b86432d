/*
 * Inflates the zentalio_button_red_square2 layout into the Zentalio button base. It shares the
 * red2 enabled and disabled text colours with the red2 button.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.kj119039.app.R;

import app.widgets.ZentalioButtonBase;

public class ZentalioButtonRedSquare2 extends ZentalioButtonBase {

    public ZentalioButtonRedSquare2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.zentalio_button_red_square2, this, true);
        // The button field is inherited as set by the base and not looked up again.
        initialize();
    }

    /**
     * red2EnabledTextColor or red2DisabledTextColor is applied when non-null. super.setEnabled is
     * not invoked, so only the inner button changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Integer usingColor = enabled ? red2EnabledTextColor : red2DisabledTextColor;
        button.setEnabled(enabled);
        if (usingColor != null) {
            if (usingColor == -1) {
                usingColor = enabled ? red2EnabledTextColor : red2DisabledTextColor;
            }
            button.setTextColor(usingColor);
        }

    }


}
