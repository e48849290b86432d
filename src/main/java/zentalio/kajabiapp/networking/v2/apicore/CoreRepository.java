/*
 * Talks to the v2 mobile API for sites, posts and community content, and keeps the local DAO
 * tables in step with what the server returns. The constructor receives the DAOs, the API service,
 * Gson and the cache duration, and the methods use them in two ways. createCommunityComment and
 * getSite return LiveData from NetworkBoundResource subclasses, while fetchPost,
 * fetchCommunityPost and fetchSites report to a ResultCallback. Each request here builds its URL
 * from apiUrl plus api/mobile/v2 path parts and sends the bearer token, the client id and secret
 * looked up through MyApplication.getSecretInfo, and the tag ANDROID. Per-request call times live
 * in apiCallHistoryDao: getLastApiCallTime stamps them, getSite's freshness check reads them and
 * resetRepository erases them.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.ErrorReporter;
import app.injection.AbsentLiveData;
import app.persistence.dao.CacheDao;
import app.persistence.dao.CommentDao;
import app.persistence.dao.CommunityCommentDao;
import app.persistence.dao.CommunityPostDao;
import app.persistence.dao.EmailTokenComboDao;
import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.PodcastDao;
import app.persistence.dao.PodcastDao2;
import app.persistence.dao.PostCategoryDao;
import app.persistence.dao.PostDao;
import app.persistence.dao.ProductAnnouncementDao;
import app.persistence.dao.ProductDao;
import app.persistence.dao.PushNotificationDao;
import app.persistence.dao.SiteDao;
import app.persistence.dao.TopicDao;
import app.persistence.dao.VersionDao;
import app.persistence.dao.VersionDao3;
import app.resource.NetworkBoundResource;
import app.resource.Resource;
import app.resource.Result;
import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;
import http.HttpResponse;
import okhttp3.ResponseBody;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.ErrorObjectV2;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.dbmodels.ApiCallHistory;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.CallbackAdapter;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.networking.RetrofitParser;
import zentalio.kajabiapp.networking.v2.requests.CommunityPostCommentBodyObj;
import zentalio.kajabiapp.utilities.AppUtils;

/**
 * Fields are public because DeleteCommunityComment and the static helpers below reach the API
 * service, keys and DAOs through an instance of this class.
 */
public class CoreRepository {
    public CacheDao cacheDao;
    public VersionDao apiCallHistoryDao;
    public EmailTokenDao emailTokenDao;
    public EmailTokenComboDao emailTokenComboDao;
    public ProductAnnouncementDao productAnnouncementDao;
    public PostDao postDao;
    public CommentDao commentDao;
    public PostCategoryDao postCategoryDao;
    public ProductDao productDao;
    public PushNotificationDao pushNotificationDao;
    /**
     * Mirrors the clear_pc_db_tbl preference once the constructor has read it; it stays true for
     * the rest of this instance's life.
     */
    public boolean hasClearedPostCategories = false;
    public PodcastDao2 podcastDao2;
    public PodcastDao podcastDao;
    public Gson gson;
    /**
     * Read once per instance from the current environment. "api" is appended to it with no
     * separator, so the base is expected to end in a slash.
     */
    public final String apiUrl = Constants.currentEnvironment.apiUrlWL;
    /**
     * Built from byte arrays and used only as lookup keys for MyApplication.getSecretInfo; the
     * looked-up values, not these strings, go into the request headers.
     */
    public final String clientIdKey = new String(Constants.clientIdBytes);
    public final String clientSecretKey = new String(Constants.clientSecretBytes);
    public CommunityApi apiService;
    /**
     * Used only by getSite's shouldFetch as the maximum age of a cached site.
     */
    public long cacheDurationMillis;
    public CommunityPostDao communityPostDao;
    public CommunityCommentDao communityCommentDao;
    public TopicDao topicDao;
    public AppUtils prefs;
    public SiteDao siteDao;


