/*
 * Requests one page of a product's community feed filtered by topic and writes the returned posts
 * into the local post table. The base resource drives it: shouldFetch returns true and
 * loadFromCache supplies an absent source, so every load goes to fetchFromNetwork and the response
 * passes through saveResult. Each stored post is tagged with this request's siteId and productId,
 * so callers must pass the ids the feed belongs to.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.responses.FeedPostPinnedPostResponse;
import http.HttpResponse;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.GeneralUtils;

public class CommunityPostsWithTopicRequest extends NetworkBoundResource<FeedPostPinnedPostResponse, FeedPostPinnedPostResponse> {
    public final CoreRepository repository;
    public final long siteId;
    public final int page;
    public final long productId;
    public final String authToken;
    public final boolean ignoreCache;
    public final long topicId;


    public CommunityPostsWithTopicRequest(CoreRepository repository, AppExecutors appExecutors,
                                          long siteId, long productId, boolean ignoreCache, int page,
                                          long topicId, String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.siteId = siteId;
        this.productId = productId;
        this.ignoreCache = ignoreCache;
        this.page = page;
        this.topicId = topicId;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<FeedPostPinnedPostResponse>> fetchFromNetwork() {
        // The query string depends on page: page 2 with topic 7 yields
        // .../community/feed?page=2&topic_id=7, while page 0 or below omits page and yields
        // .../feed?topic_id=7, so topic_id always gets the right separator.
        return repository.apiService.getPinnedPost(repository.apiUrl
                + "api" + "/mobile"
                + "/v2"
                + "/sites" + "/"
                + siteId + "/products" + "/"
                + productId + "/community" +
                "/feed" +
                (page <= 0 ? "" : "?page=" + page) +
                (page <= 0 ? "?" : "&") +
                "topic_id=" +
                topicId,
                authToken,
                MyApplication.getSecretInfo(repository.clientIdKey),
                MyApplication.getSecretInfo(repository.clientSecretKey),
                "ANDROID");
    }

    @Override
    public LiveData<FeedPostPinnedPostResponse> loadFromCache() {
        // Nothing is read back from the post table here, so there is no cached value to show
        // before the network result arrives.
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(int responseCode, FeedPostPinnedPostResponse responseObject, HttpResponse headers, String errorMessage) {
        if (responseObject != null) {
            List<CommunityPost> postList = new ArrayList<>();
            // A missing posts list is treated as empty, so only a non-null response with at least
            // one post reaches the database.
            if (responseObject.getPosts() != null)
                postList.addAll(responseObject.getPosts());
            if (!GeneralUtils.isListEmpty(postList)) {
                for (int i = 0; i < postList.size(); i++) {
                    CommunityPost communityPost = postList.get(i);
                    if (communityPost != null) {
                        communityPost.setSiteId(siteId);
                        communityPost.setProductId(productId);
                        // The community id is set from productId, the same value given to the
                        // product id on the line before.
                        communityPost.setCommunityId(productId);
                        // Both timestamps are set to the time of this save, not to any value from
                        // the server.
                        communityPost.setDateCreated(System.currentTimeMillis());
                        communityPost.setDateUpdated(System.currentTimeMillis());
                        postList.set(i, communityPost);
                    }
                }
                // The array is sized to the list so toArray fills it in place; postArray[i] then
                // matches idarray[i], which the retry loop relies on.
                CommunityPost[] postArray = new CommunityPost[postList.size()];
                long[] idarray = repository.communityPostDao.insertAll(postList.toArray(postArray));
                int postIndex = 0;
                for (long id : idarray) {
                    // A -1 id from insertAll sends that post through the single-row insert; any
                    // exception there is logged as a warning and the loop goes on to the next
                    // post.
                    if (id == -1) {
                        try {
                            CommunityPost post = postArray[postIndex];
                            repository.communityPostDao.insert(post);
                        } catch (Exception e) {
                            ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityPosts", e, null);
                        }
                    }
                    postIndex++;
                }
            }
        }
    }


    @Override
    public boolean shouldFetch(FeedPostPinnedPostResponse feedPostPinnedPostResponse) {
        // Always fetch; the result of the list check is not used
        if (!ignoreCache && feedPostPinnedPostResponse != null) {
            GeneralUtils.isListEmpty(feedPostPinnedPostResponse.getPosts());
        }
        return true;
    }

    @Override
    public String getRequestName() {
        return "getCommunityPostsWithTopic";
    }
}
