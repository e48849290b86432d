/*
 * Adapts a click on an Android view into a call on a ResultCallback, handing it the stored string
 * argument and the fixed code 7456. The type given at construction is kept in a field, but every
 * branch of onClick, default included, makes that same call, so the behaviour does not depend on
 * type.
 */
package zentalio.kajabiapp.customutils;

import android.view.View;

import app.util.ResultCallback;

public final /* synthetic */ class ClickDispatcher implements View.OnClickListener {
    /**
     * Passed unchanged as the first onResult value on each click; nothing here inspects it, so any
     * string, null included, is handed on as is.
     */
    public final /* synthetic */ String argument;
    public final /* synthetic */ int type;
    public final /* synthetic */ ResultCallback target;

    @Override
    public final void onClick(final View view) {
        // Cases 0 through 13 and default are identical, so any int, negative or out of range,
        // yields the same onResult(argument, 7456) call.
        switch(this.type) {
            default: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 13: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 12: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 11: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 10: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 9: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 8: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 7: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 6: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 5: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 4: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 3: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 2: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 1: {
                this.target.onResult(this.argument, 7456);
                return;
            }
            case 0: {
                this.target.onResult(this.argument, 7456);
                return;
            }
        }
    }

    /**
     * The switch holds only a default branch, so target and argument are assigned for every type;
     * target must be non-null, or onClick throws NullPointerException.
     */
    public /* synthetic */ ClickDispatcher(final ResultCallback target, final String argument, final int type) {
        this.type = type;
        switch(type) {
            default: {
                this.target = target;
                this.argument = argument;

            }
        }
    }
}
