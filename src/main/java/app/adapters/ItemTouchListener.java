/*
 * Touch listener that starts a drag through the adapter's touchHelper as soon as a finger goes
 * down on a row. The two constructors store either a SelectMultipleViewHolder or an ItemViewHolder
 * in target and set type to 0 or 1. onTouch uses type to cast target back. It returns true for
 * every event, so the view consumes all touches.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class ItemTouchListener implements View.OnTouchListener
{
    /**
     * Typed as Object so one field can carry either holder class; type tells which cast is valid.
     */
    public final Object target;
    public final int type;
    public final NavDrawerAdapter adapter;


    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (this.type)
        {
            case 0 :
            {
                NavDrawerAdapter navDrawerAdapter = this.adapter;
                NavDrawerAdapter.SelectMultipleViewHolder selectMultipleViewHolder = (NavDrawerAdapter.SelectMultipleViewHolder)this.target;
                Objects.requireNonNull(navDrawerAdapter);

                // Action 0 is MotionEvent.ACTION_DOWN, so the drag starts on first contact; move
                // and up events are consumed but do nothing.
                if (event.getActionMasked() == 0) navDrawerAdapter.touchHelper.startDrag( selectMultipleViewHolder );

                return true;
            }
            default :
            {
                NavDrawerAdapter navDrawerAdapter = this.adapter;
                // The default branch covers type 1, which only the ItemViewHolder constructor
                // sets.
                NavDrawerAdapter.ItemViewHolder itemViewHolder = (NavDrawerAdapter.ItemViewHolder)this.target;
                Objects.requireNonNull(navDrawerAdapter);

                if (event.getActionMasked() == 0) navDrawerAdapter.touchHelper.startDrag( itemViewHolder );
            }
        }
        return true;
    }


    public ItemTouchListener(NavDrawerAdapter navDrawerAdapter, NavDrawerAdapter.SelectMultipleViewHolder selectMultipleViewHolder)
    {
        this.type = 0;
        this.adapter = navDrawerAdapter;
        this.target = selectMultipleViewHolder;
    }


    public ItemTouchListener(NavDrawerAdapter navDrawerAdapter, NavDrawerAdapter.ItemViewHolder itemViewHolder)
    {
        this.type = 1;
        this.adapter = navDrawerAdapter;
        this.target = itemViewHolder;
    }

}
