/*
 * Stores, removes and reads `Post` rows in the SQLite table `posts` through Room, turning each of
 * 47 fields into one column and back. Two insertion adapters share the same column list and
 * binding and differ only in conflict handling: `insert` goes through `INSERT OR REPLACE` and
 * `insertPosts` through `INSERT OR IGNORE`. Nested posts, the downloads and the media value are
 * flattened to text by `Converters` on the way in and parsed back by the matching `Converters`
 * methods on the way out. Each write and the bulk delete run inside their own transaction on the
 * shared database. `getPostById` and `getPostTitle` read one row directly, while `observePostById`
 * hands Room a `Callable` that re-reads the row whenever the `posts` table is invalidated.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.persistence.Converters;

/**
 * Room access to the {@code posts} table.
 */
public final class PostDaoImpl implements PostDao {
    /**
     * The one database every method here uses for transactions, queries and invalidation tracking.
     * Both adapters and the delete statement are built against it in the constructor, so they
     * always act on the same connection pool as the reads.
     */
    public final RoomDatabase database;
    /**
     * Used only by `insertPosts`. When an incoming row clashes with a stored one under a table
     * constraint, SQLite skips the incoming row and leaves the stored row untouched.
     */
    public final EntityInsertionAdapter<Post> insertOrIgnoreAdapter;
    /**
     * Used only by `insert`. When an incoming row clashes with a stored one under a table
     * constraint, SQLite deletes the stored row and writes the new one in full. Every column then
     * takes the incoming value, including nulls, rather than only the fields that changed.
     */
    public final EntityInsertionAdapter<Post> insertOrReplaceAdapter;
    /**
     * A reusable compiled `DELETE` statement. `acquire()` hands it out and `release()` takes it
     * back, in that pairing, as `deleteAll` does.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Builds the two adapters and the delete statement once per instance. Each one's SQL comes
     * from its own `createQuery()`, so changing a query means editing only that override.
     */
    public PostDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // An anonymous adapter subclass. `createQuery` supplies the SQL, and `bind` fills the `?`
        // slots for one `Post` each time the adapter inserts that post.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<Post>(roomDatabase) {
            @Override
            public String createQuery() {
                // There are 47 column names and 47 placeholders, and placeholder n takes the nth
                // name. The index in each bind call in bind() is therefore that column's position in
                // this list: `downloads` is the 24th name, so it is bound at 24. Adding a column
                // means adding a name, a "?" and a bind at the new position.
                return "INSERT OR REPLACE INTO `posts` (`id`,`postCategoryId`,`postSubCategoryId`,`category`,`locked_by`,`description`,`assessmentUrl`,`imageUrl`,`progressSeconds`,`progressPercent`,`isFavorite`,`isCompleted`,`isAssessment`,`postType`,`posterImage`,`posterImageUrl`,`title`,`videoId`,`videoUrl`,`commentStatus`,`unlockPostId`,`productId`,`siteId`,`downloads`,`dateCreated`,`dateUpdated`,`media`,`previousPostId`,`previousPostState`,`next`,`previous`,`nextPostId`,`nextPostState`,`totalNumPostsInProduct`,`postPositionInProductList`,`publishedState`,`state`,`categoryPublishedStatus`,`isTitleHeader`,`isNumberHeader`,`numResults`,`numResultsQueryString`,`shouldHideBottomViewSeparator`,`hasSubText`,`titleHeaderText`,`titleHeaderSubText`,`categoryTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds every column of the post in the order of the insert statement.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Post post) {
                // The primitive `long` getters need no null branch, so slots 1 to 3 always get
                // integers. Every nullable field below takes an if/else instead: `bindString`
                // rejects a null argument, and `bindNull` is the way to store SQL NULL.
                supportSQLiteStatement.bindLong(1, post.getId());
                supportSQLiteStatement.bindLong(2, post.getPostCategoryId());
                supportSQLiteStatement.bindLong(3, post.getPostSubCategoryId());
                if (post.getCategory() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, post.getCategory());
                }
                // `locked_by` is a `Post` stored as text. Whatever string `Converters.postToJson`
                // returns goes to column 5, and a null return becomes NULL. The readers reverse
                // this with `Converters.jsonToPost`.
                String lockedByJson = Converters.postToJson(post.getLocked_by());
                if (lockedByJson == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, lockedByJson);
                }
                if (post.getDescription() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, post.getDescription());
                }
                if (post.getAssessmentUrl() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, post.getAssessmentUrl());
                }
                if (post.getImageUrl() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, post.getImageUrl());
                }
                // A boxed `Integer`: a missing progress is stored as NULL, not 0, so a later read
                // can tell no progress from zero progress. A value such as 125 is unboxed and
                // widened to the long 125 for `bindLong`.
                if (post.getProgressSeconds() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, post.getProgressSeconds().intValue());
                }
                if (post.getProgressPercent() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, post.getProgressPercent().intValue());
                }
                // The three booleans go into integer columns as 1 or 0. The readers turn any
                // non-zero value back into true, so a stored 1 reads as true and a stored 0 as
                // false.
                supportSQLiteStatement.bindLong(11, post.isFavorite() ? 1L : 0L);
                supportSQLiteStatement.bindLong(12, post.isCompleted() ? 1L : 0L);
                supportSQLiteStatement.bindLong(13, post.isAssessment() ? 1L : 0L);
                if (post.getPostType() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, post.getPostType());
                }
                if (post.getPosterImage() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, post.getPosterImage());
                }
                if (post.getPosterImageUrl() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, post.getPosterImageUrl());
                }
                if (post.getTitle() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, post.getTitle());
                }
                if (post.getVideoId() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, post.getVideoId());
                }
                if (post.getVideoUrl() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, post.getVideoUrl());
                }
                if (post.getCommentStatus() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, post.getCommentStatus());
                }
                // `unlockPostId`, `productId` and `siteId` are primitive. They are always written
                // as whatever number the getter returns, even when the field was never set.
                supportSQLiteStatement.bindLong(21, post.getUnlockPostId());
                supportSQLiteStatement.bindLong(22, post.getProductId());
                supportSQLiteStatement.bindLong(23, post.getSiteId());
                // The downloads list goes into column 24 as the text from `downloadObjectsToJson`
                // and comes back through `jsonToDownloadObjects`. The two must agree on the
                // format, or a stored row will not read back as it was written.
                String downloadsJson = Converters.downloadObjectsToJson(post.getDownloads());
                if (downloadsJson == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, downloadsJson);
                }
                // Both dates are plain longs, bound as-is with no conversion. They are read back
                // with `getLong` at the same columns.
                supportSQLiteStatement.bindLong(25, post.getDateCreated());
                supportSQLiteStatement.bindLong(26, post.getDateUpdated());
                // `media` (column 27) is serialised by `wistiaDataModelToJson` and parsed back by
                // `parseWistiaDataModel`. As with the other converted columns, a null string from
                // the converter is stored as NULL.
                String mediaJson = Converters.wistiaDataModelToJson(post.getMedia());
                if (mediaJson == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, mediaJson);
                }
                // A `Long` field: null becomes NULL, otherwise `longValue()` is bound unchanged.
                // This keeps "no previous post" distinct from a post with id 0.
                if (post.getPreviousPostId() == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindLong(28, post.getPreviousPostId().longValue());
                }
                // The four state fields at 29, 33, 37 and 38 go through `publishedStateToString`
                // and come back through `parsePublishedState`. Any text stored there must
                // therefore be text that the parser accepts.
                String previousPostStateText = Converters.publishedStateToString(post.getPreviousPostState());
                if (previousPostStateText == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, previousPostStateText);
                }
                // `next` and `previous` (columns 30 and 31) store whole `Post` objects as JSON
                // inside the row. They are separate from the numeric `nextPostId` and
                // `previousPostId` at 32 and 28, and nothing here keeps the two pairs consistent.
                String nextJson = Converters.postToJson(post.getNext());
                if (nextJson == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, nextJson);
                }
                String previousJson = Converters.postToJson(post.getPrevious());
                if (previousJson == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindString(31, previousJson);
                }
                if (post.getNextPostId() == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindLong(32, post.getNextPostId().longValue());
                }
                String nextPostStateText = Converters.publishedStateToString(post.getNextPostState());
                if (nextPostStateText == null) {
                    supportSQLiteStatement.bindNull(33);
                } else {
                    supportSQLiteStatement.bindString(33, nextPostStateText);
                }
                // `totalNumPostsInProduct` and `postPositionInProductList` follow the same
                // null-or-widened-int rule as `progressSeconds`. For example, a position of 3 is
                // bound as the long 3, and a null position as NULL.
                if (post.getTotalNumPostsInProduct() == null) {
                    supportSQLiteStatement.bindNull(34);
                } else {
                    supportSQLiteStatement.bindLong(34, post.getTotalNumPostsInProduct().intValue());
                }
                if (post.getPostPositionInProductList() == null) {
                    supportSQLiteStatement.bindNull(35);
                } else {
                    supportSQLiteStatement.bindLong(35, post.getPostPositionInProductList().intValue());
                }
                // `publishedState` (column 36) is already a `String` and is stored as given. By
                // contrast, `state` at 37 is run through the state converter before binding.
                if (post.getPublishedState() == null) {
                    supportSQLiteStatement.bindNull(36);
                } else {
                    supportSQLiteStatement.bindString(36, post.getPublishedState());
                }
                String stateText = Converters.publishedStateToString(post.getState());
                if (stateText == null) {
                    supportSQLiteStatement.bindNull(37);
                } else {
                    supportSQLiteStatement.bindString(37, stateText);
                }
                String categoryPublishedStatusText = Converters.publishedStateToString(post.getCategoryPublishedStatus());
                if (categoryPublishedStatusText == null) {
                    supportSQLiteStatement.bindNull(38);
                } else {
                    supportSQLiteStatement.bindString(38, categoryPublishedStatusText);
                }
                // Two more boolean flags go into integer columns as 1 or 0, at slots 39 and 40.
                supportSQLiteStatement.bindLong(39, post.isTitleHeader() ? 1L : 0L);
                supportSQLiteStatement.bindLong(40, post.isNumberHeader() ? 1L : 0L);
                // `numResults` is a primitive `int`, widened to long and never bound as NULL.
                supportSQLiteStatement.bindLong(41, post.getNumResults());
                if (post.getNumResultsQueryString() == null) {
                    supportSQLiteStatement.bindNull(42);
                } else {
                    supportSQLiteStatement.bindString(42, post.getNumResultsQueryString());
                }
                // The last two flags use the same 1/0 encoding. Their readers use `getInt != 0`.
                supportSQLiteStatement.bindLong(43, post.isShouldHideBottomViewSeparator() ? 1L : 0L);
                supportSQLiteStatement.bindLong(44, post.isHasSubText() ? 1L : 0L);
                if (post.getTitleHeaderText() == null) {
                    supportSQLiteStatement.bindNull(45);
                } else {
                    supportSQLiteStatement.bindString(45, post.getTitleHeaderText());
                }
                if (post.getTitleHeaderSubText() == null) {
                    supportSQLiteStatement.bindNull(46);
                } else {
                    supportSQLiteStatement.bindString(46, post.getTitleHeaderSubText());
                }
                // Column 47 is the final placeholder. A bind at an index above 47 would name a
                // slot the statement does not have, and the bind would fail.
                if (post.getCategoryTitle() == null) {
                    supportSQLiteStatement.bindNull(47);
                } else {
                    supportSQLiteStatement.bindString(47, post.getCategoryTitle());
                }
            }
        };
        // Shares the SQL column list and every binding with `insertOrReplaceAdapter`; only the
        // conflict clause differs. As a result, `insertPosts` keeps existing rows while `insert`
        // overwrites them.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<Post>(roomDatabase) {
            @Override
            public String createQuery() {
                // This column list must match the one in insertOrReplaceAdapter name for name,
                // because both bind() methods bind by the same positions.
                return "INSERT OR IGNORE INTO `posts` (`id`,`postCategoryId`,`postSubCategoryId`,`category`,`locked_by`,`description`,`assessmentUrl`,`imageUrl`,`progressSeconds`,`progressPercent`,`isFavorite`,`isCompleted`,`isAssessment`,`postType`,`posterImage`,`posterImageUrl`,`title`,`videoId`,`videoUrl`,`commentStatus`,`unlockPostId`,`productId`,`siteId`,`downloads`,`dateCreated`,`dateUpdated`,`media`,`previousPostId`,`previousPostState`,`next`,`previous`,`nextPostId`,`nextPostState`,`totalNumPostsInProduct`,`postPositionInProductList`,`publishedState`,`state`,`categoryPublishedStatus`,`isTitleHeader`,`isNumberHeader`,`numResults`,`numResultsQueryString`,`shouldHideBottomViewSeparator`,`hasSubText`,`titleHeaderText`,`titleHeaderSubText`,`categoryTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds every column of the post in the order of the insert statement.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement supportSQLiteStatement, Post post) {
                // Keep this body identical to the other bind(). A bind at a different index here
                // would put a field in the wrong column on the insertPosts path only.
                supportSQLiteStatement.bindLong(1, post.getId());
                supportSQLiteStatement.bindLong(2, post.getPostCategoryId());
                supportSQLiteStatement.bindLong(3, post.getPostSubCategoryId());
                if (post.getCategory() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, post.getCategory());
                }
                // Binding happens before SQLite checks any constraint. For each post, the
                // converters therefore run and build their strings even when IGNORE then skips the
                // row.
                String lockedByJson = Converters.postToJson(post.getLocked_by());
                if (lockedByJson == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, lockedByJson);
                }
                if (post.getDescription() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, post.getDescription());
                }
                if (post.getAssessmentUrl() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, post.getAssessmentUrl());
                }
                if (post.getImageUrl() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, post.getImageUrl());
                }
                if (post.getProgressSeconds() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    // Same widening as in the other adapter. For example, `Integer` 60 becomes the
                    // long 60, and null becomes NULL.
                    supportSQLiteStatement.bindLong(9, post.getProgressSeconds().intValue());
                }
                if (post.getProgressPercent() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, post.getProgressPercent().intValue());
                }
                // Booleans are again written as 1 or 0, so both insert paths store the same values
                // for the same post.
                supportSQLiteStatement.bindLong(11, post.isFavorite() ? 1L : 0L);
                supportSQLiteStatement.bindLong(12, post.isCompleted() ? 1L : 0L);
                supportSQLiteStatement.bindLong(13, post.isAssessment() ? 1L : 0L);
                if (post.getPostType() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, post.getPostType());
                }
                if (post.getPosterImage() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, post.getPosterImage());
                }
                if (post.getPosterImageUrl() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, post.getPosterImageUrl());
                }
                if (post.getTitle() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, post.getTitle());
                }
                if (post.getVideoId() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, post.getVideoId());
                }
                if (post.getVideoUrl() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, post.getVideoUrl());
                }
                if (post.getCommentStatus() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, post.getCommentStatus());
                }
                supportSQLiteStatement.bindLong(21, post.getUnlockPostId());
                supportSQLiteStatement.bindLong(22, post.getProductId());
                supportSQLiteStatement.bindLong(23, post.getSiteId());
                // Downloads are serialised once per post. A call to `insertPosts` with n posts
                // runs this converter n times inside the one transaction.
                String downloadsJson = Converters.downloadObjectsToJson(post.getDownloads());
                if (downloadsJson == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, downloadsJson);
                }
                supportSQLiteStatement.bindLong(25, post.getDateCreated());
                supportSQLiteStatement.bindLong(26, post.getDateUpdated());
                String mediaJson = Converters.wistiaDataModelToJson(post.getMedia());
                if (mediaJson == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, mediaJson);
                }
                if (post.getPreviousPostId() == null) {
                    supportSQLiteStatement.bindNull(28);
                } else {
                    supportSQLiteStatement.bindLong(28, post.getPreviousPostId().longValue());
                }
                // State text for the previous post, produced by the same converter that the
                // readers' `parsePublishedState` undoes.
                String previousPostStateText = Converters.publishedStateToString(post.getPreviousPostState());
                if (previousPostStateText == null) {
                    supportSQLiteStatement.bindNull(29);
                } else {
                    supportSQLiteStatement.bindString(29, previousPostStateText);
                }
                String nextJson = Converters.postToJson(post.getNext());
                if (nextJson == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, nextJson);
                }
                String previousJson = Converters.postToJson(post.getPrevious());
                if (previousJson == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindString(31, previousJson);
                }
                if (post.getNextPostId() == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindLong(32, post.getNextPostId().longValue());
                }
                String nextPostStateText = Converters.publishedStateToString(post.getNextPostState());
                if (nextPostStateText == null) {
                    supportSQLiteStatement.bindNull(33);
                } else {
                    supportSQLiteStatement.bindString(33, nextPostStateText);
                }
                if (post.getTotalNumPostsInProduct() == null) {
                    supportSQLiteStatement.bindNull(34);
                } else {
                    supportSQLiteStatement.bindLong(34, post.getTotalNumPostsInProduct().intValue());
                }
                if (post.getPostPositionInProductList() == null) {
                    supportSQLiteStatement.bindNull(35);
                } else {
                    supportSQLiteStatement.bindLong(35, post.getPostPositionInProductList().intValue());
                }
                // This field is bound as a raw string, so it is not passed through the state
                // converter on either insert path.
                if (post.getPublishedState() == null) {
                    supportSQLiteStatement.bindNull(36);
                } else {
                    supportSQLiteStatement.bindString(36, post.getPublishedState());
                }
                String stateText = Converters.publishedStateToString(post.getState());
                if (stateText == null) {
                    supportSQLiteStatement.bindNull(37);
                } else {
                    supportSQLiteStatement.bindString(37, stateText);
                }
                String categoryPublishedStatusText = Converters.publishedStateToString(post.getCategoryPublishedStatus());
                if (categoryPublishedStatusText == null) {
                    supportSQLiteStatement.bindNull(38);
                } else {
                    supportSQLiteStatement.bindString(38, categoryPublishedStatusText);
                }
                supportSQLiteStatement.bindLong(39, post.isTitleHeader() ? 1L : 0L);
                supportSQLiteStatement.bindLong(40, post.isNumberHeader() ? 1L : 0L);
                supportSQLiteStatement.bindLong(41, post.getNumResults());
                if (post.getNumResultsQueryString() == null) {
                    supportSQLiteStatement.bindNull(42);
                } else {
                    supportSQLiteStatement.bindString(42, post.getNumResultsQueryString());
                }
                supportSQLiteStatement.bindLong(43, post.isShouldHideBottomViewSeparator() ? 1L : 0L);
                supportSQLiteStatement.bindLong(44, post.isHasSubText() ? 1L : 0L);
                if (post.getTitleHeaderText() == null) {
                    supportSQLiteStatement.bindNull(45);
                } else {
                    supportSQLiteStatement.bindString(45, post.getTitleHeaderText());
                }
                if (post.getTitleHeaderSubText() == null) {
                    supportSQLiteStatement.bindNull(46);
                } else {
                    supportSQLiteStatement.bindString(46, post.getTitleHeaderSubText());
                }
                if (post.getCategoryTitle() == null) {
                    supportSQLiteStatement.bindNull(47);
                } else {
                    // Last bind of the row. After it, the adapter executes the insert and moves on
                    // to the next post in the array, if there is one.
                    supportSQLiteStatement.bindString(47, post.getCategoryTitle());
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // A `DELETE` with no `WHERE` clause clears every row of `posts`. The statement has no
        // placeholders, so nothing is bound before `executeUpdateDelete`.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM posts";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void insert(Post post) {
        // assertNotSuspendingTransaction() and beginTransaction() both run before the try, so if
        // either throws, endTransaction() in the finally is never reached. setTransactionSuccessful()
        // is reached only when insert(post) returns normally, while endTransaction() runs whether or
        // not the write threw.
        this.database.assertNotSuspendingTransaction();
        // Opens the transaction that `endTransaction` in the `finally` closes. `beginTransaction`
        // is called before the `try` so that a failed begin is never paired with an end.
        this.database.beginTransaction();
        try {
            // If the adapter throws, `setTransactionSuccessful` is skipped, and `endTransaction`
            // then rolls the write back instead of committing it.
            this.insertOrReplaceAdapter.insert(post);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long[] insertPosts(Post... posts) {
        // Same order as insert: setTransactionSuccessful() is reached only when
        // insertAndReturnIdsArray(posts) returns without throwing, and
        // database.endTransaction() in the finally runs on every path.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All posts share one transaction. If any insert throws, none of the posts are kept,
            // and rows that were skipped by IGNORE do not cause a throw.
            long[] ids = this.insertOrIgnoreAdapter.insertAndReturnIdsArray(posts);
            this.database.setTransactionSuccessful();
            // The array is computed before the finally, so database.endTransaction() still runs before it
            // reaches the caller.
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Runs before the statement is acquired. A call from inside a suspending transaction
        // therefore fails before any statement is taken or any transaction is begun.
        this.database.assertNotSuspendingTransaction();
        // The statement is taken from deleteAllStatement before the try. It is handed back through
        // release(acquire) after database.endTransaction() in the finally, so it goes back even when acquire.executeUpdateDelete()
        // throws.
        androidx.sqlite.db.SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Returns the number of deleted rows, which is dropped here. Callers cannot learn how
            // many posts were removed.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public Post getPostById(long id) {
        Post result;
        // Takes a pooled query object sized for one argument. The `release()` in the `finally`
        // returns it to the pool, and binding index 1 fills the single `?`.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM posts WHERE id = ? limit 1", 1);
        query.bindLong(1, id);
        // Checked after the query is bound but before the read. A failure here leaves `query`
        // unreleased, because the `try` has not yet started.
        this.database.assertNotSuspendingTransaction();
        // `false` asks for the live cursor rather than a copied one, and `null` means no
        // cancellation signal. The cursor must be closed, which the `finally` does.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            // Looking every column up by name makes the column order of `SELECT *` irrelevant. If
            // any of the 47 columns is missing from the table, `getColumnIndexOrThrow` throws
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int postCategoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postCategoryId");
            int postSubCategoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postSubCategoryId");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int lockedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locked_by");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int assessmentUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assessmentUrl");
            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int progressSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progressSeconds");
            int progressPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progressPercent");
            int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCompleted");
            int isAssessmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAssessment");
            int postTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postType");
            int posterImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterImage");
            int posterImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterImageUrl");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
            int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            int commentStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentStatus");
            int unlockPostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockPostId");
            int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
            int siteIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteId");
            int downloadsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloads");
            int dateCreatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            int dateUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateUpdated");
            int mediaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media");
            int previousPostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previousPostId");
            int previousPostStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previousPostState");
            int nextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next");
            int previousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previous");
            int nextPostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextPostId");
            int nextPostStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextPostState");
            int totalNumPostsInProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalNumPostsInProduct");
            int postPositionInProductListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postPositionInProductList");
            int publishedStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishedState");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int categoryPublishedStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryPublishedStatus");
            int isTitleHeaderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTitleHeader");
            int isNumberHeaderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNumberHeader");
            int numResultsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numResults");
            int numResultsQueryStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numResultsQueryString");
            int shouldHideBottomViewSeparatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shouldHideBottomViewSeparator");
            int hasSubTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasSubText");
            int titleHeaderTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleHeaderText");
            int titleHeaderSubTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleHeaderSubText");
            int categoryTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryTitle");
            // `limit 1` allows at most one row. For example, `getPostById(42)` when no row has id
            // 42 gets an empty cursor, `moveToFirst` returns false, and the method returns null.
            if (cursor.moveToFirst()) {
                Post post = new Post();
                post.setId(cursor.getLong(idIndex));
                post.setPostCategoryId(cursor.getLong(postCategoryIdIndex));
                post.setPostSubCategoryId(cursor.getLong(postSubCategoryIdIndex));
                post.setCategory(cursor.getString(categoryIndex));
                // Decodes the stored JSON back into a `Post`. The result is exactly what
                // `Converters.jsonToPost` yields for the stored text, including a NULL column.
                post.setLocked_by(Converters.jsonToPost(cursor.getString(lockedByIndex)));
                post.setDescription(cursor.getString(descriptionIndex));
                post.setAssessmentUrl(cursor.getString(assessmentUrlIndex));
                post.setImageUrl(cursor.getString(imageUrlIndex));
                // The `isNull` check turns SQL NULL into a null `Integer` instead of 0, matching
                // the `bindNull` on the write side.
                post.setProgressSeconds(cursor.isNull(progressSecondsIndex) ? null : Integer.valueOf(cursor.getInt(progressSecondsIndex)));
                post.setProgressPercent(cursor.isNull(progressPercentIndex) ? null : Integer.valueOf(cursor.getInt(progressPercentIndex)));
                // Any non-zero integer reads as true. A row written by either adapter holds only 1
                // or 0 here.
                post.setFavorite(cursor.getInt(isFavoriteIndex) != 0);
                post.setCompleted(cursor.getInt(isCompletedIndex) != 0);
                post.setAssessment(cursor.getInt(isAssessmentIndex) != 0);
                post.setPostType(cursor.getString(postTypeIndex));
                post.setPosterImage(cursor.getString(posterImageIndex));
                post.setPosterImageUrl(cursor.getString(posterImageUrlIndex));
                post.setTitle(cursor.getString(titleIndex));
                post.setVideoId(cursor.getString(videoIdIndex));
                post.setVideoUrl(cursor.getString(videoUrlIndex));
                post.setCommentStatus(cursor.getString(commentStatusIndex));
                // These are read with `getLong` and no null check, because the write side never
                // stores NULL in these columns.
                post.setUnlockPostId(cursor.getLong(unlockPostIdIndex));
                post.setProductId(cursor.getLong(productIdIndex));
                post.setSiteId(cursor.getLong(siteIdIndex));
                post.setDownloads(Converters.jsonToDownloadObjects(cursor.getString(downloadsIndex)));
                post.setDateCreated(cursor.getLong(dateCreatedIndex));
                post.setDateUpdated(cursor.getLong(dateUpdatedIndex));
                // Parses the media column with the counterpart of `wistiaDataModelToJson`, so a
                // format change must be made on both sides.
                post.setMedia(Converters.parseWistiaDataModel(cursor.getString(mediaIndex)));
                // `previousPostId` keeps NULL as null, the inverse of the `bindNull` at column 28.
                post.setPreviousPostId(cursor.isNull(previousPostIdIndex) ? null : Long.valueOf(cursor.getLong(previousPostIdIndex)));
                post.setPreviousPostState(Converters.parsePublishedState(cursor.getString(previousPostStateIndex)));
                // `next` and `previous` are rebuilt as full `Post` objects from their JSON. They
                // do not come from a second query on `nextPostId` or `previousPostId`.
                post.setNext(Converters.jsonToPost(cursor.getString(nextIndex)));
                post.setPrevious(Converters.jsonToPost(cursor.getString(previousIndex)));
                post.setNextPostId(cursor.isNull(nextPostIdIndex) ? null : Long.valueOf(cursor.getLong(nextPostIdIndex)));
                post.setNextPostState(Converters.parsePublishedState(cursor.getString(nextPostStateIndex)));
                post.setTotalNumPostsInProduct(cursor.isNull(totalNumPostsInProductIndex) ? null : Integer.valueOf(cursor.getInt(totalNumPostsInProductIndex)));
                post.setPostPositionInProductList(cursor.isNull(postPositionInProductListIndex) ? null : Integer.valueOf(cursor.getInt(postPositionInProductListIndex)));
                // `publishedState` is read back as the raw string, while `state` on the next line
                // is parsed through the converter.
                post.setPublishedState(cursor.getString(publishedStateIndex));
                post.setState(Converters.parsePublishedState(cursor.getString(stateIndex)));
                post.setCategoryPublishedStatus(Converters.parsePublishedState(cursor.getString(categoryPublishedStatusIndex)));
                post.setTitleHeader(cursor.getInt(isTitleHeaderIndex) != 0);
                post.setNumberHeader(cursor.getInt(isNumberHeaderIndex) != 0);
                // `numResults` is a primitive field, so a NULL in this column would not survive as
                // null.
                post.setNumResults(cursor.getInt(numResultsIndex));
                post.setNumResultsQueryString(cursor.getString(numResultsQueryStringIndex));
                post.setShouldHideBottomViewSeparator(cursor.getInt(shouldHideBottomViewSeparatorIndex) != 0);
                post.setHasSubText(cursor.getInt(hasSubTextIndex) != 0);
                post.setTitleHeaderText(cursor.getString(titleHeaderTextIndex));
                post.setTitleHeaderSubText(cursor.getString(titleHeaderSubTextIndex));
                post.setCategoryTitle(cursor.getString(categoryTitleIndex));
                // On success the fully populated post is the result. The `return` after the `if`
                // delivers it after the cursor and query are cleaned up.
                result = post;
            } else {
                result = null;
            }
            // The value is returned from inside the try, so the cursor is closed and query.release()
            // runs before the caller gets it.
            return result;
        } finally {
            // The cursor is closed before the query is released, and both run on every path,
            // including when a column lookup throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns a `LiveData` whose value is the post with this id, or null while no such row exists.
     */
    @Override
    public LiveData<Post> observePostById(long id) {
        // Acquired and bound once, outside the `Callable`, so every re-run of `call()` reuses the
        // same bound id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM posts WHERE id = ? limit 1", 1);
        query.bindLong(1, id);
        // `posts` is the only table watched, and `false` means `call()` is not wrapped in a
        // transaction. Room runs `call()` on its query executor when the `LiveData` becomes active
        // and again after each change to `posts`.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"posts"}, false, new Callable<Post>() {
            @Override
            public Post call() throws Exception {
                Post result;
                // Uses the outer instance's database. Unlike the synchronous readers, this path
                // makes no `assertNotSuspendingTransaction` call.
                Cursor cursor = androidx.room.util.DBUtil.query(PostDaoImpl.this.database, query, false, null);
                try {
                    // Column indexes are resolved again on every run, because each run opens a
                    // fresh cursor.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int postCategoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postCategoryId");
                    int postSubCategoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postSubCategoryId");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int lockedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locked_by");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int assessmentUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assessmentUrl");
                    int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                    int progressSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progressSeconds");
                    int progressPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progressPercent");
                    int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCompleted");
                    int isAssessmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAssessment");
                    int postTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postType");
                    int posterImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterImage");
                    int posterImageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterImageUrl");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
                    int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
                    int commentStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentStatus");
                    int unlockPostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockPostId");
                    int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                    int siteIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "siteId");
                    int downloadsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloads");
                    int dateCreatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
                    int dateUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateUpdated");
                    int mediaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media");
                    int previousPostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previousPostId");
                    int previousPostStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previousPostState");
                    int nextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next");
                    int previousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previous");
                    int nextPostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextPostId");
                    int nextPostStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextPostState");
                    int totalNumPostsInProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalNumPostsInProduct");
                    int postPositionInProductListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postPositionInProductList");
                    int publishedStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishedState");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int categoryPublishedStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryPublishedStatus");
                    int isTitleHeaderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isTitleHeader");
                    int isNumberHeaderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNumberHeader");
                    int numResultsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numResults");
                    int numResultsQueryStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numResultsQueryString");
                    int shouldHideBottomViewSeparatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shouldHideBottomViewSeparator");
                    int hasSubTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasSubText");
                    int titleHeaderTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleHeaderText");
                    int titleHeaderSubTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleHeaderSubText");
                    int categoryTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryTitle");
                    // Uses the same mapping as `getPostById`. A column added to the table must be
                    // mapped in both readers, as well as bound in both adapters.
                    if (cursor.moveToFirst()) {
                        Post post = new Post();
                        post.setId(cursor.getLong(idIndex));
                        post.setPostCategoryId(cursor.getLong(postCategoryIdIndex));
                        post.setPostSubCategoryId(cursor.getLong(postSubCategoryIdIndex));
                        post.setCategory(cursor.getString(categoryIndex));
                        post.setLocked_by(Converters.jsonToPost(cursor.getString(lockedByIndex)));
                        post.setDescription(cursor.getString(descriptionIndex));
                        post.setAssessmentUrl(cursor.getString(assessmentUrlIndex));
                        post.setImageUrl(cursor.getString(imageUrlIndex));
                        post.setProgressSeconds(cursor.isNull(progressSecondsIndex) ? null : Integer.valueOf(cursor.getInt(progressSecondsIndex)));
                        post.setProgressPercent(cursor.isNull(progressPercentIndex) ? null : Integer.valueOf(cursor.getInt(progressPercentIndex)));
                        post.setFavorite(cursor.getInt(isFavoriteIndex) != 0);
                        post.setCompleted(cursor.getInt(isCompletedIndex) != 0);
                        post.setAssessment(cursor.getInt(isAssessmentIndex) != 0);
                        post.setPostType(cursor.getString(postTypeIndex));
                        post.setPosterImage(cursor.getString(posterImageIndex));
                        post.setPosterImageUrl(cursor.getString(posterImageUrlIndex));
                        post.setTitle(cursor.getString(titleIndex));
                        post.setVideoId(cursor.getString(videoIdIndex));
                        post.setVideoUrl(cursor.getString(videoUrlIndex));
                        post.setCommentStatus(cursor.getString(commentStatusIndex));
                        post.setUnlockPostId(cursor.getLong(unlockPostIdIndex));
                        post.setProductId(cursor.getLong(productIdIndex));
                        post.setSiteId(cursor.getLong(siteIdIndex));
                        post.setDownloads(Converters.jsonToDownloadObjects(cursor.getString(downloadsIndex)));
                        post.setDateCreated(cursor.getLong(dateCreatedIndex));
                        post.setDateUpdated(cursor.getLong(dateUpdatedIndex));
                        post.setMedia(Converters.parseWistiaDataModel(cursor.getString(mediaIndex)));
                        post.setPreviousPostId(cursor.isNull(previousPostIdIndex) ? null : Long.valueOf(cursor.getLong(previousPostIdIndex)));
                        post.setPreviousPostState(Converters.parsePublishedState(cursor.getString(previousPostStateIndex)));
                        post.setNext(Converters.jsonToPost(cursor.getString(nextIndex)));
                        post.setPrevious(Converters.jsonToPost(cursor.getString(previousIndex)));
                        post.setNextPostId(cursor.isNull(nextPostIdIndex) ? null : Long.valueOf(cursor.getLong(nextPostIdIndex)));
                        post.setNextPostState(Converters.parsePublishedState(cursor.getString(nextPostStateIndex)));
                        post.setTotalNumPostsInProduct(cursor.isNull(totalNumPostsInProductIndex) ? null : Integer.valueOf(cursor.getInt(totalNumPostsInProductIndex)));
                        post.setPostPositionInProductList(cursor.isNull(postPositionInProductListIndex) ? null : Integer.valueOf(cursor.getInt(postPositionInProductListIndex)));
                        post.setPublishedState(cursor.getString(publishedStateIndex));
                        post.setState(Converters.parsePublishedState(cursor.getString(stateIndex)));
                        post.setCategoryPublishedStatus(Converters.parsePublishedState(cursor.getString(categoryPublishedStatusIndex)));
                        post.setTitleHeader(cursor.getInt(isTitleHeaderIndex) != 0);
                        post.setNumberHeader(cursor.getInt(isNumberHeaderIndex) != 0);
                        post.setNumResults(cursor.getInt(numResultsIndex));
                        post.setNumResultsQueryString(cursor.getString(numResultsQueryStringIndex));
                        post.setShouldHideBottomViewSeparator(cursor.getInt(shouldHideBottomViewSeparatorIndex) != 0);
                        post.setHasSubText(cursor.getInt(hasSubTextIndex) != 0);
                        post.setTitleHeaderText(cursor.getString(titleHeaderTextIndex));
                        post.setTitleHeaderSubText(cursor.getString(titleHeaderSubTextIndex));
                        post.setCategoryTitle(cursor.getString(categoryTitleIndex));
                        result = post;
                    } else {
                        // A missing row yields null. Observers then see null until a post with
                        // this id is inserted and the table invalidation triggers another run.
                        result = null;
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here. The query is shared by every run of call(),
                    // so its release() is left to finalize.
                    cursor.close();
                }
            }

            // The query is released once the observer is garbage collected.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Reads only the title column of one post, without building a `Post` object.
     */
    @Override
    public String getPostTitle(long id) {
        // The parentheses around `title` make it a one-column expression, so the result's single
        // column sits at index 0, which the read below relies on.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT (title) FROM posts WHERE id = ? limit 1", 1);
        query.bindLong(1, id);
        // Checked after acquire and bind; if it throws, the query is not released, because the
        // `try` has not yet begun.
        this.database.assertNotSuspendingTransaction();
        String str = null;
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            // `str` stays null when no row matches the id. Otherwise it holds the stored title as
            // the cursor returns it.
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }
            return str;
        } finally {
            // The cursor is closed and the pooled query returned on every path, after the `return`
            // value has already been computed.
            cursor.close();
            query.release();
        }
    }
}
