package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;

/** CommentDetailFragment whose comms objects go to dispatch.CallbackDispatcher kind 28. */
public class CommentEditFragment extends CommentDetailFragment {

    @Override
    public Observer<FragmentCommsObject> newCommsObserver() {
        return new CommsObserver(this);
    }

    public static final class CommsObserver extends CommentDetailFragment.CommsObserver {
        public CommsObserver(CommentEditFragment fragment) {
            super(fragment);
        }

        @Override
        public CallbackDispatcher dispatcher(FragmentCommsObject comms) {
            return new CallbackDispatcher(this, comms);
        }
    }
}
