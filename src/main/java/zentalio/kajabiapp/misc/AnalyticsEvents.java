/*
 * Every helper ends in sendEvent. Each starts from createBaseParams, often through ids for the
 * site, product, community and post keys, and then adds its own keys through put. The Post,
 * CommunityPost, CommunityComment and Product overloads first turn the model into id keys through
 * the private params builders, which give back just the base keys for a null model. Apart from
 * percent_selected, every value is sent as a string.
 */
package zentalio.kajabiapp.misc;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.ForStaticClasses;

/**
 * Analytics events: each helper builds the event's parameters and logs it with
 * FirebaseAnalytics.logEvent. Null values are left out of the parameters; a null analytics object
 * logs nothing.
 */
public class AnalyticsEvents {

    public static final String APP_VERSION = "2.3.10.2";

    /** Parameters sent with every event: the app version and the platform. */
    public static Bundle createBaseParams() {
        // Returns a new Bundle on each call, so callers can add keys without changing the
        // parameters of any other event.
        Bundle bundle = new Bundle();
        bundle.putString("app_version", APP_VERSION);
        bundle.putString("platform", "android");
        return bundle;
    }

    public static void sendEvent(FirebaseAnalytics analytics, String name, Bundle params) {
        // Without both the analytics object and a name, the event is dropped silently, with no
        // error and no log.
        if (analytics == null || name == null) {
            return;
        }
        // A null bundle still sends the base keys, while a non-null bundle is sent exactly as
        // given. Every helper here therefore builds its bundle on createBaseParams so that the app
        // version and platform are included.
        analytics.logEvent(name, params == null ? createBaseParams() : params);
    }

    private static void put(Bundle bundle, String key, Object value) {
        // Numbers, booleans and enums are all stored through String.valueOf, so a Long of 1500
        // becomes "1500" and true becomes "true".
        if (value != null) {
            bundle.putString(key, String.valueOf(value));
        }
    }

    /**
     * Adds the four id keys that many events share; a caller passes null for any id that should be
     * left out of the event.
     */
    private static Bundle ids(String siteId, String productId, String communityId, String postId) {
        Bundle bundle = createBaseParams();
        put(bundle, "site_id", siteId);
        put(bundle, "product_id", productId);
        put(bundle, "community_id", communityId);
        put(bundle, "post_id", postId);
        return bundle;
    }

    public static void logEvent(FirebaseAnalytics analytics, String name) {
        sendEvent(analytics, name, createBaseParams());
    }

    public static void logEvent(FirebaseAnalytics analytics, String name, Bundle params) {
        // The base keys go in first and putAll comes second, so a caller's bundle can overwrite
        // app_version or platform; a null bundle sends only the base keys.
        Bundle bundle = createBaseParams();
        if (params != null) {
            bundle.putAll(params);
        }
        sendEvent(analytics, name, bundle);
    }

