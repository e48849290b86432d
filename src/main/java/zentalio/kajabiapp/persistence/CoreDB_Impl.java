/*
 * Room database that defines the local SQLite schema for sites, products, posts, comments,
 * community content, podcasts and a few bookkeeping tables, and hands out the DAO objects that
 * query them. Room calls createOpenHelper once to build the SQLite helper. Its delegate creates
 * the tables on a fresh file, checks each entity table against a built-in description when an
 * existing file is opened, and starts the invalidation tracker made by createInvalidationTracker.
 * Each DAO getter builds its implementation on first call, passing this database, and caches it in
 * a volatile field under a lock on the instance. clearAllTables empties the entity tables in one
 * transaction and then compacts the file. Table names, column lists and the identity hash each
 * appear in several places here, so a schema change has to be made in all of them together.
 */
package zentalio.kajabiapp.persistence;

import android.content.Context;

import androidx.room.RoomOpenHelper;

import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.persistence.dao.CacheDao;
import app.persistence.dao.CommentDao;
import app.persistence.dao.CommentDaoImpl;
import app.persistence.dao.CommunityCommentDao;
import app.persistence.dao.CommunityCommentDaoImpl;
import app.persistence.dao.CommunityPostDao;
import app.persistence.dao.CommunityPostDaoImpl;
import app.persistence.dao.CacheDaoImpl;
import app.persistence.dao.EmailTokenComboDao;
import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.EmailTokenDaoImpl;
import app.persistence.dao.EmailTokenComboDaoImpl;
import app.persistence.dao.OfflineImageDao;
import app.persistence.dao.OfflineImageDaoImpl;
import app.persistence.dao.PodcastDao;
import app.persistence.dao.PodcastDao2;
import app.persistence.dao.PodcastDaoImpl;
import app.persistence.dao.PostCategoryDao;
import app.persistence.dao.VersionDao3Impl;
import app.persistence.dao.PostCategoryDaoImpl;
import app.persistence.dao.PostDao;
import app.persistence.dao.PostDaoImpl;
import app.persistence.dao.PostVideoResumeDao;
import app.persistence.dao.PostVideoResumeDaoImpl;
import app.persistence.dao.ProductAnnouncementDao;
import app.persistence.dao.ProductAnnouncementDaoImpl;
import app.persistence.dao.ProductDao;
import app.persistence.dao.ProductDaoImpl;
import app.persistence.dao.PushNotificationDao;
import app.persistence.dao.PushNotificationDaoImpl;
import app.persistence.dao.SiteDao;
import app.persistence.dao.SiteDaoImpl;
import app.persistence.dao.TopicDao;
import app.persistence.dao.TopicDaoImpl;
import app.persistence.dao.PodcastDao2Impl;
import app.persistence.dao.VersionDao;
import app.persistence.dao.VersionDaoImpl;
import app.persistence.dao.VersionDao3;

/**
 * Subclass of CoreDB that fills in the hooks Room needs: schema creation and checking through
 * createOpenHelper, change notification through createInvalidationTracker, a bulk wipe through
 * clearAllTables, and one accessor per DAO type. Every DAO implementation receives this instance
 * in its constructor, so all DAOs share one open helper, one transaction state and one
 * invalidation tracker.
 */
public final class CoreDB_Impl extends CoreDB {
  /**
   * Cached DAO instance, null until cacheDao() first runs. The field is volatile so that a
   * reference stored inside the synchronized block is fully visible to threads that later read it
   * on the unlocked fast path of the getter. The DAO fields that follow use the same pattern, each
   * owned by the getter of the same name.
   */
  public volatile CacheDao cacheDao;

  public volatile EmailTokenComboDao emailTokenComboDao;

  public volatile PodcastDao podcastDao;

  /**
   * Separate cache from podcastDao; podcastDao2() fills it with a PodcastDao2Impl, so the two
   * podcast accessors never return the same object.
   */
  public volatile PodcastDao2 podcastDao2;

  /**
   * Filled by versionDao3() with a VersionDao3Impl, independently of the versionDao field below.
   */
  public volatile VersionDao3 versionDao3;

  public volatile VersionDao versionDao;

  public volatile SiteDao siteDao;

  public volatile EmailTokenDao emailTokenDao;

  public volatile TopicDao topicDao;

  public volatile ProductDao productDao;

  public volatile ProductAnnouncementDao productAnnouncementDao;

  public volatile PostDao postDao;

  public volatile PostCategoryDao postCategoryDao;

  public volatile CommentDao commentDao;

  public volatile PushNotificationDao pushNotificationDao;

  /**
   * Filled by offlineImageDao(); the backing table is `images`, whose primary key is the image URL
   * rather than a numeric id.
   */
  public volatile OfflineImageDao offlineImageDao;

  public volatile CommunityPostDao communityPostDao;

  /**
   * Filled by postVideoResumeDao(); its table `postvideoresume` keeps at most one row per postId
   * because postId is the primary key.
   */
  public volatile PostVideoResumeDao postVideoResumeDao;

  public volatile CommunityCommentDao communityCommentDao;

  @Override
  public ProductAnnouncementDao productAnnouncementDao() {
    // Unlocked fast path: once the field is set, callers skip the monitor entirely. This read is
    // only correct because the field is volatile; without that, a thread could see a non-null
    // reference to a not yet fully constructed object.
    if (productAnnouncementDao != null) {
      return productAnnouncementDao;
    } else {
      // The lock is the database instance itself, shared by every DAO getter here, so two threads
      // asking for different DAOs at once still take turns for the brief construction step.
      synchronized(this) {
        // Second check inside the lock: two threads can both miss on the fast path, and this
        // re-check makes sure only the first to enter constructs the object while the second
        // reuses it.
        if(productAnnouncementDao == null) {
          productAnnouncementDao = new ProductAnnouncementDaoImpl(this);
        }
        // Returning the field from inside the lock, rather than a local, still yields the one
        // shared instance because nothing here ever sets the field back to null.
        return productAnnouncementDao;
      }
    }
  }

  @Override
  public ProductDao productDao() {
    if (productDao != null) {
      return productDao;
    } else {
      synchronized(this) {
        // Only the first caller to reach this point under the lock creates the implementation;
        // later callers find the field set.
        if(productDao == null) {
          productDao = new ProductDaoImpl(this);
        }
        return productDao;
      }
    }
  }

  @Override
  public PushNotificationDao pushNotificationDao() {
    if (pushNotificationDao != null) {
      return pushNotificationDao;
    } else {
      synchronized(this) {
        // Construction happens while holding the database monitor, so the DaoImpl constructor
        // should not block waiting on another thread that also needs this lock.
        if(pushNotificationDao == null) {
          pushNotificationDao = new PushNotificationDaoImpl(this);
        }
        return pushNotificationDao;
      }
    }
  }

  @Override
  public SiteDao siteDao() {
    if (siteDao != null) {
      return siteDao;
    } else {
      synchronized(this) {
        // Re-check under the lock prevents a second SiteDaoImpl when two threads call siteDao() at
        // the same moment.
        if(siteDao == null) {
          siteDao = new SiteDaoImpl(this);
        }
        return siteDao;
      }
    }
  }

  @Override
  public EmailTokenDao emailTokenDao() {
    if (emailTokenDao != null) {
      return emailTokenDao;
    } else {
      synchronized(this) {
        // A missed fast-path check followed by this null test is the only route to construction.
        if(emailTokenDao == null) {
          emailTokenDao = new EmailTokenDaoImpl(this);
        }
        return emailTokenDao;
      }
    }
  }

