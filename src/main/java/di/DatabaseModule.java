/*
 * Builds the one CoreDB and exposes each of its DAOs as a binding. It then assembles
 * CoreRepository and SiteRepository, each a singleton, passing them DAOs taken straight from the
 * database in their constructors' order. CoreRepository also gets CommunityApi, Gson, the cache
 * duration and the preferences. SiteRepository gets the database version and the offline-image and
 * video-resume DAOs, which CoreRepository does not take.
 */
package di;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Singleton;

import app.persistence.dao.CacheDao;
import app.persistence.dao.CommentDao;
import app.persistence.dao.CommunityCommentDao;
import app.persistence.dao.CommunityPostDao;
import app.persistence.dao.EmailTokenComboDao;
import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.OfflineImageDao;
import app.persistence.dao.PodcastDao;
import app.persistence.dao.PodcastDao2;
import app.persistence.dao.PostCategoryDao;
import app.persistence.dao.PostDao;
import app.persistence.dao.PostVideoResumeDao;
import app.persistence.dao.ProductAnnouncementDao;
import app.persistence.dao.ProductDao;
import app.persistence.dao.PushNotificationDao;
import app.persistence.dao.SiteDao;
import app.persistence.dao.TopicDao;
import app.persistence.dao.VersionDao;
import app.persistence.dao.VersionDao3;
import dagger.Module;
import dagger.Provides;
import zentalio.kajabiapp.networking.v2.apicore.CommunityApi;
import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;
import zentalio.kajabiapp.persistence.CoreDB;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;

/** The Room database, its DAOs, and the two repositories built on them. */
@Module
public class DatabaseModule {

    /** How long a cached answer is used before the request fetches it again. */
    public static final long CACHE_DURATION_MILLIS = 5 * 60 * 1000L;

    /** The database version SiteRepository is told (CoreDB's schema version). */
    public static final long DATABASE_VERSION = 13;

    @Provides
    @Singleton
    static CoreDB provideCoreDB(Context context) {
        // @Singleton makes Dagger call getInstance once for the graph, and both repositories and
        // every DAO provider draw on this one database object.
        return CoreDB.getInstance(context);
    }

    /**
     * Each provider just forwards to the matching CoreDB accessor and is unscoped, so every
     * injection asks the database again. The repositories below skip these providers and call the
     * accessors directly.
     */
    @Provides static ProductAnnouncementDao productAnnouncementDao(CoreDB db) { return db.productAnnouncementDao(); }
    @Provides static ProductDao productDao(CoreDB db) { return db.productDao(); }
    @Provides static PushNotificationDao pushNotificationDao(CoreDB db) { return db.pushNotificationDao(); }
    @Provides static SiteDao siteDao(CoreDB db) { return db.siteDao(); }
    @Provides static EmailTokenDao emailTokenDao(CoreDB db) { return db.emailTokenDao(); }
    @Provides static TopicDao topicDao(CoreDB db) { return db.topicDao(); }
    @Provides static CommentDao commentDao(CoreDB db) { return db.commentDao(); }
    @Provides static CommunityCommentDao communityCommentDao(CoreDB db) { return db.communityCommentDao(); }
    @Provides static EmailTokenComboDao emailTokenComboDao(CoreDB db) { return db.emailTokenComboDao(); }
    @Provides static CacheDao cacheDao(CoreDB db) { return db.cacheDao(); }
    @Provides static CommunityPostDao communityPostDao(CoreDB db) { return db.communityPostDao(); }
    @Provides static VersionDao versionDao(CoreDB db) { return db.versionDao(); }
    @Provides static OfflineImageDao offlineImageDao(CoreDB db) { return db.offlineImageDao(); }
    @Provides static PodcastDao podcastDao(CoreDB db) { return db.podcastDao(); }
    @Provides static PodcastDao2 podcastDao2(CoreDB db) { return db.podcastDao2(); }
    @Provides static VersionDao3 versionDao3(CoreDB db) { return db.versionDao3(); }
    @Provides static PostDao postDao(CoreDB db) { return db.postDao(); }
    @Provides static PostVideoResumeDao postVideoResumeDao(CoreDB db) { return db.postVideoResumeDao(); }
    @Provides static PostCategoryDao postCategoryDao(CoreDB db) { return db.postCategoryDao(); }

    @Provides
    @Singleton
    static CoreRepository provideCoreRepository(CommunityApi api, CoreDB db, Gson gson, AppUtils prefs) {
        // Arguments are matched by position, so any change to CoreRepository's constructor needs
        // the same reordering here. CACHE_DURATION_MILLIS arrives as 5 * 60 * 1000 = 300000 ms,
        // which is five minutes, computed in long because of the L suffix.
        return new CoreRepository(api, db.versionDao3(), db.emailTokenDao(), db.versionDao(), db.siteDao(),
                db.productDao(), db.productAnnouncementDao(), db.postDao(), db.commentDao(),
                db.pushNotificationDao(), db.postCategoryDao(), db.communityPostDao(), db.communityCommentDao(),
                db.cacheDao(), db.topicDao(), db.emailTokenComboDao(), db.podcastDao2(), db.podcastDao(), gson,
                CACHE_DURATION_MILLIS, prefs);
    }

    @Provides
    @Singleton
    static SiteRepository provideSiteRepository(CoreDB db) {
        // This repository takes no network, Gson or preferences; it works on the database alone,
        // plus the version number that DATABASE_VERSION supplies.
        return new SiteRepository(db.emailTokenDao(), db.versionDao(), db.siteDao(), db.productDao(),
                db.productAnnouncementDao(), db.postDao(), db.commentDao(), db.pushNotificationDao(),
                db.postCategoryDao(), db.offlineImageDao(), db.communityPostDao(), db.postVideoResumeDao(),
                db.communityCommentDao(), db.cacheDao(), db.topicDao(), db.podcastDao2(), db.podcastDao(),
                DATABASE_VERSION);
    }
}
