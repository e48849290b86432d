/*
 * Fetches the replies to one comment on a community post from the mobile v2 API and stores them
 * through communityCommentDao, the same DAO the top-level comment request writes to. Each reply is
 * stamped with the post id as its parent post, plus the community and site ids. commentId shapes
 * only the URL and is not written onto the stored replies by this code. loadFromCache returns an
 * empty AbsentLiveData, and shouldFetch judges freshness by the first item of whatever list it
 * receives. getRequestName and shouldFetch share the key getNestedCommunityComments, which keeps
 * its last-call time apart from the top-level comment request.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;

public class NestedCommentsRequest extends NetworkBoundResource<List<CommunityComment>, List<CommunityComment>> {

    public final long postId;
    public final long communityId;
    public final long siteId;
    public final boolean forceRefresh;
    public final String filter;
    public final CoreRepository repository;
    /**
     * Id of the comment whose replies are requested; it is used only in the URL path.
     */
    public final long commentId;

    public NestedCommentsRequest(CoreRepository repository, AppExecutors appExecutors, long postId, long communityId, long siteId, boolean forceRefresh, long commentId, String filter) {
        super(appExecutors);
        this.repository = repository;
        this.postId = postId;
        this.communityId = communityId;
        this.siteId = siteId;
        this.forceRefresh = forceRefresh;
        this.commentId = commentId;
        this.filter = filter;
    }

    @Override
    public LiveData<Result<List<CommunityComment>>> fetchFromNetwork() {

        // For siteId 5, communityId 9, postId 42 and commentId 7 the path appended to apiUrl is
        // api/mobile/v2/sites/5/products/9/community/posts/42/comments/7/replies. The call goes to
        // fetchCommunityComments rather than getCommunityComments.
        return repository.apiService.fetchCommunityComments(
                repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/"
                        + siteId + "/products" + "/" + communityId + "/community" + "/posts" + "/" + postId + "/comments" + "/" + commentId + "/replies", filter,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    @NonNull
    @Override
    public LiveData<List<CommunityComment>> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "getNestedCommunityComments";
    }

    @Override
    public void saveResult(int code, @NonNull List<CommunityComment> communityComments, @NonNull HttpResponse response, String pagination) {

        List<CommunityComment> comms = communityComments;

        // A null or empty reply list writes nothing and leaves the stored replies as they are.
        if (comms == null || GeneralUtils.isListEmpty(comms)) {
            return;
        } else {
            for (int i = 0; i < comms.size(); i++) {
                CommunityComment commComment = comms.get(i);
                if (commComment != null) {
                    commComment.setParentCommunityPostId(postId);
                    commComment.setProductId(communityId);
                    commComment.setCommunityId(communityId);
                    commComment.setSiteId(siteId);
                    commComment.setDateCreated(System.currentTimeMillis());
                    commComment.setDateUpdated(System.currentTimeMillis());

                    // storing back the value to the same index
                    comms.set(i, commComment);
                }

            }

            final CommunityComment[] comments;
            // The array matches the list's size so toArray fills it in place, keeping
            // comments[pos] aligned with res[pos] in the loop below.
            comments = new CommunityComment[comms.size()];
            long[] res = repository.communityCommentDao.insertAll(comms.toArray(comments));
            int pos = 0;
            //for unsuccessful insert it is UPDATED will be done
            for (long aResult : res) {
                // -1 is handled as a reply that was not inserted, so it is updated instead. Each
                // failing update is logged and the remaining rows still run.
                if (aResult == -1) {
                    try {
                        CommunityComment commComment = comments[pos];
                        repository.communityCommentDao.update(commComment);
                    } catch (Exception e) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityComments", e, null);
                    }
                }
                pos++;
            }
        }
    }

    @Override
    public boolean shouldFetch(@Nullable List<CommunityComment> data) {
        boolean shouldFetch = true;
        List<CommunityComment> comments = data;

        if (forceRefresh || GeneralUtils.isListEmpty(comments))
            return true;

        CommunityComment community = comments.get(0);

        if (community != null) {
            long dateUpdated = community.getDateUpdated();
            long lastCallTime = CoreRepository.getLastApiCallTime(repository, "getNestedCommunityComments");
            // The cache counts as stale only once more than cacheDurationMillis has passed since
            // the later of the first item's dateUpdated and the last call recorded under this
            // request's name.
            shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastCallTime));
        }
        return shouldFetch;
    }
}
