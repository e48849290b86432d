/*
 * Constant aliases for two generated attribute arrays, one per custom view, gathered in a class
 * that cannot be instantiated.
 */
package styles;

import com.kj119039.app.R;

/**
 * Attribute arrays read by the custom views, by index in the order of their declare-styleable.
 */
public final class StyleableAttrs {

    public static final int[] MAX_HEIGHT_VIEW = R.styleable.MaxHeightView;

    public static final int[] EDGE_COLORED_ROUNDED_VIEW = R.styleable.ZentalioEdgeColoredRoundedView;

    private StyleableAttrs() {
    }
}
