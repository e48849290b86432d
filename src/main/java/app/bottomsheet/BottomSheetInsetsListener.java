/*
 * Applies window insets to a bottom sheet view by recomputing its padding and margins on each
 * insets pass. Base start, end and bottom values come from marginConfig and are added to inset
 * values, and boolean fields on the handler's BottomSheetBehavior decide which sides change. It
 * also writes inset values back into that behavior. When flag n or gesture tracking is on, it
 * calls L(false) before returning the same insets object.
 */
package app.bottomsheet;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import graphics.InsetValues;
import sheet.SheetInsetsHandler;
import viewcompat.OnInsetsListener;
import viewcompat.WindowInsetsData;

public class BottomSheetInsetsListener implements OnInsetsListener
{
    public final DelayedPostTask.InsetsListener paddingConfig;
    public final DelayedPostTask.Padding marginConfig;

    public BottomSheetInsetsListener( DelayedPostTask.InsetsListener paddingConfig, DelayedPostTask.Padding marginConfig )
    {
        this.paddingConfig = paddingConfig;
        this.marginConfig = marginConfig;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets( View view, WindowInsetsData insets )
    {
        int left = marginConfig.start;
        int right = marginConfig.end;
        int bottomPadding = marginConfig.bottom;

        // paddingConfig must be a SheetInsetsHandler; any other implementation throws
        // ClassCastException here.
        SheetInsetsHandler handler = ( SheetInsetsHandler ) paddingConfig;
        InsetValues systemBarInsets = insets.getInsets( 7 );
        InsetValues gestureInsets = insets.getInsets( 32 );

        handler.behavior.v = systemBarInsets.top;

        // In right-to-left layouts, start maps to the right side. For example, start 16, end 4 and
        // left inset 0 give paddingLeft 4 when RTL and 16 otherwise.
        boolean isLayoutRtl = DelayedPostTask.isLayoutRtl( view );

        // The current padding is the fallback, so a side whose flag is off keeps the padding it
        // already had.
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();

        BottomSheetBehavior behavior = handler.behavior;
        if( behavior.n )
        {
            // The bottom inset is stored on the behavior and then added to marginConfig.bottom;
            // for example, inset 48 and bottom 8 give padding 56.
            behavior.u = insets.getSystemWindowInsetBottom();
            paddingBottom = handler.behavior.u + bottomPadding;
        }

        behavior = handler.behavior;
        if( behavior.o )
        {
            paddingLeft = ( isLayoutRtl ? right : left ) + systemBarInsets.left;
        }

        if( behavior.p )
        {
            paddingRight = ( isLayoutRtl ? left : right ) + systemBarInsets.right;
        }

        // setLayoutParams runs only when a margin actually changed, which avoids a new layout
        // request on every insets pass.
        boolean requiresLayout = false;
        ViewGroup.MarginLayoutParams marginParameters = ( ViewGroup.MarginLayoutParams ) view.getLayoutParams();

        behavior = handler.behavior;
        if( behavior.r )
        {
            if( marginParameters.leftMargin != systemBarInsets.left )
            {
                marginParameters.leftMargin = systemBarInsets.left;
                requiresLayout = true;
            }
        }

        if( behavior.s )
        {
            if( marginParameters.rightMargin != systemBarInsets.right )
            {
                marginParameters.rightMargin = systemBarInsets.right;
                requiresLayout = true;
            }
        }

        if( behavior.t )
        {
            if( marginParameters.topMargin != systemBarInsets.top )
            {
                marginParameters.topMargin = systemBarInsets.top;
                requiresLayout = true;
            }
        }
        if( requiresLayout )
        {
            view.setLayoutParams( marginParameters );
        }
        // Top padding is left as it was; only left, right and bottom are recomputed.
        view.setPadding( paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom );

        boolean trackGestureInsets = handler.trackGestureInsets;
        if( trackGestureInsets )
        {
            handler.behavior.l = gestureInsets.bottom;
        }

        behavior = handler.behavior;
        if( behavior.n || trackGestureInsets )
        {
            behavior.L( false );
        }

        return insets;
    }
}
