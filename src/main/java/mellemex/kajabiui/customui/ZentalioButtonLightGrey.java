/*
 * Inflates the zentalio_button_light_grey layout into the Zentalio button base, with light-grey
 * enabled text and grey disabled text.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.kj119039.app.R;

import app.widgets.ZentalioButtonBase;

public class ZentalioButtonLightGrey extends ZentalioButtonBase {

    public ZentalioButtonLightGrey(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.zentalio_button_light_grey, this, true);
        // This class leaves the button field as the base class set it.
        initialize();
    }

    /**
     * The colour comes from lightGreyEnabledTextColor when enabled and from greyDisabledTextColor
     * when disabled. Only the inner button's flag changes. A null colour keeps the current text
     * colour.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Integer usingColor = enabled ? lightGreyEnabledTextColor : greyDisabledTextColor;
        button.setEnabled(enabled);
        if (usingColor != null) {
            if (usingColor == -1) {
                usingColor = enabled ? lightGreyEnabledTextColor : greyDisabledTextColor;
            }
            button.setTextColor(usingColor);
        }

    }

}