    public static void logEvent(FirebaseAnalytics analytics, String name, String screen, String productId,
                                String communityId, String postId, String postType, String category, String origin) {
        // Passes null for the site id, so events from this overload never carry site_id.
        Bundle bundle = ids(null, productId, communityId, postId);
        put(bundle, "screen", screen);
        put(bundle, "post_type", postType);
        put(bundle, "category", category);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logEventWithIds(FirebaseAnalytics analytics, String name, String siteId, String productId,
                                       String communityId, String postId, String category, String origin) {
        Bundle bundle = ids(siteId, productId, communityId, postId);
        put(bundle, "category", category);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logEventWithOrigin(FirebaseAnalytics analytics, String name, String origin) {
        Bundle bundle = createBaseParams();
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logEventFromScreen(FirebaseAnalytics analytics, String name, String screen) {
        Bundle bundle = createBaseParams();
        put(bundle, "screen", screen);
        sendEvent(analytics, name, bundle);
    }

    public static void logEventWithValue(FirebaseAnalytics analytics, String name, String value) {
        Bundle bundle = createBaseParams();
        put(bundle, "value", value);
        sendEvent(analytics, name, bundle);
    }

    public static void logSiteEvent(FirebaseAnalytics analytics, String name, String siteId) {
        // Only site_id is added, because the other three ids go to ids as null.
        sendEvent(analytics, name, ids(siteId, null, null, null));
    }

    public static void logNativeBackEvent(FirebaseAnalytics analytics, String screen) {
        // The event name is fixed, and only the screen parameter changes from call to call.
        logEventFromScreen(analytics, "user_tapped_nativeBack", screen);
    }

    public static void logSelectSitesEvent(FirebaseAnalytics analytics, float percentSelected, String total) {
        Bundle bundle = createBaseParams();
        // This value is stored with putFloat and stays a float, the one parameter not turned into
        // a string.
        bundle.putFloat("percent_selected", percentSelected);
        put(bundle, "total", total);
        sendEvent(analytics, "user_selected_sites", bundle);
    }

    private static Bundle postParams(Post post) {
        // A null post produces an event with only the base keys instead of failing.
        if (post == null) {
            return createBaseParams();
        }
        // The ids pass through String.valueOf before put, and String.valueOf never returns null.
        // For a non-null post, site_id, product_id and post_id are therefore always present.
        Bundle bundle = ids(String.valueOf(post.getSiteId()), String.valueOf(post.getProductId()), null,
                String.valueOf(post.getId()));
        put(bundle, "post_type", post.getPostType());
        return bundle;
    }

    private static Bundle communityPostParams(CommunityPost post) {
        if (post == null) {
            return createBaseParams();
        }
        return ids(String.valueOf(post.getSiteId()), String.valueOf(post.getProductId()),
                String.valueOf(post.getCommunityId()), String.valueOf(post.getId()));
    }

    private static Bundle commentParams(CommunityComment comment) {
        if (comment == null) {
            return createBaseParams();
        }
        // The post_id key holds the parent post's id, while the comment's own id goes under
        // comment_id.
        Bundle bundle = ids(String.valueOf(comment.getSiteId()), String.valueOf(comment.getProductId()),
                String.valueOf(comment.getCommunityId()), String.valueOf(comment.getParentCommunityPostId()));
        put(bundle, "comment_id", comment.getId());
        return bundle;
    }

    private static Bundle productParams(Product product) {
        if (product == null) {
            return createBaseParams();
        }
        // The product's own id fills product_id; community_id and post_id are left out.
        Bundle bundle = ids(String.valueOf(product.getSiteId()), String.valueOf(product.getId()), null, null);
        put(bundle, "product_type", product.getProductType());
        return bundle;
    }

    public static void logPostEvent(FirebaseAnalytics analytics, String name, CommunityPost post) {
        sendEvent(analytics, name, communityPostParams(post));
    }

    public static void logPostEvent(FirebaseAnalytics analytics, String name, Post post, String origin) {
        Bundle bundle = postParams(post);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logPostEvent(FirebaseAnalytics analytics, String name, String siteId, String productId,
                                    String postId, String postType, Float watchProgress, Long durationMillis,
                                    String origin) {
        Bundle bundle = ids(siteId, productId, null, postId);
        put(bundle, "post_type", postType);
        // The boxed Float and Long are added only when they are non-null, as strings such as "0.5"
        // or "125000".
        put(bundle, "watch_progress", watchProgress);
        put(bundle, "duration_ms", durationMillis);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logPostEventWithOrigin(FirebaseAnalytics analytics, String name, CommunityPost post,
                                              String origin) {
        Bundle bundle = communityPostParams(post);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logPostResumeEvent(FirebaseAnalytics analytics, Product product, boolean resumable) {
        Bundle bundle = productParams(product);
        // The boolean is sent as the string "true" or "false".
        put(bundle, "resumable", resumable);
        sendEvent(analytics, "user_presented_resume", bundle);
    }

    public static void logPostTypeEvent(FirebaseAnalytics analytics, String name, String category, String siteId,
                                        String productId, String communityId, String postId, String groupType,
                                        String label) {
        Bundle bundle = ids(siteId, productId, communityId, postId);
        put(bundle, "category", category);
        put(bundle, "group_type", groupType);
        put(bundle, "label", label);
        sendEvent(analytics, name, bundle);
    }

    public static void logProductEvent(FirebaseAnalytics analytics, String name, Product product, String origin) {
        Bundle bundle = productParams(product);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logCategoryToggleEvent(FirebaseAnalytics analytics, Product product, boolean expanded) {
        // The flag chooses the event name: true gives user_expanded_category and false gives
        // user_collapsed_category, with the same product keys either way.
        sendEvent(analytics, expanded ? "user_expanded_category" : "user_collapsed_category", productParams(product));
    }

    public static void logOutlineToggled(FirebaseAnalytics analytics, Product product, boolean expanded) {
        sendEvent(analytics, expanded ? "user_expanded_outline" : "user_collapsed_outline", productParams(product));
    }

    public static void logCommentEvent(FirebaseAnalytics analytics, String name, CommunityComment comment) {
        sendEvent(analytics, name, commentParams(comment));
    }

    public static void logCommentEventWithOrigin(FirebaseAnalytics analytics, String name, CommunityComment comment,
                                                 String origin) {
        Bundle bundle = commentParams(comment);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logCommentEventWithIds(FirebaseAnalytics analytics, String name, String siteId,
                                              String productId, String communityId, String postId, String postType,
                                              String category, String origin) {
        // Unlike logCommentEvent, this overload has no comment_id key, and the post id it is given
        // goes under post_id.
        Bundle bundle = ids(siteId, productId, communityId, postId);
        put(bundle, "post_type", postType);
        put(bundle, "category", category);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logCommunityEvent(FirebaseAnalytics analytics, String name, String screen, String category,
                                         String userId, String siteId, String communityId) {
        // user_id is a plain event parameter in the bundle; it is not set as an analytics user
        // property.
        Bundle bundle = ids(siteId, null, communityId, null);
        put(bundle, "screen", screen);
        put(bundle, "category", category);
        put(bundle, "user_id", userId);
        sendEvent(analytics, name, bundle);
    }

    public static void logFeedEvent(FirebaseAnalytics analytics, String name, String siteId, String communityId,
                                    String postId, String topicId, String category, String origin) {
        Bundle bundle = ids(siteId, null, communityId, postId);
        put(bundle, "topic_id", topicId);
        put(bundle, "category", category);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logSearchEvent(FirebaseAnalytics analytics, String name, String siteId, String productId,
                                      String communityId, String query, String category, String origin) {
        // The query text is sent under query exactly as given, and no post id is sent.
        Bundle bundle = ids(siteId, productId, communityId, null);
        put(bundle, "query", query);
        put(bundle, "category", category);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logFileUploadEvent(FirebaseAnalytics analytics, String name, String fileExtension,
                                          String siteId, String productId, String communityId, String postId,
                                          Double maxFileSizeMB, String origin) {
        Bundle bundle = ids(siteId, productId, communityId, postId);
        put(bundle, "file_extension", fileExtension);
        // A Double such as 25.0 is sent as the string "25.0".
        put(bundle, "max_file_size_mb", maxFileSizeMB);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logMediaEmbedEvent(FirebaseAnalytics analytics, ForStaticClasses.MediaEmbedType mediaType,
                                          String siteId, String productId, String origin) {
        Bundle bundle = ids(siteId, productId, null, null);
        // The enum constant is sent through String.valueOf, which uses its toString.
        put(bundle, "media_type", mediaType);
        put(bundle, "origin", origin);
        sendEvent(analytics, "user_added_mediaEmbed", bundle);
    }

    public static void logVideoEvent(FirebaseAnalytics analytics, String name, String siteOrScreen, String productId,
                                     String categoryOrSiteId, String postType, Long positionMillis,
                                     Long durationMillis, String origin) {
        // Only product_id goes through ids. siteOrScreen and categoryOrSiteId are sent under their
        // own keys, site_or_screen and category_or_site, never under site_id.
        Bundle bundle = ids(null, productId, null, null);
        put(bundle, "site_or_screen", siteOrScreen);
        put(bundle, "category_or_site", categoryOrSiteId);
        put(bundle, "post_type", postType);
        put(bundle, "position_ms", positionMillis);
        put(bundle, "duration_ms", durationMillis);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }

    public static void logVideoProgressEvent(FirebaseAnalytics analytics, String name, String siteId,
                                             String productId, String topicId, String postType, Long positionMillis,
                                             Long durationMillis, String origin) {
        // Unlike logVideoEvent, the site id here goes under site_id through ids.
        Bundle bundle = ids(siteId, productId, null, null);
        put(bundle, "topic_id", topicId);
        put(bundle, "post_type", postType);
        put(bundle, "position_ms", positionMillis);
        put(bundle, "duration_ms", durationMillis);
        put(bundle, "origin", origin);
        sendEvent(analytics, name, bundle);
    }
}
