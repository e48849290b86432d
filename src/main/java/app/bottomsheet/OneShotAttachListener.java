package app.bottomsheet;

import android.view.View;

import java.util.WeakHashMap;

import viewcompat.ViewAnimation;
import viewcompat.ViewSupport;

public class OneShotAttachListener implements View.OnAttachStateChangeListener
{

    @Override
    public void onViewAttachedToWindow( View v )
    {

        // It removes itself first, so each registration requests insets once, at attach time.
        v.removeOnAttachStateChangeListener( this );
        WeakHashMap<View, ViewAnimation> animators = ViewSupport.animators;
        ViewSupport.InsetsRequests.requestApplyInsets( v );
    }

    @Override
    public void onViewDetachedFromWindow( View v )
    {
    
    }

}
