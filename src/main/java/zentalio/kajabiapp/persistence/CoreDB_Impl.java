package zentalio.kajabiapp.persistence;

import android.content.Context;

import androidx.room.f_2;

import g2.j_2;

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
import app.persistence.dao.DaoStateFlags;
import app.persistence.dao.EmailTokenComboDao;
import app.persistence.dao.EmailTokenDao;
import app.persistence.dao.EmailTokenDaoImpl;
import app.persistence.dao.EmptyDaoImpl;
import app.persistence.dao.OfflineImageDao;
import app.persistence.dao.OfflineImageDaoImpl;
import app.persistence.dao.PodcastDao;
import app.persistence.dao.PodcastDao2;
import app.persistence.dao.PodcastDaoImpl;
import app.persistence.dao.PostCategoryDao;
import app.persistence.dao.PostCategoryDaoImpl;
import app.persistence.dao.PostCategoryDaoImpl2;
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
import app.persistence.dao.TopicDao2;
import app.persistence.dao.UnusedDaoImpl;
import app.persistence.dao.VersionDao;
import app.persistence.dao.VersionDao2;
import app.persistence.dao.VersionDao3;

/**
 * This class holds one lazily created DAO per accessor. Each accessor returns the same instance
 * for the life of this object once it has been created.
 */
public final class CoreDB_Impl extends CoreDB {
  /**
   * Every DAO field is volatile so that a thread reading it outside the lock sees either null or a
   * fully constructed instance, never a partly built one.
   */
  public volatile CacheDao cacheDao;

  public volatile EmailTokenComboDao emailTokenComboDao;

  public volatile PodcastDao podcastDao;

  public volatile PodcastDao2 podcastDao2;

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

  public volatile OfflineImageDao offlineImageDao;

  public volatile CommunityPostDao communityPostDao;

  public volatile PostVideoResumeDao postVideoResumeDao;

  public volatile CommunityCommentDao communityCommentDao;

  @Override
  public ProductAnnouncementDao productAnnouncementDao() {
    // Double-checked locking: the fast path returns without locking once the field is set. The
    // second null check inside the lock stops two threads that both saw null from creating two
    // instances.
    if (productAnnouncementDao != null) {
      return productAnnouncementDao;
    } else {
      // Every accessor locks on this same object, so the first-time creation of different DAOs
      // runs one at a time.
      synchronized(this) {
        if(productAnnouncementDao == null) {
          productAnnouncementDao = new ProductAnnouncementDaoImpl(this);
        }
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
        if(topicDao == null) {
          topicDao = new TopicDao2(this);
        }
        return topicDao;
      }
    }
  }

  @Override
  public r1.b_2 e() {
    // Both maps are sized 0 and left empty, so only the table names listed below are passed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These eighteen names are exactly the tables created in a and dropped in b, in the same
    // order. A table added to a needs its name here too.
    return new r1.b_2(this, _shadowTablesMap, _viewTables, "version","sites","emailtokencombos","products","productannouncements","posts","comments","pushnotifications","postcategories","topics","images","communityposts","communitycomments","communitymembers","apicallhistory","postvideoresume","podcasts","podcastepisodes");
  }

