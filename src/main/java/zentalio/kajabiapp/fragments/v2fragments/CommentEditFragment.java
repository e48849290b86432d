package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import app.util.DelayedCallback;
import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;

/**
 * A feed comment drill-down that also follows the shared comms stream: each comms object goes,
 * deferred, to the dispatcher (dispatch.CallbackDispatcher kind 28), which reloads the thread when
 * the host's current comment changed and then hands the object to handleCommsObject.
 */
public class CommentEditFragment extends FeedCommentFragment {

    public final CommsObserver commsObserver = new CommsObserver(this);
    public boolean commsObserverRegistered = false;

    @Override
    public void startObserving() {
        if (!commsObserverRegistered) {
            appEventsViewModel.fragmentComms.observe(getViewLifecycleOwner(), commsObserver);
            commsObserverRegistered = true;
        }
        super.startObserving();
    }

    @Override
    public void onPause() {
        appEventsViewModel.fragmentComms.removeObserver(commsObserver);
        commsObserverRegistered = false;
        super.onPause();
    }

    public static final class CommsObserver implements Observer<FragmentCommsObject> {
        public final CommentEditFragment fragment;

        public CommsObserver(CommentEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(FragmentCommsObject comms) {
            if (comms == null || comms.action == null) {
                return;
            }
            DelayedCallback.schedule(new CallbackDispatcher(this, comms), 5L);
        }
    }
}
