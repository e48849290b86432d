/*
 * Loads a single comment by id from the server and caches it in the local comment table.
 * loadFromCache watches the row for commentId, and shouldFetch decides from that row and the last
 * recorded call time whether to go to the network. fetchFromNetwork builds the comment's path
 * under its site, product and post. saveResult inserts the result with insertAll; any row reported
 * as -1 gets the request's ids and the current time and is inserted again through insert.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.Collections;

import analytics.ErrorReporter;
import http.HttpResponse;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import paths.PathBuilder;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;

public class GetCommentRequest extends NetworkBoundResource<Comment, Comment> {

    public final CoreRepository repository;
    public final String token;
    public final long postId;
    public final long siteId;
    public final long productId;
    public final long commentId;
    public final boolean skipFreshCheck;

    /**
     * Arguments are ordered postId, productId, siteId, then skipFreshCheck and commentId. The four
     * ids are all longs, so a mix-up compiles but targets the wrong comment.
     */
    public GetCommentRequest(
            CoreRepository repository,
            AppExecutors appExecutors,
            long postId,
            long productId,
            long siteId,
            boolean skipFreshCheck,
            long commentId,
            String token
    ) {
        super(appExecutors);
        this.repository = repository;
        this.postId = postId;
        this.productId = productId;
        this.siteId = siteId;
        this.skipFreshCheck = skipFreshCheck;
        this.commentId = commentId;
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
        PathBuilder.appendId(builder, postId, "/comments", "/");
        return repository.apiService.getComment(
                builder.append(commentId).toString(),
                token,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID"
        );
    }

    @Override
    public LiveData<Comment> loadFromCache() {
        return repository.commentDao.getLiveById(commentId);
    }

    @Override
    public void saveResult(
            int responseCode,
            Comment comment,
            HttpResponse httpResponse,
            String responseBodyString
    ) {
        if (comment == null) return;
        // toArray fills this one-element array, so insertedCommentIds[0] refers to array[0] and
        // commentIndex walks both in step.
        Comment[] array = new Comment[1];
        long[] insertedCommentIds = repository
                .commentDao
                .insertAll(Collections.singletonList(comment)
                        .toArray(array));
        int commentIndex = 0;
        for (long id : insertedCommentIds) {
            // -1 marks a row that was not inserted. Only that row is stamped with the post,
            // product and site ids and the current time before it is inserted again. A comment
            // that inserts on the first try is stored as returned, without these ids being set
            // here.
            if (id == -1) {
                try {
                    Comment toUpdateComment = array[commentIndex];
                    toUpdateComment.setPostId(postId);
                    toUpdateComment.setProductId(productId);
                    toUpdateComment.setSiteId(siteId);
                    toUpdateComment.setDateUpdated(System.currentTimeMillis());
                    repository.commentDao.insert(array[commentIndex]);
                } catch (Exception e) {
                    ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Product", e, null);
                }
            }
            commentIndex++;
        }
    }

    @Override
    public boolean shouldFetch(Comment comment) {
        // skipFreshCheck forces a network call whatever the cached row holds.
        if (skipFreshCheck) return true;
        boolean shouldFetch = true;
        // With no cached comment this always fetches. Otherwise the cache check decides from the cache
        // duration, the row's update time and the last call time recorded under getRequestName.
        if (comment != null) {
            // Example with a 60000 ms cache duration: dateUpdated is 1000 ms ago and the last
            // recorded call was 30000 ms ago. The newer of the two is 1000 ms old, and 60000 <
            // 1000 is false, so no fetch. Once both times are more than 60000 ms old, it fetches.
            shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(comment.getDateUpdated(),
                    CoreRepository.getLastApiCallTime(repository, getRequestName())
            ));
        }
        return shouldFetch;
    }

    @Override
    public String getRequestName() {
        return "getComment";
    }

}