    public CoreRepository(CommunityApi apiService,
                          VersionDao3 versionDao3,
                          EmailTokenDao emailTokenDao,
                          VersionDao apiCallHistoryDao,
                          SiteDao siteDao,
                          ProductDao productDao,
                          ProductAnnouncementDao productAnnouncementDao,
                          PostDao postDao,
                          CommentDao commentDao,
                          PushNotificationDao pushNotificationDao,
                          PostCategoryDao postCategoryDao,
                          CommunityPostDao communityPostDao,
                          CommunityCommentDao communityCommentDao,
                          CacheDao cacheDao,
                          TopicDao topicDao,
                          EmailTokenComboDao emailTokenComboDao,
                          PodcastDao2 podcastDao2,
                          PodcastDao podcastDao,
                          Gson gson,
                          long cacheDurationMillis,
                          AppUtils prefs) {
        this.apiService = apiService;
        this.emailTokenDao = emailTokenDao;
        this.apiCallHistoryDao = apiCallHistoryDao;
        this.siteDao = siteDao;
        this.topicDao = topicDao;
        this.emailTokenComboDao = emailTokenComboDao;
        this.communityCommentDao = communityCommentDao;
        this.cacheDao = cacheDao;
        this.communityPostDao = communityPostDao;
        this.productDao = productDao;
        this.productAnnouncementDao = productAnnouncementDao;
        this.postDao = postDao;
        this.podcastDao2 = podcastDao2;
        this.podcastDao = podcastDao;
        this.pushNotificationDao = pushNotificationDao;
        this.postCategoryDao = postCategoryDao;
        this.commentDao = commentDao;
        this.gson = gson;
        this.cacheDurationMillis = cacheDurationMillis;
        this.prefs = prefs;
        //clears the post category and post tables once; a preference flag records that it was done
        try {
            // If reading the preference or either deleteAll throws, the exception is swallowed and
            // the flag is never stored, so the clear is tried again the next time a repository is
            // constructed.
            hasClearedPostCategories = prefs.getBoolean("clear_pc_db_tbl", false);
            ToastUtils.logIfThrowable("hasClearedPostCategoriesAtLeastOnce ---> " + hasClearedPostCategories);
            if (!hasClearedPostCategories) {
                postCategoryDao.deleteAll();
                postDao.deleteAll();
                if (!hasClearedPostCategories) {
                    prefs.putBoolean("clear_pc_db_tbl", true);
                    hasClearedPostCategories = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts a new comment or reply and, on success, stores it and bumps the cached parent
     * counters; it never serves a cached result.
     */
    public LiveData<Resource<CommunityComment>> createCommunityComment(String bearerToken, CommunityComment content,
                                                                String mediaUrl,
                                                                ForStaticClasses.MediaEmbedType mediaEmbedType) {
        return new NetworkBoundResource<CommunityComment, CommunityComment>(AppExecutors.getInstance()) {

            @Override
            public boolean shouldFetch(CommunityComment data) {
                // With shouldFetch always true and loadFromCache absent, every call goes to the
                // network.
                return true;
            }

            @Override
            public LiveData<Result<CommunityComment>> fetchFromNetwork() {
                CommunityPostCommentBodyObj obj = new CommunityPostCommentBodyObj();
                //parent_id is only sent for replies
                obj.setComment(content.getParent_id() > 0 ? new CommunityPostCommentBodyObj.LocalComment(content.getBody(), content.getParent_id()) :
                        new CommunityPostCommentBodyObj.LocalComment(content.getBody()));
                // The media embed is attached only when the URL is non-empty and a type is given;
                // either missing means a text-only comment.
                if (!StringUtils.isNullOrEmpty(mediaUrl) && mediaEmbedType != null) {
                    obj.setMedia_embed(new CommunityPostCommentBodyObj.LocalMediaEmbed(mediaUrl, mediaEmbedType));
                }
                // For siteId 5, productId 7 and parent post 9 the URL becomes apiUrl +
                // api/mobile/v2/sites/5/products/7/community/posts/9/comments.
                return apiService.createCommunityComment(
                        new StringBuilder().append(apiUrl).append("api").append("/mobile").append("/v2").
                                append("/sites").append("/").append(content.getSiteId()).
                                append("/products").append("/").append(content.getProductId()).
                                append("/community").append("/posts").append("/").append(content.getParentCommunityPostId()).
                                append("/comments").toString(),
                        bearerToken,
                        MyApplication.getSecretInfo(clientIdKey),
                        MyApplication.getSecretInfo(clientSecretKey),
                        "ANDROID",  obj);
            }

            @Override
            public LiveData<CommunityComment> loadFromCache() {
                return new AbsentLiveData<>();
            }

            @Override
            public String getRequestName() {
                return "createCommunityComment";
            }

            @Override
            public void saveResult(int resultSource, CommunityComment obj, HttpResponse response, String tag) {
                // The server's comment is stamped with the product, community, site and post ids
                // from the request's content, so the stored row is linked to the same post as the
                // request.
                CommunityComment item = (CommunityComment) obj;
                if (item != null) {
                    item.setProductId(content.getProductId());
                    item.setCommunityId(content.getCommunityId());
                    item.setSiteId(content.getSiteId());
                    item.setParentCommunityPostId(content.getParentCommunityPostId());
                    if (content.getParent_id() > 0)
                        item.setParent_id(content.getParent_id());//special case. scenarios where content is a comment of another content
                    item.setDateUpdated(System.currentTimeMillis());
                    item.setDateCreated(System.currentTimeMillis());
                    // Wrapped in a one-element array because insertAll takes an array and returns
                    // one row id per element.
                    final CommunityComment[] items = Collections.singletonList(item).toArray(new CommunityComment[0]);
                    final long[] rowId = communityCommentDao.insertAll(items); //insert
                    int index = 0;
                    for (long res : rowId) {
                        // A row id of -1 means the insert did not add a row; the same object is
                        // then written with update so the stored copy takes the new values.
                        if (res == -1) {
                            //already local copy exists
                            try {
                                CommunityComment localVersion = items[index];
                                communityCommentDao.update(localVersion);
                            } catch (Exception ex) {
                                ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table CommunityComment", ex, null);
                            }
                        }
                        index++;
                    }
                    //LOCAL-CACHE SAVE-STRATEGY
                    //insert into parent's recent_comments, comments_count and replies_count :
                    try {
                        // Only replies, whose parent_id is above zero, raise a parent comment's
                        // reply count; Math.max keeps the count from going negative.
                        if (item.getParent_id() > 0) {
                            CommunityComment existingParentContent = communityCommentDao.getCommunityCommentById(item.getParent_id());
                            if (existingParentContent != null) {
                                existingParentContent.setRepliesCount(Math.max(0, (existingParentContent.getRepliesCount() + 1)));
                                existingParentContent.setDateUpdated(System.currentTimeMillis());
                                communityCommentDao.update(existingParentContent);
                            }
                        }
                        // The post's comment count rises by one for both top-level comments and
                        // replies, and the new comment is appended to recentComments. Nothing here
                        // trims that list.
                        CommunityPost existingParent = communityPostDao.getById(item.getParentCommunityPostId());
                        if (existingParent != null) {
                            existingParent.setCommentsCount(Math.max(0, (existingParent.getCommentsCount() + 1)));
                            existingParent.setDateUpdated(System.currentTimeMillis());
                            List<CommunityComment> recentItems = (GeneralUtils.isListEmpty(existingParent.getRecentComments())) ?
                                    new ArrayList<>() : existingParent.getRecentComments();
                            recentItems.add(item);
                            existingParent.setRecentComments(recentItems);
                            // insert is used to write back the modified post. Any exception in
                            // this block is swallowed, so the comment itself stays saved even if
                            // the counters are not updated.
                            communityPostDao.insert(existingParent);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }.result;
    }

    /**
     * Fetches one community post and hands the parsed CommunityPost or ErrorObjectV2 to cb through
     * a CallbackAdapter. If apiService is null it returns without ever calling cb.
     */
    public void fetchCommunityPost(ResultCallback cb, String accessToken,
                                   long siteId, long productId, long postId) {
        CommunityApi core = apiService;
        if (core == null) {
            return;
        }
        // Path shape: api/mobile/v2/sites/{siteId}/products/{productId}/community/posts/{postId},
        // with the platform tag sent after the client secret.
        Call<ResponseBody> call = core.getCommunityPostRaw(
                new StringBuilder().append(apiUrl).append("api").append("/mobile").append("/v2").
                        append("/sites").append("/").append(siteId).
                        append("/products").append("/").append(productId).
                        append("/community").append("/posts").append("/").append(postId).toString(),
                accessToken, MyApplication.getSecretInfo(clientIdKey),
                MyApplication.getSecretInfo(clientSecretKey),
                "ANDROID");
        RetrofitParser.parseResponse(new CallbackAdapter(cb, 3), call, CommunityPost.class, ErrorObjectV2.class, 1, 0);
    }

    /**
     * Same flow as fetchCommunityPost, but the path has no /community segment, the result is
     * parsed as Post and the adapter gets 1 instead of 3. A null apiService again means no
     * callback.
     */
    public void fetchPost(ResultCallback cb, String accessToken,
                          long siteId, long productId, long postId) {
        if (apiService == null) {
            return;
        }
        Call<ResponseBody> call = apiService.getPostRaw(
                new StringBuilder().append(apiUrl).append("api").append("/mobile").
                        append("/v2").
                        append("/sites").append("/").append(siteId).
                        append("/products").append("/").append(productId).
                        append("/posts").append("/").append(postId).toString(),
                accessToken, MyApplication.getSecretInfo(clientIdKey),
                MyApplication.getSecretInfo(clientSecretKey),
                "ANDROID");
        RetrofitParser.parseResponse(new CallbackAdapter(cb, 1), call, Post.class, ErrorObjectV2.class, 1, 0);
    }

    /**
     * Loads one site from the cache and refreshes it from the server when forced or when the
     * cached copy is stale.
     */
    public LiveData<Resource<Site>> getSite(String accessToken, String email_,
                                            long siteId, boolean forceRefresh) {
        return new NetworkBoundResource<Site, Site>(AppExecutors.getInstance()) {

            @Override
            public boolean shouldFetch(Site cachedItem) {
                boolean shouldFetch;
                if (forceRefresh) {
                    shouldFetch = true;
                } else {
                    // With no cached site the || short-circuits and the "getSite" call history is
                    // not read. Reading it here does not record a new call time.
                    shouldFetch = cachedItem == null || (cacheDurationMillis < System.currentTimeMillis() - Math.max(cachedItem.getDateUpdated(), apiCallHistoryDao.getTimeLastCalled("getSite")));
                }
                return shouldFetch;
            }

            @Override
            public LiveData<Result<Site>> fetchFromNetwork() {
                // This service call takes the platform tag before the client secret, unlike the
                // comment and post calls.
                return apiService.getSite(new StringBuilder().append(apiUrl).append("api").append("/mobile").append("/v2").
                                append("/sites").append("/").append(String.valueOf(siteId)).toString(),
                        accessToken, MyApplication.getSecretInfo(clientIdKey), "ANDROID",
                        MyApplication.getSecretInfo(clientSecretKey));
            }

            @Override
            public LiveData<Site> loadFromCache() {
                // Returns LiveData observed by site id, so a later insert or update of that site
                // row can reach observers.
                return siteDao.observeSiteById(siteId);
            }

            @Override
            public String getRequestName() {
                return "getSite";
            }

            @Override
            public void saveResult(int resultSource, Site obj, HttpResponse response, String tag) {
                Site item = (Site) obj;
                if (item != null) {
                    // The trailing-slash helper returns the site used from here on; its result is
                    // reassigned instead of relying on in-place change.
                    item = ZentalioUtilities.ensureSiteUrlTrailingSlash(item);
                    // An empty or null email leaves the member email parsed from the response
                    // untouched.
                    if (!StringUtils.isNullOrEmpty(email_)) {
                        item.setMemberEmail(email_);
                    }
                    item.setAvailable(true);
                    // A freshly saved site is marked available, not selected and unselected.
                    item.setSelected(false);
                    item.setUnselected(true);
                    item.setBearerToken(accessToken);
                    item.setDateCreated(System.currentTimeMillis());
                    item.setDateUpdated(System.currentTimeMillis());
                    //LOCAL-CACHE SAVE-STRATEGY
                    final Site[] items = Collections.singletonList(item).toArray(new Site[0]);
                    final long[] rowId = siteDao.insertOrIgnoreSites(items); //insert
                    int index = 0;
                    for (long res : rowId) {
                        if (res == -1) {
                            //already local copy exists
                            try {
                                Site localVersion = items[index];
                                // Only these listed columns, plus a new update time, are written
                                // to an existing row; other columns of the stored site keep their
                                // values.
                                siteDao.updateDetails(localVersion.getId(), localVersion.getMemberEmail(), localVersion.getTitle(), localVersion.getSettings(),
                                        localVersion.getImageUrl(), localVersion.getSiteUrl(), localVersion.getBearerToken(),
                                        localVersion.getCookie(), System.currentTimeMillis());
                            } catch (Exception ex) {
                                ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Sites", ex, null);
                            }
                        }
                        index++;
                    }
                }
            }
        }.result;
    }

    /**
     * Forgets when each request last ran (the times getLastApiCallTime keeps), so that no request
     * is held back by an earlier call; the cached rows stay. Touches the database, so callers run
     * it off the main thread.
     */
    public void resetRepository() {
        apiCallHistoryDao.clearApiCallHistory();
    }

    /**
     * Downloads every site for the token, saves them and reports to cb. cb gets the list with 7487
     * on success and null with 7301 on every failure path. A null apiService returns without
     * calling cb.
     */
    public void fetchSites(ResultCallback cb, String accessToken, String email_) {
        if (apiService == null) {
            return;
        }
        Call<ResponseBody> call = apiService.getSitesRaw(
                new StringBuilder().append(apiUrl).append("api").
                        append("/mobile").append("/v2").append("/sites").toString(),
                accessToken, MyApplication.getSecretInfo(clientIdKey), "ANDROID", MyApplication.getSecretInfo(clientSecretKey));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                List<Site> items = null;
                if (response != null && response.isSuccessful()) {
                    try {
                        // A null body, unreadable JSON or a save error throws here and is reported
                        // through the catch below as 7301.
                        items = gson.fromJson(response.body().string(), new TypeToken<List<Site>>() {
                        }.getType());

                        //post process items
                        //LOCAL-CACHE SAVE-STRATEGY
                        if (!GeneralUtils.isListEmpty(items)) {
                            for (int index = 0; index < items.size(); index++) {
                                Site item = items.get(index);
                                if (item != null) {
                                    item = ZentalioUtilities.ensureSiteUrlTrailingSlash(item);
                                    item.setAvailable(true);
                                    item.setSelected(false);
                                    item.setUnselected(true);
                                    // Only a null email is skipped here; an empty string still
                                    // overwrites the member email, unlike getSite's empty check.
                                    if (email_ != null){
                                        item.setMemberEmail(email_);
                                    }
                                    item.setBearerToken(accessToken);
                                    item.setDateCreated(System.currentTimeMillis());
                                    item.setDateUpdated(System.currentTimeMillis());
                                    items.set(index, item);/*Saved with bearer token*/
                                }
                            }
                            final Site[] siteArray = items.toArray(new Site[0]);
                            final long[] rowIds = siteDao.insertOrIgnoreSites(siteArray); //insert
                            int index = 0;
                            // rowIds line up with siteArray by position, so index picks the site
                            // whose insert was ignored before it is updated.
                            for (long res : rowIds) {
                                if (res == -1) {
                                    //already local copy exists
                                    try {
                                        Site localVersion = siteArray[index];
                                        siteDao.updateDetails(localVersion.getId(), localVersion.getMemberEmail(), localVersion.getTitle(), localVersion.getSettings(),
                                                localVersion.getImageUrl(), localVersion.getSiteUrl(), localVersion.getBearerToken(),
                                                localVersion.getCookie(), System.currentTimeMillis());
                                    } catch (Exception ex) {
                                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Sites", ex, null);
                                    }
                                }
                                index++;
                            }
                            // cb receives the same processed list that was saved, carrying the
                            // bearer token and the new timestamps.
                            cb.onResult(items, 7487);/*REQUEST SUCCESS*/
                        } else {
                            throw new Exception();
                        }
                    } catch (Exception ex) {
                        /*REQUEST FAILED*/
                        cb.onResult(null, 7301);
                    }
                } else {
                    /*REQUEST FAILED*/
                    cb.onResult(null, 7301);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cb.onResult(null, 7301);
            }
        });
    }

    /**
     * Returns when requestName was last recorded and stamps the current time for it, so two calls
     * in a row return the first call's stamp on the second. A null or empty name returns 0 and
     * records nothing.
     */
    public static long getLastApiCallTime(CoreRepository instance, String requestName) {
        long oldTimestamp = 0;
        if (!StringUtils.isNullOrEmpty(requestName)) {
            oldTimestamp = instance.apiCallHistoryDao.getTimeLastCalled(requestName);
            ApiCallHistory record = new ApiCallHistory(requestName, System.currentTimeMillis());
            //LOCAL-STORE SAVE-STRATEGY
            instance.apiCallHistoryDao.insert(record);
        }
        return oldTimestamp;
    }

    /**
     * Measures obj by its Gson JSON form; any exception while serializing or checking makes the
     * answer false.
     */
    public static boolean isObjectTooLarge(CoreRepository instance, Object obj) {
        boolean toReturn = false;
        try {
            toReturn = instance.isStringTooLarge(instance.gson.toJson(obj));
        } catch (Exception ignored) {
        }
        return toReturn;
    }

    /**
     * Null or empty strings are never too large; any string of 2,097,152 characters or more is.
     */
    public final boolean isStringTooLarge(String obj) {
        if (StringUtils.isNullOrEmpty(obj)) {
            return false;
        }
        return obj.length() >= 2097152L;
    }

    /**
     * Subclassing TypeToken keeps the List<CommunityComment> type argument available at runtime
     * for Gson.
     */
    static class CommunityCommentListType extends TypeToken<List<CommunityComment>> {
    }

}
