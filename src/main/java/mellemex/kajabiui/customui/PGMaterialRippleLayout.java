/*
 * A layout inflated from XML that draws the theme's selectableItemBackground as its foreground, so
 * the ripple shows above the children rather than behind them.
 */
package mellemex.kajabiui.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows the theme's touch ripple over its content.
 */
public class PGMaterialRippleLayout extends FrameLayout {

    public PGMaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        setForeground(a.getDrawable(0));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }
}
