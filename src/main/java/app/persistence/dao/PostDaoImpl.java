package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.persistence.Converters;

/**
 * Room access to the {@code posts} table.
 */
public final class PostDaoImpl implements PostDao {
    /**
     * Every method here works through this one database. Both adapters and the delete statement
     * are built against it in the constructor, so they always share it.
     */
    public final RoomDatabase database;
    /**
     * Used only by insertPosts. When a post would break a uniqueness constraint on posts, SQLite
     * skips that row and leaves the existing row untouched.
     */
    public final r1.a_2<Post> insertOrIgnoreAdapter;
    /**
     * Used only by insert. On a uniqueness conflict SQLite deletes the existing row and writes
     * this post in its place, so every column is overwritten, including the ones this post leaves
     * null.
     */
    public final r1.a_2<Post> insertOrReplaceAdapter;
    /**
     * Used only by deleteAll.
     */
    public final r1.e_2 deleteAllStatement;

    public PostDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // The two adapters differ only in the conflict clause of their INSERT. The column list and
        // the binding code must change together in both, or one path will write a different row
        // layout than the other.
        this.insertOrReplaceAdapter = new r1.a_2<Post>(roomDatabase) {
            @Override
            public String b() {
                // There are 47 column names and 47 placeholders, and placeholder n takes the nth
                // name. The index in each bind call in d() is therefore that column's position in
                // this list: `downloads` is the 24th name, so it is bound at 24. Adding a column
                // means adding a name, a "?" and a bind at the new position.
                return "INSERT OR REPLACE INTO `posts` (`id`,`postCategoryId`,`postSubCategoryId`,`category`,`locked_by`,`description`,`assessmentUrl`,`imageUrl`,`progressSeconds`,`progressPercent`,`isFavorite`,`isCompleted`,`isAssessment`,`postType`,`posterImage`,`posterImageUrl`,`title`,`videoId`,`videoUrl`,`commentStatus`,`unlockPostId`,`productId`,`siteId`,`downloads`,`dateCreated`,`dateUpdated`,`media`,`previousPostId`,`previousPostState`,`next`,`previous`,`nextPostId`,`nextPostState`,`totalNumPostsInProduct`,`postPositionInProductList`,`publishedState`,`state`,`categoryPublishedStatus`,`isTitleHeader`,`isNumberHeader`,`numResults`,`numResultsQueryString`,`shouldHideBottomViewSeparator`,`hasSubText`,`titleHeaderText`,`titleHeaderSubText`,`categoryTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds every column of the post in the order of the insert statement.
            @Override
            public void d(w1.f_2 supportSQLiteStatement, Post post) {
                // The id and category ids are bound with no null branch, so a Post always supplies
                // a value for them.
                supportSQLiteStatement.h.bindLong(1, post.getId());
                supportSQLiteStatement.h.bindLong(2, post.getPostCategoryId());
                supportSQLiteStatement.h.bindLong(3, post.getPostSubCategoryId());
                if (post.getCategory() == null) {
                    supportSQLiteStatement.h.bindNull(4);
                } else {
                    supportSQLiteStatement.h.bindString(4, post.getCategory());
                }
                // locked_by, next and previous hold whole Post objects, stored as JSON text
                // through postToJson and read back with jsonToPost. A null JSON string goes in as
                // SQL NULL.
                String lockedByJson = Converters.postToJson(post.getLocked_by());
                if (lockedByJson == null) {
                    supportSQLiteStatement.h.bindNull(5);
                } else {
                    supportSQLiteStatement.h.bindString(5, lockedByJson);
                }
                if (post.getDescription() == null) {
                    supportSQLiteStatement.h.bindNull(6);
                } else {
                    supportSQLiteStatement.h.bindString(6, post.getDescription());
                }
                if (post.getAssessmentUrl() == null) {
                    supportSQLiteStatement.h.bindNull(7);
                } else {
                    supportSQLiteStatement.h.bindString(7, post.getAssessmentUrl());
                }
                if (post.getImageUrl() == null) {
                    supportSQLiteStatement.h.bindNull(8);
                } else {
                    supportSQLiteStatement.h.bindString(8, post.getImageUrl());
                }
                // progressSeconds and progressPercent are nullable Integers. Null is bound as SQL
                // NULL rather than 0, so the readers can restore null. A present value is widened
                // from int to long for binding.
                if (post.getProgressSeconds() == null) {
                    supportSQLiteStatement.h.bindNull(9);
                } else {
                    supportSQLiteStatement.h.bindLong(9, post.getProgressSeconds().intValue());
                }
                if (post.getProgressPercent() == null) {
                    supportSQLiteStatement.h.bindNull(10);
                } else {
                    supportSQLiteStatement.h.bindLong(10, post.getProgressPercent().intValue());
                }
                // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
                supportSQLiteStatement.h.bindLong(11, post.isFavorite() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(12, post.isCompleted() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(13, post.isAssessment() ? 1L : 0L);
                if (post.getPostType() == null) {
                    supportSQLiteStatement.h.bindNull(14);
                } else {
                    supportSQLiteStatement.h.bindString(14, post.getPostType());
                }
                if (post.getPosterImage() == null) {
                    supportSQLiteStatement.h.bindNull(15);
                } else {
                    supportSQLiteStatement.h.bindString(15, post.getPosterImage());
                }
                if (post.getPosterImageUrl() == null) {
                    supportSQLiteStatement.h.bindNull(16);
                } else {
                    supportSQLiteStatement.h.bindString(16, post.getPosterImageUrl());
                }
                if (post.getTitle() == null) {
                    supportSQLiteStatement.h.bindNull(17);
                } else {
                    supportSQLiteStatement.h.bindString(17, post.getTitle());
                }
                if (post.getVideoId() == null) {
                    supportSQLiteStatement.h.bindNull(18);
                } else {
                    supportSQLiteStatement.h.bindString(18, post.getVideoId());
                }
                if (post.getVideoUrl() == null) {
                    supportSQLiteStatement.h.bindNull(19);
                } else {
                    supportSQLiteStatement.h.bindString(19, post.getVideoUrl());
                }
                if (post.getCommentStatus() == null) {
                    supportSQLiteStatement.h.bindNull(20);
                } else {
                    supportSQLiteStatement.h.bindString(20, post.getCommentStatus());
                }
                // unlockPostId, productId and siteId are bound with no null branch, like the ids
                // at the top.
                supportSQLiteStatement.h.bindLong(21, post.getUnlockPostId());
                supportSQLiteStatement.h.bindLong(22, post.getProductId());
                supportSQLiteStatement.h.bindLong(23, post.getSiteId());
                // downloads is stored as JSON text and read back with jsonToDownloadObjects, so
                // the two converters must agree on the format.
                String downloadsJson = Converters.downloadObjectsToJson(post.getDownloads());
                if (downloadsJson == null) {
                    supportSQLiteStatement.h.bindNull(24);
                } else {
                    supportSQLiteStatement.h.bindString(24, downloadsJson);
                }
                // Both dates are bound as plain longs with no null branch.
                supportSQLiteStatement.h.bindLong(25, post.getDateCreated());
                supportSQLiteStatement.h.bindLong(26, post.getDateUpdated());
                // media is written with wistiaDataModelToJson and read back with
                // parseWistiaDataModel.
                String mediaJson = Converters.wistiaDataModelToJson(post.getMedia());
                if (mediaJson == null) {
                    supportSQLiteStatement.h.bindNull(27);
                } else {
                    supportSQLiteStatement.h.bindString(27, mediaJson);
                }
                // previousPostId and nextPostId keep null as SQL NULL, and the readers turn NULL
                // back into null. A missing value is therefore never stored as 0.
                if (post.getPreviousPostId() == null) {
                    supportSQLiteStatement.h.bindNull(28);
                } else {
                    supportSQLiteStatement.h.bindLong(28, post.getPreviousPostId().longValue());
                }
                // previousPostState, nextPostState, state and categoryPublishedStatus go through
                // publishedStateToString here and come back through parsePublishedState.
                String previousPostStateText = Converters.publishedStateToString(post.getPreviousPostState());
                if (previousPostStateText == null) {
                    supportSQLiteStatement.h.bindNull(29);
                } else {
                    supportSQLiteStatement.h.bindString(29, previousPostStateText);
                }
                String nextJson = Converters.postToJson(post.getNext());
                if (nextJson == null) {
                    supportSQLiteStatement.h.bindNull(30);
                } else {
                    supportSQLiteStatement.h.bindString(30, nextJson);
                }
                String previousJson = Converters.postToJson(post.getPrevious());
                if (previousJson == null) {
                    supportSQLiteStatement.h.bindNull(31);
                } else {
                    supportSQLiteStatement.h.bindString(31, previousJson);
                }
                if (post.getNextPostId() == null) {
                    supportSQLiteStatement.h.bindNull(32);
                } else {
                    supportSQLiteStatement.h.bindLong(32, post.getNextPostId().longValue());
                }
                String nextPostStateText = Converters.publishedStateToString(post.getNextPostState());
                if (nextPostStateText == null) {
                    supportSQLiteStatement.h.bindNull(33);
                } else {
                    supportSQLiteStatement.h.bindString(33, nextPostStateText);
                }
                if (post.getTotalNumPostsInProduct() == null) {
                    supportSQLiteStatement.h.bindNull(34);
                } else {
                    supportSQLiteStatement.h.bindLong(34, post.getTotalNumPostsInProduct().intValue());
                }
                if (post.getPostPositionInProductList() == null) {
                    supportSQLiteStatement.h.bindNull(35);
                } else {
                    supportSQLiteStatement.h.bindLong(35, post.getPostPositionInProductList().intValue());
                }
                // Unlike the converted state columns around it, publishedState is a plain String
                // and is stored as is.
                if (post.getPublishedState() == null) {
                    supportSQLiteStatement.h.bindNull(36);
                } else {
                    supportSQLiteStatement.h.bindString(36, post.getPublishedState());
                }
                String stateText = Converters.publishedStateToString(post.getState());
                if (stateText == null) {
                    supportSQLiteStatement.h.bindNull(37);
                } else {
                    supportSQLiteStatement.h.bindString(37, stateText);
                }
                String categoryPublishedStatusText = Converters.publishedStateToString(post.getCategoryPublishedStatus());
                if (categoryPublishedStatusText == null) {
                    supportSQLiteStatement.h.bindNull(38);
                } else {
                    supportSQLiteStatement.h.bindString(38, categoryPublishedStatusText);
                }
                supportSQLiteStatement.h.bindLong(39, post.isTitleHeader() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(40, post.isNumberHeader() ? 1L : 0L);
                // numResults is bound with no null branch and read back with getInt.
                supportSQLiteStatement.h.bindLong(41, post.getNumResults());
                if (post.getNumResultsQueryString() == null) {
                    supportSQLiteStatement.h.bindNull(42);
                } else {
                    supportSQLiteStatement.h.bindString(42, post.getNumResultsQueryString());
                }
                supportSQLiteStatement.h.bindLong(43, post.isShouldHideBottomViewSeparator() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(44, post.isHasSubText() ? 1L : 0L);
                if (post.getTitleHeaderText() == null) {
                    supportSQLiteStatement.h.bindNull(45);
                } else {
                    supportSQLiteStatement.h.bindString(45, post.getTitleHeaderText());
                }
                if (post.getTitleHeaderSubText() == null) {
                    supportSQLiteStatement.h.bindNull(46);
                } else {
                    supportSQLiteStatement.h.bindString(46, post.getTitleHeaderSubText());
                }
                if (post.getCategoryTitle() == null) {
                    supportSQLiteStatement.h.bindNull(47);
                } else {
                    supportSQLiteStatement.h.bindString(47, post.getCategoryTitle());
                }
            }
        };
        // This uses the same binding as insertOrReplaceAdapter. Only the INSERT OR IGNORE clause
        // differs, and that clause is what lets insertPosts leave existing rows alone.
        this.insertOrIgnoreAdapter = new r1.a_2<Post>(roomDatabase) {
            @Override
            public String b() {
                // This column list must match the one in insertOrReplaceAdapter name for name,
                // because both d() methods bind by the same positions.
                return "INSERT OR IGNORE INTO `posts` (`id`,`postCategoryId`,`postSubCategoryId`,`category`,`locked_by`,`description`,`assessmentUrl`,`imageUrl`,`progressSeconds`,`progressPercent`,`isFavorite`,`isCompleted`,`isAssessment`,`postType`,`posterImage`,`posterImageUrl`,`title`,`videoId`,`videoUrl`,`commentStatus`,`unlockPostId`,`productId`,`siteId`,`downloads`,`dateCreated`,`dateUpdated`,`media`,`previousPostId`,`previousPostState`,`next`,`previous`,`nextPostId`,`nextPostState`,`totalNumPostsInProduct`,`postPositionInProductList`,`publishedState`,`state`,`categoryPublishedStatus`,`isTitleHeader`,`isNumberHeader`,`numResults`,`numResultsQueryString`,`shouldHideBottomViewSeparator`,`hasSubText`,`titleHeaderText`,`titleHeaderSubText`,`categoryTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds every column of the post in the order of the insert statement.
            @Override
            public void d(w1.f_2 supportSQLiteStatement, Post post) {
                // Keep this body identical to the other d(). A bind at a different index here
                // would put a field in the wrong column on the insertPosts path only.
                supportSQLiteStatement.h.bindLong(1, post.getId());
                supportSQLiteStatement.h.bindLong(2, post.getPostCategoryId());
                supportSQLiteStatement.h.bindLong(3, post.getPostSubCategoryId());
                if (post.getCategory() == null) {
                    supportSQLiteStatement.h.bindNull(4);
                } else {
                    supportSQLiteStatement.h.bindString(4, post.getCategory());
                }
                String lockedByJson = Converters.postToJson(post.getLocked_by());
                if (lockedByJson == null) {
                    supportSQLiteStatement.h.bindNull(5);
                } else {
                    supportSQLiteStatement.h.bindString(5, lockedByJson);
                }
                if (post.getDescription() == null) {
                    supportSQLiteStatement.h.bindNull(6);
                } else {
                    supportSQLiteStatement.h.bindString(6, post.getDescription());
                }
                if (post.getAssessmentUrl() == null) {
                    supportSQLiteStatement.h.bindNull(7);
                } else {
                    supportSQLiteStatement.h.bindString(7, post.getAssessmentUrl());
                }
                if (post.getImageUrl() == null) {
                    supportSQLiteStatement.h.bindNull(8);
                } else {
                    supportSQLiteStatement.h.bindString(8, post.getImageUrl());
                }
                if (post.getProgressSeconds() == null) {
                    supportSQLiteStatement.h.bindNull(9);
                } else {
                    supportSQLiteStatement.h.bindLong(9, post.getProgressSeconds().intValue());
                }
                if (post.getProgressPercent() == null) {
                    supportSQLiteStatement.h.bindNull(10);
                } else {
                    supportSQLiteStatement.h.bindLong(10, post.getProgressPercent().intValue());
                }
                supportSQLiteStatement.h.bindLong(11, post.isFavorite() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(12, post.isCompleted() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(13, post.isAssessment() ? 1L : 0L);
                if (post.getPostType() == null) {
                    supportSQLiteStatement.h.bindNull(14);
                } else {
                    supportSQLiteStatement.h.bindString(14, post.getPostType());
                }
                if (post.getPosterImage() == null) {
                    supportSQLiteStatement.h.bindNull(15);
                } else {
                    supportSQLiteStatement.h.bindString(15, post.getPosterImage());
                }
                if (post.getPosterImageUrl() == null) {
                    supportSQLiteStatement.h.bindNull(16);
                } else {
                    supportSQLiteStatement.h.bindString(16, post.getPosterImageUrl());
                }
                if (post.getTitle() == null) {
                    supportSQLiteStatement.h.bindNull(17);
                } else {
                    supportSQLiteStatement.h.bindString(17, post.getTitle());
                }
                if (post.getVideoId() == null) {
                    supportSQLiteStatement.h.bindNull(18);
                } else {
                    supportSQLiteStatement.h.bindString(18, post.getVideoId());
                }
                if (post.getVideoUrl() == null) {
                    supportSQLiteStatement.h.bindNull(19);
                } else {
                    supportSQLiteStatement.h.bindString(19, post.getVideoUrl());
                }
                if (post.getCommentStatus() == null) {
                    supportSQLiteStatement.h.bindNull(20);
                } else {
                    supportSQLiteStatement.h.bindString(20, post.getCommentStatus());
                }
                supportSQLiteStatement.h.bindLong(21, post.getUnlockPostId());
                supportSQLiteStatement.h.bindLong(22, post.getProductId());
                supportSQLiteStatement.h.bindLong(23, post.getSiteId());
                String downloadsJson = Converters.downloadObjectsToJson(post.getDownloads());
                if (downloadsJson == null) {
                    supportSQLiteStatement.h.bindNull(24);
                } else {
                    supportSQLiteStatement.h.bindString(24, downloadsJson);
                }
                supportSQLiteStatement.h.bindLong(25, post.getDateCreated());
                supportSQLiteStatement.h.bindLong(26, post.getDateUpdated());
                String mediaJson = Converters.wistiaDataModelToJson(post.getMedia());
                if (mediaJson == null) {
                    supportSQLiteStatement.h.bindNull(27);
                } else {
                    supportSQLiteStatement.h.bindString(27, mediaJson);
                }
                if (post.getPreviousPostId() == null) {
                    supportSQLiteStatement.h.bindNull(28);
                } else {
                    supportSQLiteStatement.h.bindLong(28, post.getPreviousPostId().longValue());
                }
                String previousPostStateText = Converters.publishedStateToString(post.getPreviousPostState());
                if (previousPostStateText == null) {
                    supportSQLiteStatement.h.bindNull(29);
                } else {
                    supportSQLiteStatement.h.bindString(29, previousPostStateText);
                }
                String nextJson = Converters.postToJson(post.getNext());
                if (nextJson == null) {
                    supportSQLiteStatement.h.bindNull(30);
                } else {
                    supportSQLiteStatement.h.bindString(30, nextJson);
                }
                String previousJson = Converters.postToJson(post.getPrevious());
                if (previousJson == null) {
                    supportSQLiteStatement.h.bindNull(31);
                } else {
                    supportSQLiteStatement.h.bindString(31, previousJson);
                }
                if (post.getNextPostId() == null) {
                    supportSQLiteStatement.h.bindNull(32);
                } else {
                    supportSQLiteStatement.h.bindLong(32, post.getNextPostId().longValue());
                }
                String nextPostStateText = Converters.publishedStateToString(post.getNextPostState());
                if (nextPostStateText == null) {
                    supportSQLiteStatement.h.bindNull(33);
                } else {
                    supportSQLiteStatement.h.bindString(33, nextPostStateText);
                }
                if (post.getTotalNumPostsInProduct() == null) {
                    supportSQLiteStatement.h.bindNull(34);
                } else {
                    supportSQLiteStatement.h.bindLong(34, post.getTotalNumPostsInProduct().intValue());
                }
                if (post.getPostPositionInProductList() == null) {
                    supportSQLiteStatement.h.bindNull(35);
                } else {
                    supportSQLiteStatement.h.bindLong(35, post.getPostPositionInProductList().intValue());
                }
                if (post.getPublishedState() == null) {
                    supportSQLiteStatement.h.bindNull(36);
                } else {
                    supportSQLiteStatement.h.bindString(36, post.getPublishedState());
                }
                String stateText = Converters.publishedStateToString(post.getState());
                if (stateText == null) {
                    supportSQLiteStatement.h.bindNull(37);
                } else {
                    supportSQLiteStatement.h.bindString(37, stateText);
                }
                String categoryPublishedStatusText = Converters.publishedStateToString(post.getCategoryPublishedStatus());
                if (categoryPublishedStatusText == null) {
                    supportSQLiteStatement.h.bindNull(38);
                } else {
                    supportSQLiteStatement.h.bindString(38, categoryPublishedStatusText);
                }
                supportSQLiteStatement.h.bindLong(39, post.isTitleHeader() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(40, post.isNumberHeader() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(41, post.getNumResults());
                if (post.getNumResultsQueryString() == null) {
                    supportSQLiteStatement.h.bindNull(42);
                } else {
                    supportSQLiteStatement.h.bindString(42, post.getNumResultsQueryString());
                }
                supportSQLiteStatement.h.bindLong(43, post.isShouldHideBottomViewSeparator() ? 1L : 0L);
                supportSQLiteStatement.h.bindLong(44, post.isHasSubText() ? 1L : 0L);
                if (post.getTitleHeaderText() == null) {
                    supportSQLiteStatement.h.bindNull(45);
                } else {
                    supportSQLiteStatement.h.bindString(45, post.getTitleHeaderText());
                }
                if (post.getTitleHeaderSubText() == null) {
                    supportSQLiteStatement.h.bindNull(46);
                } else {
                    supportSQLiteStatement.h.bindString(46, post.getTitleHeaderSubText());
                }
                if (post.getCategoryTitle() == null) {
                    supportSQLiteStatement.h.bindNull(47);
                } else {
                    supportSQLiteStatement.h.bindString(47, post.getCategoryTitle());
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteAllStatement = new r1.e_2(roomDatabase) {
            @Override
            public String b() {
                // With no WHERE clause, every row of posts is removed in one statement.
                return "DELETE FROM posts";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void insert(Post post) {
        // b() and c() both run before the try, so if either throws, g() in the finally is never
        // reached. l() is reached only when e(post) returns normally, while g() runs whether or
        // not the write threw.
        this.database.b();
        this.database.c();
        try {
            this.insertOrReplaceAdapter.e(post);
            this.database.l();
        } finally {
            this.database.g();
        }
    }

    @Override
    public long[] insertPosts(Post... posts) {
        // Same order as insert: l() is reached only when g(posts) returns without throwing, and
        // database.g() in the finally runs on every path.
        this.database.b();
        this.database.c();
        try {
            long[] ids = this.insertOrIgnoreAdapter.g(posts);
            this.database.l();
            // The array is computed before the finally, so database.g() still runs before it
            // reaches the caller.
            return ids;
        } finally {
            this.database.g();
        }
    }

    @Override
    public void deleteAll() {
        this.database.b();
        // The statement is taken from deleteAllStatement before the try. It is handed back through
        // c(acquire) after database.g() in the finally, so it goes back even when acquire.b()
        // throws.
        w1.f_2 acquire = this.deleteAllStatement.a();
        this.database.c();
        try {
            acquire.b();
            this.database.l();
        } finally {
            this.database.g();
            this.deleteAllStatement.c(acquire);
        }
    }

    @Override
    public Post getPostById(long id) {
        Post result;
        // The id is compared with = and limit 1 caps the result, so the cursor holds either that
        // single row or nothing.
        r1.c_2 query = r1.c_2.b("SELECT * FROM posts WHERE id = ? limit 1", 1);
        query.c(1, id);
        this.database.b();
        Cursor cursor = t1.b_2.b(this.database, query, false, null);
        try {
            // All 47 index lookups run before moveToFirst, even when no row exists. Each name here
            // must match a column name in the insert statements.
            int idIndex = f.o_2.c(cursor, "id");
            int postCategoryIdIndex = f.o_2.c(cursor, "postCategoryId");
            int postSubCategoryIdIndex = f.o_2.c(cursor, "postSubCategoryId");
            int categoryIndex = f.o_2.c(cursor, "category");
            int lockedByIndex = f.o_2.c(cursor, "locked_by");
            int descriptionIndex = f.o_2.c(cursor, "description");
            int assessmentUrlIndex = f.o_2.c(cursor, "assessmentUrl");
            int imageUrlIndex = f.o_2.c(cursor, "imageUrl");
            int progressSecondsIndex = f.o_2.c(cursor, "progressSeconds");
            int progressPercentIndex = f.o_2.c(cursor, "progressPercent");
            int isFavoriteIndex = f.o_2.c(cursor, "isFavorite");
            int isCompletedIndex = f.o_2.c(cursor, "isCompleted");
            int isAssessmentIndex = f.o_2.c(cursor, "isAssessment");
            int postTypeIndex = f.o_2.c(cursor, "postType");
            int posterImageIndex = f.o_2.c(cursor, "posterImage");
            int posterImageUrlIndex = f.o_2.c(cursor, "posterImageUrl");
            int titleIndex = f.o_2.c(cursor, "title");
            int videoIdIndex = f.o_2.c(cursor, "videoId");
            int videoUrlIndex = f.o_2.c(cursor, "videoUrl");
            int commentStatusIndex = f.o_2.c(cursor, "commentStatus");
            int unlockPostIdIndex = f.o_2.c(cursor, "unlockPostId");
            int productIdIndex = f.o_2.c(cursor, "productId");
            int siteIdIndex = f.o_2.c(cursor, "siteId");
            int downloadsIndex = f.o_2.c(cursor, "downloads");
            int dateCreatedIndex = f.o_2.c(cursor, "dateCreated");
            int dateUpdatedIndex = f.o_2.c(cursor, "dateUpdated");
            int mediaIndex = f.o_2.c(cursor, "media");
            int previousPostIdIndex = f.o_2.c(cursor, "previousPostId");
            int previousPostStateIndex = f.o_2.c(cursor, "previousPostState");
            int nextIndex = f.o_2.c(cursor, "next");
            int previousIndex = f.o_2.c(cursor, "previous");
            int nextPostIdIndex = f.o_2.c(cursor, "nextPostId");
            int nextPostStateIndex = f.o_2.c(cursor, "nextPostState");
            int totalNumPostsInProductIndex = f.o_2.c(cursor, "totalNumPostsInProduct");
            int postPositionInProductListIndex = f.o_2.c(cursor, "postPositionInProductList");
            int publishedStateIndex = f.o_2.c(cursor, "publishedState");
            int stateIndex = f.o_2.c(cursor, "state");
            int categoryPublishedStatusIndex = f.o_2.c(cursor, "categoryPublishedStatus");
            int isTitleHeaderIndex = f.o_2.c(cursor, "isTitleHeader");
            int isNumberHeaderIndex = f.o_2.c(cursor, "isNumberHeader");
            int numResultsIndex = f.o_2.c(cursor, "numResults");
            int numResultsQueryStringIndex = f.o_2.c(cursor, "numResultsQueryString");
            int shouldHideBottomViewSeparatorIndex = f.o_2.c(cursor, "shouldHideBottomViewSeparator");
            int hasSubTextIndex = f.o_2.c(cursor, "hasSubText");
            int titleHeaderTextIndex = f.o_2.c(cursor, "titleHeaderText");
            int titleHeaderSubTextIndex = f.o_2.c(cursor, "titleHeaderSubText");
            int categoryTitleIndex = f.o_2.c(cursor, "categoryTitle");
            // An empty cursor, meaning no post has this id, yields a null return rather than an
            // exception.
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
                // A NULL column becomes a null Integer again. Without the isNull check, getInt
                // could only produce a number, and the null written by the adapters would be lost.
                post.setProgressSeconds(cursor.isNull(progressSecondsIndex) ? null : Integer.valueOf(cursor.getInt(progressSecondsIndex)));
                post.setProgressPercent(cursor.isNull(progressPercentIndex) ? null : Integer.valueOf(cursor.getInt(progressPercentIndex)));
                // Any nonzero value counts as true, which matches the 1 or 0 written by the
                // adapters.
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
                // Each JSON or state column is read with the converter that pairs with the one
                // used when binding it.
                post.setMedia(Converters.parseWistiaDataModel(cursor.getString(mediaIndex)));
                post.setPreviousPostId(cursor.isNull(previousPostIdIndex) ? null : Long.valueOf(cursor.getLong(previousPostIdIndex)));
                post.setPreviousPostState(Converters.parsePublishedState(cursor.getString(previousPostStateIndex)));
                post.setNext(Converters.jsonToPost(cursor.getString(nextIndex)));
                post.setPrevious(Converters.jsonToPost(cursor.getString(previousIndex)));
                post.setNextPostId(cursor.isNull(nextPostIdIndex) ? null : Long.valueOf(cursor.getLong(nextPostIdIndex)));
                post.setNextPostState(Converters.parsePublishedState(cursor.getString(nextPostStateIndex)));
                post.setTotalNumPostsInProduct(cursor.isNull(totalNumPostsInProductIndex) ? null : Integer.valueOf(cursor.getInt(totalNumPostsInProductIndex)));
                post.setPostPositionInProductList(cursor.isNull(postPositionInProductListIndex) ? null : Integer.valueOf(cursor.getInt(postPositionInProductListIndex)));
                // Read back raw, matching how column 36 is written.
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
                result = null;
            }
            // The value is returned from inside the try, so the cursor is closed and query.l()
            // runs before the caller gets it.
            return result;
        } finally {
            cursor.close();
            query.l();
        }
    }

    @Override
    public LiveData<Post> observePostById(long id) {
        // The query is built and bound once, outside call(). Every run of call() reads the same
        // id.
        final r1.c_2 query = r1.c_2.b("SELECT * FROM posts WHERE id = ? limit 1", 1);
        query.c(1, id);
        return this.database.e.b(new String[]{"posts"}, false, new Callable<Post>() {
            @Override
            public Post call() throws Exception {
                // This builds the same Post as getPostById, column for column, so a change to one
                // mapping belongs in the other as well.
                Post result;
                Cursor cursor = t1.b_2.b(PostDaoImpl.this.database, query, false, null);
                try {
                    // These are the same names as in getPostById. A renamed column has to change
                    // in both insert statements and in both readers.
                    int idIndex = f.o_2.c(cursor, "id");
                    int postCategoryIdIndex = f.o_2.c(cursor, "postCategoryId");
                    int postSubCategoryIdIndex = f.o_2.c(cursor, "postSubCategoryId");
                    int categoryIndex = f.o_2.c(cursor, "category");
                    int lockedByIndex = f.o_2.c(cursor, "locked_by");
                    int descriptionIndex = f.o_2.c(cursor, "description");
                    int assessmentUrlIndex = f.o_2.c(cursor, "assessmentUrl");
                    int imageUrlIndex = f.o_2.c(cursor, "imageUrl");
                    int progressSecondsIndex = f.o_2.c(cursor, "progressSeconds");
                    int progressPercentIndex = f.o_2.c(cursor, "progressPercent");
                    int isFavoriteIndex = f.o_2.c(cursor, "isFavorite");
                    int isCompletedIndex = f.o_2.c(cursor, "isCompleted");
                    int isAssessmentIndex = f.o_2.c(cursor, "isAssessment");
                    int postTypeIndex = f.o_2.c(cursor, "postType");
                    int posterImageIndex = f.o_2.c(cursor, "posterImage");
                    int posterImageUrlIndex = f.o_2.c(cursor, "posterImageUrl");
                    int titleIndex = f.o_2.c(cursor, "title");
                    int videoIdIndex = f.o_2.c(cursor, "videoId");
                    int videoUrlIndex = f.o_2.c(cursor, "videoUrl");
                    int commentStatusIndex = f.o_2.c(cursor, "commentStatus");
                    int unlockPostIdIndex = f.o_2.c(cursor, "unlockPostId");
                    int productIdIndex = f.o_2.c(cursor, "productId");
                    int siteIdIndex = f.o_2.c(cursor, "siteId");
                    int downloadsIndex = f.o_2.c(cursor, "downloads");
                    int dateCreatedIndex = f.o_2.c(cursor, "dateCreated");
                    int dateUpdatedIndex = f.o_2.c(cursor, "dateUpdated");
                    int mediaIndex = f.o_2.c(cursor, "media");
                    int previousPostIdIndex = f.o_2.c(cursor, "previousPostId");
                    int previousPostStateIndex = f.o_2.c(cursor, "previousPostState");
                    int nextIndex = f.o_2.c(cursor, "next");
                    int previousIndex = f.o_2.c(cursor, "previous");
                    int nextPostIdIndex = f.o_2.c(cursor, "nextPostId");
                    int nextPostStateIndex = f.o_2.c(cursor, "nextPostState");
                    int totalNumPostsInProductIndex = f.o_2.c(cursor, "totalNumPostsInProduct");
                    int postPositionInProductListIndex = f.o_2.c(cursor, "postPositionInProductList");
                    int publishedStateIndex = f.o_2.c(cursor, "publishedState");
                    int stateIndex = f.o_2.c(cursor, "state");
                    int categoryPublishedStatusIndex = f.o_2.c(cursor, "categoryPublishedStatus");
                    int isTitleHeaderIndex = f.o_2.c(cursor, "isTitleHeader");
                    int isNumberHeaderIndex = f.o_2.c(cursor, "isNumberHeader");
                    int numResultsIndex = f.o_2.c(cursor, "numResults");
                    int numResultsQueryStringIndex = f.o_2.c(cursor, "numResultsQueryString");
                    int shouldHideBottomViewSeparatorIndex = f.o_2.c(cursor, "shouldHideBottomViewSeparator");
                    int hasSubTextIndex = f.o_2.c(cursor, "hasSubText");
                    int titleHeaderTextIndex = f.o_2.c(cursor, "titleHeaderText");
                    int titleHeaderSubTextIndex = f.o_2.c(cursor, "titleHeaderSubText");
                    int categoryTitleIndex = f.o_2.c(cursor, "categoryTitle");
                    // call() returns null when no post has this id.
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
                        result = null;
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here. The query is shared by every run of call(),
                    // so its l() is left to finalize.
                    cursor.close();
                }
            }

            // The query is released once the observer is garbage collected.
            @Override
            public void finalize() {
                query.l();
            }
        });
    }

    @Override
    public String getPostTitle(long id) {
        // Only title is selected, so its value sits at column 0.
        r1.c_2 query = r1.c_2.b("SELECT (title) FROM posts WHERE id = ? limit 1", 1);
        query.c(1, id);
        this.database.b();
        String str = null;
        Cursor cursor = t1.b_2.b(this.database, query, false, null);
        try {
            // Returns null when no row matches the id.
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }
            return str;
        } finally {
            cursor.close();
            query.l();
        }
    }
}
