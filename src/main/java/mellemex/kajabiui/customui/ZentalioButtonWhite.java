/*
 * Inflates the zentalio_button_white layout into the Zentalio button base. Enabled text uses
 * whiteEnabledTextColor and disabled text uses redDisabledTextColor.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.kj119039.app.R;

import app.widgets.ZentalioButtonBase;

public class ZentalioButtonWhite extends ZentalioButtonBase {

    public ZentalioButtonWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.zentalio_button_white, this, true);
        // button is used as the base class left it, with no lookup in this class.
        initialize();
    }

    /**
     * Enabled maps to whiteEnabledTextColor and disabled to redDisabledTextColor. A null value
     * leaves the text colour alone, and only the inner button is toggled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Integer usingColor = enabled ? whiteEnabledTextColor : redDisabledTextColor;
        button.setEnabled(enabled);
        if (usingColor != null) {
            if (usingColor == -1) {
                usingColor = enabled ? whiteEnabledTextColor : redDisabledTextColor;
            }
            button.setTextColor(usingColor);
        }

    }

}
