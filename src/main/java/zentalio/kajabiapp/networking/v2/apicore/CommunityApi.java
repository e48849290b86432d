/*
 * Declares the Retrofit endpoints for posts, community posts and comments, sites and site
 * settings, products and announcements, captions, topics, mentionables, media-upload credentials
 * and a version check. Every method takes the absolute request URL as its first argument through
 * @Url, so callers build the full path, ids and any query text themselves. Identity travels in
 * headers: usually a bearer Authorization token, User-Agent, Kjb-App-Id and KJB-DP, though a few
 * calls drop some of them. Methods returning LiveData<Result<T>> give an observer the decoded
 * body, while those returning Call<ResponseBody> leave execution, parsing and closing to the
 * caller. The interface holds no state, so each call stands alone.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Map;

import app.resource.Result;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Podcast;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.dbmodels.Topic;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;
import zentalio.kajabiapp.datamodels.dbrelationships.CommunitySearchResults;
import zentalio.kajabiapp.datamodels.misc.CaptionsSRTObject;
import zentalio.kajabiapp.networking.v2.requests.CommunityPostCommentBodyObj;
import zentalio.kajabiapp.networking.v2.requests.GetMediaUploadCredentialsRequest;
import zentalio.kajabiapp.networking.v2.requests.ReportRequestBody;
import zentalio.kajabiapp.networking.v2.responses.AuthMagicLinkResponse;
import zentalio.kajabiapp.networking.v2.responses.FeedPostPinnedPostResponse;
import zentalio.kajabiapp.networking.v2.responses.MentionablesResponse;
import zentalio.kajabiapp.networking.v2.responses.SimpleSuccessModel;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The position of each argument decides which header it lands in, and the order is not the same
 * everywhere: the site, settings, media-upload and sign-in calls put KJB-DP before Kjb-App-Id, so
 * a positional caller that swaps them sends each value under the other name.
 */
public interface CommunityApi {

