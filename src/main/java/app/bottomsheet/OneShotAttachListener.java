/*
 * Requests a fresh insets dispatch the first time a view attaches to a window, then unregisters
 * itself so it runs once per registration.
 */
package app.bottomsheet;

import android.view.View;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

public class OneShotAttachListener implements View.OnAttachStateChangeListener
{

    @Override
    public void onViewAttachedToWindow( View v )
    {

        v.removeOnAttachStateChangeListener( this );
        ViewCompat.requestApplyInsets( v );
    }

    @Override
    public void onViewDetachedFromWindow( View v )
    {
    
    }

}
