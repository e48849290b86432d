/*
 * Holds the state of the post, category, comment and version screens and starts their network
 * requests. Each request method records a start time, marks its request as running and not
 * cancelled, and builds a fetcher or request object. That object's result LiveData is then added
 * as a source of one public MediatorLiveData field, with a ResponseObserver carrying the caller's
 * sequence and a mode number. The observer publishes responses, logs timing and clears the flags,
 * so the flags and start times below are state shared between the two classes. fetchWithCallback
 * skips this path and hands its result straight to a callback.
 */
package app.community.observers;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import javax.inject.Inject;

import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.networking.v2.apicore.EditCommentRequest;
import zentalio.kajabiapp.networking.v2.apicore.UnfavoritePostRequest;
import zentalio.kajabiapp.networking.v2.apicore.PostCategoriesFetcher;
import zentalio.kajabiapp.networking.v2.apicore.PostCommentRequest;
import zentalio.kajabiapp.networking.v2.apicore.PostFetcher;
import zentalio.kajabiapp.networking.v2.apicore.PostVersionFetcher;
import app.resource.Resource;
import app.util.ResultCallback;

/**
 * Extends BaseViewModel, whose setResponseCode the ResponseObserver branches call before
 * publishing.
 */
public class PostViewModel extends BaseViewModel {

    public CoreRepository repository;
    /**
     * Each MediatorLiveData below is a target that ResponseObserver publishes to, and one field
     * can have several sources attached at once; for example, comment is fed by the
     * posted-comment, edited-comment and comment-thread branches.
     */
    public MediatorLiveData<Resource<List<PostCategory>>> postCategories = new MediatorLiveData<>();
    public MediatorLiveData<Resource<List<Post>>> posts = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Post>> post = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Post>> markedPost = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Post>> updatedPost = new MediatorLiveData<>();
    public MediatorLiveData<Resource<List<Comment>>> comments = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Comment>> comment = new MediatorLiveData<>();
    public MediatorLiveData<Resource<List<PostCategory>>> categoriesVersion = new MediatorLiveData<>();
    public MediatorLiveData<Resource<Post>> postVersion = new MediatorLiveData<>();
    public MediatorLiveData<Resource<List<Post>>> searchResults = new MediatorLiveData<>();

    // request start timestamps (milliseconds) and the completion sync state of the post screens
    public long lastRequestTime, favoriteRequestTime, commentRequestTime, lastCompletionTime, lastProgressTime;
    public boolean completionInFlight, completionHandled;

    // Set while the matching request is running.
    public boolean getPostInProgress = false;
    public boolean getVersionInProgress = false;
    public boolean getProductInProgress = false;
    public boolean getCommentThreadInProgress = false;
    public boolean getCommentInProgress = false;
    public boolean searchPostsInProgress = false;
    public boolean postCommentInProgress = false;
    public boolean editCommentInProgress = false;

    // Set to cancel the matching running request.
    public boolean getPostCancelled = false;
    public boolean getVersionCancelled = false;
    public boolean getProductCancelled = false;
    public boolean getCommentThreadCancelled = false;
    public boolean getCommentCancelled = false;
    public boolean searchPostsCancelled = false;
    public boolean postCommentCancelled = false;
    public boolean editCommentCancelled = false;

    // Used for logging how long each request takes to complete.
    public long getPostStartTime;
    public long getCategoriesStartTime;
    public long getPostsStartTime;
    public long getVersionStartTime;
    public long getProductStartTime;
    public long getCommentThreadStartTime;
    public long getCommentStartTime;
    public long searchPostsStartTime;
    public long postCommentStartTime;
    public long editCommentStartTime;
    public long updatePostProgressStartTime;

    @Inject
    public PostViewModel(CoreRepository repository) {

        // The injected repository is shared by every request object built below.
        this.repository = repository;
    }

    /**
     * Cancelling only marks the flag. The search source stays attached until it next emits, when
     * the observer's default branch detaches it without publishing. When no search is flagged as
     * running, the call changes nothing.
     */
    public void cancelSearchPosts() {
        if (this.searchPostsInProgress) {
            this.searchPostsCancelled = true;
        }
    }

