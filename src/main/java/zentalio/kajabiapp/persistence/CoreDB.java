/*
 * A single Room database is built on first use and shared, and the abstract accessors return DAOs
 * whose implementations Room generates. Values Room cannot store directly pass through Converters.
 * The database file name depends on the current server environment. Schema changes run the
 * DatabaseMigrations steps registered here, and a change with no path through those steps drops
 * and rebuilds the tables, losing the stored rows.
 */
package zentalio.kajabiapp.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import zentalio.kajabiapp.misc.Constants;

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

/**
 * Registers Converters for this database, so entities and DAOs may use any type that Converters
 * reads and writes.
 */
@TypeConverters({Converters.class})
public abstract class CoreDB extends RoomDatabase {

    public abstract ProductAnnouncementDao productAnnouncementDao();

    public abstract ProductDao productDao();

    public abstract PushNotificationDao pushNotificationDao();

    public abstract SiteDao siteDao();

    public abstract EmailTokenDao emailTokenDao();

    public abstract TopicDao topicDao();

    public abstract CommentDao commentDao();

    public abstract CommunityCommentDao communityCommentDao();

    public abstract EmailTokenComboDao emailTokenComboDao();

    public abstract CacheDao cacheDao();

    public abstract CommunityPostDao communityPostDao();

    public abstract VersionDao versionDao();

    public abstract OfflineImageDao offlineImageDao();

    public abstract PodcastDao podcastDao();

    public abstract PodcastDao2 podcastDao2();

    public abstract VersionDao3 versionDao3();

    public abstract PostDao postDao();

    public abstract PostVideoResumeDao postVideoResumeDao();

    public abstract PostCategoryDao postCategoryDao();

    // This field stays null until the first getInstance call; every later call returns this same
    // object.
    public static CoreDB instance;

    // The name is rebuilt on every call, but only the first call's value is used, so if
    // Constants.currentEnvironment changes after the database is open, later calls still return
    // the database opened under the earlier name.
    public static CoreDB getInstance(Context context) {

        String dbName = "core_db_wl_" + Constants.ServerEnvironment.getBuildTypeString(Constants.currentEnvironment);

        // allowMainThreadQueries lets DAO calls run on the UI thread, where Room would otherwise
        // throw IllegalStateException; getApplicationContext keeps the shared instance from
        // holding the caller's own context.
        if (instance == null) {
            synchronized (CoreDB.class) {
                // The field is checked again under the lock because another thread may have built
                // the database while this one waited; without that check, a second instance could
                // be built and replace the first.
                if (instance == null)
                    instance = Room
                            .databaseBuilder(context.getApplicationContext(), CoreDB.class, dbName)
                            .fallbackToDestructiveMigration()
                            .addMigrations(DatabaseMigrations.MIGRATION_8_9)
                            .addMigrations(DatabaseMigrations.MIGRATION_9_10)
                            .addMigrations(DatabaseMigrations.MIGRATION_10_11)
                            .addMigrations(DatabaseMigrations.MIGRATION_11_12)
                            .addMigrations(DatabaseMigrations.MIGRATION_12_13)
                            .allowMainThreadQueries()
                            .build();
            }
        }

        return instance;
    }

}
