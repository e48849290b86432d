/*
 * Holds static configuration used across the app. It has one API address shared by every server
 * environment, the chosen environment and copies of it, the selected site's preference keys, Gson
 * type tokens, the UTC zone, the mention patterns, and the push notification and orientation
 * enums. Most values are fixed when the class initializes; only currentEnvironment can change, and
 * the copies taken from it do not follow it.
 */
package zentalio.kajabiapp.misc;

import android.content.pm.ActivityInfo;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import zentalio.kajabiapp.datamodels.SitesResponseBody;

/**
 * App-wide constants: the server environment, push notification types, screen orientations, type
 * tokens and patterns.
 */
public class Constants {

    /**
     * Base address of the API server for every environment. It is read from the system property
     * "app.api.url" once, when this class loads; without it the app talks to the stand-in server on
     * this machine. It must end in "/".
     */
    public static final String API_URL = System.getProperty("app.api.url", "http://127.0.0.1:8089/");

    /**
     * Every environment holds API_URL for both of its addresses. Switching environments therefore
     * changes only the name that getBuildTypeString gives, not the server.
     */
    public enum ServerEnvironment {
        PRODUCTION(API_URL, API_URL),
        STAGING(API_URL, API_URL),
        QA7(API_URL, API_URL),
        BROIC(API_URL, API_URL),
        SPIKE_TEST_SERVER(API_URL, API_URL),
        NPM_SERVER(API_URL, API_URL);

        public final String apiUrl;
        public final String apiUrlWL;

        ServerEnvironment(String apiUrl, String apiUrlWL) {
            this.apiUrl = apiUrl;
            this.apiUrlWL = apiUrlWL;
        }

        /** Short name of the environment, used in the database name and in log tags. */
        public static String getBuildTypeString(ServerEnvironment environment) {
            // A null environment gives null rather than "production". The default branch also
            // covers PRODUCTION and any constant added later without its own case.
            if (environment == null) {
                return null;
            }
            switch (environment) {
                case STAGING:
                    return "staging";
                case QA7:
                    return "qa7";
                case BROIC:
                    return "broic";
                case SPIKE_TEST_SERVER:
                    return "spike";
                case NPM_SERVER:
                    return "npm";
                case PRODUCTION:
                default:
                    return "production";
            }
        }
    }

    /**
     * The server environment the app talks to. It also names the Room database file.
     */
    public static ServerEnvironment currentEnvironment = ServerEnvironment.PRODUCTION;
    /**
     * Both copies are taken when Constants initializes, so assigning a new currentEnvironment
     * later leaves them at the earlier value.
     */
    public static final ServerEnvironment environment = currentEnvironment;
    public static final ServerEnvironment SERVER_ENVIRONMENT = currentEnvironment;

    public static class Endpoints {
        /**
         * Read when Endpoints is first used, not when Constants loads. It reflects
         * currentEnvironment as it is at that moment and never changes afterwards.
         */
        public static final String apiUrl = currentEnvironment.apiUrl;
    }

    /**
     * Key names that MyApplication.getSecretInfo looks up. They are hidden and stay empty here.
     */
    public static final byte[] clientIdBytes = new byte[0];
    public static final byte[] clientSecretBytes = new byte[0];
    public static final byte[] SUFFIX_BYTES = new byte[0];

    /** The preference keys of the selected site, removed together when the site is cleared. */
    public static final Collection<String> preferenceKeys = Collections.unmodifiableList(Arrays.asList(
            "site_save_site_id2", "site_save_site_url2", "site_save_site_title2", "site_save_api_url2",
            "site_save_prim_color2", "site_save_accent_color2", "mobileIconUrl", "site_save_email2",
            "site_save_token2"));