  @Override
  public TopicDao topicDao() {
    if (topicDao != null) {
      return topicDao;
    } else {
      synchronized(this) {
        // Built once and reused; the DAO holds this database, so it lives as long as the database
        // object.
        if(topicDao == null) {
          topicDao = new TopicDaoImpl(this);
        }
        return topicDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room raises an error here when called on the main thread, because the deletes and the VACUUM
    // that follow can take a long time on a large file.
    super.assertNotMainThread();
    // The writable handle is fetched once and reused by the cleanup in the finally block, which
    // runs after the Room transaction has ended.
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through the Room transaction rather than raw SQL keeps the invalidation tracker
      // informed, so observers of these tables are told about the change once it commits.
      super.beginTransaction();
      // DELETE without WHERE empties a table but keeps its definition, unlike dropAllTables. On
      // the AUTOINCREMENT tables `emailtokencombos` and `pushnotifications`, SQLite keeps the
      // highest id used in sqlite_sequence, so ids after a wipe continue from where they stopped
      // instead of restarting at 1.
      _db.execSQL("DELETE FROM `version`");
      _db.execSQL("DELETE FROM `sites`");
      _db.execSQL("DELETE FROM `emailtokencombos`");
      _db.execSQL("DELETE FROM `products`");
      _db.execSQL("DELETE FROM `productannouncements`");
      _db.execSQL("DELETE FROM `posts`");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `pushnotifications`");
      _db.execSQL("DELETE FROM `postcategories`");
      _db.execSQL("DELETE FROM `topics`");
      _db.execSQL("DELETE FROM `images`");
      _db.execSQL("DELETE FROM `communityposts`");
      _db.execSQL("DELETE FROM `communitycomments`");
      // `communitymembers` and `apicallhistory` are emptied here as well, so any timing kept in
      // apicallhistory by apiCallName is lost along with the cached content.
      _db.execSQL("DELETE FROM `communitymembers`");
      _db.execSQL("DELETE FROM `apicallhistory`");
      _db.execSQL("DELETE FROM `postvideoresume`");
      _db.execSQL("DELETE FROM `podcasts`");
      _db.execSQL("DELETE FROM `podcastepisodes`");
      // Reached only if all eighteen deletes succeed; if any throws, endTransaction rolls the
      // whole batch back and no table is partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded; on failure the exception still propagates after
      // the checkpoint and VACUUM below have run.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deleted pages move from the WAL into the
      // main file before VACUUM rebuilds it. The returned cursor is closed straight away because
      // only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had already opened an outer
      // transaction, the Room transaction above was nested and this check skips the VACUUM instead
      // of failing.
      if (!_db.inTransaction()) {
        // Rebuilds the database file without the freed pages, which is what actually returns disk
        // space after the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is an FTS shadow table; the empty map means each listed name is
    // tracked as itself.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are defined, so no view needs to be mapped onto the tables it reads.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Each table name here must be one that createAllTables creates; a name missing from this list
    // cannot be observed, and a name for a table that does not exist would fail when the tracker
    // sets up its triggers on open. room_master_table is left out on purpose since no query
    // observes it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "version","sites","emailtokencombos","products","productannouncements","posts","comments","pushnotifications","postcategories","topics","images","communityposts","communitycomments","communitymembers","apicallhistory","postvideoresume","podcasts","podcastepisodes");
  }

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The argument 13 is the schema version handed to RoomOpenHelper; the helper compares it with
    // the version stored in the file to choose between creating a fresh schema, running
    // migrations, or opening as is. The two hash strings passed after the delegate body are the
    // identity values the helper checks against room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Alias kept so every statement below writes through the same handle Room passed in.
        final androidx.sqlite.db.SupportSQLiteDatabase _database = _db;
        // Column types, NOT NULL flags and primary keys in each statement here must match the
        // TableInfo built for the same table in onValidateSchema, or opening the file later fails
        // validation.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `version` (`versionId` TEXT NOT NULL, `ios` TEXT, `android` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`versionId`))");
        // `id` is INTEGER PRIMARY KEY without NOT NULL, so in SQLite it aliases the rowid and an
        // insert with a null id gets an id assigned. The validator therefore expects this column
        // as nullable with primary-key position 1.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `sites` (`id` INTEGER, `title` TEXT, `memberEmail` TEXT, `settings` TEXT, `imageUrl` TEXT, `siteUrl` TEXT, `bearerToken` TEXT, `cookie` TEXT, `isSelected` INTEGER NOT NULL, `isUnselected` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT means ids are never reused, even after rows are deleted; with NOT NULL the
        // validator expects `id` as non-null, unlike the id in `sites`.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `emailtokencombos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bearerToken` TEXT, `email` TEXT, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL)");
        // The product id comes from outside as a NOT NULL primary key, so inserting the same id
        // twice collides unless the DAO replaces on conflict.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `backgroundImageUrl` TEXT, `thumbnailUrl` TEXT, `redirectUrl` TEXT, `title` TEXT, `productType` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `productannouncements` (`id` INTEGER NOT NULL, `title` TEXT, `body` TEXT, `date` TEXT, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `shouldShowMore` INTEGER NOT NULL, `shortBody` TEXT, `bodyLong` TEXT, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The widest table here, with 47 columns; the column map for posts in onValidateSchema is
        // sized 47 to match. Adding a column means changing this string, adding a put in that map,
        // and raising the schema version together.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `postCategoryId` INTEGER NOT NULL, `postSubCategoryId` INTEGER NOT NULL, `category` TEXT, `locked_by` TEXT, `description` TEXT, `assessmentUrl` TEXT, `imageUrl` TEXT, `progressSeconds` INTEGER, `progressPercent` INTEGER, `isFavorite` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `isAssessment` INTEGER NOT NULL, `postType` TEXT, `posterImage` TEXT, `posterImageUrl` TEXT, `title` TEXT, `videoId` TEXT, `videoUrl` TEXT, `commentStatus` TEXT, `unlockPostId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `downloads` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `media` TEXT, `previousPostId` INTEGER, `previousPostState` TEXT, `next` TEXT, `previous` TEXT, `nextPostId` INTEGER, `nextPostState` TEXT, `totalNumPostsInProduct` INTEGER, `postPositionInProductList` INTEGER, `publishedState` TEXT, `state` TEXT, `categoryPublishedStatus` TEXT, `isTitleHeader` INTEGER NOT NULL, `isNumberHeader` INTEGER NOT NULL, `numResults` INTEGER NOT NULL, `numResultsQueryString` TEXT, `shouldHideBottomViewSeparator` INTEGER NOT NULL, `hasSubText` INTEGER NOT NULL, `titleHeaderText` TEXT, `titleHeaderSubText` TEXT, `categoryTitle` TEXT, PRIMARY KEY(`id`))");
        // `reply_to_id` and `parent_id` allow null, so a top-level comment can be stored without a
        // parent value, while postId, siteId and productId must always be present.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`id` INTEGER NOT NULL, `commenterId` TEXT, `commenterName` TEXT, `commenterImageUrl` TEXT, `date` TEXT, `body` TEXT, `postId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `reply_to_id` INTEGER, `parent_id` INTEGER, `author` TEXT, `isReply` INTEGER NOT NULL, `positionInRecyclerview` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `replies` TEXT, PRIMARY KEY(`id`))");
        // `to` is backquoted because TO is an SQL keyword. The id is AUTOINCREMENT without NOT
        // NULL, so the validator expects it nullable, and a null id on insert lets SQLite assign
        // the next one.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `pushnotifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `to` TEXT, `pushNotificationTag` INTEGER, `pushNotificationUUID` TEXT, `data` TEXT, `notification` TEXT, `priority` TEXT, `expirationTime` INTEGER, `groupTypeForAnalytics` TEXT, `dateCreated` INTEGER NOT NULL)");
        // Holds both numCompletedPosts and completedPostsCount, and both numPosts and postCount,
        // each NOT NULL; the validator checks all four as separate columns.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `postcategories` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `positionFromServer` INTEGER NOT NULL, `categoryTitle` TEXT, `posterImage` TEXT, `posterImageUrl` TEXT, `uncategorizedPosts` TEXT, `subcategories` TEXT, `publishedState` TEXT, `state` TEXT, `lockedByPost` TEXT, `numCompletedPosts` INTEGER NOT NULL, `completedPostsCount` INTEGER NOT NULL, `numPosts` INTEGER NOT NULL, `postCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `topics` (`id` INTEGER NOT NULL, `title` TEXT, `color` TEXT, `description` TEXT, `postsCount` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The image bytes live in the BLOB column keyed by their URL, so at most one stored image
        // exists per URL.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `images` (`imageUrl` TEXT NOT NULL, `image` BLOB, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`imageUrl`))");
        // Non-unique index on the same column that is already the primary key. onValidateSchema
        // expects exactly this index by name, so removing this statement makes validation fail on
        // the next open.
        _database.execSQL("CREATE INDEX IF NOT EXISTS `index_images_imageUrl` ON `images` (`imageUrl`)");
        // `typePostOrComment` also appears in `communitycomments`; both tables store it as a NOT
        // NULL integer.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `communityposts` (`id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, `body` TEXT, `commentsCount` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `mediaEmbed` TEXT, `author` TEXT, `topic` TEXT, `postedAt` TEXT, `recentComments` TEXT, `authorName` TEXT, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `typePostOrComment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Has both `mediaEmbed` and `media_embed` as distinct TEXT columns; the validator lists
        // them separately, so neither can be renamed into the other without a schema change.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `communitycomments` (`id` INTEGER NOT NULL, `body` TEXT, `liked` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `mediaEmbed` TEXT, `repliesCount` INTEGER NOT NULL, `author` TEXT, `postedAt` TEXT, `authorName` TEXT, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `parentCommunityPostId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `media_embed` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `typePostOrComment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `communitymembers` (`id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, `isAuthor` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by the call name, so there is at most one last-called time per name.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `apicallhistory` (`apiCallName` TEXT NOT NULL, `timeLastCalled` INTEGER NOT NULL, PRIMARY KEY(`apiCallName`))");
        // `percentCompleted` is the only REAL column in the schema; the validator expects REAL
        // here, and changing it to INTEGER would fail validation.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `postvideoresume` (`postId` INTEGER NOT NULL, `millisecondsLeftOff` INTEGER NOT NULL, `percentCompleted` REAL NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
        // Unlike most other tables, all columns except `id` allow null here, including the date
        // columns, and the validator mirrors that with notNull false for each of them.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `podcasts` (`id` INTEGER NOT NULL, `productId` INTEGER, `siteId` INTEGER, `author` TEXT, `brandSettings` TEXT, `categories` TEXT, `description` TEXT, `disableEpisodeDownloads` INTEGER, `episodesCount` INTEGER, `explicit` INTEGER, `showType` TEXT, `thumbnailUrl` TEXT, `title` TEXT, `feedUrl` TEXT, `dateCreated` INTEGER, `dateUpdated` INTEGER, PRIMARY KEY(`id`))");
        _database.execSQL("CREATE TABLE IF NOT EXISTS `podcastepisodes` (`id` INTEGER NOT NULL, `productId` INTEGER, `siteId` INTEGER, `description` TEXT, `mediaPathUrl` TEXT, `chapters` TEXT, `duration` TEXT, `episodeNumber` INTEGER, `episodeType` TEXT, `explicit` INTEGER, `publishedAt` TEXT, `seasonNumber` INTEGER, `thumbnailUrl` TEXT, `title` TEXT, `dateCreated` INTEGER, `dateUpdated` INTEGER, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table. It is left out of clearAllTables, dropAllTables and the
        // invalidation list, so wiping data never removes the stored identity row.
        _database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string written here must stay identical, character for character, to the first
        // string passed to the RoomOpenHelper constructor at 659. Both spell the same value, so editing one
        // without the other leaves the stored row and the constructor argument disagreeing. INSERT
        // OR REPLACE keeps a single row under id 42 however many times this method runs.
        _database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2587c5108e7587c48f6dd870eb86023d')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final androidx.sqlite.db.SupportSQLiteDatabase _database = _db;
        // IF EXISTS lets the drop proceed when the file is partly built and some tables were never
        // created.
        _database.execSQL("DROP TABLE IF EXISTS `version`");
        _database.execSQL("DROP TABLE IF EXISTS `sites`");
        _database.execSQL("DROP TABLE IF EXISTS `emailtokencombos`");
        _database.execSQL("DROP TABLE IF EXISTS `products`");
        _database.execSQL("DROP TABLE IF EXISTS `productannouncements`");
        _database.execSQL("DROP TABLE IF EXISTS `posts`");
        _database.execSQL("DROP TABLE IF EXISTS `comments`");
        _database.execSQL("DROP TABLE IF EXISTS `pushnotifications`");
        _database.execSQL("DROP TABLE IF EXISTS `postcategories`");
        _database.execSQL("DROP TABLE IF EXISTS `topics`");
        _database.execSQL("DROP TABLE IF EXISTS `images`");
        _database.execSQL("DROP TABLE IF EXISTS `communityposts`");
        _database.execSQL("DROP TABLE IF EXISTS `communitycomments`");
        _database.execSQL("DROP TABLE IF EXISTS `communitymembers`");
        _database.execSQL("DROP TABLE IF EXISTS `apicallhistory`");
        _database.execSQL("DROP TABLE IF EXISTS `postvideoresume`");
        _database.execSQL("DROP TABLE IF EXISTS `podcasts`");
        _database.execSQL("DROP TABLE IF EXISTS `podcastepisodes`");
        final List<androidx.room.RoomDatabase.Callback> _callbacks = CoreDB_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CoreDB_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final List<androidx.room.RoomDatabase.Callback> _callbacks = CoreDB_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CoreDB_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The instance keeps the open handle; other RoomDatabase methods read this field, so it
        // must be set before the tracker and callbacks below run.
        CoreDB_Impl.this.mDatabase = _db;
        // Sets up change tracking on this connection before user callbacks run, so any writes
        // those callbacks make are already seen by observers.
        CoreDB_Impl.this.internalInitInvalidationTracker(_db);
        // mCallbacks comes from the database builder and may be null when no callbacks were
        // registered, hence the guard.
        final List<androidx.room.RoomDatabase.Callback> _callbacks = CoreDB_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Callbacks run in the order they were added and receive the same handle that was just
            // stored in mDatabase.
            CoreDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Clears any FTS sync triggers before a migration changes tables, so leftover triggers
        // cannot fire against tables being altered.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Map capacity equals the column count for the table, 5 here; the same holds for each map
        // below, such as 47 for posts.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsVersion = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // Arguments are name, declared type, notNull, primary-key position, default value and
        // where the column came from. True with 1 means NOT NULL and first primary-key column,
        // matching `versionId TEXT NOT NULL` with PRIMARY KEY(`versionId`).
        _columnsVersion.put("versionId", new androidx.room.util.TableInfo.Column("versionId", "TEXT", true, 1, null, 1));
        // A position of 0 marks a column that is not part of the primary key; false matches `ios
        // TEXT` being nullable in the CREATE statement.
        _columnsVersion.put("ios", new androidx.room.util.TableInfo.Column("ios", "TEXT", false, 0, null, 1));
        _columnsVersion.put("android", new androidx.room.util.TableInfo.Column("android", "TEXT", false, 0, null, 1));
        _columnsVersion.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsVersion.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        // No foreign keys are declared for this table, so an empty set is expected; a foreign key
        // added to the real table would make the comparison fail.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysVersion = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesVersion = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoVersion = new androidx.room.util.TableInfo("version", _columnsVersion, _foreignKeysVersion, _indicesVersion);
        // Reads the live column, foreign-key and index information for the table from the file so
        // it can be compared with the expected value built above.
        final androidx.room.util.TableInfo _existingVersion = androidx.room.util.TableInfo.read(_db, "version");
        // A table that is missing or differs in any column, foreign key or index stops validation
        // here; later tables are not checked.
        if (! _infoVersion.equals(_existingVersion)) {
          // The four %s slots produce the table name with its entity class, then the expected
          // description, then the description found in the file, each on its own line.
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "version(zentalio.kajabiapp.datamodels.dbmodels.VersionObject).\n Expected:\n",
                  _infoVersion, "\n Found:\n", _existingVersion));
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSites = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
        // Nullable with primary-key position 1: `sites.id` is INTEGER PRIMARY KEY without NOT
        // NULL, so notNull is false even though it is the key.
        _columnsSites.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsSites.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSites.put("memberEmail", new androidx.room.util.TableInfo.Column("memberEmail", "TEXT", false, 0, null, 1));
        _columnsSites.put("settings", new androidx.room.util.TableInfo.Column("settings", "TEXT", false, 0, null, 1));
        _columnsSites.put("imageUrl", new androidx.room.util.TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsSites.put("siteUrl", new androidx.room.util.TableInfo.Column("siteUrl", "TEXT", false, 0, null, 1));
        _columnsSites.put("bearerToken", new androidx.room.util.TableInfo.Column("bearerToken", "TEXT", false, 0, null, 1));
        _columnsSites.put("cookie", new androidx.room.util.TableInfo.Column("cookie", "TEXT", false, 0, null, 1));
        // The three selection and availability flags are NOT NULL integers here, matching the
        // CREATE statement; a file where any of them allows null would fail this check.
        _columnsSites.put("isSelected", new androidx.room.util.TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        _columnsSites.put("isUnselected", new androidx.room.util.TableInfo.Column("isUnselected", "INTEGER", true, 0, null, 1));
        _columnsSites.put("isAvailable", new androidx.room.util.TableInfo.Column("isAvailable", "INTEGER", true, 0, null, 1));
        _columnsSites.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsSites.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSites = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSites = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSites = new androidx.room.util.TableInfo("sites", _columnsSites, _foreignKeysSites, _indicesSites);
        final androidx.room.util.TableInfo _existingSites = androidx.room.util.TableInfo.read(_db, "sites");
        if (! _infoSites.equals(_existingSites)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "sites(zentalio.kajabiapp.datamodels.dbmodels.Site).\n Expected:\n",
                  _infoSites, "\n Found:\n", _existingSites));
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsEmailtokencombos = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // NOT NULL here because the CREATE statement gives `id` both AUTOINCREMENT and NOT NULL,
        // unlike `pushnotifications.id`.
        _columnsEmailtokencombos.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEmailtokencombos.put("bearerToken", new androidx.room.util.TableInfo.Column("bearerToken", "TEXT", false, 0, null, 1));
        _columnsEmailtokencombos.put("email", new androidx.room.util.TableInfo.Column("email", "TEXT", false, 0, null, 1));
        // This table uses `dateAdded` rather than `dateCreated`; the name must match the CREATE
        // statement exactly for the comparison to pass.
        _columnsEmailtokencombos.put("dateAdded", new androidx.room.util.TableInfo.Column("dateAdded", "INTEGER", true, 0, null, 1));
        _columnsEmailtokencombos.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysEmailtokencombos = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesEmailtokencombos = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoEmailtokencombos = new androidx.room.util.TableInfo("emailtokencombos", _columnsEmailtokencombos, _foreignKeysEmailtokencombos, _indicesEmailtokencombos);
        final androidx.room.util.TableInfo _existingEmailtokencombos = androidx.room.util.TableInfo.read(_db, "emailtokencombos");
        if (! _infoEmailtokencombos.equals(_existingEmailtokencombos)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "emailtokencombos(zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo).\n Expected:\n",
                  _infoEmailtokencombos, "\n Found:\n", _existingEmailtokencombos));
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsProducts = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        // Product ids are non-null primary keys, as in the CREATE statement for `products`.
        _columnsProducts.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProducts.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsProducts.put("backgroundImageUrl", new androidx.room.util.TableInfo.Column("backgroundImageUrl", "TEXT", false, 0, null, 1));
        _columnsProducts.put("thumbnailUrl", new androidx.room.util.TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsProducts.put("redirectUrl", new androidx.room.util.TableInfo.Column("redirectUrl", "TEXT", false, 0, null, 1));
        _columnsProducts.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsProducts.put("productType", new androidx.room.util.TableInfo.Column("productType", "TEXT", false, 0, null, 1));
        _columnsProducts.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsProducts.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesProducts = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoProducts = new androidx.room.util.TableInfo("products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final androidx.room.util.TableInfo _existingProducts = androidx.room.util.TableInfo.read(_db, "products");
        if (! _infoProducts.equals(_existingProducts)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "products(zentalio.kajabiapp.datamodels.dbmodels.Product).\n Expected:\n",
                  _infoProducts, "\n Found:\n", _existingProducts));
        }
        // Eleven expected columns, including both `body` and `bodyLong` as separate nullable TEXT
        // columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsProductannouncements = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
        _columnsProductannouncements.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProductannouncements.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsProductannouncements.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        // `shouldShowMore` is a NOT NULL integer, which is how the boolean flags in this schema
        // are stored.
        _columnsProductannouncements.put("shouldShowMore", new androidx.room.util.TableInfo.Column("shouldShowMore", "INTEGER", true, 0, null, 1));
        _columnsProductannouncements.put("shortBody", new androidx.room.util.TableInfo.Column("shortBody", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("bodyLong", new androidx.room.util.TableInfo.Column("bodyLong", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("dateAdded", new androidx.room.util.TableInfo.Column("dateAdded", "INTEGER", true, 0, null, 1));
        _columnsProductannouncements.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysProductannouncements = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesProductannouncements = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoProductannouncements = new androidx.room.util.TableInfo("productannouncements", _columnsProductannouncements, _foreignKeysProductannouncements, _indicesProductannouncements);
        final androidx.room.util.TableInfo _existingProductannouncements = androidx.room.util.TableInfo.read(_db, "productannouncements");
        if (! _infoProductannouncements.equals(_existingProductannouncements)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "productannouncements(zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement).\n Expected:\n",
                  _infoProductannouncements, "\n Found:\n", _existingProductannouncements));
        }
        // Sized for 47 columns, the same count as the CREATE statement for `posts`; every column
        // there has a put below with the same type and nullability.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPosts = new HashMap<String, androidx.room.util.TableInfo.Column>(47);
        _columnsPosts.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPosts.put("postCategoryId", new androidx.room.util.TableInfo.Column("postCategoryId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("postSubCategoryId", new androidx.room.util.TableInfo.Column("postSubCategoryId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("category", new androidx.room.util.TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsPosts.put("locked_by", new androidx.room.util.TableInfo.Column("locked_by", "TEXT", false, 0, null, 1));
        _columnsPosts.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsPosts.put("assessmentUrl", new androidx.room.util.TableInfo.Column("assessmentUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("imageUrl", new androidx.room.util.TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        // `progressSeconds` and `progressPercent` are nullable integers, so a post can be stored
        // before any progress is known.
        _columnsPosts.put("progressSeconds", new androidx.room.util.TableInfo.Column("progressSeconds", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("progressPercent", new androidx.room.util.TableInfo.Column("progressPercent", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("isFavorite", new androidx.room.util.TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("isCompleted", new androidx.room.util.TableInfo.Column("isCompleted", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("isAssessment", new androidx.room.util.TableInfo.Column("isAssessment", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("postType", new androidx.room.util.TableInfo.Column("postType", "TEXT", false, 0, null, 1));
        _columnsPosts.put("posterImage", new androidx.room.util.TableInfo.Column("posterImage", "TEXT", false, 0, null, 1));
        _columnsPosts.put("posterImageUrl", new androidx.room.util.TableInfo.Column("posterImageUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPosts.put("videoId", new androidx.room.util.TableInfo.Column("videoId", "TEXT", false, 0, null, 1));
        _columnsPosts.put("videoUrl", new androidx.room.util.TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("commentStatus", new androidx.room.util.TableInfo.Column("commentStatus", "TEXT", false, 0, null, 1));
        _columnsPosts.put("unlockPostId", new androidx.room.util.TableInfo.Column("unlockPostId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("downloads", new androidx.room.util.TableInfo.Column("downloads", "TEXT", false, 0, null, 1));
        _columnsPosts.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("media", new androidx.room.util.TableInfo.Column("media", "TEXT", false, 0, null, 1));
        // Previous and next post ids are nullable, which lets the first and last posts be stored
        // without a neighbor.
        _columnsPosts.put("previousPostId", new androidx.room.util.TableInfo.Column("previousPostId", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("previousPostState", new androidx.room.util.TableInfo.Column("previousPostState", "TEXT", false, 0, null, 1));
        _columnsPosts.put("next", new androidx.room.util.TableInfo.Column("next", "TEXT", false, 0, null, 1));
        _columnsPosts.put("previous", new androidx.room.util.TableInfo.Column("previous", "TEXT", false, 0, null, 1));
        _columnsPosts.put("nextPostId", new androidx.room.util.TableInfo.Column("nextPostId", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("nextPostState", new androidx.room.util.TableInfo.Column("nextPostState", "TEXT", false, 0, null, 1));
        _columnsPosts.put("totalNumPostsInProduct", new androidx.room.util.TableInfo.Column("totalNumPostsInProduct", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("postPositionInProductList", new androidx.room.util.TableInfo.Column("postPositionInProductList", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("publishedState", new androidx.room.util.TableInfo.Column("publishedState", "TEXT", false, 0, null, 1));
        _columnsPosts.put("state", new androidx.room.util.TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsPosts.put("categoryPublishedStatus", new androidx.room.util.TableInfo.Column("categoryPublishedStatus", "TEXT", false, 0, null, 1));
        _columnsPosts.put("isTitleHeader", new androidx.room.util.TableInfo.Column("isTitleHeader", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("isNumberHeader", new androidx.room.util.TableInfo.Column("isNumberHeader", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("numResults", new androidx.room.util.TableInfo.Column("numResults", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("numResultsQueryString", new androidx.room.util.TableInfo.Column("numResultsQueryString", "TEXT", false, 0, null, 1));
        _columnsPosts.put("shouldHideBottomViewSeparator", new androidx.room.util.TableInfo.Column("shouldHideBottomViewSeparator", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("hasSubText", new androidx.room.util.TableInfo.Column("hasSubText", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("titleHeaderText", new androidx.room.util.TableInfo.Column("titleHeaderText", "TEXT", false, 0, null, 1));
        _columnsPosts.put("titleHeaderSubText", new androidx.room.util.TableInfo.Column("titleHeaderSubText", "TEXT", false, 0, null, 1));
        _columnsPosts.put("categoryTitle", new androidx.room.util.TableInfo.Column("categoryTitle", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPosts = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPosts = new androidx.room.util.TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        // The same read-and-compare step as for the earlier tables; any drift in the 47 columns is
        // reported with the whole expected and found descriptions.
        final androidx.room.util.TableInfo _existingPosts = androidx.room.util.TableInfo.read(_db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "posts(zentalio.kajabiapp.datamodels.dbmodels.Post).\n Expected:\n",
                  _infoPosts, "\n Found:\n", _existingPosts));
        }
        // Seventeen expected columns for `comments`, keyed by a non-null `id`.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsComments = new HashMap<String, androidx.room.util.TableInfo.Column>(17);
        _columnsComments.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsComments.put("commenterId", new androidx.room.util.TableInfo.Column("commenterId", "TEXT", false, 0, null, 1));
        _columnsComments.put("commenterName", new androidx.room.util.TableInfo.Column("commenterName", "TEXT", false, 0, null, 1));
        _columnsComments.put("commenterImageUrl", new androidx.room.util.TableInfo.Column("commenterImageUrl", "TEXT", false, 0, null, 1));
        _columnsComments.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsComments.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsComments.put("postId", new androidx.room.util.TableInfo.Column("postId", "INTEGER", true, 0, null, 1));
        _columnsComments.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsComments.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        // Reply and parent links are nullable, mirroring the CREATE statement for `comments`.
        _columnsComments.put("reply_to_id", new androidx.room.util.TableInfo.Column("reply_to_id", "INTEGER", false, 0, null, 1));
        _columnsComments.put("parent_id", new androidx.room.util.TableInfo.Column("parent_id", "INTEGER", false, 0, null, 1));
        _columnsComments.put("author", new androidx.room.util.TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsComments.put("isReply", new androidx.room.util.TableInfo.Column("isReply", "INTEGER", true, 0, null, 1));
        // A NOT NULL integer column that must exist in the file for validation to pass, even
        // though nothing in this file reads it.
        _columnsComments.put("positionInRecyclerview", new androidx.room.util.TableInfo.Column("positionInRecyclerview", "INTEGER", true, 0, null, 1));
        _columnsComments.put("dateAdded", new androidx.room.util.TableInfo.Column("dateAdded", "INTEGER", true, 0, null, 1));
        _columnsComments.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        _columnsComments.put("replies", new androidx.room.util.TableInfo.Column("replies", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysComments = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesComments = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoComments = new androidx.room.util.TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final androidx.room.util.TableInfo _existingComments = androidx.room.util.TableInfo.read(_db, "comments");
        if (! _infoComments.equals(_existingComments)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "comments(zentalio.kajabiapp.datamodels.dbmodels.Comment).\n Expected:\n",
                  _infoComments, "\n Found:\n", _existingComments));
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPushnotifications = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        // notNull is false for this primary key because the CREATE statement declares `id INTEGER
        // PRIMARY KEY AUTOINCREMENT` without NOT NULL.
        _columnsPushnotifications.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        // The map key and column name are the bare word to, without backquotes; only the SQL text
        // needs the quoting.
        _columnsPushnotifications.put("to", new androidx.room.util.TableInfo.Column("to", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("pushNotificationTag", new androidx.room.util.TableInfo.Column("pushNotificationTag", "INTEGER", false, 0, null, 1));
        _columnsPushnotifications.put("pushNotificationUUID", new androidx.room.util.TableInfo.Column("pushNotificationUUID", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("data", new androidx.room.util.TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("notification", new androidx.room.util.TableInfo.Column("notification", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("priority", new androidx.room.util.TableInfo.Column("priority", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("expirationTime", new androidx.room.util.TableInfo.Column("expirationTime", "INTEGER", false, 0, null, 1));
        _columnsPushnotifications.put("groupTypeForAnalytics", new androidx.room.util.TableInfo.Column("groupTypeForAnalytics", "TEXT", false, 0, null, 1));
        // The only NOT NULL column in this table besides nothing else: every other column here,
        // the key included, is expected nullable.
        _columnsPushnotifications.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPushnotifications = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPushnotifications = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPushnotifications = new androidx.room.util.TableInfo("pushnotifications", _columnsPushnotifications, _foreignKeysPushnotifications, _indicesPushnotifications);
        final androidx.room.util.TableInfo _existingPushnotifications = androidx.room.util.TableInfo.read(_db, "pushnotifications");
        if (! _infoPushnotifications.equals(_existingPushnotifications)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "pushnotifications(zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo).\n Expected:\n",
                  _infoPushnotifications, "\n Found:\n", _existingPushnotifications));
        }
        // Eighteen expected columns for `postcategories`, matching the CREATE statement.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPostcategories = new HashMap<String, androidx.room.util.TableInfo.Column>(18);
        _columnsPostcategories.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPostcategories.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("positionFromServer", new androidx.room.util.TableInfo.Column("positionFromServer", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("categoryTitle", new androidx.room.util.TableInfo.Column("categoryTitle", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("posterImage", new androidx.room.util.TableInfo.Column("posterImage", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("posterImageUrl", new androidx.room.util.TableInfo.Column("posterImageUrl", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("uncategorizedPosts", new androidx.room.util.TableInfo.Column("uncategorizedPosts", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("subcategories", new androidx.room.util.TableInfo.Column("subcategories", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("publishedState", new androidx.room.util.TableInfo.Column("publishedState", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("state", new androidx.room.util.TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("lockedByPost", new androidx.room.util.TableInfo.Column("lockedByPost", "TEXT", false, 0, null, 1));
        // The two completed-post counts and the two post counts are each checked separately; all
        // four must exist as NOT NULL integers.
        _columnsPostcategories.put("numCompletedPosts", new androidx.room.util.TableInfo.Column("numCompletedPosts", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("completedPostsCount", new androidx.room.util.TableInfo.Column("completedPostsCount", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("numPosts", new androidx.room.util.TableInfo.Column("numPosts", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("postCount", new androidx.room.util.TableInfo.Column("postCount", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPostcategories = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPostcategories = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPostcategories = new androidx.room.util.TableInfo("postcategories", _columnsPostcategories, _foreignKeysPostcategories, _indicesPostcategories);
        final androidx.room.util.TableInfo _existingPostcategories = androidx.room.util.TableInfo.read(_db, "postcategories");
        if (! _infoPostcategories.equals(_existingPostcategories)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "postcategories(zentalio.kajabiapp.datamodels.dbmodels.PostCategory).\n Expected:\n",
                  _infoPostcategories, "\n Found:\n", _existingPostcategories));
        }
        // Ten expected columns for `topics`, with `communityId` as a required integer.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTopics = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsTopics.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTopics.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsTopics.put("color", new androidx.room.util.TableInfo.Column("color", "TEXT", false, 0, null, 1));
        _columnsTopics.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsTopics.put("postsCount", new androidx.room.util.TableInfo.Column("postsCount", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("communityId", new androidx.room.util.TableInfo.Column("communityId", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTopics = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTopics = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTopics = new androidx.room.util.TableInfo("topics", _columnsTopics, _foreignKeysTopics, _indicesTopics);
        final androidx.room.util.TableInfo _existingTopics = androidx.room.util.TableInfo.read(_db, "topics");
        if (! _infoTopics.equals(_existingTopics)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "topics(zentalio.kajabiapp.datamodels.dbmodels.Topic).\n Expected:\n",
                  _infoTopics, "\n Found:\n", _existingTopics));
        }
        // Only four columns, with the image URL as a non-null TEXT primary key.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsImages = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsImages.put("imageUrl", new androidx.room.util.TableInfo.Column("imageUrl", "TEXT", true, 1, null, 1));
        // BLOB type with notNull false: a row may hold a URL with no stored image bytes.
        _columnsImages.put("image", new androidx.room.util.TableInfo.Column("image", "BLOB", false, 0, null, 1));
        _columnsImages.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsImages.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysImages = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // Unlike the other tables, this expected index set is not empty; it holds the one index
        // created alongside the table.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesImages = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Name, unique flag and column list must all match the CREATE INDEX statement; false
        // matches the plain CREATE INDEX rather than CREATE UNIQUE INDEX.
        _indicesImages.add(new androidx.room.util.TableInfo.Index("index_images_imageUrl", false, Arrays.asList("imageUrl")));
        final androidx.room.util.TableInfo _infoImages = new androidx.room.util.TableInfo("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final androidx.room.util.TableInfo _existingImages = androidx.room.util.TableInfo.read(_db, "images");
        if (! _infoImages.equals(_existingImages)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "images(zentalio.kajabiapp.datamodels.dbmodels.OfflineImage).\n Expected:\n",
                  _infoImages, "\n Found:\n", _existingImages));
        }
        // Twenty expected columns for `communityposts`, including the required
        // `typePostOrComment`.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCommunityposts = new HashMap<String, androidx.room.util.TableInfo.Column>(20);
        _columnsCommunityposts.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // `topic_id` is a required integer here, separate from the nullable TEXT `topic` column
        // further down.
        _columnsCommunityposts.put("topic_id", new androidx.room.util.TableInfo.Column("topic_id", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("commentsCount", new androidx.room.util.TableInfo.Column("commentsCount", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("followed", new androidx.room.util.TableInfo.Column("followed", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("liked", new androidx.room.util.TableInfo.Column("liked", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("likesCount", new androidx.room.util.TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("mediaEmbed", new androidx.room.util.TableInfo.Column("mediaEmbed", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("author", new androidx.room.util.TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("topic", new androidx.room.util.TableInfo.Column("topic", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("postedAt", new androidx.room.util.TableInfo.Column("postedAt", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("recentComments", new androidx.room.util.TableInfo.Column("recentComments", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("authorName", new androidx.room.util.TableInfo.Column("authorName", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("communityId", new androidx.room.util.TableInfo.Column("communityId", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("isPinned", new androidx.room.util.TableInfo.Column("isPinned", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("typePostOrComment", new androidx.room.util.TableInfo.Column("typePostOrComment", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCommunityposts = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCommunityposts = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoCommunityposts = new androidx.room.util.TableInfo("communityposts", _columnsCommunityposts, _foreignKeysCommunityposts, _indicesCommunityposts);
        final androidx.room.util.TableInfo _existingCommunityposts = androidx.room.util.TableInfo.read(_db, "communityposts");
        if (! _infoCommunityposts.equals(_existingCommunityposts)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "communityposts(zentalio.kajabiapp.datamodels.dbmodels.CommunityPost).\n Expected:\n",
                  _infoCommunityposts, "\n Found:\n", _existingCommunityposts));
        }
        // Nineteen expected columns for `communitycomments`.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCommunitycomments = new HashMap<String, androidx.room.util.TableInfo.Column>(19);
        _columnsCommunitycomments.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCommunitycomments.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("liked", new androidx.room.util.TableInfo.Column("liked", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("likesCount", new androidx.room.util.TableInfo.Column("likesCount", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("mediaEmbed", new androidx.room.util.TableInfo.Column("mediaEmbed", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("repliesCount", new androidx.room.util.TableInfo.Column("repliesCount", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("author", new androidx.room.util.TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("postedAt", new androidx.room.util.TableInfo.Column("postedAt", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("authorName", new androidx.room.util.TableInfo.Column("authorName", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("communityId", new androidx.room.util.TableInfo.Column("communityId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("parentCommunityPostId", new androidx.room.util.TableInfo.Column("parentCommunityPostId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("postId", new androidx.room.util.TableInfo.Column("postId", "INTEGER", true, 0, null, 1));
        // Unlike `comments.parent_id`, this `parent_id` is NOT NULL, so every stored community
        // comment must carry a parent value.
        _columnsCommunitycomments.put("parent_id", new androidx.room.util.TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
        // Checked as a column separate from `mediaEmbed` above; both must be present as nullable
        // TEXT.
        _columnsCommunitycomments.put("media_embed", new androidx.room.util.TableInfo.Column("media_embed", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("typePostOrComment", new androidx.room.util.TableInfo.Column("typePostOrComment", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCommunitycomments = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCommunitycomments = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoCommunitycomments = new androidx.room.util.TableInfo("communitycomments", _columnsCommunitycomments, _foreignKeysCommunitycomments, _indicesCommunitycomments);
        final androidx.room.util.TableInfo _existingCommunitycomments = androidx.room.util.TableInfo.read(_db, "communitycomments");
        if (! _infoCommunitycomments.equals(_existingCommunitycomments)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "communitycomments(zentalio.kajabiapp.datamodels.dbmodels.CommunityComment).\n Expected:\n",
                  _infoCommunitycomments, "\n Found:\n", _existingCommunitycomments));
        }
        // Eight expected columns for `communitymembers`, keyed by a non-null `id`.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCommunitymembers = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsCommunitymembers.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCommunitymembers.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", true, 0, null, 1));
        _columnsCommunitymembers.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsCommunitymembers.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCommunitymembers.put("avatarUrl", new androidx.room.util.TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
        _columnsCommunitymembers.put("isAuthor", new androidx.room.util.TableInfo.Column("isAuthor", "INTEGER", true, 0, null, 1));
        _columnsCommunitymembers.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsCommunitymembers.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCommunitymembers = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCommunitymembers = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoCommunitymembers = new androidx.room.util.TableInfo("communitymembers", _columnsCommunitymembers, _foreignKeysCommunitymembers, _indicesCommunitymembers);
        final androidx.room.util.TableInfo _existingCommunitymembers = androidx.room.util.TableInfo.read(_db, "communitymembers");
        if (! _infoCommunitymembers.equals(_existingCommunitymembers)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "communitymembers(zentalio.kajabiapp.datamodels.dbmodels.CommunityMember).\n Expected:\n",
                  _infoCommunitymembers, "\n Found:\n", _existingCommunitymembers));
        }
        // Two columns, with the call name as the non-null TEXT primary key.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsApicallhistory = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsApicallhistory.put("apiCallName", new androidx.room.util.TableInfo.Column("apiCallName", "TEXT", true, 1, null, 1));
        _columnsApicallhistory.put("timeLastCalled", new androidx.room.util.TableInfo.Column("timeLastCalled", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysApicallhistory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesApicallhistory = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoApicallhistory = new androidx.room.util.TableInfo("apicallhistory", _columnsApicallhistory, _foreignKeysApicallhistory, _indicesApicallhistory);
        final androidx.room.util.TableInfo _existingApicallhistory = androidx.room.util.TableInfo.read(_db, "apicallhistory");
        if (! _infoApicallhistory.equals(_existingApicallhistory)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "apicallhistory(zentalio.kajabiapp.datamodels.dbmodels.ApiCallHistory).\n Expected:\n",
                  _infoApicallhistory, "\n Found:\n", _existingApicallhistory));
        }
        // Five expected columns, keyed by `postId` rather than an `id`.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPostvideoresume = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsPostvideoresume.put("postId", new androidx.room.util.TableInfo.Column("postId", "INTEGER", true, 1, null, 1));
        _columnsPostvideoresume.put("millisecondsLeftOff", new androidx.room.util.TableInfo.Column("millisecondsLeftOff", "INTEGER", true, 0, null, 1));
        // Declared type REAL, matching the CREATE statement; this is the one floating-point column
        // the validator checks.
        _columnsPostvideoresume.put("percentCompleted", new androidx.room.util.TableInfo.Column("percentCompleted", "REAL", true, 0, null, 1));
        _columnsPostvideoresume.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsPostvideoresume.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPostvideoresume = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPostvideoresume = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPostvideoresume = new androidx.room.util.TableInfo("postvideoresume", _columnsPostvideoresume, _foreignKeysPostvideoresume, _indicesPostvideoresume);
        final androidx.room.util.TableInfo _existingPostvideoresume = androidx.room.util.TableInfo.read(_db, "postvideoresume");
        if (! _infoPostvideoresume.equals(_existingPostvideoresume)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "postvideoresume(zentalio.kajabiapp.datamodels.dbmodels.PostVideoResumeObj).\n Expected:\n",
                  _infoPostvideoresume, "\n Found:\n", _existingPostvideoresume));
        }
        // Sixteen expected columns for `podcasts`.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPodcasts = new HashMap<String, androidx.room.util.TableInfo.Column>(16);
        _columnsPodcasts.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPodcasts.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("author", new androidx.room.util.TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("brandSettings", new androidx.room.util.TableInfo.Column("brandSettings", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("categories", new androidx.room.util.TableInfo.Column("categories", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("disableEpisodeDownloads", new androidx.room.util.TableInfo.Column("disableEpisodeDownloads", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("episodesCount", new androidx.room.util.TableInfo.Column("episodesCount", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("explicit", new androidx.room.util.TableInfo.Column("explicit", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("showType", new androidx.room.util.TableInfo.Column("showType", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("thumbnailUrl", new androidx.room.util.TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("feedUrl", new androidx.room.util.TableInfo.Column("feedUrl", "TEXT", false, 0, null, 1));
        // The date columns are nullable in this table, so notNull is false here while most other
        // tables expect true for them.
        _columnsPodcasts.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPodcasts = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPodcasts = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPodcasts = new androidx.room.util.TableInfo("podcasts", _columnsPodcasts, _foreignKeysPodcasts, _indicesPodcasts);
        final androidx.room.util.TableInfo _existingPodcasts = androidx.room.util.TableInfo.read(_db, "podcasts");
        if (! _infoPodcasts.equals(_existingPodcasts)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "podcasts(zentalio.kajabiapp.datamodels.dbmodels.Podcast).\n Expected:\n",
                  _infoPodcasts, "\n Found:\n", _existingPodcasts));
        }
        // Sixteen expected columns for `podcastepisodes`, nullable apart from `id`, like
        // `podcasts`.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPodcastepisodes = new HashMap<String, androidx.room.util.TableInfo.Column>(16);
        _columnsPodcastepisodes.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPodcastepisodes.put("productId", new androidx.room.util.TableInfo.Column("productId", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("mediaPathUrl", new androidx.room.util.TableInfo.Column("mediaPathUrl", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("chapters", new androidx.room.util.TableInfo.Column("chapters", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("duration", new androidx.room.util.TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("episodeNumber", new androidx.room.util.TableInfo.Column("episodeNumber", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("episodeType", new androidx.room.util.TableInfo.Column("episodeType", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("explicit", new androidx.room.util.TableInfo.Column("explicit", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("publishedAt", new androidx.room.util.TableInfo.Column("publishedAt", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("seasonNumber", new androidx.room.util.TableInfo.Column("seasonNumber", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("thumbnailUrl", new androidx.room.util.TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("dateCreated", new androidx.room.util.TableInfo.Column("dateCreated", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("dateUpdated", new androidx.room.util.TableInfo.Column("dateUpdated", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPodcastepisodes = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPodcastepisodes = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPodcastepisodes = new androidx.room.util.TableInfo("podcastepisodes", _columnsPodcastepisodes, _foreignKeysPodcastepisodes, _indicesPodcastepisodes);
        final androidx.room.util.TableInfo _existingPodcastepisodes = androidx.room.util.TableInfo.read(_db, "podcastepisodes");
        if (! _infoPodcastepisodes.equals(_existingPodcastepisodes)) {
          return new RoomOpenHelper.ValidationResult(false, String.format("%s%s%s%s", "podcastepisodes(zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode).\n Expected:\n",
                  _infoPodcastepisodes, "\n Found:\n", _existingPodcastepisodes));
        }
        // Reached only when every entity table matched; a valid result lets RoomOpenHelper finish
        // opening the file and continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2587c5108e7587c48f6dd870eb86023d", "db8c69fec58a9af9fa80bd1a7f40d4c6");
    // Room builds the configuration; the context is needed by the SQLite helper to locate the
    // database file.
    final Context _context = configuration.context;
    // The name becomes the database file name; a null name makes the SQLite helper open an
    // in-memory database.
    final String _name = configuration.name;
    // Checked before building the helper configuration so that a missing context fails with this
    // clear message.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper made above becomes the SQLite callback, which is how create, upgrade and
    // open events reach the delegate.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory comes from the configuration, so the kind of helper, for example one that adds
    // encryption or a different SQLite build, is chosen by whoever built the database, not here.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public CommentDao commentDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
        // Construction runs at most once per database instance; later calls skip straight to the
        // cached field.
        if(commentDao == null) {
          commentDao = new CommentDaoImpl(this);
        }
        return commentDao;
      }
    }
  }

  @Override
  public CommunityCommentDao communityCommentDao() {
    if (communityCommentDao != null) {
      return communityCommentDao;
    } else {
      synchronized(this) {
        // Guards against a second instance when two threads miss the fast path together.
        if(communityCommentDao == null) {
          communityCommentDao = new CommunityCommentDaoImpl(this);
        }
        return communityCommentDao;
      }
    }
  }

  @Override
  public EmailTokenComboDao emailTokenComboDao() {
    if (emailTokenComboDao != null) {
      return emailTokenComboDao;
    } else {
      synchronized(this) {
        // Only the first thread inside the lock creates the implementation.
        if(emailTokenComboDao == null) {
          emailTokenComboDao = new EmailTokenComboDaoImpl(this);
        }
        return emailTokenComboDao;
      }
    }
  }

  @Override
  public CacheDao cacheDao() {
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        // The null test inside the lock is what keeps this DAO a single shared instance.
        if(cacheDao == null) {
          cacheDao = new CacheDaoImpl(this);
        }
        return cacheDao;
      }
    }
  }

  @Override
  public CommunityPostDao communityPostDao() {
    if (communityPostDao != null) {
      return communityPostDao;
    } else {
      synchronized(this) {
        // Created under the instance lock, after confirming no other thread stored one first.
        if(communityPostDao == null) {
          communityPostDao = new CommunityPostDaoImpl(this);
        }
        return communityPostDao;
      }
    }
  }

  @Override
  public VersionDao versionDao() {
    if (versionDao != null) {
      return versionDao;
    } else {
      synchronized(this) {
        // Construction only on the first call that finds the field still null under the lock.
        if(versionDao == null) {
          versionDao = new VersionDaoImpl(this);
        }
        return versionDao;
      }
    }
  }

  @Override
  public OfflineImageDao offlineImageDao() {
    if (offlineImageDao != null) {
      return offlineImageDao;
    } else {
      synchronized(this) {
        // Built once; later calls return the same object from the volatile field.
        if(offlineImageDao == null) {
          offlineImageDao = new OfflineImageDaoImpl(this);
        }
        return offlineImageDao;
      }
    }
  }

  @Override
  public PodcastDao podcastDao() {
    if (podcastDao != null) {
      return podcastDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so only one PodcastDaoImpl is ever stored.
        if(podcastDao == null) {
          podcastDao = new PodcastDaoImpl(this);
        }
        return podcastDao;
      }
    }
  }

  @Override
  public PodcastDao2 podcastDao2() {
    if (podcastDao2 != null) {
      return podcastDao2;
    } else {
      synchronized(this) {
        // Only the first caller through the lock constructs it.
        if(podcastDao2 == null) {
          podcastDao2 = new PodcastDao2Impl(this);
        }
        return podcastDao2;
      }
    }
  }

  @Override
  public VersionDao3 versionDao3() {
    if (versionDao3 != null) {
      return versionDao3;
    } else {
      synchronized(this) {
        // Re-check under the lock prevents a duplicate VersionDao3Impl.
        if(versionDao3 == null) {
          versionDao3 = new VersionDao3Impl(this);
        }
        return versionDao3;
      }
    }
  }

  @Override
  public PostDao postDao() {
    if (postDao != null) {
      return postDao;
    } else {
      synchronized(this) {
        // Construction happens once; the cached instance is reused by every later call.
        if(postDao == null) {
          postDao = new PostDaoImpl(this);
        }
        return postDao;
      }
    }
  }

  @Override
  public PostVideoResumeDao postVideoResumeDao() {
    if (postVideoResumeDao != null) {
      return postVideoResumeDao;
    } else {
      synchronized(this) {
        // Only the first thread to find the field null under the lock creates it.
        if(postVideoResumeDao == null) {
          postVideoResumeDao = new PostVideoResumeDaoImpl(this);
        }
        return postVideoResumeDao;
      }
    }
  }

  @Override
  public PostCategoryDao postCategoryDao() {
    if (postCategoryDao != null) {
      return postCategoryDao;
    } else {
      synchronized(this) {
        // The null test under the lock keeps this DAO a single instance, as with every other
        // getter in the class.
        if(postCategoryDao == null) {
          postCategoryDao = new PostCategoryDaoImpl(this);
        }
        return postCategoryDao;
      }
    }
  }
}
