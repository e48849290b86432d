/*
 * Deletes one community comment on the server and then patches the local cache. The comment row is
 * removed, the parent post's comment count drops by one and the comment is dropped from its recent
 * comments, and a cached comment whose id equals postId has its reply count lowered. The URL base,
 * API service, client keys and DAOs all come from the CoreRepository passed in. Each cache step
 * has its own try block, so a failure in one does not stop the later ones.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;
import http.HttpResponse;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;

public class DeleteCommunityComment extends NetworkBoundResource<SimpleSuccessModel, SimpleSuccessModel> {
    public final long commentId;
    public final long communityId;
    public final long productId;
    public final long postId;
    public final String authToken;
    public final CoreRepository repository;

    public DeleteCommunityComment(CoreRepository repository,
                                  AppExecutors appExecutors, long commentId, long postId,
                                  long productId,
                                  long communityId, String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.commentId = commentId;
        this.postId = postId;
        this.productId = productId;
        this.communityId = communityId;
        this.authToken = authToken;
    }

    @Override
    public boolean shouldFetch(SimpleSuccessModel data) {
        // Always deletes over the network; there is no cached answer to return first.
        return true;
    }

    @Override
    public LiveData<Result<SimpleSuccessModel>> fetchFromNetwork() {
        // With productId 3, communityId 4, postId 5 and commentId 6 the path is
        // api/mobile/v2/sites/3/products/4/community/posts/5/comments/6.
        return repository.apiService.deleteItem(new StringBuilder().append(repository.apiUrl).append("api").
                        append("/mobile").append("/v2").append("/sites").append("/").append(productId).
                        append("/products").append("/").append(communityId).append("/community").
                        append("/posts").append("/").append(postId).append("/comments").append("/").append(commentId).toString(),
                authToken, MyApplication.getSecretInfo(repository.clientIdKey), MyApplication.getSecretInfo(repository.clientSecretKey), "ANDROID");
    }

    @Override
    public LiveData<SimpleSuccessModel> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "deleteCommunityComment";
    }

    @Override
    public void saveResult(int resultSource, SimpleSuccessModel obj, HttpResponse response, String tag) {
        // The response body is not consulted; the local changes below depend only on the ids given
        // to the constructor.
        SimpleSuccessModel item = (SimpleSuccessModel) obj;
        //LOCAL-CACHE SAVE-STRATEGY
        //update of local DB
        try {
            //Remove comment from local cache
            repository.communityCommentDao.deleteById(commentId);

        } catch (Exception ignored) {
        }

        //update of local DB
        try {
            CommunityPost existingParent = repository.communityPostDao.getById(postId);
            if (existingParent != null) {
                // Math.max floors the count at zero, so a cached count that is already 0 stays 0.
                existingParent.setCommentsCount(Math.max(0, (existingParent.getCommentsCount() - 1)));
                existingParent.setDateUpdated(System.currentTimeMillis());
                List<CommunityComment> recentitems = (GeneralUtils.isListEmpty(existingParent.getRecentComments())) ?
                        new ArrayList<>() : existingParent.getRecentComments();
                //remove comment from recent comments list
                if (!GeneralUtils.isListEmpty(recentitems)) {
                    List<CommunityComment> newRecentComments = new ArrayList<>();
                    Iterator<CommunityComment> iterator = recentitems.iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            CommunityComment cmt = iterator.next();
                            // Keeps every non-null comment whose id differs from commentId; null
                            // entries are dropped as well.
                            if (cmt != null && !(cmt.getId() == commentId)){
                                newRecentComments.add(cmt);
                            }
                        }
                    }
                    existingParent.setRecentComments(newRecentComments);
                }
                // Written back even when the recent list was empty, so the lowered count and new
                // update time are still stored.
                repository.communityPostDao.insert(existingParent);
            }
        } catch (Exception ignored) {
        }
        try {
            //remove reply count from local cache
            if (postId > 0) {
                // The lookup uses postId as a comment id, and the reply count there is floored at
                // zero like the post's comment count.
                CommunityComment existingParentContent = repository.communityCommentDao.getCommunityCommentById(postId);
                if (existingParentContent != null) {
                    existingParentContent.setRepliesCount(Math.max(0, (existingParentContent.getRepliesCount() -1)));
                    existingParentContent.setDateUpdated(System.currentTimeMillis());
                    repository.communityCommentDao.update(existingParentContent);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