    @POST
    LiveData<Result<Post>> createPost(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Same request as createPost, but the registered converter serializes the map as the body, so
     * its keys become field names and its values may be any type that converter can write.
     */
    @POST
    LiveData<Result<Post>> createPostWithFields(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body Map<String, Object> rawFields
    );

    /**
     * Returns an unexecuted Call. The caller chooses execute or enqueue, must close the
     * ResponseBody after reading it, and decodes the bytes itself, unlike getPost, which yields a
     * decoded Post.
     */
    @GET
    Call<ResponseBody> getPostRaw(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Retrofit has no built-in LiveData support, so return types like this one work only when a
     * LiveData call adapter factory is registered on the Retrofit instance.
     */
    @GET
    LiveData<Result<Post>> getPost(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Sends a CommunityPostCommentBodyObj and decodes a CommunityPost. The same body type also
     * feeds the community comment create and update calls.
     */
    @POST
    LiveData<Result<CommunityPost>> createCommunityPost(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body CommunityPostCommentBodyObj payload
    );

    /**
     * The raw reply means the caller reads success or failure from the Response code rather than
     * through a Result.
     */
    @POST
    Call<ResponseBody> reportContent(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body ReportRequestBody payload
    );

    /**
     * Here dataPartition comes before appId, the reverse of the post calls.
     */
    @GET
    LiveData<Result<List<Site>>> getSites(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId
    );

    /**
     * Sends no Authorization header, so it can run before any user token exists; the string map is
     * the entire body.
     */
    @POST
    LiveData<Result<AuthMagicLinkResponse>> requestMagicLinkByEmail(
            @Url String urlValue,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId,
            @Body Map<String, String> requestMap
    );

    /**
     * hasBody = false makes this a plain DELETE, and the reply is decoded as a Post rather than
     * the SimpleSuccessModel of deleteSuccess and deleteItem.
     */
    @HTTP(method = "DELETE", hasBody = false)
    LiveData<Result<Post>> deletePost(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Decodes a single Site, keeping getSites' order of dataPartition before appId.
     */
    @GET
    LiveData<Result<Site>> getSite(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId
    );

    @HTTP(method = "DELETE", hasBody = true)
    LiveData<Result<SimpleSuccessModel>> deleteWithBody(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DT") String androidVersion,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId,
            @Body Map<String, String> bodyMap
    );

    /**
     * POST of a CommunityPostCommentBodyObj, decoded into the created CommunityComment.
     */
    @POST
    LiveData<Result<CommunityComment>> createCommunityComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body CommunityPostCommentBodyObj payload
    );

    /**
     * getCommunityComments and fetchCommunityComments declare identical requests and return types,
     * so which one a caller picks changes nothing on the wire.
     */
    @GET
    LiveData<Result<List<CommunityComment>>> getCommunityComments(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @GET
    LiveData<Result<List<CommunityComment>>> fetchCommunityComments(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * deleteSuccess and deleteItem are the same bodyless DELETE with a SimpleSuccessModel reply,
     * and the URL alone decides what is removed.
     */
    @HTTP(method = "DELETE", hasBody = false)
    LiveData<Result<SimpleSuccessModel>> deleteSuccess(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @HTTP(method = "DELETE", hasBody = false)
    LiveData<Result<SimpleSuccessModel>> deleteItem(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Raw DELETE whose Response body the caller must close. deleteCommunityCommentRaw further down
     * has the same shape.
     */
    @HTTP(method = "DELETE", hasBody = false)
    Call<ResponseBody> deleteCommentRaw(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * PUT with a body, decoded into the updated CommunityComment; putCommunityComment is the
     * bodyless form.
     */
    @PUT
    LiveData<Result<CommunityComment>> updateCommunityComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body CommunityPostCommentBodyObj payload
    );

    /**
     * None of the ids are separate parameters, so urlValue must already hold every path segment.
     */
    @GET
    LiveData<Result<CommunityComment>> getCommunityComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @PUT
    LiveData<Result<CommunityComment>> putCommunityComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );
    @GET
    LiveData<Result<Podcast>> getPodcast(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );
    
    /**
     * One request yields the whole list, since nothing but urlValue can select a page.
     */
    @GET
    LiveData<Result<List<Product>>> getProducts(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Decoded into the FeedPostPinnedPostResponse wrapper rather than straight into a Post.
     */
    @GET
    LiveData<Result<FeedPostPinnedPostResponse>> getPinnedPost(
        @Url String urlValue,
        @Header("Authorization") String dataUserToken,
        @Header("User-Agent") String userAgent,
        @Header("Kjb-App-Id") String appId,
        @Header("KJB-DP") String dataPartition
    );
    
    @GET
    LiveData<Result<Product>> getProduct(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @GET
    LiveData<Result<ProductAnnouncement>> getProductAnnouncement(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Plural counterpart of getProductAnnouncement with the same headers in the same order.
     */
    @GET
    LiveData<Result<List<ProductAnnouncement>>> getProductAnnouncements(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * GET of one CommunityPost; getCommunityPostRaw makes the same kind of request but leaves the
     * body undecoded.
     */
    @GET
    LiveData<Result<CommunityPost>> getCommunityPost(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * updateCommunityPost, putCommunityPost and putCommunityPostById each send a bodyless PUT and
     * decode a CommunityPost; updateCommunityPostComment is the only CommunityPost PUT that
     * carries a body.
     */
    @PUT
    LiveData<Result<CommunityPost>> updateCommunityPost(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * PUT carrying a CommunityPostCommentBodyObj, with the reply decoded as a CommunityPost rather
     * than a CommunityComment.
     */
    @PUT
    LiveData<Result<CommunityPost>> updateCommunityPostComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body CommunityPostCommentBodyObj payload
    );

    @PUT
    LiveData<Result<CommunityPost>> putCommunityPost(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @PUT
    LiveData<Result<CommunityPost>> putCommunityPostById(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Raw GETs: callers parse the bytes themselves and must close each body once read.
     */
    @GET
    Call<ResponseBody> getCommunityPostRaw(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @GET
    Call<ResponseBody> getCommunityPostsRaw(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Generic raw GET that sends the four standard headers to any URL and returns the unparsed
     * body.
     */
    @GET
    Call<ResponseBody> getRawResponse(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Decoded into CommunitySearchResults; the search terms travel inside urlValue.
     */
    @GET
    LiveData<Result<CommunitySearchResults>> searchCommunity(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Raw counterpart of getSites that keeps its dataPartition-before-appId order.
     */
    @GET
    Call<ResponseBody> getSitesRaw(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId
    );
    
    /**
     * Sends no KJB-DP header, so only the token, User-Agent and app id reach the server.
     */
    @GET
    Call<ResponseBody> getCommunityFeed(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId
    );

    /**
     * Works with the Comment type, which is separate from CommunityComment; createComment,
     * putComment and getComment use it too.
     */
    @GET
    LiveData<Result<List<Comment>>> getCommentList(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * The Comment passed in is serialized whole as the body, and the reply is decoded into a new
     * Comment instance.
     */
    @POST
    LiveData<Result<Comment>> createComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body Comment payload
    );

    @HTTP(method = "DELETE", hasBody = false)
    Call<ResponseBody> deleteCommunityCommentRaw(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Decoded as a flat String-to-String map; submitSiteSettings posts a map of the same type
     * back.
     */
    @GET
    LiveData<Result<Map<String, String>>> getSiteSettings(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId
    );

    /**
     * Posts the settings map as the body and expects a SimpleSuccessModel, with dataPartition
     * before appId.
     */
    @POST
    LiveData<Result<SimpleSuccessModel>> submitSiteSettings(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId,
            @Body Map<String, String> settings
    );

    /**
     * Sends no Authorization header, and the body is just the string map.
     */
    @POST
    LiveData<Result<SimpleSuccessModel>> requestPasswordReset(
            @Url String urlValue,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId,
            @Body Map<String, String> bodyMap
    );

    /**
     * Same request shape as requestMagicLinkByEmail, down to header order and body type.
     */
    @POST
    LiveData<Result<AuthMagicLinkResponse>> requestMagicLink(
            @Url String urlValue,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId,
            @Body Map<String, String> bodyMap
    );

    /**
     * List form of getPost, with the same headers.
     */
    @GET
    LiveData<Result<List<Post>>> getPosts(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Decoded by the converter into a list of CaptionsSRTObject.
     */
    @GET
    LiveData<Result<List<CaptionsSRTObject>>> getCaptions(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * POST of a GetMediaUploadCredentialsRequest with a raw reply, so the caller reads the
     * credentials from the body; dataPartition comes before appId.
     */
    @POST
    Call<ResponseBody> postMediaUploadCredentials(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("KJB-DP") String dataPartition,
            @Header("Kjb-App-Id") String appId,
            @Body GetMediaUploadCredentialsRequest payload
    );

    /**
     * getTopics, getPostCategories and getMentionables are plain list GETs with the standard four
     * headers.
     */
    @GET
    LiveData<Result<List<Topic>>> getTopics(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @GET
    LiveData<Result<List<PostCategory>>> getPostCategories(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    @GET
    LiveData<Result<List<MentionablesResponse>>> getMentionables(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Bodyless POST like createPost, so urlValue alone chooses the target.
     */
    @POST
    LiveData<Result<Post>> createPostById(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Returns LiveData of a decoded Post, the same shape as deletePost.
     */
    @HTTP(method = "DELETE", hasBody = false)
    LiveData<Result<Post>> deletePostRaw(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * PUT carrying a whole Comment as the body, decoded into the updated Comment.
     */
    @PUT
    LiveData<Result<Comment>> putComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition,
            @Body Comment payload
    );

    @GET
    LiveData<Result<Comment>> getComment(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * Sends no Authorization header. siteId goes out as a site_id header in its string form, and
     * Retrofit leaves a header out when its value is null.
     */
    @GET
    LiveData<Result<VersionObject>> getVersion(
            @Url String urlValue,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId,
            @Header("site_id") Long siteId,
            @Header("KJB-DP") String dataPartition
    );

    /**
     * The site's web session: {siteUrl}/mobile/session with the bearer token answers with the
     * "_kjb_session" cookie in Set-Cookie. The body stays raw.
     */
    @GET
    Call<ResponseBody> createSession(
            @Url String urlValue,
            @Header("Authorization") String dataUserToken,
            @Header("User-Agent") String userAgent,
            @Header("Kjb-App-Id") String appId
    );
}
