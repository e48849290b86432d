/*
 * ImageButton that records the visibility set on it in userSetVisibility. setVisibility always
 * records the value, but setVisibilityTracked records it only when its flag is true. So the stored
 * value can differ from the real visibility.
 */
package app.bottomsheet;

import android.annotation.SuppressLint;
import android.widget.ImageButton;

@SuppressLint( "AppCompatCustomView" )
public class VisibilityTrackingButton extends ImageButton
{

    public int userSetVisibility;

    public final void setVisibilityTracked( int visibility, boolean threadSafe )
    {

        super.setVisibility( visibility );

        if( threadSafe ) userSetVisibility = visibility;
    }

    public final int getUserSetVisibility()
    {

        return userSetVisibility;
    }

    @Override
    public void setVisibility( int visibility )
    {

        super.setVisibility( visibility );
        userSetVisibility = visibility;
    }

    protected VisibilityTrackingButton()
    {

        super( null );
    }
}
