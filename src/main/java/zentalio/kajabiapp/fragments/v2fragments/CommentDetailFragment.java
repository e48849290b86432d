/*
 * Adds a subscription to the view model's shared fragment-comms LiveData on top of the feed
 * comment screen. The subscription is registered in startObserving and dropped in onPause, and
 * every non-empty event is scheduled for the dispatcher rather than handled inside the callback.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import app.util.DelayedCallback;
import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;

/**
 * A feed comment drill-down that also follows the shared comms stream: each comms object goes,
 * deferred, to the dispatcher (dispatch.CallbackDispatcher kind 23; CommentReplyFragment kind 26,
 * CommentEditFragment kind 28), which reloads the thread when the host's current comment changed
 * and then hands the object to handleCommsObject.
 */
public class CommentDetailFragment extends FeedCommentFragment {

    /**
     * Built during construction through the overridable newCommsObserver, so a subclass's override
     * decides which observer this field holds.
     */
    public final Observer<FragmentCommsObject> commsObserver = newCommsObserver();
    public boolean commsObserverRegistered = false;

    /** The observer whose dispatcher kind handles this fragment's comms objects. */
    public Observer<FragmentCommsObject> newCommsObserver() {
        return new CommsObserver(this);
    }

    @Override
    public void startObserving() {
        // The flag keeps a repeated startObserving from adding the observer twice. Clearing it in
        // onPause lets the next call register again with the current view's lifecycle owner, which
        // LiveData requires because it rejects one observer under two different owners.
        if (!commsObserverRegistered) {
            communityViewModel.fragmentComms.observe(getViewLifecycleOwner(), commsObserver);
            commsObserverRegistered = true;
        }
        super.startObserving();
    }

    @Override
    public void onPause() {
        communityViewModel.fragmentComms.removeObserver(commsObserver);
        commsObserverRegistered = false;
        super.onPause();
    }

    public static final class CommsObserver implements Observer<FragmentCommsObject> {
        public final CommentDetailFragment fragment;

        public CommsObserver(CommentDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(FragmentCommsObject comms) {
            // An event without an action carries nothing to dispatch, so it is dropped before
            // anything is scheduled.
            if (comms == null || comms.action == null) {
                return;
            }
            DelayedCallback.schedule(new CallbackDispatcher(this, comms), 5L);
        }
    }
}
