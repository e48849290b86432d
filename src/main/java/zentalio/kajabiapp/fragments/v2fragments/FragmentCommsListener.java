/*
 * Adapts a FragmentCommsObject to the ResultCallback interface, tagged with a kind number fixed at
 * construction; onResult ignores its object and event arguments and, for every kind, only reads
 * the ordinal of the held object's action.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import app.util.ResultCallback;

public final class FragmentCommsListener implements ResultCallback {

    public final int kind;

    public final FragmentCommsObject commsObject;

    @Override
    public final void onResult(final Object object, final int event) {
        switch (kind) {
            case 0:
                // no action is handled; the action is only read
                commsObject.action.ordinal();
                break;
            default:
                commsObject.action.ordinal();
                break;
        }
    }

    public FragmentCommsListener(final FragmentCommsObject commsObject, final int kind) {
        this.kind = kind;
        this.commsObject = commsObject;
    }
}
