package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;

/** CommentDetailFragment whose comms objects go to dispatch.CallbackDispatcher kind 26. */
public class CommentReplyFragment extends CommentDetailFragment {

    @Override
    public Observer<FragmentCommsObject> newCommsObserver() {
        return new CommsObserver(this);
    }

    public static final class CommsObserver extends CommentDetailFragment.CommsObserver {
        public CommsObserver(CommentReplyFragment fragment) {
            super(fragment);
        }

        @Override
        public CallbackDispatcher dispatcher(FragmentCommsObject comms) {
            return new CallbackDispatcher(this, comms);
        }
    }
}
