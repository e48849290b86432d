/*
 * Sends an edited community comment, with an optional media embed, to the server and stores the
 * returned comment locally. The constructor takes the comment being edited. fetchFromNetwork
 * builds the JSON body from that comment's text and parent id, and builds the URL from its site,
 * product, post and own ids. saveResult copies the product, community, site and post ids from that
 * same comment onto the response before writing it. Cache loading yields nothing and shouldFetch
 * is always true, so every run goes to the network.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import analytics.ErrorReporter;
import http.HttpResponse;
import app.injection.AbsentLiveData;
import java.util.Collections;
import java.util.List;

import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.v2.requests.CommunityPostCommentBodyObj;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import app.util.StringUtils;

public class EditCommunityCommentRequest extends NetworkBoundResource<CommunityComment, CommunityComment> {
    public final CoreRepository repository;
    public final CommunityComment comment;
    public final String mediaUrl;
    public final ForStaticClasses.MediaEmbedType mediaType;
    public final String tag;

    public EditCommunityCommentRequest(CoreRepository repository, AppExecutors appExecutors, CommunityComment comment, String mediaUrl, ForStaticClasses.MediaEmbedType mediaEmbedType, String tag) {
        super(appExecutors);
        this.repository = repository;
        this.comment = comment;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaEmbedType;
        this.tag = tag;
    }

    @Override
    public LiveData<Result<CommunityComment>> fetchFromNetwork() {
        CommunityPostCommentBodyObj commentObj = new CommunityPostCommentBodyObj();

        // A parent id above zero marks the comment as a reply, and that id is sent as parent_id.
        // Otherwise the one-argument constructor leaves parent_id null.
        commentObj.setComment(comment.getParent_id() > 0 ? new CommunityPostCommentBodyObj.LocalComment(comment.getBody(), comment.getParent_id()) : new CommunityPostCommentBodyObj.LocalComment(comment.getBody()));

        // The embed is attached only when the URL is non-empty and a type is given. Otherwise
        // media_embed stays null.
        if (!StringUtils.isNullOrEmpty(mediaUrl) && mediaType != null) {
            commentObj.setMedia_embed(new CommunityPostCommentBodyObj.LocalMediaEmbed(mediaUrl, mediaType));
        }
        LiveData<Result<CommunityComment>> likeComment;

        CommunityApi apiService = repository.apiService;
        StringBuilder sb = new StringBuilder();
        // Unlike the like and unlike endpoints, this path ends at the comment id itself, e.g.
        // ".../posts/9/comments/11". repository.apiUrl has to end with a slash, because "api" is
        // appended directly.
        sb.append(repository.apiUrl).append("api").append("/mobile").append("/v2")
                .append("/sites").append("/")
                .append(comment.getSiteId()).append("/products").append("/")
                .append(comment.getProductId()).append("/community").append("/posts")
                .append("/").append(comment.getParentCommunityPostId()).append("/comments").append("/").append(comment.getId());

        likeComment = apiService.updateCommunityComment(
                sb.toString()
                , tag
                , MyApplication.getSecretInfo(repository.clientIdKey)
                , MyApplication.getSecretInfo(repository.clientSecretKey)
                , "ANDROID"
                , commentObj
        );


        return likeComment;
    }

    @Override
    public LiveData<CommunityComment> loadFromCache() {
        return new AbsentLiveData<>();
    }

    @Override
    public void saveResult(int code, CommunityComment item, HttpResponse response, String originatingRequest) {
        // A null response body stores nothing.
        if (item != null) {
            // The ids are taken from the comment that was edited, not from the response, so the
            // stored row keeps the same site, product, community and post keys.
            item.setProductId(comment.getProductId());
            item.setCommunityId(comment.getCommunityId());
            item.setSiteId(comment.getSiteId());
            item.setParentCommunityPostId(comment.getParentCommunityPostId());
            // Both timestamps are reset to the current device time in milliseconds, including the
            // creation date.
            item.setDateCreated(System.currentTimeMillis());
            item.setDateUpdated(System.currentTimeMillis());
            List<CommunityComment> itemList = Collections.singletonList(item);
            CommunityComment[] arr = new CommunityComment[itemList.size()];
            long[] idArr = repository.communityCommentDao.insertAll(itemList.toArray(arr));
            int idx = 0;
            for (long id : idArr) {
                // An id of -1 from insertAll leads to an update of the same element. A failure
                // there is logged and swallowed.
                if (id == -1) {
                    try {
                        repository.communityCommentDao.update(arr[idx]);
                    } catch (Exception ex) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityComment", ex, null);
                    }
                }
                idx++;
            }
        }
    }

    @Override
    public boolean shouldFetch(CommunityComment data) {
        return true;
    }

    @Override
    public String getRequestName() {
        return "editCommunityComment";
    }
}
