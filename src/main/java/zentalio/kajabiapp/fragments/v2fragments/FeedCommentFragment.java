/*
 * Shows a single comment opened from the community feed together with its thread. startObserving
 * registers commentObserver on communityViewModel.feedPosts once, guarded by observerAttached.
 * onDestroy removes it and clears the flag so a later startObserving can attach it again. Both the
 * observer and onResume take the comment from communityHost, store its id in postRequestTime and
 * its parent post id in parentPostId, then call loadComments(true).
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;

/**
 * An {@link AbstractCommunityDrillDownFragment} subclass that show the view holding the clicked comment and its threads
 */
public class FeedCommentFragment extends AbstractCommunityDrillDownFragment {

    public boolean observerAttached = false;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDFeedCommentFragment;
    }

    @Override
    public void startObserving() {
        // The observer is bound to the activity's lifecycle rather than this fragment's, so
        // without this flag each call would register it again and onChanged would run once per
        // registration.
        if (!observerAttached) {
            communityViewModel.feedPosts.observe(requireActivity(), commentObserver);
            observerAttached = true;
        }
        super.startObserving();
    }

    @Override
    public void onCurrentCommentDeleted() {
        if (currentComment == null) {
            return;
        }

        // The comment is saved before it is removed from the view model, then the host goes back
        // because the screen has no comment left to show.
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

            // While the host is in post drill-down mode the update belongs to a post screen, so
            // comment screens ignore it.
            if (communityHost != null && communityHost.getIsDrillDPost()) {
                return;
            }

            switch (fragmentCommsObject.action) {
                case UpdateCommunityComment:
                    CommunityComment commentObj = communityHost.getCurrentCommunityComment();
                    // postRequestTime holds the id of the comment last loaded, so a repeated
                    // update skips the reload; e.g. with 42 loaded, another update for comment 42
                    // only reaches handleCommsObject.
                    if (commentObj != null && commentObj.getId() != postRequestTime) {
                        postRequestTime = commentObj.getId();
                        currentComment = commentObj;
                        parentPostId = commentObj.getParentCommunityPostId();

                        loadComments(true);
                    }

                    handleCommsObject(fragmentCommsObject);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        communityViewModel.feedPosts.removeObserver(commentObserver);
        observerAttached = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // currentComment is read right after bindComment; any exception in this block,
            // including a null comment, is caught and resume continues.
            if (communityHost.getCurrentCommunityComment() == null) {
                return;
            }
            bindComment(communityHost.getCurrentCommunityComment(), false);
            postRequestTime = currentComment.getId();
            parentPostId = currentComment.getParentCommunityPostId();

            loadComments(true);
        } catch (Exception ex) {
        }
    }

    @Override
    public void initState() {
        // Set before super.initState so the base setup sees this screen's values; 7422 matches
        // getRequestCode.
        isReplyingToComment = false;
        requestCode = 7422;
        super.initState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getSourceName() {
        return "feed";
    }

    @Override
    public int getRequestCode() {
        return 7422;
    }
}
