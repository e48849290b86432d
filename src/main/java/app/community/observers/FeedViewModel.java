/*
 * Re-exposes CommunityViewModel's inherited MediatorLiveData under the feed screen's names and
 * forwards two calls to inherited methods. It starts no requests of its own. The aliases and the
 * inherited fields are the same objects, so observing either name yields the same values. A
 * request the screen adds to an alias is published through the inherited field.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.responses.FeedPostPinnedPostResponse;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;

/**
 * CommunityViewModel as the community feed screen uses it, under that screen's names. Each
 * LiveData below is the CommunityViewModel LiveData it names, so a request the screen adds to one
 * of them is published there by the observer kind it passes (PostRequestObserver,
 * CommentRequestObserver, CommunityRequestObserver, NestedCommentObserver).
 */
public class FeedViewModel extends CommunityViewModel {
    /**
     * Keeps its own reference to the repository it also passes to the superclass constructor.
     */
    public CoreRepository repository;
    // request start timestamps the screen sets, in milliseconds
    public long lastDeletePostTime, lastDeleteCommentTime, lastLikePostTime, lastLikeCommentTime,
            lastCreateCommentTime, lastEditCommentTime;

    /**
     * Subclass field initializers run after super() returns, so each alias captures the object the
     * inherited field holds at that moment. Reassigning the inherited field later would not change
     * the alias.
     */
    public MediatorLiveData<Resource<FeedPostPinnedPostResponse>> feedPostsLiveData = pinnedPostResult;
    /**
     * The names follow the feed screen, not the inherited fields. For example, a delete-post
     * request added to deletePostLiveData with PostRequestObserver kind 1 publishes into
     * postDetailResult, which is the same object.
     */
    public MediatorLiveData<Resource<CommunityPost>> createPostLiveData = postCreateLiveData,
            editPostLiveData = postUpdateLiveData,
            deletePostLiveData = postDetailResult,      // PostRequestObserver kind 1
            likePostLiveData = postLikeResult,          // PostRequestObserver kind 2
            unlikePostLiveData = postUnlikeResult,      // PostRequestObserver kind 3
            postChangeLiveData = postCommentsResult,    // followPost
            postStatusLiveData = postRefreshResult,     // unfollowPost
            singlePostLiveData = postLiveData;          // CommunityRequestObserver kind 1
    /**
     * Go by the inline observer kinds rather than the names when wiring a request; each alias is
     * only another reference to the inherited object.
     */
    public MediatorLiveData<Resource<CommunityComment>> createCommentLiveData = commentCreateResult, // CommunityRequestObserver kind 6
            createReplyLiveData = commentReplyResult,
            editCommentLiveData = commentUpdateResult,  // CommentRequestObserver kind 3
            likeCommentLiveData = commentUnlikeResult,  // CommentRequestObserver kind 1
            unlikeCommentLiveData = commentLikeResult,  // CommentRequestObserver kind 2
            singleCommentLiveData = commentLiveData,    // CommunityRequestObserver kind 0
            // nothing in the app adds a request to these two yet
            commentChangeLiveData = commentEditResult,
            commentStatusLiveData = commentPinResult;
    /**
     * These three carry simple success answers for delete-comment and the two report requests.
     */
    public MediatorLiveData<Resource<SimpleSuccessModel>> deleteCommentLiveData = deleteCommentResult, // CommentRequestObserver kind 0
            reportCommentLiveData = reportCommentResult,
            reportPostLiveData = reportPostResult;
    /**
     * A single list LiveData serves both CommunityRequestObserver kinds 3 and 5.
     */
    public MediatorLiveData<Resource<List<CommunityComment>>> commentsLiveData = commentListResult; // CommunityRequestObserver kinds 3, 5

    @Inject
    public FeedViewModel(CoreRepository repository) {
        // super(repository) runs first; the alias fields are assigned only after it returns.
        super(repository);
        this.repository = repository;
    }

    /** A page of the feed (pinned posts and posts), by topic when topicId is above 0. */
    public void getFeedPosts(String bearerToken, long siteId, long productId, int page, Long topicId,
                             boolean forceRefresh, final int tag) {
        // Delegates to the inherited pinPost with every argument unchanged; its results reach
        // feedPostsLiveData, which is pinnedPostResult.
        pinPost(bearerToken, siteId, productId, page, topicId, forceRefresh, tag);
    }

    public void editPost(String bearerToken, CommunityPost communityPost, String body, Long topicId,
                         String postThumbnailUrl, ForStaticClasses.MediaEmbedType mediaEmbedType, final int tag) {
        // Passes all arguments unchanged to the inherited updatePost.
        updatePost(bearerToken, communityPost, body, topicId, postThumbnailUrl, mediaEmbedType, tag);
    }

}
