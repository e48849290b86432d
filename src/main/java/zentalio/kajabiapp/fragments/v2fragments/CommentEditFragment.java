/*
 * Only swaps in its own observer type. Registration, removal and the registration flag all come
 * from CommentDetailFragment.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import app.util.DelayedCallback;
import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;

/** CommentDetailFragment whose comms objects go to dispatch.CallbackDispatcher kind 28. */
public class CommentEditFragment extends CommentDetailFragment {

    /**
     * Runs from the superclass field initializer, before this class's own fields are set up, so it
     * must not read them. It only wraps this.
     */
    @Override
    public Observer<FragmentCommsObject> newCommsObserver() {
        return new CommsObserver(this);
    }

    public static final class CommsObserver implements Observer<FragmentCommsObject> {
        public final CommentEditFragment fragment;

        public CommsObserver(CommentEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(FragmentCommsObject comms) {
            // Null events and events without an action are ignored; the rest go to the dispatcher
            // with this observer instance.
            if (comms == null || comms.action == null) {
                return;
            }
            DelayedCallback.schedule(new CallbackDispatcher(this, comms), 5L);
        }
    }
}
