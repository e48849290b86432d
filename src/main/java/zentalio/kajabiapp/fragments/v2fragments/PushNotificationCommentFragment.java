/*
 * Drill-down screen for a comment reached from a push notification. onStart binds the host's
 * current comment, uses its id as postRequestTime, and loads its comments. From startObserving
 * until onPause it listens on communityViewModel.pushNotificationPosts. It passes messages on
 * after a delay only when the host is not in post drill-down mode. When the current comment is
 * deleted, the fragment saves and stores it, then goes back.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;

public class PushNotificationCommentFragment extends AbstractCommunityDrillDownFragment {

    public boolean observerRegistered = false;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDPushNotificationCommentFragment;
    }

    @Override
    public String getScreenName() {
        return "pushNotification";
    }

    @Override
    public int getFragmentId() {
        return 7427;
    }

    @Override
    public void startObserving() {
        if (!observerRegistered) {
            communityViewModel.pushNotificationPosts.observe(getViewLifecycleOwner(), commsObserver);
            observerRegistered = true;
        }
        super.startObserving();
    }

    @Override
    public void onCurrentCommentDeleted() {
        // Without a current comment the deletion is ignored.
        if (currentComment == null) {
            return;
        }
        saveCommunityObject(currentComment);
        communityViewModel.storeComment(currentComment);
        communityHost.backHit();
    }

    @Override
    public void onPause() {
        super.onPause();
        communityViewModel.pushNotificationPosts.removeObserver(commsObserver);
        observerRegistered = false;
        paused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (communityHost.getCurrentCommunityComment() == null) {
                return;
            }
            // currentComment is read right after bindComment. If it is still null, the exception
            // is swallowed and loadComments is skipped.
            bindComment(communityHost.getCurrentCommunityComment(), false);
            postRequestTime = currentComment.getId();
            loadComments(true);
        } catch (Exception e) {
            //Ignore
        }
    }

    @Override
    public void initState() {
        //encapsulates: default attributes for drilldown fragments
        isReplyingToComment = false;
        fragmentId = 7427;
        super.initState();
    }

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(FragmentCommsObject fragComms2) {
            if (fragComms2 == null || fragComms2.action == null) {
                return;
            }
            FragmentCommsObject fragComms = fragComms2;
            // This is the inverse of the feed post screen's check: messages are skipped while the
            // host is in post drill-down mode. A null host lets them through.
            if (communityHost != null && communityHost.getIsDrillDPost()) {
                return;
            }
            // Unlike the feed post screen, the fragment itself is handed to CallbackDispatcher.
            DelayedCallback.schedule(new CallbackDispatcher(PushNotificationCommentFragment.this, fragComms), 5L);
        }
    };
}
