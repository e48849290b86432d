/*
 * The class cannot be instantiated, and its one field refers to the very same array object as the
 * generated R class.
 */
package styleable;

import com.kj119039.app.R;

/**
 * Attribute array read by ZentalioDynamicButton, by index in the order of its declare-styleable.
 */
public final class StyleableAttrs {

    public static final int[] ZentalioDynamicButton = R.styleable.ZentalioDynamicButton;

    private StyleableAttrs() {
    }
}
