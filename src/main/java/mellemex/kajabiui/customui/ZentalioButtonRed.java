/*
 * Inflates the zentalio_button_red layout into the Zentalio button base. Its text colours come
 * from the base's red enabled and disabled pair.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.kj119039.app.R;

import app.widgets.ZentalioButtonBase;

public class ZentalioButtonRed extends ZentalioButtonBase {

    public ZentalioButtonRed(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.zentalio_button_red, this, true);
        // button is not rebound here, so it is whatever the base class holds.
        initialize();
    }

    /**
     * Picks redEnabledTextColor or redDisabledTextColor and sets it only when non-null. The
     * wrapper's own enabled state is left as it is, because super is not called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Integer usingColor = enabled ? redEnabledTextColor : redDisabledTextColor;
        button.setEnabled(enabled);
        if (usingColor != null) {
            if (usingColor == -1) {
                usingColor = enabled ? redEnabledTextColor : redDisabledTextColor;
            }
            button.setTextColor(usingColor);
        }

    }

}
