/*
 * Creates a new comment on a post through apiService.createComment and stores the server's copy
 * locally. fetchFromNetwork sends the outgoing comment to the post's comments collection under its
 * site and product. loadFromCache watches the local row only when the outgoing comment already has
 * a positive id. saveResult copies the ids, reply and parent links and the list position from the
 * outgoing comment onto the response before inserting it. shouldFetch always returns true, so
 * posting never depends on the cache.
 */
package zentalio.kajabiapp.networking.v2.apicore;


import androidx.lifecycle.LiveData;

import analytics.ErrorReporter;
import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.injection.AbsentLiveData;
import paths.PathBuilder;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;

public class PostCommentRequest extends NetworkBoundResource<Comment, Comment> {
    public final CoreRepository repository;
    public final String token;
    public final long productId;
    public final long siteId;
    public final long postId;
    public final Comment comment;

    /**
     * Arguments run productId, siteId, postId, unlike the edit request's site, post, product
     * order. All are longs, so a swap compiles silently.
     */
    public PostCommentRequest(
            CoreRepository repository,
            AppExecutors appExecutors,
            long productId,
            long siteId,
            long postId,
            Comment comment,
            String token
    ) {
        super(appExecutors);
        this.repository = repository;
        this.productId = productId;
        this.siteId = siteId;
        this.postId = postId;
        this.comment = comment;
        this.token = token;
    }

    @Override
    public LiveData<Result<Comment>> fetchFromNetwork() {
        StringBuilder builder = new StringBuilder();
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
        builder.append("/sites");
        builder.append("/");
        PathBuilder.appendId(builder, siteId, "/products", "/");
        PathBuilder.appendId(builder, productId, "/posts", "/");
        // The path ends with the post id and /comments, without a comment id, unlike the edit and
        // get requests.
        return repository.apiService.createComment(
                builder.append(postId).append("/comments").toString(),
                token,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID",
                comment
        );
    }

    @Override
    public LiveData<Comment> loadFromCache() {
        // An outgoing comment with id zero or less has no row to watch, so an absent value is
        // returned.
        if (comment.getId() > 0) {
            return repository.commentDao.getLiveById(comment.getId());
        } else {
            return new AbsentLiveData<>();
        }
    }

    @Override
    public void saveResult(
            int responseCode,
            Comment parsedResponse,
            HttpResponse httpResponse,
            String responseBodyString
    ) {
        if (parsedResponse == null) return;
        parsedResponse.setProductId(productId);
        parsedResponse.setSiteId(siteId);
        parsedResponse.setPostId(postId);
        // The reply and parent ids are taken from the outgoing comment and overwrite whatever the
        // response carried.
        parsedResponse.setReply_to_id(comment.getReply_to_id());
        parsedResponse.setParent_id(comment.getParent_id());
        parsedResponse.setPositionInRecyclerview(comment.getPositionInRecyclerview());
        // No size check is made before the insert, unlike the edit request. A failed insert is
        // logged at WARN and not rethrown.
        try {
            repository.commentDao.insert(parsedResponse);
        } catch (Exception e) {
            ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Comment", e, null);
        }
    }

    @Override
    public boolean shouldFetch(Comment comment) {
        return true;
    }

    @Override
    public String getRequestName() {
        return "postComment";
    }
}
