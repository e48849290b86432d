/*
 * Forwards a view click to a ResultCallback with a null payload. Types 0 and 1 report code 0, and
 * any other type reports code 7436.
 */
package app.adapters;

import android.view.View;

import app.util.ResultCallback;

//general click listener handles
//clicks that do not have an associated payload
public final class SimpleClickListener implements View.OnClickListener {
    public final int type;
    public final ResultCallback listener;

    public SimpleClickListener(ResultCallback listener, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.listener = listener;
            break;
            case 0:
                this.listener = listener;
            break;
            default:
                this.listener = listener;
        }
    }

    @Override
    public final void onClick(View view) {
        // The type is fixed at construction, so each instance always reports the same code.
        switch (this.type) {
            case 1:
                this.listener.onResult(null, 0);
            break;
            case 0:
                this.listener.onResult(null, 0);
            break;
            default:
                this.listener.onResult(null, 7436);
        }
    }
}
