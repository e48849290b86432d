/*
 * Drill-down screen for a single feed post. Selecting or replying to a comment saves it, makes it
 * the host's current comment, and turns off the host's post drill-down flag. It then moves to the
 * comment drill-down screen and posts an UpdateCommunityComment message to
 * communityViewModel.feedPosts. The fragment also listens on feedPosts from startObserving until
 * onPause. It acts on incoming messages only while the host is in post drill-down mode, passing
 * them on after a delay through CallbackDispatcher. onReset saves and removes the current post,
 * then navigates back.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import androidx.lifecycle.Observer;

import dispatch.CallbackDispatcher;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import app.util.DelayedCallback;
import app.util.KeyboardUtils;

public class FeedPostDrillFragment extends AbstractCommunityDrillDownFragment {

    /**
     * True while commsObserver is attached to feedPosts. startObserving sets it and onPause clears
     * it, so the observer is added at most once per resume.
     */
    public boolean observerRegistered = false;

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DrillDFeedPostFragment;
    }

    @Override
    public String getScreenName() {
        return "feed";
    }

    @Override
    public void onCommentSelected(final CommunityComment communityCommentObj) {
        if (communityCommentObj == null) {
            return;
        }
        // The keyboard and floating editor are hidden before the screen changes.
        KeyboardUtils.hideKeyboard(communityHost.getTheActivity());
        floatingEditor.showFloatingET(false);
        saveCommunityObject(communityCommentObj);

        // The drill-down flag is cleared before the message is posted. This fragment's own
        // observer drops messages while the flag is false, which leaves the update to the comment
        // screen.
        communityHost.setCurrentCommunityComment(communityCommentObj);
        communityHost.setIsDrillDPost(false);
        FragmentCommsObject fragComms = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        fragComms.communityCommentObj = communityCommentObj;
        communityHost.moveToFragment(FragmentType.DrillDFeedCommentFragment);
        communityViewModel.feedPosts.postValue(fragComms);
    }

    @Override
    public int getFragmentId() {
        // Matches the fragmentId that initState assigns.
        return 7423;
    }

    @Override
    public void startObserving() {
        if (!observerRegistered) {
            communityViewModel.feedPosts.observe(getViewLifecycleOwner(), commsObserver);
            observerRegistered = true;
        }
        super.startObserving();
    }

    @Override
    public void onReset() {
        // Without a current post nothing happens. Otherwise the post is saved, removed from the
        // view model, and the host goes back.
        if (currentPost == null) {
            return;
        }
        saveCommunityObject(currentPost);
        communityViewModel.removePost(currentPost);
        communityHost.backHit();
    }

    @Override
    public void showReplyToComment(final CommunityComment communityCommentObj) {
        // Replying to the comment that is already open replies to the thread in place, matched by
        // id. Because getId is called on the argument here, it must not be null when
        // currentComment is set.
        if (currentComment != null && (communityCommentObj.getId() == currentComment.getId())) {
            replyToThread();
            return;
        }
        // No navigation happens while the floating editor is missing or already visible.
        if (floatingEditor == null) {
            return;
        }
        if (floatingEditor.isFloatingETVisible()) {
            return;
        }
        saveCommunityObject(communityCommentObj);
        communityHost.setCurrentCommunityComment(communityCommentObj);
        communityHost.setIsDrillDPost(false);
        FragmentCommsObject fragComms = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        fragComms.communityCommentObj = communityCommentObj;
        // Unlike onCommentSelected, the message also carries the comment as the paired comment and
        // sets CommentReply as the compose mode.
        fragComms.createPostTypePairedComment = communityCommentObj;
        fragComms.createPostType = CommunityFeedFragment.ComposeMode.CommentReply;
        communityHost.moveToFragment(FragmentType.DrillDFeedCommentFragment);
        communityViewModel.feedPosts.postValue(fragComms);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting observerRegistered after removal lets the next startObserving attach the
        // observer again.
        communityViewModel.feedPosts.removeObserver(commsObserver);
        observerRegistered = false;
        paused = true;
    }

    @Override
    public void initState() {
        //encapsulates: default attributes for drilldown fragments
        isReplyingToComment = true;
        // Both fields are assigned before super.initState runs, so any use of them there sees this
        // screen's values.
        fragmentId = 7423;
        super.initState();
    }

    public Observer<FragmentCommsObject> commsObserver = new Observer<FragmentCommsObject>() {
        @Override
        public void onChanged(FragmentCommsObject fragComms2) {
            // Null messages and messages without an action are dropped.
            if (fragComms2 == null || fragComms2.action == null) {
                return;
            }
            FragmentCommsObject fragComms = fragComms2;
            // Messages are handled only while the host is in post drill-down mode. A null host
            // lets them through.
            if (communityHost != null && !communityHost.getIsDrillDPost()) {
                return;
            }
            // Handling is deferred by 5 through DelayedCallback, and CommsObserver gives the
            // dispatcher its reference back to this fragment.
            DelayedCallback.schedule(new CallbackDispatcher(new CommsObserver(FeedPostDrillFragment.this), fragComms), 5L);
        }
    };

    /**
     * The comms observer's link back to this screen, as dispatch.CallbackDispatcher reads it.
     */
    public static final class CommsObserver {
        public final FeedPostDrillFragment fragment;

        public CommsObserver(FeedPostDrillFragment fragment) {
            this.fragment = fragment;
        }
    }
}
