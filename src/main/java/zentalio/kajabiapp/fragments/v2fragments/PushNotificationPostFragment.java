/*
 * Wires a push-notification post screen into the community drill-down base class through
 * overridden identity methods and a comms observer. Once startObserving runs, each message on
 * pushNotificationPosts that has an action is wrapped in a CommsObserver and scheduled for
 * dispatch after a delay. This happens only while the host is absent or reports a drill-down post.
 * Replying to another comment or editing one saves it, makes it the host's current comment, posts
 * an UpdateCommunityComment message on the same LiveData and moves to the push-notification
 * comment screen.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;
import app.util.KeyboardUtils;

/**
 * Post drill-down whose events travel on pushNotificationPosts and whose source key is
 * "pushNotification".
 */
public class PushNotificationPostFragment extends AbstractCommunityDrillDownFragment {

    /**
     * Makes startObserving register commsObserver only once; onDestroy removes the observer and
     * clears this flag.
     */
    public boolean isObserving = false;

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(@Nullable FragmentCommsObject fragmentCommsObject) {
            final CallbackDispatcher myCallBack;
            if (fragmentCommsObject == null || fragmentCommsObject.action == null) return;
            // A null host also passes this test, so messages still dispatch before a host is
            // attached.
            if ( communityHost == null || communityHost.getIsDrillDPost()) {
                myCallBack = new CallbackDispatcher(new CommsObserver(PushNotificationPostFragment.this), fragmentCommsObject);
                // Dispatch is deferred by 5 through DelayedCallback instead of running inside
                // onChanged.
                DelayedCallback.schedule(myCallBack, 5l);
            }
        }
    };

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDPushNotificationPostFragment;
    }

    @Override
    public String getSourceName() {
        return "pushNotification";
    }

    @Override
    public int getFragmentId() {
        return 7426;
    }

    @Override
    public void initState() {
        // isReplyingToComment is true here, as on TopicPostFragment, and false on
        // TopicCommentFragment; both fields are set before super.initState is called.
        isReplyingToComment = true;
        DEFAULT_STATE = 7426;

        super.initState();
    }

    @Override
    public void startObserving() {
        if (!isObserving) {
            // The observer is bound to the activity's lifecycle rather than the fragment's, so it
            // outlives this fragment unless onDestroy removes it.
            communityViewModel.pushNotificationPosts.observe(requireActivity(), commsObserver);
            isObserving = true;
        }
        super.startObserving();
    }

    @Override
    public void onDestroy() {
        communityViewModel.pushNotificationPosts.removeObserver(commsObserver);
        isObserving = false;
        super.onDestroy();
    }

    @Override
    public void onReset() {
        if (currentPost == null) return;

        saveCommunityObject(currentPost);

        communityViewModel.removePost(currentPost);
        communityHost.backHit();
    }

    @Override
    public void showReplyToComment(CommunityComment commentObj) {
        // commentObj must be non-null because its id is read first; choosing the current comment
        // again replies on the thread instead.
        if (currentComment != null && commentObj.getId() == currentComment.getId()) {
            replyToThread();
        }
        else {
            if (floatingEditor == null) return;
            if (floatingEditor.isFloatingETVisible()) return;

            saveCommunityObject(commentObj);

            communityHost.setCurrentCommunityComment(commentObj);

            // The comment is sent as both the updated and the paired comment with CommentReply
            // mode, and is posted before the screen switch.
            FragmentCommsObject fco = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
            fco.communityCommentObj = commentObj;
            fco.createPostTypePairedComment = commentObj;
            fco.createPostType = CommunityFeedFragment.ComposeMode.CommentReply;
            communityViewModel.pushNotificationPosts.postValue(fco);

            communityHost.moveToFragment(FragmentType.DrillDPushNotificationCommentFragment);
        }
    }

    @Override
    public void editComment(CommunityComment commentObj) {
        // floatingEditor must be non-null here; the keyboard is hidden and the editor closed
        // before navigating.
        if (commentObj == null) return;

        KeyboardUtils.hideKeyboard(communityHost.getTheActivity());
        floatingEditor.showFloatingET(false);

        saveCommunityObject(commentObj);

        communityHost.setCurrentCommunityComment(commentObj);

        // Only the comment is set, so no compose mode goes with an edit.
        FragmentCommsObject fco = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        fco.communityCommentObj = commentObj;
        communityViewModel.pushNotificationPosts.postValue(fco);

        communityHost.moveToFragment(FragmentType.DrillDPushNotificationCommentFragment);
    }

    /**
     * The comms observer's link back to this screen, as dispatch.CallbackDispatcher reads it.
     */
    public static final class CommsObserver {
        public final PushNotificationPostFragment fragment;

        public CommsObserver(PushNotificationPostFragment fragment) {
            this.fragment = fragment;
        }
    }
}