    /**
     * Types of the maps kept in the old key-value store (DatabaseUtilities).
     */
    public static final TypeToken<Map<Long, SitesResponseBody.SitesData>> sitesDataMapType =
            new TypeToken<Map<Long, SitesResponseBody.SitesData>>() {};
    /**
     * Each token is an anonymous subclass so that Gson keeps the full generic type, which a plain
     * Map.class would lose.
     */
    public static final TypeToken<Map<String, String>> stringMapType = new TypeToken<Map<String, String>>() {};
    /**
     * STORAGE_PREFIX below refers to this same token object.
     */
    public static final TypeToken<Map<Long, Long>> longMapType = new TypeToken<Map<Long, Long>>() {};
    /** Type of the stored map of recently viewed products (site id to the product last opened there). */
    public static final TypeToken<Map<Long, Long>> STORAGE_PREFIX = longMapType;

    /** Dates from the server are read in UTC. */
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("UTC");

    public static final String supportEmail = "support@example.com";

    /** The opening tag of a mention in a body: "<kjb-mention ...>@Name</kjb-mention>". */
    public static final Pattern MENTION_PATTERN = Pattern.compile("<kjb-mention[^>]*>");
    /** A tag in angle brackets, such as a mention's opening or closing tag: splitting a body on it keeps the text. */
    public static final Pattern angleBracketPattern = Pattern.compile("<[^>]*>");

    /**
     * Each constant carries an id, a display name, a description and a distinct int from 1000 to
     * 1007. BackgroundAudio is the only one that getAllPushNotificationTypes leaves out.
     */
    public enum PushNotificationType {
        ZentalioDefault("id.default", "General", "General notifications", 1000),
        ProductAnnouncements("id.product_announcement", "Product announcements", "Announcements in your products", 1001),
        CommunityAdminPosts("id.community_admin_post", "Community admin posts", "New posts by community admins", 1002),
        Mentions("id.mention", "Mentions", "When someone mentions you", 1003),
        Comments("id.comment", "Comments", "Comments on posts you follow", 1004),
        CommunityLike("id.community_like", "Likes", "Likes on your posts and comments", 1005),
        ProductReplyComment("id.product_reply_comment", "Replies", "Replies to your comments", 1006),
        BackgroundAudio("id.background_audio", "Background audio", "Audio playing in the background", 1007);

        public final String id;
        public final String name;
        public final String description;
        public final int pushNotificationTagInt;

        PushNotificationType(String id, String name, String description, int pushNotificationTagInt) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.pushNotificationTagInt = pushNotificationTagInt;
        }

        /** The type whose id is the given one, with or without the "id." prefix (push payloads lack it), or null. */
        public static PushNotificationType parseFromId(String id) {
            // For "mention", the first test fails and "id.mention" then matches Mentions;
            // "id.mention" matches on the first test. A null id matches nothing, because
            // equals(null) is false and "id.null" is not an id, so the method returns null.
            for (PushNotificationType type : values()) {
                if (type.id.equals(id) || type.id.equals("id." + id)) {
                    return type;
                }
            }
            return null;
        }

        /** The types a member can turn on and off. */
        public static PushNotificationType[] getAllPushNotificationTypes() {
            // Builds a new array on each call, so a caller can change it freely; the order is
            // declaration order without BackgroundAudio.
            return new PushNotificationType[]{ZentalioDefault, ProductAnnouncements, CommunityAdminPosts,
                    Mentions, Comments, CommunityLike, ProductReplyComment};
        }

        public static String getTypeWithoutDotPrefix(PushNotificationType type) {
            // replace removes every occurrence of "id.", not just the leading one. Each current id
            // has only the prefix, so "id.community_like" gives "community_like".
            return type == null ? null : type.id.replace("id.", "");
        }

        /** Whether the notification belongs to a course product rather than a community. */
        public static boolean isOfTypeProduct(PushNotificationType type) {
            return type == ProductAnnouncements || type == ProductReplyComment;
        }
    }

    public enum ScreenOrientation {
        /**
         * The values are ActivityInfo orientation constants, ready to pass to
         * setRequestedOrientation. Landscape follows the sensor, so either landscape side is used.
         */
        Portrait(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        Landscape(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        public final int rotationDirection;

        ScreenOrientation(int rotationDirection) {
            this.rotationDirection = rotationDirection;
        }
    }

    /**
     * A plain two-value orientation with no platform constant attached, unlike ScreenOrientation.
     */
    public enum Orientation {
        Portrait, Landscape
    }
}
