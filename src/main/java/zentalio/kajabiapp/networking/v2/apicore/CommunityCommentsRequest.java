/*
 * Fetches the comments of one community post from the mobile v2 API and stores them through
 * communityCommentDao. Each comment is stamped with the post, community and site ids of the
 * request. loadFromCache returns an empty AbsentLiveData, so this request reads nothing back from
 * the comment table itself. saveResult inserts the whole batch first and then updates each row
 * whose insert came back as -1. getRequestName returns the same key that shouldFetch passes to
 * CoreRepository.getLastApiCallTime, so renaming one without the other changes the freshness
 * check.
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

public class CommunityCommentsRequest extends NetworkBoundResource<List<CommunityComment>, List<CommunityComment>> {

    public final long postId;
    public final long communityId;
    public final long siteId;
    /**
     * When true, shouldFetch returns true without looking at any stored data.
     */
    public final boolean forceRefresh;
    public final String filter;
    public final CoreRepository repository;

    public CommunityCommentsRequest(CoreRepository repository, AppExecutors appExecutors, long postId, long communityId, long siteId, boolean forceRefresh, String filter) {
        super(appExecutors);
        this.repository = repository;
        this.postId = postId;
        this.communityId = communityId;
        this.siteId = siteId;
        this.forceRefresh = forceRefresh;
        this.filter = filter;
    }

    @Override
    public LiveData<Result<List<CommunityComment>>> fetchFromNetwork() {

        // The base URL is joined straight to "api", so apiUrl must end with a slash. For siteId 5,
        // communityId 9 and postId 42 the path is
        // api/mobile/v2/sites/5/products/9/community/posts/42/comments, with communityId filling
        // the products segment.
        return repository.apiService.getCommunityComments(
                repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/"
                        + siteId + "/products" + "/" + communityId + "/community" + "/posts" + "/" + postId + "/comments", filter,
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
        return "getCommunityComments";
    }

    @Override
    public void saveResult(int code, @NonNull List<CommunityComment> communityComments, @NonNull HttpResponse response, String pagination) {

        List<CommunityComment> comms = communityComments;

        // A null or empty response writes nothing and leaves the stored comments as they are.
        if (comms == null || GeneralUtils.isListEmpty(comms)) {
            return;
        } else {
            for (int i = 0; i < comms.size(); i++) {
                CommunityComment commComment = comms.get(i);
                if (commComment != null) {
                    // communityId is stored as both the product id and the community id. Both
                    // timestamps are set to the save time, which is what shouldFetch later
                    // measures freshness from.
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
            // Sizing the array to the list lets toArray fill this same array, so comments[pos] is
            // the comment whose insert result is res[pos].
            comments = new CommunityComment[comms.size()];
            long[] res = repository.communityCommentDao.insertAll(comms.toArray(comments));
            int pos = 0;
            //for unsuccessful insert it is UPDATED will be done
            for (long aResult : res) {
                // A result of -1 is taken as a row that was not inserted, and that comment is
                // updated instead. A failing update is logged at WARN and the loop goes on with
                // the next row.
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

        CommunityComment comm = comments.get(0);

        if (comm != null) {
            long dateUpdated = comm.getDateUpdated();
            long lastCallTime = CoreRepository.getLastApiCallTime(repository, "getCommunityComments");
            // Example: with cacheDurationMillis 300000, dateUpdated 1000000, lastCallTime 1200000
            // and now 1400000, the age is 200000, which is not above 300000, so no fetch runs. A
            // null first item leaves the default true.
            shouldFetch = (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(dateUpdated, lastCallTime));
        }
        return shouldFetch;
    }
}
