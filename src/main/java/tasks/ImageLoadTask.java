package tasks;

import app.adapters.SettingsAdapter;

/**
 * Posted after a settings row's highlight animation: puts the row's white background back.
 */
public final class ImageLoadTask implements Runnable {

    public final Object owner;
    public final Object target;

    public ImageLoadTask(SettingsAdapter adapter, SettingsAdapter.AddEmailViewHolder holder) {
        this.owner = adapter;
        this.target = holder;
    }

    @Override
    public void run() {
        SettingsAdapter adapter = (SettingsAdapter) owner;
        SettingsAdapter.AddEmailViewHolder holder = (SettingsAdapter.AddEmailViewHolder) target;
        holder.rootView.setBackgroundColor(adapter.whiteColor);
    }
}
