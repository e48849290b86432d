/*
 * A RelativeLayout that caps its own height. onMeasure throws away the parent's height spec and
 * measures with AT_MOST maxHeight pixels, so the view and its children stay within that cap. The
 * cap comes from the first styled attribute and falls back to 300 px; in edit mode it is never set
 * and stays 0.
 */
package zentalio.kajabiapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import styles.StyleableAttrs;

/**
 * Class to add to help scale layout objects
 */
public class MaxHeightView extends RelativeLayout {

    public int maxHeight;

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MAX_HEIGHT_VIEW);
                maxHeight = a.getDimensionPixelSize(0, 300);
                a.recycle();
            } else {
                maxHeight = 300;
            }
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Even an EXACTLY spec from the parent is replaced, so a parent asking for 500 px with a
        // cap of 300 gets at most 300.
        heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // invalidate only asks for a redraw, not a layout pass, so a new cap takes effect at the
        // next measure.
        invalidate();
    }
}
