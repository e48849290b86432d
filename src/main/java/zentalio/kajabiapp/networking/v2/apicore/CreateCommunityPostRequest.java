/*
 * Sends a new community post to the server and writes the server's reply into the local
 * CommunityPost table. fetchFromNetwork builds a request body from the post's text, its optional
 * topic and an optional media embed, then sends it to the product's community posts path with the
 * auth token and client credentials. saveResult copies the request's site, product, community and
 * topic ids onto the returned post, stamps both dates with the current time and stores it through
 * communityPostDao. shouldFetch always returns true and loadFromCache hands back an
 * AbsentLiveData, so every run goes to the network and nothing is read from the table first.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import http.HttpResponse;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.requests.CommunityPostCommentBodyObj;
import app.injection.AbsentLiveData;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.StringUtils;

public class CreateCommunityPostRequest extends NetworkBoundResource<CommunityPost, CommunityPost> {

    public final CoreRepository repository;
    public final CommunityPost post;
    /**
     * mediaUrl and mediaEmbedType are only used as a pair: if the URL is null or empty, or the
     * type is null, no media embed is attached to the body.
     */
    public final String mediaUrl;
    public final ForStaticClasses.MediaEmbedType mediaEmbedType;
    public final String authToken;

    public CreateCommunityPostRequest(CoreRepository repository,
        AppExecutors appExecutors,
        CommunityPost post,
        String mediaUrl,
        ForStaticClasses.MediaEmbedType mediaEmbedType,
        String authToken) {
        super(appExecutors);
        this.repository = repository;
        this.post = post;
        this.mediaUrl = mediaUrl;
        this.mediaEmbedType = mediaEmbedType;
        this.authToken = authToken;
    }

    @Override
    public LiveData<Result<CommunityPost>> fetchFromNetwork() {

        CommunityPostCommentBodyObj communityPostCommentBodyObj = new CommunityPostCommentBodyObj();
        // A topic id above zero picks the two-argument LocalPost, so topic 3 sends the body plus
        // topic 3; a topic id of 0 or below sends the body alone.
        communityPostCommentBodyObj.setPost(post.getTopic_id() > 0
            ? new CommunityPostCommentBodyObj.LocalPost(post.getBody(), post.getTopic_id())
            : new CommunityPostCommentBodyObj.LocalPost(post.getBody()));

        if (!StringUtils.isNullOrEmpty(mediaUrl) && mediaEmbedType != null) {
            CommunityPostCommentBodyObj.LocalMediaEmbed mediaEmbed = new CommunityPostCommentBodyObj.LocalMediaEmbed(mediaUrl, mediaEmbedType);
            communityPostCommentBodyObj.setMedia_embed(mediaEmbed);
        }

        // apiUrl is joined straight to "api" with no separator, so it needs its own trailing
        // slash; site 5 and product 7 give "api/mobile/v2/sites/5/products/7/community/posts"
        // after it.
        return repository.apiService.createCommunityPost(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + post.getSiteId() + "/products" + "/" + post.getProductId() + "/community" + "/posts",
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID",
            communityPostCommentBodyObj);
    }

    @Override
    public void saveResult(int responseCode, CommunityPost item, HttpResponse rawResponse, String message) {
        // A null reply leaves the local table untouched.
        if (item != null) {
            item.setProductId(post.getProductId());
            item.setCommunityId(post.getCommunityId());
            item.setSiteId(post.getSiteId());
            item.setTopic_id(post.getTopic_id());
            // Both timestamps are set to the moment of saving, overwriting whatever the reply
            // carried, and these are the values that later cache-age checks on CommunityPost rows
            // compare against.
            item.setDateCreated(System.currentTimeMillis());
            item.setDateUpdated(System.currentTimeMillis());

            List<CommunityPost> itemList = Collections.singletonList(item);
            CommunityPost[] arrayItems = itemList.toArray(new CommunityPost[itemList.size()]);

            // insertAll returns one id per array element in the same order, which lets i pair each
            // id with its post; an id of -1L marks a post that insertAll did not add, and that
            // post is retried with insert. A failure on the retry is logged as a warning and not
            // rethrown, so the save still completes.
            long[] ids = repository.communityPostDao.insertAll(arrayItems);
            int i = 0;
            for (long id : ids) {
                if (id == -1L) {
                    try {
                        CommunityPost temp = arrayItems[i];
                        repository.communityPostDao.insert(temp);
                    } catch (Exception ex) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityPost", ex, null);
                    }
                }
                ++i;
            }
        }
    }

    @Override
    public boolean shouldFetch(CommunityPost data) {
        // A create has no cached copy to serve, so the network call is made every time.
        return true;
    }

    @Override
    public LiveData<CommunityPost> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "createCommunityPost";
    }
}
