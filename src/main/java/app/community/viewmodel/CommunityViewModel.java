/*
 * Routes community update messages to the community fragments over shared MediatorLiveData
 * streams. Fragments observe these public streams, and the methods here wrap a FragmentCommsObject
 * carrying an action and a payload and post it to one stream, a chosen set, or a fixed broadcast
 * set. removeComment and removePost also queue a delete request through the CoreRepository's API
 * service before broadcasting. Every send uses postValue, so it can be called from any thread and
 * is delivered to observers on the main thread.
 */
package app.community.viewmodel;

import app.model.NoOpListener;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import zentalio.kajabiapp.datamodels.ErrorObjectV2;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject;
import zentalio.kajabiapp.datamodels.internalcomms.FragmentCommsObject.FragmentCommsActions;
import zentalio.kajabiapp.fragments.misc.FragmentType;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.networking.RetrofitParser;
import zentalio.kajabiapp.networking.v2.apicore.CommunityApi;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.RemoveCallback;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import zentalio.kajabiapp.persistence.SiteRepository;

import retrofit2.Call;

import app.util.ToastUtils;

import okhttp3.ResponseBody;

/**
 * Community ViewModel
 * A central location for dispatching updates with their associated objects to the community fragments.
 */
public class CommunityViewModel extends ViewModel {

    // Fragment updates
    public MediatorLiveData<FragmentCommsObject> feed = new MediatorLiveData<>();
    /**
     * pingAllFragments reaches eight of these streams: feed, search, topic, feedPosts,
     * searchPosts, searchComments, topicPosts and pushNotificationPosts. The others (members,
     * post, postsOutline, favorites, updates, update and productSearch) are reached only through
     * dispatchToFragments, or for postsOutline through the reload methods.
     */
    public MediatorLiveData<FragmentCommsObject> update = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> topic = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> members = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> feedPosts = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> topicPosts = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> searchPosts = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> searchComments = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> pushNotificationPosts = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> post = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> postsOutline = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> favorites = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> search = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> updates = new MediatorLiveData<>();
    public MediatorLiveData<FragmentCommsObject> productSearch = new MediatorLiveData<>();

    // The dispatchers' names for the streams above (the same objects)
    public final MediatorLiveData<FragmentCommsObject> topicLiveData = topic;
    /**
     * Each alias is the same object as its stream, so posting to announcementLiveData reaches the
     * observers of update, and likewise for the other three.
     */
    public final MediatorLiveData<FragmentCommsObject> announcementLiveData = update;
    public final MediatorLiveData<FragmentCommsObject> postUpdates = searchPosts;
    public final MediatorLiveData<FragmentCommsObject> commentUpdates = searchComments;

    /**
     * Source of the apiService, apiUrl and client key names that the remove methods use to build
     * their delete requests.
     */
    public CoreRepository repository;
    public CommunityViewModel(CoreRepository repository, SiteRepository db) {
        this.repository = repository;
    }

