/*
 * Shows a comment opened from search together with its thread, listening on
 * communityViewModel.searchComments. The observer is attached once in startObserving, guarded by
 * observerAttached, and removed in onDestroy. Updates reach that LiveData from SearchPostFragment,
 * which sets the current comment on the host, clears post drill-down mode and posts the comms
 * object. onResume reloads the thread for the host's current comment.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;

/**
 * An {@link AbstractCommunityDrillDownFragment} subclass that show the view holding the initially
 * searched comment and its threads
 */
public class SearchCommentFragment extends AbstractCommunityDrillDownFragment {

    public boolean observerAttached = false;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDCommunitySearchCommentFragment;
    }

    @Override
    public void startObserving() {
        if (!observerAttached) {
            communityViewModel.searchComments.observe(requireActivity(), commentObserver);
            observerAttached = true;
        }
        super.startObserving();
    }

    @Override
    public void onCurrentCommentDeleted() {
        if (currentComment == null) {
            return;
        }

        // The comment is saved, removed from the view model, and then the host goes back.
        saveCommunityObject(currentComment);
        communityViewModel.removeComment(currentComment);
        communityHost.backHit();
    }

    public Observer<FragmentCommsObject> commentObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(final FragmentCommsObject fragmentCommsObject) {
            if (fragmentCommsObject == null || fragmentCommsObject.action == null) {
                return;
            }

            // Comment screens act only when the host is not in post drill-down mode.
            if (communityHost != null && communityHost.getIsDrillDPost()) {
                return;
            }

            // Handling is deferred through DelayedCallback with a delay of 5; the three listed
            // actions all go to handleCommsObject and any other action is dropped.
            DelayedCallback.schedule((result, code) -> {
                switch (fragmentCommsObject.action) {
                    case UnfavoriteCommunityComment:
                    case UpdateCommunityComment:
                    case UpdateCreatePostTypePairedComment:
                        handleCommsObject(fragmentCommsObject);
                        break;
                }
            }, 5L);
        }
    }
            ;

    @Override
    public void onDestroy() {
        communityViewModel.searchComments.removeObserver(commentObserver);
        observerAttached = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (communityHost.getCurrentCommunityComment() == null) {
                return;
            }
            // The comment is assigned directly from the host; its id and parent post id then drive
            // loadComments(true), and any exception is caught so resume continues.
            currentComment = communityHost.getCurrentCommunityComment();
            postRequestTime = currentComment.getId();
            parentPostId = currentComment.getParentCommunityPostId();

            loadComments(true);
        } catch (Exception ex) {
        }
    }

    @Override
    public void initState() {
        isReplyingToComment = false;
        // 7420 matches getRequestCode and is set before super.initState runs.
        requestCode = 7420;
        super.initState();
    }

    @Override
    public String getSourceName() {
        return "search";
    }

    @Override
    public int getRequestCode() {
        return 7420;
    }
}
