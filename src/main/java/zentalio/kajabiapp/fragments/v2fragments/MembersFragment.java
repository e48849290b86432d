/*
 * Members screen that inflates its layout and listens to communityViewModel.fragmentComms for
 * events from other fragments. Observation begins in startObserving and ends in onDestroy, and
 * each event with an action is deferred rather than handled inside the callback.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;

public class MembersFragment extends BaseAnnouncementFragment {
    public boolean isObserving = false;

    @Override
    public void startObserving(){
        // The flag stops the observer from being registered twice. The registration follows the
        // activity's lifecycle, not the fragment's, so it stays active until removed.
        if (!isObserving){
            communityViewModel.fragmentComms.observe(requireActivity(), commsObserver);
            isObserving = true;
        }
    }

    /**
     * Left empty, so the observer stays registered until onDestroy.
     */
    @Override
    public void stopObserving() {
    }

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(FragmentCommsObject fragmentCommsObject) {
            // Events without an action are dropped.
            if (fragmentCommsObject == null || fragmentCommsObject.action == null) {
                return;
            }
            // Each event is wrapped in a DelayedPostTask and scheduled through
            // DelayedCallback.schedule with a delay of 5, instead of being handled inside onChanged.
            Runnable r = new DelayedPostTask(fragmentCommsObject, 0);
            DelayedCallback.schedule((result, code) -> r.run(), 5L);
        }
    };

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.MembersFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.members_fragment, container, false);
        CoordinatorLayout root = rootView.findViewById(R.id.rootview_members_fragment);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removal has to be explicit because the observer is bound to the activity; resetting the
        // flag lets a later startObserving register again.
        communityViewModel.fragmentComms.removeObserver(commsObserver);
        isObserving = false;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