    /**
     * Call when trying to update a CommunityPost object.
     * @param communityPostObj
     */
    public void updateCommunityPost(CommunityPost communityPostObj){
        // A null post sends nothing at all.
        if (communityPostObj == null ) {
            return;
        }

        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsActions.UpdateCommunityPost);
        commsObj.communityPostObj = communityPostObj;
        // All community fragments are told about the update.
        pingAllFragments(commsObj);
    }

    // Pass through to all community fragments
    public final void pingAllFragments(FragmentCommsObject t) {
        // Posting the same object to all eight streams means each observing fragment must check
        // the action itself and ignore messages it doesn't handle.
        ToastUtils.logIfThrowable("pingAllCommunityFrags hit. Pinging `8` Viewmodels");
        // postValue hands the value to the main thread. If it is called again before that runs,
        // observers see only the latest value, so rapid broadcasts can overwrite one another.
        feed.postValue(t);
        search.postValue(t);
        topic.postValue(t);
        feedPosts.postValue(t);
        searchPosts.postValue(t);
        searchComments.postValue(t);
        topicPosts.postValue(t);
        pushNotificationPosts.postValue(t);
    }

    // Asks the posts outline to reload a single post.
    public void reloadPost(long singlePostId) {
        // Zero or negative ids are ignored, so only a positive post id reaches the posts outline.
        if (singlePostId <= 0) {
            return;
        }
        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsActions.ReloadPost);
        commsObj.singlePostIdToPass = singlePostId;
        postsOutline.postValue(commsObj);
    }

    /**
     * Call when trying to reload a Product. The posts outline handles its own reloading.
     */
    public void reloadProduct() {
        // This message carries no payload; the action alone tells the posts outline to reload.
        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsActions.ReloadProduct);
        postsOutline.postValue(commsObj);
    }

    // Deletes the comment on the server, then pings the other fragments.
    public void removeComment(CommunityComment communityCommentObj){
        if (communityCommentObj == null ) {
            return;
        }

        ToastUtils.logIfThrowable("Making call to remove community comment and then triggering callback to ping other frags! Comment ID == " + communityCommentObj.getId());

        // The bearer token is read from SiteConfig at call time, so the request uses whatever
        // token is current.
        CoreRepository repository = this.repository;
        NoOpListener callback = NoOpListener.INSTANCE;
        String authToken = SiteConfig.instance.bearerToken;
        long siteId = communityCommentObj.getSiteId();
        long productId = communityCommentObj.getProductId();
        long parentCommunityPostId = communityCommentObj.getParentCommunityPostId();
        long id = communityCommentObj.getId();
        CommunityApi api = repository.apiService;
        // With no API service, no request is made, but the fragments below are still pinged.
        if (api != null) {
            // For example, siteId 5, productId 7, parent post 9 and comment 11 give apiUrl
            // followed by "api/mobile/v2/sites/5/products/7/community/posts/9/comments/11". apiUrl
            // is joined directly to "api", so it must end with a slash.
            String url = repository.apiUrl + "api" + "/mobile" + "/v2"
                    + "/sites" + "/" + siteId
                    + "/products" + "/" + productId
                    + "/community" + "/posts" + "/"
                    + parentCommunityPostId + "/comments" + "/" + id;
            Call<ResponseBody> call = api.deleteCommunityCommentRaw(url, authToken, MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
            // The call is queued asynchronously, and the ping below runs right away without
            // waiting for the server's answer.
            RetrofitParser.enqueue(new RemoveCallback(repository, id, callback, 1), call, SimpleSuccessModel.class,
                    ErrorObjectV2.class, 1, 0);
        }

        // The fragments are told about the removal whether or not the server delete succeeds
        // later.
        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsActions.RemoveCommunityComment);
        commsObj.communityCommentObj = communityCommentObj;
        pingAllFragments(commsObj);
    }

    /**
     * Call when trying to Remove a CommunityPost object.
     * @param communityPostObj
     */
    public void removePost(CommunityPost communityPostObj){
        if (communityPostObj == null ) {
            return;
        }

        ToastUtils.logIfThrowable("Making call to remove community Post and then triggering callback to ping other frags! Post ID == " + communityPostObj.getId());

        // Same flow as removeComment, but the path ends at the post id with no comments segment,
        // and the request goes through deleteCommentRaw.
        CoreRepository repository = this.repository;
        NoOpListener callback = NoOpListener.INSTANCE;
        String authToken = SiteConfig.instance.bearerToken;
        long siteId = communityPostObj.getSiteId();
        long productId = communityPostObj.getProductId();
        long id = communityPostObj.getId();
        CommunityApi api = repository.apiService;
        if (api != null) {
            // For example, siteId 5, productId 7 and post 9 give apiUrl followed by
            // "api/mobile/v2/sites/5/products/7/community/posts/9".
            String url = repository.apiUrl + "api" + "/mobile" + "/v2"
                    + "/sites" + "/" + siteId
                    + "/products" + "/" + productId
                    + "/community" + "/posts" + "/" + id;
            Call<ResponseBody> call = api.deleteCommentRaw(url, authToken, MyApplication.getSecretInfo(repository.clientIdKey),
                    MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
            RetrofitParser.enqueue(new RemoveCallback(repository, id, callback, 0), call, SimpleSuccessModel.class,
                    ErrorObjectV2.class, 1, 0);
        }

        FragmentCommsObject commsObj = new FragmentCommsObject(FragmentCommsActions.RemoveCommunityPost);
        commsObj.communityPostObj = communityPostObj;
        pingAllFragments(commsObj);
    }

    /**
     * Sends t only to the streams matching the given fragment types, in order. Listing a type
     * twice posts twice, and types that share a stream do the same.
     */
    public void dispatchToFragments(FragmentCommsObject t, FragmentType... fragsToDispatch) {
        // If no types are given, nothing is sent.
        if (fragsToDispatch.length <= 0) {
            return;
        }

        for (FragmentType fragmentType : fragsToDispatch) {
            switch (fragmentType) {
                case FeedFragment:
                    feed.postValue(t);
                    break;
                // Drill-down post and comment fragments share one stream. The feed, topic and
                // push-notification pairs each map to feedPosts, topicPosts and
                // pushNotificationPosts.
                case DrillDFeedPostFragment:
                    feedPosts.postValue(t);
                    break;
                case DrillDFeedCommentFragment:
                    feedPosts.postValue(t);
                    break;
                case TopicFragment:
                    topic.postValue(t);
                    break;
                case DrillDTopicPostFragment:
                    topicPosts.postValue(t);
                    break;
                case DrillDTopicCommentFragment:
                    topicPosts.postValue(t);
                    break;
                case MembersFragment:
                    members.postValue(t);
                    break;
                case CommunitySearchFragment:
                    search.postValue(t);
                    break;
                case DrillDCommunitySearchPostFragment:
                    searchPosts.postValue(t);
                    break;
                case DrillDCommunitySearchCommentFragment:
                    searchComments.postValue(t);
                    break;
                case DrillDPushNotificationPostFragment:
                    pushNotificationPosts.postValue(t);
                    break;
                case DrillDPushNotificationCommentFragment:
                    pushNotificationPosts.postValue(t);
                    break;
                // PostsOutlineFragment shares postsOutline with the reloadPost and reloadProduct
                // messages, so its observer receives both kinds.
                case PostsOutlineFragment:
                    postsOutline.postValue(t);
                    break;
                case PostFragment:
                    post.postValue(t);
                    break;
                case UpdatesFragment:
                    updates.postValue(t);
                    break;
                case UpdateFragment:
                    update.postValue(t);
                    break;
                case FavoritesFragment:
                    favorites.postValue(t);
                    break;
                case ProductSearchFragment:
                    productSearch.postValue(t);
                    break;
            }
        }

    }

}
