/*
 * Post drill-down screen inside a topic. Messages are wrapped in a CommsObserver and dispatched
 * after a delay of 5, but only while the host is absent or on a drill-down post. The topic id
 * comes from the host's current topic when the view is created. Replying to another comment saves
 * it, sets it as the host's current comment, posts an UpdateCommunityComment message and moves to
 * the topic comment screen; editing does the same but stays on this screen. onReset removes the
 * current post and goes back.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;
import app.util.KeyboardUtils;

/**
 * Post drill-down within a topic; its events travel on topicPosts, shared with
 * TopicCommentFragment.
 */
public class TopicPostFragment extends AbstractCommunityDrillDownFragment {

    /**
     * Keeps startObserving from registering commsObserver twice.
     */
    public boolean isObserving = false;

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(@Nullable FragmentCommsObject fragmentCommsObject) {
            final CallbackDispatcher myCallBack;
            if (fragmentCommsObject == null || fragmentCommsObject.action == null) return;
            // Apart from a null host, this test is the opposite of TopicCommentFragment's, so a
            // given message on topicPosts reaches only one of the two screens, depending on the
            // host's drill-down state.
            if ( communityHost == null || communityHost.getIsDrillDPost()) {
                myCallBack = new CallbackDispatcher(new CommsObserver(TopicPostFragment.this), fragmentCommsObject);
                DelayedCallback.schedule(myCallBack, 5l);
            }
        }
    };

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDTopicPostFragment;
    }

    @Override
    public String getSourceName() {
        return "topic";
    }

    @Override
    public int getFragmentId() {
        return 7425;
    }

    @Override
    public void initState() {
        isReplyingToComment = true;
        DEFAULT_STATE = 7425;

        super.initState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no current topic, the screen shows an unknown-error toast and goes back, leaving
        // topicId unset.
        if (communityHost.getCurrentTopic() == null) {
            communityHost.toastPassthrough(context.getString(R.string.unknown_error));
            communityHost.backHit();
            return;
        }
        topicId = communityHost.getCurrentTopic().getId();
    }

    @Override
    public void startObserving() {
        if (!isObserving) {
            // The observer is bound to the activity's lifecycle, so only onDestroy's
            // removeObserver detaches it before the activity ends.
            communityViewModel.topicPosts.observe(requireActivity(), commsObserver);
            isObserving = true;
        }
        super.startObserving();
    }

    @Override
    public void onDestroy() {
        communityViewModel.topicPosts.removeObserver(commsObserver);
        isObserving = true;
        super.onDestroy();
    }

    @Override
    public void onReset() {
        // Without a current post nothing happens; otherwise the post is saved before the view
        // model removes it.
        if (currentPost == null) return;

        saveCommunityObject(currentPost);

        communityViewModel.removePost(currentPost);
        communityHost.backHit();
    }

    @Override
    public void showReplyToComment(CommunityComment commentObj) {
        // commentObj must be non-null; tapping the current comment replies to the thread instead
        // of opening it.
        if (currentComment != null && commentObj.getId() == currentComment.getId()) {
            replyToThread();
        }
        else {
            // Nothing happens while the floating editor is missing or visible.
            if (floatingEditor == null) return;
            if (floatingEditor.isFloatingETVisible()) return;

            saveCommunityObject(commentObj);

            communityHost.setCurrentCommunityComment(commentObj);

            // The message names the comment as both the updated and the paired comment with
            // CommentReply mode, and is posted before moving to the comment screen.
            FragmentCommsObject fco = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
            fco.communityCommentObj = commentObj;
            fco.createPostTypePairedComment = commentObj;
            fco.createPostType = CommunityFeedFragment.ComposeMode.CommentReply;
            communityViewModel.topicPosts.postValue(fco);

            communityHost.moveToFragment(FragmentType.DrillDTopicCommentFragment);
        }
    }

    @Override
    public void editComment(CommunityComment commentObj) {
        // floatingEditor must be non-null here; the keyboard is hidden and the editor closed
        // first.
        if (commentObj == null) return;

        KeyboardUtils.hideKeyboard(communityHost.getTheActivity());
        floatingEditor.showFloatingET(false);

        saveCommunityObject(commentObj);

        communityHost.setCurrentCommunityComment(commentObj);

        FragmentCommsObject fco = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        fco.communityCommentObj = commentObj;
        // Unlike the push-notification screen, editing stays on this screen after posting the
        // message.
        communityViewModel.topicPosts.postValue(fco);
    }

    /**
     * The comms observer's link back to this screen, as dispatch.CallbackDispatcher reads it.
     */
    public static final class CommsObserver {
        public final TopicPostFragment fragment;

        public CommsObserver(TopicPostFragment fragment) {
            this.fragment = fragment;
        }
    }
}
