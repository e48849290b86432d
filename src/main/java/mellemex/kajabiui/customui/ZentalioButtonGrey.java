/*
 * Inflates the zentalio_button_grey layout into the Zentalio button base. When disabled, it uses
 * greyDisabledTextColor rather than the plain disabled colour.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.kj119039.app.R;

import app.widgets.ZentalioButtonBase;

public class ZentalioButtonGrey extends ZentalioButtonBase {

    public ZentalioButtonGrey(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.zentalio_button_grey, this, true);
        // The button field used below is not looked up here and comes from the base class.
        initialize();
    }

    /**
     * Enabled picks enabledTextColor and disabled picks greyDisabledTextColor. A null value skips
     * setTextColor, and super.setEnabled is not called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Integer usingColor = enabled ? enabledTextColor : greyDisabledTextColor;
        button.setEnabled(enabled);
        if (usingColor != null) {
            if (usingColor == -1) {
                usingColor = enabled ? enabledTextColor : greyDisabledTextColor;
            }
            button.setTextColor(usingColor);
        }

    }

}
