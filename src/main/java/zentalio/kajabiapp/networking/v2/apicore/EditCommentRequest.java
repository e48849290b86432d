/*
 * Sends an edited comment through apiService.putComment and stores the comment the server returns
 * in the local comment table. fetchFromNetwork builds a path nested by site, product and post and
 * ends it with the comment's own id. loadFromCache watches the local row for that id when the id
 * is positive. saveResult copies the request's site, product and post ids and the list position
 * onto the response before inserting it, so the stored row keeps its place and context.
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

public class EditCommentRequest extends NetworkBoundResource<Comment, Comment> {

    public final CoreRepository repository;
    public final Comment comment;
    public final String token;
    public final long siteId;
    public final long postId;
    public final long productId;

    /**
     * Arguments come in site, post, product order, which differs from the field and path order.
     * All three are longs, so a swap still compiles but builds the wrong path.
     */
    public EditCommentRequest(
            CoreRepository repository,
            AppExecutors appExecutors,
            long siteId,
            long postId,
            long productId,
            Comment comment,
            String token
    ) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.postId = postId;
        this.productId = productId;
        this.comment = comment;
        this.token = token;
    }

    @Override
    public LiveData<Result<Comment>> fetchFromNetwork() {
        StringBuilder builder = new StringBuilder();
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
        builder.append("/sites");
        builder.append("/");
        // The ids are appended in site, product, post order to match the path nesting. The
        // comment's id is appended last, inside the service call.
        PathBuilder.appendId(builder, siteId, "/products", "/");
        PathBuilder.appendId(builder, productId, "/posts", "/");
        PathBuilder.appendId(builder, postId, "/comments", "/");
        return repository.apiService.putComment(
                builder.append(comment.getId()).toString(),
                token,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID",
                comment
        );
    }

    @Override
    public LiveData<Comment> loadFromCache() {
        // Only ids above zero are looked up. A comment with id zero or less gets an absent value,
        // leaving the request without a cached comment.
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
        // A null response leaves the local table untouched.
        if (parsedResponse == null) return;
        parsedResponse.setSiteId(siteId);
        parsedResponse.setPostId(postId);
        parsedResponse.setProductId(productId);
        // The position comes from the comment that was sent, so the stored row keeps the list slot
        // of the item being edited.
        parsedResponse.setPositionInRecyclerview(comment.getPositionInRecyclerview());
        try {
            // Rows judged too large by CoreRepository.isObjectTooLarge are skipped with a WARN log
            // instead of inserted. An exception during the check or the insert is also logged at
            // WARN rather than thrown.
            if (CoreRepository.isObjectTooLarge(repository, parsedResponse)) {
                ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Unable to save edit comment as item is >= 2mb in blob size.", null, null);
            } else {
                repository.commentDao.insert(parsedResponse);
            }
        } catch (Exception e) {
            ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Comment", e, null);
        }
    }

    @Override
    public boolean shouldFetch(Comment comment) {
        // Always fetches: an edit has to reach the server whatever is cached.
        return true;
    }

    @Override
    public String getRequestName() {
        return "editComment";
    }
}
