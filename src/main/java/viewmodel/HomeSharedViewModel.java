/*
 * The constructor copies references, not streams: each field is the very MediatorLiveData object
 * held by shared, so a value posted through either name reaches observers of both. Because the
 * aliases are read once, shared must have created its streams before this constructor runs. Every
 * method forwards to shared except storeComment, which builds its update message itself.
 */
package viewmodel;

import androidx.lifecycle.MediatorLiveData;

import javax.inject.Inject;

import app.community.observers.FeedViewModel;
import app.community.viewmodel.CommunityViewModel;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;

/**
 * The activity-scoped view model the v2 fragments share (the base fragment's communityViewModel).
 * Its requests and results are FeedViewModel's; its fragment
 * streams and their dispatch are those of app.community.viewmodel.CommunityViewModel
 * ({@link #shared}), under the names the fragments use.
 */
public class HomeSharedViewModel extends FeedViewModel
{
    /**
     * Injected next to the repository; all fragment traffic of this class goes through it.
     */
    public final CommunityViewModel shared;

    // the fragment streams of the shared view model
    public final MediatorLiveData<FragmentCommsObject> feed, update, topic, members, feedPosts, topicPosts, searchPosts,
            searchComments, pushNotificationPosts, favorites, search, updates, productSearch;

    // the streams of single screens
    public final MediatorLiveData<FragmentCommsObject> fragmentComms; // posts outline
    public final MediatorLiveData<FragmentCommsObject> commsLiveData; // post

    public long lastPostCommentsFetchTime, lastRepliesFetchTime, lastItemFetchTime; // request start timestamps, in milliseconds

    @Inject
    public HomeSharedViewModel(CoreRepository repository, CommunityViewModel shared)
    {
        // FeedViewModel gets the repository first; shared is assigned only afterwards, so the
        // superclass constructor cannot see it.
        super(repository);
        this.shared = shared;
        feed = shared.feed;
        update = shared.update;
        topic = shared.topic;
        members = shared.members;
        feedPosts = shared.feedPosts;
        topicPosts = shared.topicPosts;
        searchPosts = shared.searchPosts;
        searchComments = shared.searchComments;
        pushNotificationPosts = shared.pushNotificationPosts;
        favorites = shared.favorites;
        search = shared.search;
        updates = shared.updates;
        productSearch = shared.productSearch;
        fragmentComms = shared.postsOutline;
        commsLiveData = shared.post;
    }

    public void reloadPost(long singlePostId)
    {
        shared.reloadPost(singlePostId);
    }

    /**
     * Asks the posts outline to reload the product (after a locked post was handled).
     */
    public void refresh()
    {
        shared.reloadProduct();
    }

    public void dispatchToFragments(FragmentCommsObject t, FragmentType... fragsToDispatch)
    {
        // The varargs array is passed on as it is; which fragments receive the object when no
        // types are given is decided by shared.
        shared.dispatchToFragments(t, fragsToDispatch);
    }

    public void removePost(CommunityPost communityPostObj)
    {
        shared.removePost(communityPostObj);
    }

    public void removeComment(CommunityComment communityCommentObj)
    {
        shared.removeComment(communityCommentObj);
    }

    /**
     * Tells the other screens about a changed post.
     */
    public void storePost(CommunityPost communityPostObj)
    {
        shared.updateCommunityPost(communityPostObj);
    }

    /**
     * Tells the other screens about a changed comment.
     */
    public void storeComment(CommunityComment communityCommentObj)
    {
        // A null comment is dropped before any message is built, so no update without a comment is
        // sent.
        if (communityCommentObj == null)
        {
            return;
        }
        // The message carries the UpdateCommunityComment action and the comment, and goes to every
        // fragment through pingAllFragments rather than to chosen types.
        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsObject.FragmentCommsActions.UpdateCommunityComment);
        commsObj.communityCommentObj = communityCommentObj;
        shared.pingAllFragments(commsObj);
    }
}
