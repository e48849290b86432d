/*
 * Forwards a tap on a settings row to the SettingsAdapter's listener. It passes the row's
 * SettingsAdapterObject, with the typeIntValue of its SettingsRowType as the result code. All five
 * branches of the switch, including the default, make the same call, so kind does not change what
 * happens.
 */
package app.adapters;

import android.view.View;

import zentalio.kajabiapp.datamodels.SettingsAdapterObject;

public final class SettingsClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * The adapter's listener must be non-null by the time a row is tapped, because onClick calls
     * it without a check.
     */
    public final SettingsAdapter owner;
    public final SettingsAdapterObject item;
    /**
     * A row-type value rather than a view holder; its typeIntValue becomes the callback's code.
     */
    public final SettingsAdapter.SettingsRowType holder;

    public SettingsClickListener(SettingsAdapter owner, SettingsAdapterObject item,
                                 SettingsAdapter.SettingsRowType holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Any kind value, including ones outside 0 to 3, ends in the same onResult call.
        switch (kind) {
            case 0: {
                final SettingsAdapter adapter = this.owner;
                final SettingsAdapterObject item = this.item;
                final SettingsAdapter.SettingsRowType holder = this.holder;
                adapter.listener.onResult(item, holder.typeIntValue);
                return;
            }
            case 1: {
                final SettingsAdapter adapter = this.owner;
                final SettingsAdapterObject item = this.item;
                final SettingsAdapter.SettingsRowType holder = this.holder;
                adapter.listener.onResult(item, holder.typeIntValue);
                return;
            }
            case 2: {
                final SettingsAdapter adapter = this.owner;
                final SettingsAdapterObject item = this.item;
                final SettingsAdapter.SettingsRowType holder = this.holder;
                adapter.listener.onResult(item, holder.typeIntValue);
                return;
            }
            case 3: {
                final SettingsAdapter adapter = this.owner;
                final SettingsAdapterObject item = this.item;
                final SettingsAdapter.SettingsRowType holder = this.holder;
                adapter.listener.onResult(item, holder.typeIntValue);
                return;
            }
            default: {
                final SettingsAdapter adapter = this.owner;
                final SettingsAdapterObject item = this.item;
                final SettingsAdapter.SettingsRowType holder = this.holder;
                adapter.listener.onResult(item, holder.typeIntValue);
                return;
            }
        }
    }
}
