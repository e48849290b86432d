/*
 * Sends edited text and optional media for an existing community post and replaces the local copy
 * with the server's reply. fetchFromNetwork builds the same body shape as for a new post, optional
 * topic and media embed included, and targets the post's own id under its site and product.
 * saveResult copies the request's product, community and site ids onto the reply, stamps both
 * dates with the current time and writes it through communityPostDao. shouldFetch always returns
 * true and loadFromCache gives an AbsentLiveData, so nothing is read locally before the call.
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

public class EditCommunityPostRequest extends NetworkBoundResource<CommunityPost, CommunityPost> {

    public final CoreRepository repository;
    public final CommunityPost post;
    public final String mediaUrl;
    public final ForStaticClasses.MediaEmbedType mediaEmbedType;
    public final String authToken;

    public EditCommunityPostRequest(CoreRepository repository,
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
        // A topic id above zero selects the constructor that carries it, so topic 3 sends body and
        // topic 3; 0 or a negative id sends only the body.
        communityPostCommentBodyObj.setPost(post.getTopic_id() > 0
            ? new CommunityPostCommentBodyObj.LocalPost(post.getBody(), post.getTopic_id())
            : new CommunityPostCommentBodyObj.LocalPost(post.getBody()));

        // The embed is attached only when both a non-empty URL and a type are present; otherwise
        // media_embed stays unset on the body.
        if (!StringUtils.isNullOrEmpty(mediaUrl) && mediaEmbedType != null) {
            CommunityPostCommentBodyObj.LocalMediaEmbed mediaEmbed = new CommunityPostCommentBodyObj.LocalMediaEmbed(mediaUrl, mediaEmbedType);
            communityPostCommentBodyObj.setMedia_embed(mediaEmbed);
        }

        // post.getId() ends the path: site 5, product 7 and post 42 give
        // "api/mobile/v2/sites/5/products/7/community/posts/42", appended directly to apiUrl,
        // which therefore needs a trailing slash.
        return repository.apiService.updateCommunityPostComment(
            repository.apiUrl + "api" + "/mobile" + "/v2" + "/sites" + "/" + post.getSiteId() + "/products" + "/" + post.getProductId() + "/community" + "/posts" + "/" + post.getId(),
            authToken,
            MyApplication.getSecretInfo(repository.clientIdKey),
            MyApplication.getSecretInfo(repository.clientSecretKey),
            "ANDROID",
            communityPostCommentBodyObj);
    }

    @Override
    public void saveResult(int responseCode, CommunityPost item, HttpResponse rawResponse, String message) {
        // With a null reply nothing is written and the existing local row stays as it was.
        if (item != null) {
            item.setProductId(post.getProductId());
            item.setCommunityId(post.getCommunityId());
            item.setSiteId(post.getSiteId());
            // Both dates become the save time, replacing any values in the reply, so the row's age
            // restarts from this edit.
            item.setDateCreated(System.currentTimeMillis());
            item.setDateUpdated(System.currentTimeMillis());

            List<CommunityPost> itemList = Collections.singletonList(item);
            CommunityPost[] arrayItems = itemList.toArray(new CommunityPost[itemList.size()]);

            // insertAll gives back one id per element in array order; -1L marks an element it did
            // not add, which is then passed to insert. Failures on that retry are logged as
            // warnings and swallowed.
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
        return true;
    }

    @Override
    public LiveData<CommunityPost> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public String getRequestName() {
        return "editCommunityPost";
    }
}
