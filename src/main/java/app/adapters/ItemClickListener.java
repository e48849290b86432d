/*
 * Click listener that reports one adapter item to the adapter's listener. Each case of the switch
 * on type, and the path after it for any other value, calls adapter.listener.onResult with the
 * same item and typedItem.typeIntValue. So the type stored at construction does not change what is
 * reported.
 */
package app.adapters;

import android.view.View;

import items.AdapterItem;

public final class ItemClickListener implements View.OnClickListener
{
    /**
     * Set from the constructor's last argument; onClick switches on it, but every branch makes the
     * same call.
     */
    public final int type;
    public final NavDrawerAdapter adapter;
    public final AdapterItem item;
    public final NavDrawerAdapter.ItemType typedItem;


    @Override
    public final void onClick(View view)
    {
        switch (this.type)
        {
            case 0 :
            {
                this.adapter.listener.onResult( this.item, this.typedItem.typeIntValue );
                return;
            }
            case 1 :
            {
                this.adapter.listener.onResult( this.item, this.typedItem.typeIntValue );
                return;
            }
            case 2 :
            {
                this.adapter.listener.onResult(this.item, this.typedItem.typeIntValue );
                return;
            }
            case 3 :
            {
                this.adapter.listener.onResult(this.item, this.typedItem.typeIntValue );
                return;
            }
            case 4 :
            {
                this.adapter.listener.onResult(this.item, this.typedItem.typeIntValue );
                return;
            }
        }
        // Reached for type values outside 0 to 4, with the same call as the cases above.
        this.adapter.listener.onResult(this.item, this.typedItem.typeIntValue );
    }


    /**
     * Only stores references and reads nothing until a click, so adapter.listener and typedItem
     * must be non-null by then.
     */
    public ItemClickListener(NavDrawerAdapter navDrawerAdapter, AdapterItem adapterItem, NavDrawerAdapter.ItemType parentItem, int n)
    {
        this.type = n;
        this.adapter = navDrawerAdapter;
        this.item = adapterItem;
        this.typedItem = parentItem;
    }

}
