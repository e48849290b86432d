package customviews;

import android.content.Context;
import android.util.AttributeSet;

import app.widgets.ZentalioButtonBase;

/**
 * The buttons' other name for ZentalioButtonBase.
 */
public class KajabiButtonBase extends ZentalioButtonBase {

    public KajabiButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
