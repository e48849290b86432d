/*
 * Extends Material's AppBarLayout behavior with a drag callback that checks a public mutable flag
 * each time the bar could be dragged.
 */
package zentalio.kajabiapp.misc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The app bar's behavior: dragging the bar itself works only while dragEnabled is true.
 */
public class CustomAppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Read on every canDrag check, so changing it takes effect on the next gesture without
     * rebuilding the behavior.
     */
    public boolean dragEnabled = true;

    /**
     * This Context-and-AttributeSet constructor is the one CoordinatorLayout uses when the
     * behavior is named in a layout.
     */
    public CustomAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return dragEnabled;
            }
        });

    }
}