  /**
   * f builds the callback holding every table definition, then requires a non-null context before
   * handing a SQLite configuration to configuration.a. The callback is constructed before the
   * context check, so a null context still throws, but only after that work is done.
   */
  @Override
  public v1.b_2 f(androidx.room.a_2 configuration) {
    final f_2 _openCallback = new f_2(configuration, new f_2.a_2(13) {
      // a creates all eighteen tables and the one index, then records the identity string. IF NOT
      // EXISTS lets it run over a database that already holds some of these tables without error
      // and without touching their rows. Column names, types, NOT NULL and keys here must stay in
      // step with the descriptions in g.
      @Override
      public void a(v1.a_2 _db) {
        final w1.a_2 _database = (w1.a_2) _db;
        // Every identifier is backtick-quoted. That lets keywords such as `to` in
        // pushnotifications serve as column names, and the quoting must be kept if a statement is
        // edited.
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `version` (`versionId` TEXT NOT NULL, `ios` TEXT, `android` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`versionId`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `sites` (`id` INTEGER, `title` TEXT, `memberEmail` TEXT, `settings` TEXT, `imageUrl` TEXT, `siteUrl` TEXT, `bearerToken` TEXT, `cookie` TEXT, `isSelected` INTEGER NOT NULL, `isUnselected` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `emailtokencombos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bearerToken` TEXT, `email` TEXT, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL)");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `backgroundImageUrl` TEXT, `thumbnailUrl` TEXT, `redirectUrl` TEXT, `title` TEXT, `productType` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `productannouncements` (`id` INTEGER NOT NULL, `title` TEXT, `body` TEXT, `date` TEXT, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `shouldShowMore` INTEGER NOT NULL, `shortBody` TEXT, `bodyLong` TEXT, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `postCategoryId` INTEGER NOT NULL, `postSubCategoryId` INTEGER NOT NULL, `category` TEXT, `locked_by` TEXT, `description` TEXT, `assessmentUrl` TEXT, `imageUrl` TEXT, `progressSeconds` INTEGER, `progressPercent` INTEGER, `isFavorite` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `isAssessment` INTEGER NOT NULL, `postType` TEXT, `posterImage` TEXT, `posterImageUrl` TEXT, `title` TEXT, `videoId` TEXT, `videoUrl` TEXT, `commentStatus` TEXT, `unlockPostId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `downloads` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `media` TEXT, `previousPostId` INTEGER, `previousPostState` TEXT, `next` TEXT, `previous` TEXT, `nextPostId` INTEGER, `nextPostState` TEXT, `totalNumPostsInProduct` INTEGER, `postPositionInProductList` INTEGER, `publishedState` TEXT, `state` TEXT, `categoryPublishedStatus` TEXT, `isTitleHeader` INTEGER NOT NULL, `isNumberHeader` INTEGER NOT NULL, `numResults` INTEGER NOT NULL, `numResultsQueryString` TEXT, `shouldHideBottomViewSeparator` INTEGER NOT NULL, `hasSubText` INTEGER NOT NULL, `titleHeaderText` TEXT, `titleHeaderSubText` TEXT, `categoryTitle` TEXT, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`id` INTEGER NOT NULL, `commenterId` TEXT, `commenterName` TEXT, `commenterImageUrl` TEXT, `date` TEXT, `body` TEXT, `postId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `reply_to_id` INTEGER, `parent_id` INTEGER, `author` TEXT, `isReply` INTEGER NOT NULL, `positionInRecyclerview` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `replies` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT means SQLite never hands out an id again, even after the row holding the
        // highest id is deleted. Ids in this table only grow.
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `pushnotifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `to` TEXT, `pushNotificationTag` INTEGER, `pushNotificationUUID` TEXT, `data` TEXT, `notification` TEXT, `priority` TEXT, `expirationTime` INTEGER, `groupTypeForAnalytics` TEXT, `dateCreated` INTEGER NOT NULL)");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `postcategories` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `positionFromServer` INTEGER NOT NULL, `categoryTitle` TEXT, `posterImage` TEXT, `posterImageUrl` TEXT, `uncategorizedPosts` TEXT, `subcategories` TEXT, `publishedState` TEXT, `state` TEXT, `lockedByPost` TEXT, `numCompletedPosts` INTEGER NOT NULL, `completedPostsCount` INTEGER NOT NULL, `numPosts` INTEGER NOT NULL, `postCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `topics` (`id` INTEGER NOT NULL, `title` TEXT, `color` TEXT, `description` TEXT, `postsCount` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `images` (`imageUrl` TEXT NOT NULL, `image` BLOB, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`imageUrl`))");
        // This must come after the images table at 202. On a fresh database the table does not
        // exist before that point, and creating the index would fail.
        _database.h.execSQL("CREATE INDEX IF NOT EXISTS `index_images_imageUrl` ON `images` (`imageUrl`)");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `communityposts` (`id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, `body` TEXT, `commentsCount` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `mediaEmbed` TEXT, `author` TEXT, `topic` TEXT, `postedAt` TEXT, `recentComments` TEXT, `authorName` TEXT, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `typePostOrComment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `communitycomments` (`id` INTEGER NOT NULL, `body` TEXT, `liked` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `mediaEmbed` TEXT, `repliesCount` INTEGER NOT NULL, `author` TEXT, `postedAt` TEXT, `authorName` TEXT, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `parentCommunityPostId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `media_embed` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `typePostOrComment` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `communitymembers` (`id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, `isAuthor` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `apicallhistory` (`apiCallName` TEXT NOT NULL, `timeLastCalled` INTEGER NOT NULL, PRIMARY KEY(`apiCallName`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `postvideoresume` (`postId` INTEGER NOT NULL, `millisecondsLeftOff` INTEGER NOT NULL, `percentCompleted` REAL NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `podcasts` (`id` INTEGER NOT NULL, `productId` INTEGER, `siteId` INTEGER, `author` TEXT, `brandSettings` TEXT, `categories` TEXT, `description` TEXT, `disableEpisodeDownloads` INTEGER, `episodesCount` INTEGER, `explicit` INTEGER, `showType` TEXT, `thumbnailUrl` TEXT, `title` TEXT, `feedUrl` TEXT, `dateCreated` INTEGER, `dateUpdated` INTEGER, PRIMARY KEY(`id`))");
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS `podcastepisodes` (`id` INTEGER NOT NULL, `productId` INTEGER, `siteId` INTEGER, `description` TEXT, `mediaPathUrl` TEXT, `chapters` TEXT, `duration` TEXT, `episodeNumber` INTEGER, `episodeType` TEXT, `explicit` INTEGER, `publishedAt` TEXT, `seasonNumber` INTEGER, `thumbnailUrl` TEXT, `title` TEXT, `dateCreated` INTEGER, `dateUpdated` INTEGER, PRIMARY KEY(`id`))");
        // This is created after every entity table, and its row at 212 is the last write in a. The
        // name is not backtick-quoted, unlike the entity tables.
        _database.h.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string written here must stay identical, character for character, to the first
        // string passed to the f_2 constructor at 659. Both spell the same value, so editing one
        // without the other leaves the stored row and the constructor argument disagreeing. INSERT
        // OR REPLACE keeps a single row under id 42 however many times this method runs.
        _database.h.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2587c5108e7587c48f6dd870eb86023d')");
      }

      // b drops all eighteen tables named in e. IF EXISTS lets it run when some or all of them are
      // already gone. room_master_table is not dropped. After the drops, each registered callback
      // is checked for null in list order, so a null entry throws NullPointerException only after
      // every table is already gone.
      @Override
      public void b(v1.a_2 _db) {
        final w1.a_2 _database = (w1.a_2) _db;
        _database.h.execSQL("DROP TABLE IF EXISTS `version`");
        _database.h.execSQL("DROP TABLE IF EXISTS `sites`");
        _database.h.execSQL("DROP TABLE IF EXISTS `emailtokencombos`");
        _database.h.execSQL("DROP TABLE IF EXISTS `products`");
        _database.h.execSQL("DROP TABLE IF EXISTS `productannouncements`");
        _database.h.execSQL("DROP TABLE IF EXISTS `posts`");
        _database.h.execSQL("DROP TABLE IF EXISTS `comments`");
        _database.h.execSQL("DROP TABLE IF EXISTS `pushnotifications`");
        _database.h.execSQL("DROP TABLE IF EXISTS `postcategories`");
        _database.h.execSQL("DROP TABLE IF EXISTS `topics`");
        _database.h.execSQL("DROP TABLE IF EXISTS `images`");
        _database.h.execSQL("DROP TABLE IF EXISTS `communityposts`");
        _database.h.execSQL("DROP TABLE IF EXISTS `communitycomments`");
        _database.h.execSQL("DROP TABLE IF EXISTS `communitymembers`");
        _database.h.execSQL("DROP TABLE IF EXISTS `apicallhistory`");
        _database.h.execSQL("DROP TABLE IF EXISTS `postvideoresume`");
        _database.h.execSQL("DROP TABLE IF EXISTS `podcasts`");
        _database.h.execSQL("DROP TABLE IF EXISTS `podcastepisodes`");
        // A null list skips the loop entirely. The size is read once, before the first iteration.
        final List<androidx.room.e_2.b_2> _callbacks = CoreDB_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CoreDB_Impl.this.h.get(_i));
          }
        }
      }

      // c touches no tables. It only checks each registered callback for null, and a null list or
      // an empty list makes it do nothing.
      @Override
      public void c(v1.a_2 _db) {
        final List<androidx.room.e_2.b_2> _callbacks = CoreDB_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CoreDB_Impl.this.h.get(_i));
          }
        }
      }

      // d stores _db, calls i with it, and then hands it to each callback. It reads the callback
      // list once and skips the loop when that list is null.
      @Override
      public void d(v1.a_2 _db) {
        // The field is assigned first, so i and every callback below run after it already holds
        // this _db.
        CoreDB_Impl.this.a = _db;
        CoreDB_Impl.this.i(_db);
        final List<androidx.room.e_2.b_2> _callbacks = CoreDB_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Callbacks run in list order, and each receives the same _db. An exception from one
            // stops the ones after it.
            CoreDB_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void f(v1.a_2 _db) {
        t1.b_2.a(_db);
      }

      @Override
      public void e(v1.a_2 _db) {
      }

      // g rebuilds the expected description of each table in the order they appear in e and
      // compares it with what _db actually holds. It returns true only when all eighteen match,
      // and otherwise returns at the first mismatch.
      @Override
      public f_2.b_2 g(v1.a_2 _db) {
        final HashMap<String, t1.c_2.a_2> _columnsVersion = new HashMap<String, t1.c_2.a_2>(5);
        // Each entry mirrors the CREATE TABLE statement in a. The third argument is true exactly
        // where that statement says NOT NULL, and the fourth is 1 only on the primary key column.
        // For versionId, TEXT NOT NULL PRIMARY KEY at 192 becomes "TEXT", true, 1. A column
        // changed in one place but not the other makes the comparison at 286 fail.
        _columnsVersion.put("versionId", new t1.c_2.a_2("versionId", "TEXT", true, 1, null, 1));
        _columnsVersion.put("ios", new t1.c_2.a_2("ios", "TEXT", false, 0, null, 1));
        _columnsVersion.put("android", new t1.c_2.a_2("android", "TEXT", false, 0, null, 1));
        _columnsVersion.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        // The version table has five columns: four are put above and dateUpdated is the fifth,
        // supplied in this call. That is why the capacity at 277 is 5 rather than 4.
        final HashSet _foreignKeysVersion = g2.k_2.a(_columnsVersion, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesVersion = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoVersion = new t1.c_2("version", _columnsVersion, _foreignKeysVersion, _indicesVersion);
        final t1.c_2 _existingVersion = t1.c_2.a(_db, "version");
        // This compares the description built above with the one read from _db under the same
        // table name. The first table that differs returns at once with a failing result, so the
        // tables after it are never examined. The message names the table and its model class,
        // then prints the expected and found descriptions one after the other, which is the text
        // to read when a schema change fails here.
        if (! _infoVersion.equals(_existingVersion)) {
          return new f_2.b_2(false, j_2.a("version(zentalio.kajabiapp.datamodels.dbmodels.VersionObject).\n Expected:\n",
                  _infoVersion, "\n Found:\n", _existingVersion));
        }
        // The count is 12 put calls plus dateUpdated at 303, which makes 13, matching the 13
        // columns created at 193.
        final HashMap<String, t1.c_2.a_2> _columnsSites = new HashMap<String, t1.c_2.a_2>(13);
        // sites.id is declared INTEGER PRIMARY KEY at 193 without NOT NULL, so it is listed as
        // nullable (false) even though it is the key. Adding NOT NULL to the statement requires
        // true here as well.
        _columnsSites.put("id", new t1.c_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsSites.put("title", new t1.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsSites.put("memberEmail", new t1.c_2.a_2("memberEmail", "TEXT", false, 0, null, 1));
        _columnsSites.put("settings", new t1.c_2.a_2("settings", "TEXT", false, 0, null, 1));
        _columnsSites.put("imageUrl", new t1.c_2.a_2("imageUrl", "TEXT", false, 0, null, 1));
        _columnsSites.put("siteUrl", new t1.c_2.a_2("siteUrl", "TEXT", false, 0, null, 1));
        _columnsSites.put("bearerToken", new t1.c_2.a_2("bearerToken", "TEXT", false, 0, null, 1));
        _columnsSites.put("cookie", new t1.c_2.a_2("cookie", "TEXT", false, 0, null, 1));
        _columnsSites.put("isSelected", new t1.c_2.a_2("isSelected", "INTEGER", true, 0, null, 1));
        _columnsSites.put("isUnselected", new t1.c_2.a_2("isUnselected", "INTEGER", true, 0, null, 1));
        _columnsSites.put("isAvailable", new t1.c_2.a_2("isAvailable", "INTEGER", true, 0, null, 1));
        _columnsSites.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSites = g2.k_2.a(_columnsSites, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesSites = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoSites = new t1.c_2("sites", _columnsSites, _foreignKeysSites, _indicesSites);
        final t1.c_2 _existingSites = t1.c_2.a(_db, "sites");
        if (! _infoSites.equals(_existingSites)) {
          return new f_2.b_2(false, j_2.a("sites(zentalio.kajabiapp.datamodels.dbmodels.Site).\n Expected:\n",
                  _infoSites, "\n Found:\n", _existingSites));
        }
        final HashMap<String, t1.c_2.a_2> _columnsEmailtokencombos = new HashMap<String, t1.c_2.a_2>(5);
        _columnsEmailtokencombos.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsEmailtokencombos.put("bearerToken", new t1.c_2.a_2("bearerToken", "TEXT", false, 0, null, 1));
        _columnsEmailtokencombos.put("email", new t1.c_2.a_2("email", "TEXT", false, 0, null, 1));
        _columnsEmailtokencombos.put("dateAdded", new t1.c_2.a_2("dateAdded", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysEmailtokencombos = g2.k_2.a(_columnsEmailtokencombos, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesEmailtokencombos = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoEmailtokencombos = new t1.c_2("emailtokencombos", _columnsEmailtokencombos, _foreignKeysEmailtokencombos, _indicesEmailtokencombos);
        final t1.c_2 _existingEmailtokencombos = t1.c_2.a(_db, "emailtokencombos");
        if (! _infoEmailtokencombos.equals(_existingEmailtokencombos)) {
          return new f_2.b_2(false, j_2.a("emailtokencombos(zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo).\n Expected:\n",
                  _infoEmailtokencombos, "\n Found:\n", _existingEmailtokencombos));
        }
        final HashMap<String, t1.c_2.a_2> _columnsProducts = new HashMap<String, t1.c_2.a_2>(9);
        _columnsProducts.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsProducts.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsProducts.put("backgroundImageUrl", new t1.c_2.a_2("backgroundImageUrl", "TEXT", false, 0, null, 1));
        _columnsProducts.put("thumbnailUrl", new t1.c_2.a_2("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsProducts.put("redirectUrl", new t1.c_2.a_2("redirectUrl", "TEXT", false, 0, null, 1));
        _columnsProducts.put("title", new t1.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsProducts.put("productType", new t1.c_2.a_2("productType", "TEXT", false, 0, null, 1));
        _columnsProducts.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProducts = g2.k_2.a(_columnsProducts, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesProducts = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoProducts = new t1.c_2("products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final t1.c_2 _existingProducts = t1.c_2.a(_db, "products");
        if (! _infoProducts.equals(_existingProducts)) {
          return new f_2.b_2(false, j_2.a("products(zentalio.kajabiapp.datamodels.dbmodels.Product).\n Expected:\n",
                  _infoProducts, "\n Found:\n", _existingProducts));
        }
        final HashMap<String, t1.c_2.a_2> _columnsProductannouncements = new HashMap<String, t1.c_2.a_2>(11);
        _columnsProductannouncements.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsProductannouncements.put("title", new t1.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("body", new t1.c_2.a_2("body", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("date", new t1.c_2.a_2("date", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsProductannouncements.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsProductannouncements.put("shouldShowMore", new t1.c_2.a_2("shouldShowMore", "INTEGER", true, 0, null, 1));
        _columnsProductannouncements.put("shortBody", new t1.c_2.a_2("shortBody", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("bodyLong", new t1.c_2.a_2("bodyLong", "TEXT", false, 0, null, 1));
        _columnsProductannouncements.put("dateAdded", new t1.c_2.a_2("dateAdded", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProductannouncements = g2.k_2.a(_columnsProductannouncements, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesProductannouncements = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoProductannouncements = new t1.c_2("productannouncements", _columnsProductannouncements, _foreignKeysProductannouncements, _indicesProductannouncements);
        final t1.c_2 _existingProductannouncements = t1.c_2.a(_db, "productannouncements");
        if (! _infoProductannouncements.equals(_existingProductannouncements)) {
          return new f_2.b_2(false, j_2.a("productannouncements(zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement).\n Expected:\n",
                  _infoProductannouncements, "\n Found:\n", _existingProductannouncements));
        }
        // The capacity equals the column count. Posts has 46 put calls plus categoryTitle at 407,
        // which makes 47. A HashMap of capacity 47 gets a table of 64 with a resize threshold of
        // 48, so all 47 entries fit without rehashing. A column added to posts needs both an entry
        // here and a larger number.
        final HashMap<String, t1.c_2.a_2> _columnsPosts = new HashMap<String, t1.c_2.a_2>(47);
        _columnsPosts.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPosts.put("postCategoryId", new t1.c_2.a_2("postCategoryId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("postSubCategoryId", new t1.c_2.a_2("postSubCategoryId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("category", new t1.c_2.a_2("category", "TEXT", false, 0, null, 1));
        _columnsPosts.put("locked_by", new t1.c_2.a_2("locked_by", "TEXT", false, 0, null, 1));
        _columnsPosts.put("description", new t1.c_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsPosts.put("assessmentUrl", new t1.c_2.a_2("assessmentUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("imageUrl", new t1.c_2.a_2("imageUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("progressSeconds", new t1.c_2.a_2("progressSeconds", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("progressPercent", new t1.c_2.a_2("progressPercent", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("isFavorite", new t1.c_2.a_2("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("isCompleted", new t1.c_2.a_2("isCompleted", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("isAssessment", new t1.c_2.a_2("isAssessment", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("postType", new t1.c_2.a_2("postType", "TEXT", false, 0, null, 1));
        _columnsPosts.put("posterImage", new t1.c_2.a_2("posterImage", "TEXT", false, 0, null, 1));
        _columnsPosts.put("posterImageUrl", new t1.c_2.a_2("posterImageUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("title", new t1.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsPosts.put("videoId", new t1.c_2.a_2("videoId", "TEXT", false, 0, null, 1));
        _columnsPosts.put("videoUrl", new t1.c_2.a_2("videoUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("commentStatus", new t1.c_2.a_2("commentStatus", "TEXT", false, 0, null, 1));
        _columnsPosts.put("unlockPostId", new t1.c_2.a_2("unlockPostId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("downloads", new t1.c_2.a_2("downloads", "TEXT", false, 0, null, 1));
        _columnsPosts.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("media", new t1.c_2.a_2("media", "TEXT", false, 0, null, 1));
        _columnsPosts.put("previousPostId", new t1.c_2.a_2("previousPostId", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("previousPostState", new t1.c_2.a_2("previousPostState", "TEXT", false, 0, null, 1));
        _columnsPosts.put("next", new t1.c_2.a_2("next", "TEXT", false, 0, null, 1));
        _columnsPosts.put("previous", new t1.c_2.a_2("previous", "TEXT", false, 0, null, 1));
        _columnsPosts.put("nextPostId", new t1.c_2.a_2("nextPostId", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("nextPostState", new t1.c_2.a_2("nextPostState", "TEXT", false, 0, null, 1));
        _columnsPosts.put("totalNumPostsInProduct", new t1.c_2.a_2("totalNumPostsInProduct", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("postPositionInProductList", new t1.c_2.a_2("postPositionInProductList", "INTEGER", false, 0, null, 1));
        _columnsPosts.put("publishedState", new t1.c_2.a_2("publishedState", "TEXT", false, 0, null, 1));
        _columnsPosts.put("state", new t1.c_2.a_2("state", "TEXT", false, 0, null, 1));
        _columnsPosts.put("categoryPublishedStatus", new t1.c_2.a_2("categoryPublishedStatus", "TEXT", false, 0, null, 1));
        _columnsPosts.put("isTitleHeader", new t1.c_2.a_2("isTitleHeader", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("isNumberHeader", new t1.c_2.a_2("isNumberHeader", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("numResults", new t1.c_2.a_2("numResults", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("numResultsQueryString", new t1.c_2.a_2("numResultsQueryString", "TEXT", false, 0, null, 1));
        _columnsPosts.put("shouldHideBottomViewSeparator", new t1.c_2.a_2("shouldHideBottomViewSeparator", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("hasSubText", new t1.c_2.a_2("hasSubText", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("titleHeaderText", new t1.c_2.a_2("titleHeaderText", "TEXT", false, 0, null, 1));
        _columnsPosts.put("titleHeaderSubText", new t1.c_2.a_2("titleHeaderSubText", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysPosts = g2.k_2.a(_columnsPosts, "categoryTitle", new t1.c_2.a_2("categoryTitle", "TEXT", false, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesPosts = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoPosts = new t1.c_2("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final t1.c_2 _existingPosts = t1.c_2.a(_db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          return new f_2.b_2(false, j_2.a("posts(zentalio.kajabiapp.datamodels.dbmodels.Post).\n Expected:\n",
                  _infoPosts, "\n Found:\n", _existingPosts));
        }
        // The count is 16 put calls plus replies at 432, which makes 17, matching the 17 columns
        // of comments at 198.
        final HashMap<String, t1.c_2.a_2> _columnsComments = new HashMap<String, t1.c_2.a_2>(17);
        _columnsComments.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsComments.put("commenterId", new t1.c_2.a_2("commenterId", "TEXT", false, 0, null, 1));
        _columnsComments.put("commenterName", new t1.c_2.a_2("commenterName", "TEXT", false, 0, null, 1));
        _columnsComments.put("commenterImageUrl", new t1.c_2.a_2("commenterImageUrl", "TEXT", false, 0, null, 1));
        _columnsComments.put("date", new t1.c_2.a_2("date", "TEXT", false, 0, null, 1));
        _columnsComments.put("body", new t1.c_2.a_2("body", "TEXT", false, 0, null, 1));
        _columnsComments.put("postId", new t1.c_2.a_2("postId", "INTEGER", true, 0, null, 1));
        _columnsComments.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsComments.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsComments.put("reply_to_id", new t1.c_2.a_2("reply_to_id", "INTEGER", false, 0, null, 1));
        _columnsComments.put("parent_id", new t1.c_2.a_2("parent_id", "INTEGER", false, 0, null, 1));
        _columnsComments.put("author", new t1.c_2.a_2("author", "TEXT", false, 0, null, 1));
        _columnsComments.put("isReply", new t1.c_2.a_2("isReply", "INTEGER", true, 0, null, 1));
        _columnsComments.put("positionInRecyclerview", new t1.c_2.a_2("positionInRecyclerview", "INTEGER", true, 0, null, 1));
        _columnsComments.put("dateAdded", new t1.c_2.a_2("dateAdded", "INTEGER", true, 0, null, 1));
        _columnsComments.put("dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysComments = g2.k_2.a(_columnsComments, "replies", new t1.c_2.a_2("replies", "TEXT", false, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesComments = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoComments = new t1.c_2("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final t1.c_2 _existingComments = t1.c_2.a(_db, "comments");
        if (! _infoComments.equals(_existingComments)) {
          return new f_2.b_2(false, j_2.a("comments(zentalio.kajabiapp.datamodels.dbmodels.Comment).\n Expected:\n",
                  _infoComments, "\n Found:\n", _existingComments));
        }
        final HashMap<String, t1.c_2.a_2> _columnsPushnotifications = new HashMap<String, t1.c_2.a_2>(10);
        // pushnotifications.id is nullable (false) because 199 gives it no NOT NULL.
        // emailtokencombos.id at 312 is true because 194 does. On insert, SQLite assigns a fresh
        // value to a null INTEGER PRIMARY KEY, which is why this key may be left null.
        _columnsPushnotifications.put("id", new t1.c_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsPushnotifications.put("to", new t1.c_2.a_2("to", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("pushNotificationTag", new t1.c_2.a_2("pushNotificationTag", "INTEGER", false, 0, null, 1));
        _columnsPushnotifications.put("pushNotificationUUID", new t1.c_2.a_2("pushNotificationUUID", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("data", new t1.c_2.a_2("data", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("notification", new t1.c_2.a_2("notification", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("priority", new t1.c_2.a_2("priority", "TEXT", false, 0, null, 1));
        _columnsPushnotifications.put("expirationTime", new t1.c_2.a_2("expirationTime", "INTEGER", false, 0, null, 1));
        _columnsPushnotifications.put("groupTypeForAnalytics", new t1.c_2.a_2("groupTypeForAnalytics", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysPushnotifications = g2.k_2.a(_columnsPushnotifications, "dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesPushnotifications = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoPushnotifications = new t1.c_2("pushnotifications", _columnsPushnotifications, _foreignKeysPushnotifications, _indicesPushnotifications);
        final t1.c_2 _existingPushnotifications = t1.c_2.a(_db, "pushnotifications");
        if (! _infoPushnotifications.equals(_existingPushnotifications)) {
          return new f_2.b_2(false, j_2.a("pushnotifications(zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo).\n Expected:\n",
                  _infoPushnotifications, "\n Found:\n", _existingPushnotifications));
        }
        final HashMap<String, t1.c_2.a_2> _columnsPostcategories = new HashMap<String, t1.c_2.a_2>(18);
        _columnsPostcategories.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPostcategories.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("positionFromServer", new t1.c_2.a_2("positionFromServer", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("categoryTitle", new t1.c_2.a_2("categoryTitle", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("posterImage", new t1.c_2.a_2("posterImage", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("posterImageUrl", new t1.c_2.a_2("posterImageUrl", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("uncategorizedPosts", new t1.c_2.a_2("uncategorizedPosts", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("subcategories", new t1.c_2.a_2("subcategories", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("publishedState", new t1.c_2.a_2("publishedState", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("state", new t1.c_2.a_2("state", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("lockedByPost", new t1.c_2.a_2("lockedByPost", "TEXT", false, 0, null, 1));
        _columnsPostcategories.put("numCompletedPosts", new t1.c_2.a_2("numCompletedPosts", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("completedPostsCount", new t1.c_2.a_2("completedPostsCount", "INTEGER", true, 0, null, 1));
        _columnsPostcategories.put("numPosts", new t1.c_2.a_2("numPosts", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPostcategories = g2.k_2.a(_columnsPostcategories, "postCount", new t1.c_2.a_2("postCount", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesPostcategories = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoPostcategories = new t1.c_2("postcategories", _columnsPostcategories, _foreignKeysPostcategories, _indicesPostcategories);
        final t1.c_2 _existingPostcategories = t1.c_2.a(_db, "postcategories");
        if (! _infoPostcategories.equals(_existingPostcategories)) {
          return new f_2.b_2(false, j_2.a("postcategories(zentalio.kajabiapp.datamodels.dbmodels.PostCategory).\n Expected:\n",
                  _infoPostcategories, "\n Found:\n", _existingPostcategories));
        }
        final HashMap<String, t1.c_2.a_2> _columnsTopics = new HashMap<String, t1.c_2.a_2>(10);
        _columnsTopics.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTopics.put("title", new t1.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsTopics.put("color", new t1.c_2.a_2("color", "TEXT", false, 0, null, 1));
        _columnsTopics.put("description", new t1.c_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsTopics.put("postsCount", new t1.c_2.a_2("postsCount", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("communityId", new t1.c_2.a_2("communityId", "INTEGER", true, 0, null, 1));
        _columnsTopics.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTopics = g2.k_2.a(_columnsTopics, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesTopics = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoTopics = new t1.c_2("topics", _columnsTopics, _foreignKeysTopics, _indicesTopics);
        final t1.c_2 _existingTopics = t1.c_2.a(_db, "topics");
        if (! _infoTopics.equals(_existingTopics)) {
          return new f_2.b_2(false, j_2.a("topics(zentalio.kajabiapp.datamodels.dbmodels.Topic).\n Expected:\n",
                  _infoTopics, "\n Found:\n", _existingTopics));
        }
        final HashMap<String, t1.c_2.a_2> _columnsImages = new HashMap<String, t1.c_2.a_2>(4);
        _columnsImages.put("imageUrl", new t1.c_2.a_2("imageUrl", "TEXT", true, 1, null, 1));
        _columnsImages.put("image", new t1.c_2.a_2("image", "BLOB", false, 0, null, 1));
        _columnsImages.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysImages = g2.k_2.a(_columnsImages, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        // images is the only table with an index, so this is the only set sized 1 and filled.
        // Every other table passes an empty set. An index added in a needs a matching entry in
        // that table's set, or the comparison fails.
        final HashSet<t1.c_2.d_2> _indicesImages = new HashSet<t1.c_2.d_2>(1);
        // The index name and column list must match the CREATE INDEX at 203 exactly.
        _indicesImages.add(new t1.c_2.d_2("index_images_imageUrl", false, Arrays.asList("imageUrl")));
        final t1.c_2 _infoImages = new t1.c_2("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final t1.c_2 _existingImages = t1.c_2.a(_db, "images");
        if (! _infoImages.equals(_existingImages)) {
          return new f_2.b_2(false, j_2.a("images(zentalio.kajabiapp.datamodels.dbmodels.OfflineImage).\n Expected:\n",
                  _infoImages, "\n Found:\n", _existingImages));
        }
        final HashMap<String, t1.c_2.a_2> _columnsCommunityposts = new HashMap<String, t1.c_2.a_2>(20);
        _columnsCommunityposts.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCommunityposts.put("topic_id", new t1.c_2.a_2("topic_id", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("body", new t1.c_2.a_2("body", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("commentsCount", new t1.c_2.a_2("commentsCount", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("followed", new t1.c_2.a_2("followed", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("liked", new t1.c_2.a_2("liked", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("likesCount", new t1.c_2.a_2("likesCount", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("mediaEmbed", new t1.c_2.a_2("mediaEmbed", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("author", new t1.c_2.a_2("author", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("topic", new t1.c_2.a_2("topic", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("postedAt", new t1.c_2.a_2("postedAt", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("recentComments", new t1.c_2.a_2("recentComments", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("authorName", new t1.c_2.a_2("authorName", "TEXT", false, 0, null, 1));
        _columnsCommunityposts.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("communityId", new t1.c_2.a_2("communityId", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("isPinned", new t1.c_2.a_2("isPinned", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsCommunityposts.put("dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCommunityposts = g2.k_2.a(_columnsCommunityposts, "typePostOrComment", new t1.c_2.a_2("typePostOrComment", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesCommunityposts = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoCommunityposts = new t1.c_2("communityposts", _columnsCommunityposts, _foreignKeysCommunityposts, _indicesCommunityposts);
        final t1.c_2 _existingCommunityposts = t1.c_2.a(_db, "communityposts");
        if (! _infoCommunityposts.equals(_existingCommunityposts)) {
          return new f_2.b_2(false, j_2.a("communityposts(zentalio.kajabiapp.datamodels.dbmodels.CommunityPost).\n Expected:\n",
                  _infoCommunityposts, "\n Found:\n", _existingCommunityposts));
        }
        final HashMap<String, t1.c_2.a_2> _columnsCommunitycomments = new HashMap<String, t1.c_2.a_2>(19);
        _columnsCommunitycomments.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCommunitycomments.put("body", new t1.c_2.a_2("body", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("liked", new t1.c_2.a_2("liked", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("likesCount", new t1.c_2.a_2("likesCount", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("mediaEmbed", new t1.c_2.a_2("mediaEmbed", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("repliesCount", new t1.c_2.a_2("repliesCount", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("author", new t1.c_2.a_2("author", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("postedAt", new t1.c_2.a_2("postedAt", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("authorName", new t1.c_2.a_2("authorName", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("communityId", new t1.c_2.a_2("communityId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("parentCommunityPostId", new t1.c_2.a_2("parentCommunityPostId", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("postId", new t1.c_2.a_2("postId", "INTEGER", true, 0, null, 1));
        // communitycomments.parent_id is NOT NULL, unlike comments.parent_id at 426, which is
        // nullable. The two columns share a name but follow different rules, and each side must
        // match its own statement at 205 and 198.
        _columnsCommunitycomments.put("parent_id", new t1.c_2.a_2("parent_id", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("media_embed", new t1.c_2.a_2("media_embed", "TEXT", false, 0, null, 1));
        _columnsCommunitycomments.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsCommunitycomments.put("dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCommunitycomments = g2.k_2.a(_columnsCommunitycomments, "typePostOrComment", new t1.c_2.a_2("typePostOrComment", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesCommunitycomments = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoCommunitycomments = new t1.c_2("communitycomments", _columnsCommunitycomments, _foreignKeysCommunitycomments, _indicesCommunitycomments);
        final t1.c_2 _existingCommunitycomments = t1.c_2.a(_db, "communitycomments");
        if (! _infoCommunitycomments.equals(_existingCommunitycomments)) {
          return new f_2.b_2(false, j_2.a("communitycomments(zentalio.kajabiapp.datamodels.dbmodels.CommunityComment).\n Expected:\n",
                  _infoCommunitycomments, "\n Found:\n", _existingCommunitycomments));
        }
        final HashMap<String, t1.c_2.a_2> _columnsCommunitymembers = new HashMap<String, t1.c_2.a_2>(8);
        _columnsCommunitymembers.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCommunitymembers.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", true, 0, null, 1));
        _columnsCommunitymembers.put("productId", new t1.c_2.a_2("productId", "INTEGER", true, 0, null, 1));
        _columnsCommunitymembers.put("name", new t1.c_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsCommunitymembers.put("avatarUrl", new t1.c_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
        _columnsCommunitymembers.put("isAuthor", new t1.c_2.a_2("isAuthor", "INTEGER", true, 0, null, 1));
        _columnsCommunitymembers.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCommunitymembers = g2.k_2.a(_columnsCommunitymembers, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesCommunitymembers = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoCommunitymembers = new t1.c_2("communitymembers", _columnsCommunitymembers, _foreignKeysCommunitymembers, _indicesCommunitymembers);
        final t1.c_2 _existingCommunitymembers = t1.c_2.a(_db, "communitymembers");
        if (! _infoCommunitymembers.equals(_existingCommunitymembers)) {
          return new f_2.b_2(false, j_2.a("communitymembers(zentalio.kajabiapp.datamodels.dbmodels.CommunityMember).\n Expected:\n",
                  _infoCommunitymembers, "\n Found:\n", _existingCommunitymembers));
        }
        // apicallhistory has only two columns, apiCallName and timeLastCalled. The second is
        // supplied in the call below, so a single put precedes it.
        final HashMap<String, t1.c_2.a_2> _columnsApicallhistory = new HashMap<String, t1.c_2.a_2>(2);
        _columnsApicallhistory.put("apiCallName", new t1.c_2.a_2("apiCallName", "TEXT", true, 1, null, 1));
        final HashSet _foreignKeysApicallhistory = g2.k_2.a(_columnsApicallhistory, "timeLastCalled", new t1.c_2.a_2("timeLastCalled", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesApicallhistory = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoApicallhistory = new t1.c_2("apicallhistory", _columnsApicallhistory, _foreignKeysApicallhistory, _indicesApicallhistory);
        final t1.c_2 _existingApicallhistory = t1.c_2.a(_db, "apicallhistory");
        if (! _infoApicallhistory.equals(_existingApicallhistory)) {
          return new f_2.b_2(false, j_2.a("apicallhistory(zentalio.kajabiapp.datamodels.dbmodels.ApiCallHistory).\n Expected:\n",
                  _infoApicallhistory, "\n Found:\n", _existingApicallhistory));
        }
        final HashMap<String, t1.c_2.a_2> _columnsPostvideoresume = new HashMap<String, t1.c_2.a_2>(5);
        _columnsPostvideoresume.put("postId", new t1.c_2.a_2("postId", "INTEGER", true, 1, null, 1));
        _columnsPostvideoresume.put("millisecondsLeftOff", new t1.c_2.a_2("millisecondsLeftOff", "INTEGER", true, 0, null, 1));
        // percentCompleted is the only REAL column in the schema. The type string here must read
        // "REAL" to match 208, not "INTEGER" like every other numeric column.
        _columnsPostvideoresume.put("percentCompleted", new t1.c_2.a_2("percentCompleted", "REAL", true, 0, null, 1));
        _columnsPostvideoresume.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPostvideoresume = g2.k_2.a(_columnsPostvideoresume, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesPostvideoresume = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoPostvideoresume = new t1.c_2("postvideoresume", _columnsPostvideoresume, _foreignKeysPostvideoresume, _indicesPostvideoresume);
        final t1.c_2 _existingPostvideoresume = t1.c_2.a(_db, "postvideoresume");
        if (! _infoPostvideoresume.equals(_existingPostvideoresume)) {
          return new f_2.b_2(false, j_2.a("postvideoresume(zentalio.kajabiapp.datamodels.dbmodels.PostVideoResumeObj).\n Expected:\n",
                  _infoPostvideoresume, "\n Found:\n", _existingPostvideoresume));
        }
        final HashMap<String, t1.c_2.a_2> _columnsPodcasts = new HashMap<String, t1.c_2.a_2>(16);
        _columnsPodcasts.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPodcasts.put("productId", new t1.c_2.a_2("productId", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("author", new t1.c_2.a_2("author", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("brandSettings", new t1.c_2.a_2("brandSettings", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("categories", new t1.c_2.a_2("categories", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("description", new t1.c_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("disableEpisodeDownloads", new t1.c_2.a_2("disableEpisodeDownloads", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("episodesCount", new t1.c_2.a_2("episodesCount", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("explicit", new t1.c_2.a_2("explicit", "INTEGER", false, 0, null, 1));
        _columnsPodcasts.put("showType", new t1.c_2.a_2("showType", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("thumbnailUrl", new t1.c_2.a_2("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("title", new t1.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsPodcasts.put("feedUrl", new t1.c_2.a_2("feedUrl", "TEXT", false, 0, null, 1));
        // In podcasts and podcastepisodes, dateCreated and dateUpdated are nullable (false),
        // matching 209 and 210. Every other table declares its date columns NOT NULL, so these
        // flags cannot be copied from a neighbouring table.
        _columnsPodcasts.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysPodcasts = g2.k_2.a(_columnsPodcasts, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", false, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesPodcasts = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoPodcasts = new t1.c_2("podcasts", _columnsPodcasts, _foreignKeysPodcasts, _indicesPodcasts);
        final t1.c_2 _existingPodcasts = t1.c_2.a(_db, "podcasts");
        if (! _infoPodcasts.equals(_existingPodcasts)) {
          return new f_2.b_2(false, j_2.a("podcasts(zentalio.kajabiapp.datamodels.dbmodels.Podcast).\n Expected:\n",
                  _infoPodcasts, "\n Found:\n", _existingPodcasts));
        }
        final HashMap<String, t1.c_2.a_2> _columnsPodcastepisodes = new HashMap<String, t1.c_2.a_2>(16);
        _columnsPodcastepisodes.put("id", new t1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPodcastepisodes.put("productId", new t1.c_2.a_2("productId", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("siteId", new t1.c_2.a_2("siteId", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("description", new t1.c_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("mediaPathUrl", new t1.c_2.a_2("mediaPathUrl", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("chapters", new t1.c_2.a_2("chapters", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("duration", new t1.c_2.a_2("duration", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("episodeNumber", new t1.c_2.a_2("episodeNumber", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("episodeType", new t1.c_2.a_2("episodeType", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("explicit", new t1.c_2.a_2("explicit", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("publishedAt", new t1.c_2.a_2("publishedAt", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("seasonNumber", new t1.c_2.a_2("seasonNumber", "INTEGER", false, 0, null, 1));
        _columnsPodcastepisodes.put("thumbnailUrl", new t1.c_2.a_2("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("title", new t1.c_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsPodcastepisodes.put("dateCreated", new t1.c_2.a_2("dateCreated", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysPodcastepisodes = g2.k_2.a(_columnsPodcastepisodes, "dateUpdated", new t1.c_2.a_2("dateUpdated", "INTEGER", false, 0, null, 1), 0);
        final HashSet<t1.c_2.d_2> _indicesPodcastepisodes = new HashSet<t1.c_2.d_2>(0);
        final t1.c_2 _infoPodcastepisodes = new t1.c_2("podcastepisodes", _columnsPodcastepisodes, _foreignKeysPodcastepisodes, _indicesPodcastepisodes);
        final t1.c_2 _existingPodcastepisodes = t1.c_2.a(_db, "podcastepisodes");
        if (! _infoPodcastepisodes.equals(_existingPodcastepisodes)) {
          return new f_2.b_2(false, j_2.a("podcastepisodes(zentalio.kajabiapp.datamodels.dbmodels.PodcastEpisode).\n Expected:\n",
                  _infoPodcastepisodes, "\n Found:\n", _existingPodcastepisodes));
        }
        // This is reached only after all eighteen tables have matched. Any mismatch returns
        // earlier with false and a message.
        return new f_2.b_2(true, null);
      }
    }, "2587c5108e7587c48f6dd870eb86023d", "db8c69fec58a9af9fa80bd1a7f40d4c6");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context throws IllegalArgumentException before any configuration is built or passed
    // on. _name is passed through unchecked.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final v1.b_2.b_3 _sqliteConfig = new v1.b_2.b_3(_context, _name, _openCallback, false);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public CommentDao commentDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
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
        if(emailTokenComboDao == null) {
          emailTokenComboDao = new EmptyDaoImpl(this);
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
        if(cacheDao == null) {
          cacheDao = new DaoStateFlags(this);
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
        if(versionDao == null) {
          versionDao = new VersionDao2(this);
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
        if(podcastDao2 == null) {
          podcastDao2 = new UnusedDaoImpl(this);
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
        if(versionDao3 == null) {
          versionDao3 = new PostCategoryDaoImpl(this);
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
        if(postCategoryDao == null) {
          postCategoryDao = new PostCategoryDaoImpl2(this);
        }
        return postCategoryDao;
      }
    }
  }
}
