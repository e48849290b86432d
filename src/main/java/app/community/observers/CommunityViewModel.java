/*
 * Drives the community screens: creating, editing, loading and refreshing posts, listing posts for
 * pinning, loading a post with one comment, and reporting posts and comments. The LiveData methods
 * stamp a start-time field and build a request object from coreRepository and AppExecutors. They
 * then add its result LiveData as a source of a public MediatorLiveData, with an observer that
 * also gets this view model, the caller's tag and a fixed kind number. The report and
 * comment-loading methods instead build an endpoint path by hand, call CommunityApi and hand the
 * parsed response to a ResultCallback through wrapper callbacks.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import app.resource.Resource;
import app.util.NumberUtils;
import app.util.ResultCallback;
import urls.ApiPathBuilder;
import paths.PathBuilder;
import app.routes.CommunityPathBuilder;
import app.listeners.AppendUtil;
import zentalio.kajabiapp.datamodels.ErrorObjectV2;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbrelationships.CommunitySearchResults;
import zentalio.kajabiapp.datamodels.misc.MultiplePNObjectsPojo;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.CallbackAdapter;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteUtils;
import zentalio.kajabiapp.networking.RetrofitParser;
import zentalio.kajabiapp.networking.v2.apicore.CommunityApi;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.CreateCommunityPostRequest;
import zentalio.kajabiapp.networking.v2.apicore.EditCommunityPostRequest;
import zentalio.kajabiapp.networking.v2.apicore.GetCommunityPostsRequest;
import zentalio.kajabiapp.networking.v2.apicore.CommunityPostsWithTopicRequest;
import zentalio.kajabiapp.networking.v2.apicore.CommunityPostFollowFetcher;
import zentalio.kajabiapp.networking.v2.apicore.UnfollowCommunityPostRequest;
import zentalio.kajabiapp.networking.v2.apicore.ResponseForwarder;
import zentalio.kajabiapp.networking.v2.requests.ReportRequestBody;
import zentalio.kajabiapp.networking.v2.responses.FeedPostPinnedPostResponse;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;

import retrofit2.Call;

import okhttp3.ResponseBody;

public class CommunityViewModel extends BaseViewModel {
    /**
     * The methods here feed pinnedPostResult, postCreateLiveData, postUpdateLiveData,
     * postCommentsResult and postRefreshResult; the other result fields are not written in this
     * class.
     */
    public MediatorLiveData<Resource<CommunitySearchResults>> searchResults = new MediatorLiveData<>();
    public MediatorLiveData<Resource<SimpleSuccessModel>> reportCommentResult = new MediatorLiveData<>();
    public MediatorLiveData<Resource<SimpleSuccessModel>> reportPostResult =  new MediatorLiveData<>();
    public MediatorLiveData<Resource<SimpleSuccessModel>> deleteCommentResult = new MediatorLiveData<>(),
            deletePostResult = new MediatorLiveData<>();
    public MediatorLiveData<Resource<CommunityComment>> commentLiveData = new MediatorLiveData<>(),
            commentUpdateResult = new MediatorLiveData<>(),
            commentCreateResult = new MediatorLiveData<>(),
            commentLikeResult = new MediatorLiveData<>(),
            commentUnlikeResult = new MediatorLiveData<>(),
            commentReplyResult = new MediatorLiveData<>(),
            commentEditResult = new MediatorLiveData<>(),
            commentPinResult = new MediatorLiveData<>();
    public MediatorLiveData<Resource<CommunityPost>> postLiveData = new MediatorLiveData<>(),
            postCreateLiveData = new MediatorLiveData<>(),
            postUpdateLiveData = new MediatorLiveData<>(),
            postDetailResult = new MediatorLiveData<>(),
            postLikeResult = new MediatorLiveData<>(),
            postCommentsResult = new MediatorLiveData<>(),
            postRefreshResult = new MediatorLiveData<>();
    public MediatorLiveData<Resource<List<CommunityComment>>> commentListResult = new MediatorLiveData<>();
    public MediatorLiveData<Resource<FeedPostPinnedPostResponse>> pinnedPostResult = new MediatorLiveData<>();
    // targets and start times of the requests the screens build for this view model
    public MediatorLiveData<Resource<CommunityPost>> postUnlikeResult = new MediatorLiveData<>();
    /**
     * Like the timestamps below, these hold System.currentTimeMillis() values; of all of them,
     * this class writes only pinRequestTime, postLoadTime, postRefreshTime, postCreateTime and
     * postUpdateTime.
     */
    public long postLikeTime, deleteCommentRequestTime;
    // request start timestamps, in milliseconds
    public long lastFetchTime, lastSyncTime, searchTime,
            postLoadTime,
            commentsLoadTime,
            pinRequestTime,
            commentsRequestTime,
            postRefreshTime,
            postCreateTime,
            postUpdateTime,
            commentCreateTime,
            commentDeleteTime,
            likeTime,
            reportPostTime,
            reportCommentTime;

    public CoreRepository coreRepository;
    // community search: request start timestamp (milliseconds) and its state
    public long lastSearchTimestamp;
    public boolean searchInProgress, searchFinished;
    /**
     * Paging state for loadComments, replaced by a fresh object carrying the productId on each
     * call.
     */
    public MultiplePNObjectsPojo multiplePnObjects;
    public int pageIndex;
    public boolean deferredFlag, pendingFlag;

    @Inject
    public CommunityViewModel(CoreRepository repository) {
        super();
        this.coreRepository = repository;
    }

    /**
     * Records a pending action only while deferredFlag is true, and does nothing otherwise;
     * pendingFlag is never reset in this class, so it stays true once set.
     */
    public void markPending() {
        if (deferredFlag) {
            pendingFlag = true;
        }
    }

    public void createPost(String bearerToken, long siteId, long productId, String body, Long topicId,
                           String postThumbnailUrl, ForStaticClasses.MediaEmbedType mediaEmbedType, final int tag) {

        // Builds a new CommunityPost from the ids and body; a null topicId leaves the topic unset
        // rather than writing zero.
        CommunityPost communityPost = new CommunityPost();
        communityPost.setSiteId(siteId);
        communityPost.setProductId(productId);
        communityPost.setBody(body);
        if (topicId != null) {
            communityPost.setTopic_id(topicId);
        }
        this.postCreateTime = System.currentTimeMillis();
        MediatorLiveData communityPostResource = new CreateCommunityPostRequest(this.coreRepository,
                AppExecutors.getInstance(), communityPost, postThumbnailUrl, mediaEmbedType, bearerToken).result;

        // The request result is observed by CommunityRequestObserver with kind 7 and the caller's
        // tag, and it is registered as a source of postCreateLiveData.
        this.postCreateLiveData.addSource(communityPostResource, new CommunityRequestObserver(this, communityPostResource, tag, 7));
    }

    public void updatePost(String bearerToken, CommunityPost communityPost, String body, Long topicId,
                           String postThumbnailUrl, ForStaticClasses.MediaEmbedType mediaEmbedType, final int tag) {

        // The caller's post object is changed in place before sending, so its body and topic hold
        // the new values even if the edit fails.
        communityPost.setBody(body);
        if (topicId != null) {
            communityPost.setTopic_id(topicId);
        }
        this.postUpdateTime = System.currentTimeMillis();
        MediatorLiveData communityPostResource = new EditCommunityPostRequest(this.coreRepository,
                AppExecutors.getInstance(), communityPost, postThumbnailUrl, mediaEmbedType, bearerToken).result;

        // PostRequestObserver also receives the edited post, with kind 5.
        this.postUpdateLiveData.addSource(communityPostResource, new PostRequestObserver(this, communityPostResource, tag,
                communityPost, 5));
    }

    public void loadPost(String bearerToken, CommunityPost post, final int tag) {

        this.postLoadTime = System.currentTimeMillis();
        // Built from the post's own product, site and post ids; the result goes into
        // postCommentsResult under kind 4.
        MediatorLiveData communityPostsResource = new CommunityPostFollowFetcher(this.coreRepository,
                AppExecutors.getInstance(), post.getProductId(), post.getSiteId(), post.getId(), bearerToken).result;

        postCommentsResult.addSource(communityPostsResource, new PostRequestObserver(this, communityPostsResource, tag,
                post, 4));
    }

    /**
     * Resets paging state (new multiplePnObjects, pageIndex back to 0) before issuing two requests
     * that share one dispatcher: fetchCommunityPost through the repository, and a direct fetch of a single
     * comment. If repository.apiService is null, only fetchCommunityPost runs.
     */
    public void loadComments(final ResultCallback callback, String bearerToken, long siteId, long productId, long postId, long commentId) {

        this.multiplePnObjects = new MultiplePNObjectsPojo();
        this.multiplePnObjects.productId = productId;
        this.pageIndex = 0;
        // Both responses go to the same PostCommentJoiner, which also holds this view model and
        // the caller's callback.
        PostCommentJoiner dispatcher = new PostCommentJoiner(this, callback);
        this.coreRepository.fetchCommunityPost(dispatcher, bearerToken, siteId, productId, postId);
        CoreRepository repository = this.coreRepository;
        CommunityApi api = repository.apiService;
        if (api != null) {
            StringBuilder builder = new StringBuilder();
            // The URL starts from repository.apiUrl and the mobile v2 prefix, then adds the site,
            // product and post ids, and ends with commentId.
            ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
            AppendUtil.append(builder, "/sites", "/", siteId);
            AppendUtil.append(builder, "/products", "/", productId);
            CommunityPathBuilder.append(builder, "/community", "/posts", "/");
            PathBuilder.appendId(builder, postId, "/comments", "/");
            // The client id and secret come from MyApplication.getSecretInfo with the repository's
            // keys, and the platform is sent as ANDROID; the report methods send the same values.
            Call<ResponseBody> call = api.getRawResponse(builder.append(commentId).toString(), bearerToken,
                    MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
            // RetrofitParser is given CommunityComment and ErrorObjectV2 as the body types, and it
            // reports to the dispatcher through a ResponseForwarder built with 1.
            RetrofitParser.parse(new ResponseForwarder(dispatcher, 1), call, CommunityComment.class,
                    ErrorObjectV2.class, 1, 0);
        }
    }

    public void pinPost(String bearerToken, long siteId, long productId, final int currentIndex, final Long topicId, final boolean propagateAsRequired, final int tag) {

        MediatorLiveData communityPostsByTopicResource;
        this.pinRequestTime = System.currentTimeMillis();

        // The topic-filtered request is used only when NumberUtils.unboxLong(topicId) is positive;
        // otherwise GetCommunityPostsRequest lists posts without a topic.
        if (NumberUtils.unboxLong(topicId) > 0) {
            long topicIdValue = topicId;
            communityPostsByTopicResource = new CommunityPostsWithTopicRequest(this.coreRepository,
                    AppExecutors.getInstance(), siteId, productId, propagateAsRequired, currentIndex, topicIdValue,
                    bearerToken).result;
        } else {
            communityPostsByTopicResource = new GetCommunityPostsRequest(this.coreRepository,
                    AppExecutors.getInstance(), siteId, productId, propagateAsRequired, currentIndex,
                    bearerToken).result;
        }

        // Both branches feed pinnedPostResult under kind 2, with currentIndex and
        // propagateAsRequired passed to the request as given.
        this.pinnedPostResult.addSource(communityPostsByTopicResource, new CommunityRequestObserver(this, communityPostsByTopicResource, tag, 2));
    }

    public void reportComment(final ResultCallback callback, String bearerToken, final CommunityComment communityComment) {
        // With no callback there is nothing to report to, so the call is dropped; a null comment
        // is answered with false and code 7477 without a request.
        if (callback == null) {
            return;
        }

        if (communityComment == null) {
            callback.onResult(false, 7477);
            return;
        }

        CoreRepository repository = this.coreRepository;
        CallbackAdapter callbackAdapter = new CallbackAdapter(callback, 5);
        // A comment whose siteId is not positive falls back to SiteUtils.getSelectedSiteId(); for
        // example, siteId 0 uses the selected site. reportPost has no such fallback.
        long siteId = communityComment.getSiteId() > 0 ? communityComment.getSiteId() : SiteUtils.getSelectedSiteId();
        long productId = communityComment.getProductId();
        long postId = communityComment.getParentCommunityPostId();
        long commentId = communityComment.getId();

        CommunityApi api = repository.apiService;
        // With no apiService the callback is never called, both here and in reportPost.
        if (api != null) {
            StringBuilder builder = new StringBuilder();
            ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
            AppendUtil.append(builder, "/sites", "/", siteId);
            AppendUtil.append(builder, "/products", "/", productId);
            CommunityPathBuilder.append(builder, "/community", "/posts", "/");
            PathBuilder.appendId(builder, postId, "/comments", "/");
            // A fresh ReportRequestBody is sent to the comment's comment_reports path.
            Call<ResponseBody> call = api.reportContent(builder.append(commentId).append("/comment_reports").toString(),
                    bearerToken, MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID", new ReportRequestBody());
            // The callback is wrapped twice: a CallbackAdapter with 5 around the caller's
            // callback, then a ResponseForwarder with 2 around that; reportPost nests them the
            // other way round.
            RetrofitParser.parse(new ResponseForwarder(callbackAdapter, 2), call, SimpleSuccessModel.class,
                    ErrorObjectV2.class, 1, 0);
        }
    }

    /**
     * Reports a whole post: it uses the same path as reportComment up to the post id, then
     * post_reports, with the post's siteId used as it is.
     */
    public void reportPost(final ResultCallback callback, String bearerToken, final CommunityPost communityPost) {
        if (callback == null) {
            return;
        }

        if (communityPost == null) {
            callback.onResult(false, 7478);
            return;
        }

        CoreRepository repository = this.coreRepository;
        ResponseForwarder responseForwarder = new ResponseForwarder(callback, 3);
        long siteId = communityPost.getSiteId();
        long productId = communityPost.getProductId();
        long postId = communityPost.getId();
        CommunityApi api = repository.apiService;
        if (api != null) {
            StringBuilder builder = new StringBuilder();
            ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
            AppendUtil.append(builder, "/sites", "/", siteId);
            AppendUtil.append(builder, "/products", "/", productId);
            CommunityPathBuilder.append(builder, "/community", "/posts", "/");
            Call<ResponseBody> call = api.reportContent(builder.append(postId).append("/post_reports").toString(),
                    bearerToken, MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID", new ReportRequestBody());
            // Here a CallbackAdapter with 4 wraps a ResponseForwarder with 3, which wraps the
            // caller's callback.
            RetrofitParser.parse(new CallbackAdapter(responseForwarder, 4), call, SimpleSuccessModel.class,
                    ErrorObjectV2.class, 1, 0);
        }
    }

    public void refreshPost(String bearerToken, CommunityPost post, final int tag) {

        this.postRefreshTime = System.currentTimeMillis();
        // UnfollowCommunityPostRequest is built with the post's ids, and its result reaches
        // postRefreshResult under kind 0.
        MediatorLiveData communityPostsResource = new UnfollowCommunityPostRequest(this.coreRepository,
                AppExecutors.getInstance(), post.getProductId(), post.getSiteId(), post.getId(), bearerToken).result;

        postRefreshResult.addSource(communityPostsResource, new PostRequestObserver(this, communityPostsResource, tag,
                post, 0));
    }
}
