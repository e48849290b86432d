/*
 * Turns a row click into a call on the adapter's callback field, passing the row's PlaybackOption
 * as the result.
 */
package app.listeners;

import android.view.View;

import app.adapters.SimpleStringAdapter;
import app.dialog.VideoOptionsSheet;

/**
 * Click on a list row: each constructor fixes the kind, and onClick casts target and item by that
 * kind. Kind 0: a playback option row of SimpleStringAdapter, sent to the adapter's callback with
 * code 908.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object item;

    public ClickListener(SimpleStringAdapter adapter, VideoOptionsSheet.PlaybackOption option) {
        this.kind = 0;
        this.target = adapter;
        this.item = option;
    }

    @Override
    public final void onClick(View view) {
        // Only the default branch exists, so every kind takes the adapter path; a new kind needs
        // its own case placed before it, or the cast to SimpleStringAdapter will fail.
        switch (kind) {
            default: {
                SimpleStringAdapter adapter = (SimpleStringAdapter) target;
                adapter.callback.onResult(item, 908);
            }
        }
    }
}
