/*
 * Inflates the zentalio_button_blue layout into the shared Zentalio button base. setEnabled
 * toggles the inner button and sets its text to the base class's enabled or disabled colour.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.kj119039.app.R;

import app.widgets.ZentalioButtonBase;

public class ZentalioButtonBlue extends ZentalioButtonBase {

    public ZentalioButtonBlue(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.zentalio_button_blue, this, true);
        initialize();
        // Points the inherited button field at the view with id zentalio_button_button in the
        // layout just inflated.
        button = findViewById(R.id.zentalio_button_button);
    }

    /**
     * super.setEnabled is not called, so the wrapper keeps its own enabled state. A null colour
     * leaves the text colour unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Integer usingColor = enabled ? enabledTextColor : disabledTextColor;
        button.setEnabled(enabled);
        if (usingColor != null) {
            if (usingColor == -1) {
                usingColor = enabled ? enabledTextColor : disabledTextColor;
            }
            button.setTextColor(usingColor);
        }

    }


}
