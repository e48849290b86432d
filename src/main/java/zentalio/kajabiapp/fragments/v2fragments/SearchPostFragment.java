/*
 * Shows a post opened from search with its comment thread, reacting to
 * communityViewModel.searchPosts only while the host is in post drill-down mode. Selecting or
 * replying to a comment hands off to the search comment screen. The comment is saved and set on
 * the host, drill-down mode is switched off, an UpdateCommunityComment object is posted to
 * searchComments, and the host moves to DrillDCommunitySearchCommentFragment. The observer is
 * attached once in startObserving and removed in onDestroy.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import dispatch.CallbackDispatcher;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;
import app.util.KeyboardUtils;

/**
 * An {@link AbstractCommunityDrillDownFragment} subclass that show data with in view holding the initially
 * searched post and its threads
 */
public class SearchPostFragment extends AbstractCommunityDrillDownFragment {

    public boolean observerAttached = false;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDCommunitySearchPostFragment;
    }

    @Override
    public void startObserving() {
        if (!observerAttached) {
            communityViewModel.searchPosts.observe(requireActivity(), commentObserver);
            observerAttached = true;
        }
        super.startObserving();
    }

    @Override
    public void onCommentSelected(CommunityComment comment) {
        if (comment == null) {
            return;
        }

        // The keyboard and floating editor are closed first so neither stays open over the next
        // screen.
        KeyboardUtils.hideKeyboard(communityHost.getTheActivity());
        floatingEditor.showFloatingET(false);

        saveCommunityObject(comment);

        communityHost.setCurrentCommunityComment(comment);

        FragmentCommsObject fragmentCommsObject = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        fragmentCommsObject.communityCommentObj = comment;

        // Cleared before posting so the comment screen's observer, which skips updates in post
        // drill-down mode, handles this object.
        communityHost.setIsDrillDPost(false);

        // postValue hands the value to the main thread asynchronously, and LiveData keeps it as
        // the latest value, so the comment screen's observer receives it once attached.
        communityViewModel.searchComments.postValue(fragmentCommsObject);

        communityHost.moveToFragment(FragmentType.DrillDCommunitySearchCommentFragment);
    }

    public Observer<FragmentCommsObject> commentObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(final FragmentCommsObject fragmentCommsObject) {
            if (fragmentCommsObject == null || fragmentCommsObject.action == null) {
                return;
            }

            // Post screens act only in post drill-down mode, the inverse of the check the comment
            // screens make.
            if (communityHost != null && !communityHost.getIsDrillDPost()) {
                return;
            }

            // Deferred with a delay of 5; an unfavorite goes to handleCommsObject, while a post
            // update goes to a CallbackDispatcher built with a CommsObserver of this fragment and
            // invoked with a null result and code 0.
            DelayedCallback.schedule((result, code) -> {
                switch (fragmentCommsObject.action) {
                    case UnfavoriteCommunityPost:
                        handleCommsObject(fragmentCommsObject);
                        break;
                    case UpdateCommunityPost:
                        new CallbackDispatcher(new CommsObserver(SearchPostFragment.this), fragmentCommsObject).onResult(null, 0);
                        break;
                }
            }, 5L);
        }
    };

    @Override
    public void onReset() {
        if (currentPost == null) {
            return;
        }

        // The post is saved before it is removed from the view model, then the host goes back.
        saveCommunityObject(currentPost);

        communityViewModel.removePost(currentPost);

        communityHost.backHit();
    }

    @Override
    public void onDestroy() {
        communityViewModel.searchPosts.removeObserver(commentObserver);
        observerAttached = false;
        super.onDestroy();
    }

    @Override
    public void showReplyToComment(CommunityComment comment) {
        // A reply to the comment already shown opens the thread reply in place; any other comment
        // is handed to the comment screen.
        if (currentComment != null && comment.getId() == currentComment.getId()) {
            replyToThread();
            return;
        }

        if (floatingEditor == null) {
            return;
        }

        // Returns while the floating editor is visible, leaving its current input in place.
        if (floatingEditor.isFloatingETVisible()) {
            return;
        }

        saveCommunityObject(comment);

        // saving replied to comment
        communityHost.setCurrentCommunityComment(comment);

        // updating viewmodel's live data
        FragmentCommsObject commsWrapper = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        commsWrapper.communityCommentObj = comment;
        // The paired comment and CommentReply mode mark the object as a reply to this comment.
        commsWrapper.createPostTypePairedComment = comment;
        commsWrapper.createPostType = CommunityFeedFragment.ComposeMode.CommentReply;
        communityHost.setIsDrillDPost(false);
        communityViewModel.searchComments.postValue(commsWrapper);

        communityHost.moveToFragment(FragmentType.DrillDCommunitySearchCommentFragment);
    }

    @Override
    public void initState() {
        // This screen starts with reply mode on, unlike the comment screens; 7421 matches
        // getRequestCode.
        isReplyingToComment = true;
        requestCode = 7421;
        super.initState();
    }

    @Override
    public String getSourceName() {
        return "search";
    }

    @Override
    public int getRequestCode() {
        return 7421;
    }

    /**
     * The comms observer's link back to this screen, as dispatch.CallbackDispatcher reads it.
     */
    public static final class CommsObserver {
        /**
         * Gives the dispatcher a path back to this fragment when it handles a post update.
         */
        public final SearchPostFragment fragment;

        public CommsObserver(SearchPostFragment fragment) {
            this.fragment = fragment;
        }
    }
}
