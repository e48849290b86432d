/*
 * Comment drill-down screen inside a topic. When the view is created, it takes its topic id from
 * the host's current topic. On each resume it rebinds the host's current comment and reloads that
 * comment's replies. Messages on topicPosts are dispatched after a delay only while the host is
 * absent or not on a drill-down post, the opposite of TopicPostFragment's test. Deleting the
 * current comment saves it, removes it and goes back.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.kj119039.app.R;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;

/**
 * Comment drill-down within a topic, sharing topicPosts with TopicPostFragment.
 */
public class TopicCommentFragment extends AbstractCommunityDrillDownFragment {

    public boolean isObserving = false;

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(@Nullable FragmentCommsObject fragmentCommsObject) {
            final CallbackDispatcher myCallBack;
            if (fragmentCommsObject == null || fragmentCommsObject.action == null) return;

            if ( communityHost == null || !communityHost.getIsDrillDPost()) {
                // Unlike the post screens, this passes the fragment itself to CallbackDispatcher
                // instead of a CommsObserver wrapper.
                myCallBack = new CallbackDispatcher(TopicCommentFragment.this, fragmentCommsObject);
                DelayedCallback.schedule(myCallBack, 5l);
            }
        }
    };

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDTopicCommentFragment;
    }

    @Override
    public String getSourceName() {
        return "topic";
    }

    @Override
    public int getFragmentId() {
        return 7424;
    }

    @Override
    public void initState() {
        // Set to false here, where both post screens set true.
        isReplyingToComment = false;
        DEFAULT_STATE = 7424;

        super.initState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a current topic, the screen shows an unknown-error toast and leaves before
        // topicId is set.
        if (communityHost.getCurrentTopic() == null) {
            communityHost.toastPassthrough(context.getString(R.string.unknown_error));
            communityHost.backHit();
            return;
        }
        topicId = communityHost.getCurrentTopic().getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception thrown while binding or loading is silently dropped.
        try {
            if (communityHost.getCurrentCommunityComment() == null) return;
            bindComment(communityHost.getCurrentCommunityComment(), false);
            // postRequestTime takes the comment id and parentPostId takes the comment's parent
            // post; both are read after bindComment, which must have set currentComment.
            postRequestTime = currentComment.getId();
            parentPostId = currentComment.getParentCommunityPostId();
            loadComments(true);
        }
        catch (Exception e) {

        }
    }

    @Override
    public void startObserving() {
        if (!isObserving) {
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
    public void onCurrentCommentDeleted() {
        if (currentComment == null) return;

        // The comment is saved before it is removed from the view model.
        saveCommunityObject(currentComment);

        communityViewModel.removeComment(currentComment);

        // go back to previous drilldown
        communityHost.backHit();
    }


}
