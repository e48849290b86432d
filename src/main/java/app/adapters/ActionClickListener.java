/*
 * Forwards a view click to a ResultCallback, with arguments chosen by the integer type fixed at
 * construction. Type 3 reports (1, 7362), types 0 to 2 report (null, 0), and any other type
 * reports (0, 7392).
 */
package app.adapters;

import android.view.View;

import app.util.ResultCallback;

//click listener that reports a fixed
//result to the callback for each type
public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final ResultCallback listener;

    public ActionClickListener(ResultCallback listener, int type) {
        this.type = type;
        switch (type) {
            case 3:
                this.listener = listener;
            break;
            case 2:
                this.listener = listener;
            break;
            case 1:
                this.listener = listener;
            break;
            default:
                this.listener = listener;
        }
    }

    @Override
    public final void onClick(View view) {
        // Type never changes after construction, so a given listener instance sends the same pair
        // on every click.
        switch (this.type) {
            case 3:
                this.listener.onResult(1, 7362);
            break;
            case 2:
                this.listener.onResult(null, 0);
            break;
            case 1:
                this.listener.onResult(null, 0);
            break;
            case 0:
                this.listener.onResult(null, 0);
            break;
            default:
                this.listener.onResult(0, 7392);
        }
    }
}
