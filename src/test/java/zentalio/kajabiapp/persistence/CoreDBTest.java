/*
 * Each test clears the static CoreDB.instance, has CoreDB.getInstance open the database with the
 * application context, and closes it afterwards, so every test opens the file anew. The first test
 * starts with no file and checks the newly created database. The second first writes a version 8
 * file by hand with plain SQLite under the same name, so getInstance has to run the migrations up
 * to 13 before any DAO reads the rows.
 */
package zentalio.kajabiapp.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostVideoResumeObj;
import zentalio.kajabiapp.datamodels.dbmodels.Product;
import zentalio.kajabiapp.datamodels.dbmodels.Site;

/** The app's Room database: the file CoreDB.getInstance opens, its version, and the upgrade from version 8. */
@RunWith(RobolectricTestRunner.class)
public class CoreDBTest {

    /**
     * Application context; CoreDB.getInstance and getDatabasePath both resolve paths against it,
     * so the hand-written file and the opened database are the same file.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Cleared so getInstance builds a new database rather than returning one kept from an
        // earlier test.
        CoreDB.instance = null;
    }

    @After
    public void tearDown() {
        // Null when a test failed before getInstance ran, so the close is guarded.
        if (CoreDB.instance != null) {
            CoreDB.instance.close();
        }
        CoreDB.instance = null;
    }

    @Test
    public void freshDatabaseOpensAtVersion13() {
        // No database file exists in this test, so opening runs schema creation rather than any
        // migration.
        CoreDB db = CoreDB.getInstance(context);

        // getWritableDatabase forces the open, which Room otherwise puts off until first use, and
        // getVersion reads SQLite's user_version.
        assertEquals(13, db.getOpenHelper().getWritableDatabase().getVersion());
        // getInstance fixes this file name; the migration test writes its version 8 file under it
        // so that getInstance picks that file up.
        assertTrue(context.getDatabasePath("core_db_wl_production").exists());
        // A DAO query on the new tables runs and finds no sites.
        assertEquals(0, db.siteDao().countAvailableSites());
    }

    @Test
    public void version8DatabaseMigratesTo13KeepingItsRows() {
        File file = context.getDatabasePath("core_db_wl_production");
        // The databases directory may not exist yet in a fresh application, and SQLite does not
        // create parent directories.
        file.getParentFile().mkdirs();
        SQLiteDatabase v8 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Runs V8_SCHEMA in order: the tables, the images index, then room_master_table and its
        // row.
        for (String sql : V8_SCHEMA) {
            v8.execSQL(sql);
        }
        // One row for each table the assertions read: site 5 selected and available, product 9 in
        // site 5, and post 3 in product 9 and site 5. Every NOT NULL column without a default gets
        // a value; the rest are left null.
        v8.execSQL("INSERT INTO sites (id, title, memberEmail, isSelected, isUnselected, isAvailable, dateCreated, dateUpdated) VALUES (5, 'Old site', 'ann@example.com', 1, 0, 1, 1, 1)");
        v8.execSQL("INSERT INTO products (id, siteId, title, dateCreated, dateUpdated) VALUES (9, 5, 'Course', 1, 1)");
        v8.execSQL("INSERT INTO posts (id, postCategoryId, postSubCategoryId, isFavorite, isCompleted, isAssessment, unlockPostId, productId, siteId, dateCreated, dateUpdated, title, isTitleHeader, isNumberHeader, numResults, shouldHideBottomViewSeparator, hasSubText) VALUES (3, 1, 0, 0, 0, 0, 0, 9, 5, 1, 1, 'Lesson', 0, 0, 0, 0, 0)");
        // setVersion writes SQLite's user_version; Room sees 8, below 13, and runs the migrations
        // from there on open.
        v8.setVersion(8);
        // Closed first so that Room opens the file itself, with no other connection still holding
        // it.
        v8.close();

        CoreDB db = CoreDB.getInstance(context);

        // A version of 13 here, together with the old rows read below, shows the file was upgraded
        // in place, not replaced by an empty one.
        assertEquals(13, db.getOpenHelper().getWritableDatabase().getVersion());
        // Site 5 was written with isSelected 1, so it is the one getSelectedSite is expected to
        // return.
        Site site = db.siteDao().getSelectedSite();
        assertEquals(Long.valueOf(5), site.getId());
        assertEquals("Old site", site.getTitle());
        Product product = db.productDao().getProductById(9);
        assertEquals("Course", product.getTitle());
        // redirectUrl is not a column of the version 8 products table, so the column a migration
        // added reads null for the old row.
        assertNull(product.getRedirectUrl());
        // Post 3 keeps its title through every migration step.
        Post post = db.postDao().getPostById(3);
        assertEquals("Lesson", post.getTitle());
        // the tables and columns the migrations add are there
        PostVideoResumeObj resume = new PostVideoResumeObj();
        resume.setPostId(3);
        resume.setPercentCompleted(0.5f);
        // V8_SCHEMA has no table for these resume rows, so the insert works only because a
        // migration created it; reading 0.5 back checks the percentCompleted column as well.
        db.postVideoResumeDao().insert(resume);
        assertEquals(0.5f, db.postVideoResumeDao().getPercentCompleted(3), 0.0001f);
        // The podcast table is likewise absent from V8_SCHEMA; a null from the query with argument
        // 1 shows the table exists and has no matching row.
        assertNull(db.podcastDao().getPodcastNow(1));
    }

    /** The tables of schema version 8: version 13's, without what MIGRATION_8_9 ... MIGRATION_12_13 add. */
    private static final String[] V8_SCHEMA = {
        "CREATE TABLE IF NOT EXISTS `version` (`versionId` TEXT NOT NULL, `ios` TEXT, `android` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`versionId`))",
        "CREATE TABLE IF NOT EXISTS `sites` (`id` INTEGER, `title` TEXT, `memberEmail` TEXT, `settings` TEXT, `imageUrl` TEXT, `siteUrl` TEXT, `bearerToken` TEXT, `cookie` TEXT, `isSelected` INTEGER NOT NULL, `isUnselected` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `emailtokencombos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bearerToken` TEXT, `email` TEXT, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `backgroundImageUrl` TEXT, `thumbnailUrl` TEXT, `title` TEXT, `productType` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `productannouncements` (`id` INTEGER NOT NULL, `title` TEXT, `body` TEXT, `date` TEXT, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `shouldShowMore` INTEGER NOT NULL, `shortBody` TEXT, `bodyLong` TEXT, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `postCategoryId` INTEGER NOT NULL, `postSubCategoryId` INTEGER NOT NULL, `category` TEXT, `locked_by` TEXT, `description` TEXT, `assessmentUrl` TEXT, `imageUrl` TEXT, `isFavorite` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `isAssessment` INTEGER NOT NULL, `postType` TEXT, `posterImage` TEXT, `posterImageUrl` TEXT, `title` TEXT, `videoId` TEXT, `videoUrl` TEXT, `commentStatus` TEXT, `unlockPostId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `downloads` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `media` TEXT, `previousPostId` INTEGER, `previousPostState` TEXT, `next` TEXT, `previous` TEXT, `nextPostId` INTEGER, `nextPostState` TEXT, `totalNumPostsInProduct` INTEGER, `postPositionInProductList` INTEGER, `publishedState` TEXT, `state` TEXT, `categoryPublishedStatus` TEXT, `isTitleHeader` INTEGER NOT NULL, `isNumberHeader` INTEGER NOT NULL, `numResults` INTEGER NOT NULL, `numResultsQueryString` TEXT, `shouldHideBottomViewSeparator` INTEGER NOT NULL, `hasSubText` INTEGER NOT NULL, `titleHeaderText` TEXT, `titleHeaderSubText` TEXT, `categoryTitle` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `comments` (`id` INTEGER NOT NULL, `commenterId` TEXT, `commenterName` TEXT, `commenterImageUrl` TEXT, `date` TEXT, `body` TEXT, `postId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `reply_to_id` INTEGER, `parent_id` INTEGER, `author` TEXT, `isReply` INTEGER NOT NULL, `positionInRecyclerview` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `replies` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `pushnotifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `to` TEXT, `pushNotificationTag` INTEGER, `pushNotificationUUID` TEXT, `data` TEXT, `notification` TEXT, `priority` TEXT, `expirationTime` INTEGER, `groupTypeForAnalytics` TEXT, `dateCreated` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `postcategories` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `positionFromServer` INTEGER NOT NULL, `categoryTitle` TEXT, `posterImage` TEXT, `posterImageUrl` TEXT, `uncategorizedPosts` TEXT, `subcategories` TEXT, `publishedState` TEXT, `state` TEXT, `lockedByPost` TEXT, `numCompletedPosts` INTEGER NOT NULL, `completedPostsCount` INTEGER NOT NULL, `numPosts` INTEGER NOT NULL, `postCount` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `topics` (`id` INTEGER NOT NULL, `title` TEXT, `color` TEXT, `description` TEXT, `postsCount` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `images` (`imageUrl` TEXT NOT NULL, `image` BLOB, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`imageUrl`))",
        "CREATE INDEX IF NOT EXISTS `index_images_imageUrl` ON `images` (`imageUrl`)",
        "CREATE TABLE IF NOT EXISTS `communityposts` (`id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, `body` TEXT, `commentsCount` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `mediaEmbed` TEXT, `author` TEXT, `topic` TEXT, `postedAt` TEXT, `recentComments` TEXT, `authorName` TEXT, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `typePostOrComment` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `communitycomments` (`id` INTEGER NOT NULL, `body` TEXT, `liked` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `mediaEmbed` TEXT, `repliesCount` INTEGER NOT NULL, `author` TEXT, `postedAt` TEXT, `authorName` TEXT, `productId` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `parentCommunityPostId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `media_embed` TEXT, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, `typePostOrComment` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `communitymembers` (`id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, `isAuthor` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `apicallhistory` (`apiCallName` TEXT NOT NULL, `timeLastCalled` INTEGER NOT NULL, PRIMARY KEY(`apiCallName`))",
        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'version-8-hash')",
    };
}