    public void getPost(String token, long postId, long columnId, long courseId, boolean markPostAsComplete, int sequence) {
        this.getPostStartTime = System.currentTimeMillis();

        this.getPostInProgress = true;
        // Resetting the cancel flag at the start means a cancel requested for an earlier call no
        // longer applies once a new call begins.
        this.getPostCancelled = false;

        MediatorLiveData postResponse = new PostFetcher(
                this.repository,
                AppExecutors.getInstance(),
                columnId,
                postId,
                markPostAsComplete,
                courseId,
                token
        ).result;
        // Mode 8 routes the PostFetcher result to post. It checks getPostCancelled on every
        // emission and times the request against getPostStartTime.
        this.post.addSource(postResponse, new ResponseObserver(this, postResponse, sequence, 8));
    }

    /**
     * Bypasses LiveData and the observer: no start time, flag or sequence is recorded, and the
     * callback receives whatever fetchPost delivers.
     */
    public void fetchWithCallback(ResultCallback callback, String token, long postId, long columnId, long courseId) {
        this.repository.fetchPost(
                callback,
                token,
                postId,
                columnId,
                courseId
        );
    }

    /**
     * Unlike the other requests, it sets no in-progress or cancel flag, and mode 5 checks none, so
     * a categories response can't be cancelled. It still records getPostsStartTime, which mode 5
     * uses for its slow-response warning.
     */
    public void getPosts(String token, long productId, long postId, boolean isPaidView, int sequence) {
        this.getPostsStartTime = System.currentTimeMillis();

        MediatorLiveData postResponse = new PostCategoriesFetcher(
                this.repository,
                AppExecutors.getInstance(),
                postId,
                productId,
                isPaidView,
                token
        ).result;
        this.postCategories.addSource(postResponse, new ResponseObserver(this, postResponse, sequence, 5));
    }

    public void postComment(String token, long postId, long courseId, long productId, Comment comment, int sequence) {
        this.postCommentStartTime = System.currentTimeMillis();

        this.postCommentInProgress = true;
        this.postCommentCancelled = false;

        MediatorLiveData newCommentResponse = new PostCommentRequest(
                this.repository,
                AppExecutors.getInstance(),
                courseId,
                postId,
                productId,
                comment,
                token
        ).result;
        // The caller's sequence is stamped on each response, so a consumer of comment can match a
        // posted-comment result to the call that made it.
        this.comment.addSource(newCommentResponse, new ResponseObserver(this, newCommentResponse, sequence, 0));
    }

    /**
     * Takes no sequence; the observer is built with 0, so every edited-comment response carries
     * sequence 0.
     */
    public void editComment(String token, long siteId, long productId, long postId, Comment comment) {
        this.editCommentStartTime = System.currentTimeMillis();

        this.editCommentInProgress = true;
        this.editCommentCancelled = false;

        MediatorLiveData editCommentResponse = new EditCommentRequest(
                this.repository,
                AppExecutors.getInstance(),
                siteId,
                postId,
                productId,
                comment,
                token
        ).result;
        // Mode 1 writes to comment, with the edit-comment flags.
        this.comment.addSource(editCommentResponse, new ResponseObserver(this, editCommentResponse, 0, 1));
    }

    /**
     * Removes the post from the favorites. The result goes to postVersion (mode 4), like the
     * favorite request's.
     */
    public void unfavoritePost(String token, Post post, long siteId, long productId, long postId, int sequence) {
        // Shares the getProduct start time and flags, which mode 4 reads when timing and finishing
        // this request.
        this.getProductStartTime = System.currentTimeMillis();

        this.getProductInProgress = true;
        this.getProductCancelled = false;

        MediatorLiveData unfavoriteResponse = new UnfavoritePostRequest(
                this.repository,
                AppExecutors.getInstance(),
                post,
                siteId,
                productId,
                postId,
                token
        ).result;
        this.postVersion.addSource(unfavoriteResponse, new ResponseObserver(this, unfavoriteResponse, sequence, 4));
    }

    /**
     * Results go to postVersion through mode 6, with its own version flags. unfavoritePost also
     * feeds postVersion, so that field's observers receive both kinds of response, each tagged
     * with the sequence its caller passed.
     */
    public void getPostVersion(String token, Post post, long siteId, long productId, long postId, int sequence) {
        this.getVersionStartTime = System.currentTimeMillis();

        this.getVersionInProgress = true;
        this.getVersionCancelled = false;

        // The local postVersion holds the fetch result; this.postVersion in the next statement is
        // the target field.
        MediatorLiveData postVersion = new PostVersionFetcher(
                this.repository,
                AppExecutors.getInstance(),
                post,
                siteId,
                productId,
                postId,
                token
        ).result;
        this.postVersion.addSource(postVersion, new ResponseObserver(this, postVersion, sequence, 6));
    }

}
