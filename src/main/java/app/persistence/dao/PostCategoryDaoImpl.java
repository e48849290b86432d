/*
 * Saves PostCategory records in the postcategories table and reads them back. Two insertion
 * adapters share one eighteen-column bind layout and differ only in how they handle a conflict.
 * insertCategories() uses the ignore variant, so rows that already exist are kept.
 * updateCategory() uses the replace variant, so the stored row is overwritten, or created if it is
 * missing. deleteAll() runs a single shared DELETE. observeCategories() returns LiveData of a
 * product's categories in server position order, and getCategoryById() reads one row on the
 * calling thread. Nested posts, subcategories, the locking post and the parsed state are stored as
 * text through Converters in both directions.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.persistence.Converters;

@SuppressWarnings("unchecked")
public final class PostCategoryDaoImpl implements PostCategoryDao {
    /**
     * Database that both adapters, the shared DELETE and both readers run against. Each write
     * method wraps its work in a transaction on it.
     */
    public final RoomDatabase database;

    /**
     * Used by updateCategory(). On a key conflict the old row is replaced, and with no conflict a
     * new row is inserted, so an update can create a category.
     */
    public final EntityInsertionAdapter<PostCategory> insertOrReplaceAdapter;
    /**
     * Used by insertCategories(). A category whose key already exists is skipped, and the stored
     * row is left unchanged.
     */
    public final EntityInsertionAdapter<PostCategory> insertOrIgnoreAdapter;

    /**
     * Parameterless DELETE shared across calls. Each deleteAll() acquires it and hands it back
     * when done.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public PostCategoryDaoImpl(RoomDatabase database) {
        this.database = database;

        // Both adapters have identical bind() bodies. A column added to one INSERT must also be
        // added to the other, at the same position, with the same binding.
        insertOrReplaceAdapter = new EntityInsertionAdapter<PostCategory>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `postcategories` (`id`,`productId`,`siteId`,`dateCreated`,`dateUpdated`,`positionFromServer`,`categoryTitle`,`posterImage`,`posterImageUrl`,`uncategorizedPosts`,`subcategories`,`publishedState`,`state`,`lockedByPost`,`numCompletedPosts`,`completedPostsCount`,`numPosts`,`postCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PostCategory value) {
                // Positions 1 to 6 and 15 to 18 are bound with no null branch, so these values are
                // always written as numbers. The readers take them back with getLong or getInt and
                // no isNull check.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProductId());
                stmt.bindLong(3, value.getSiteId());
                stmt.bindLong(4, value.getDateCreated());
                stmt.bindLong(5, value.getDateUpdated());
                // positionFromServer is the sort key that observeCategories() uses, so it sets the
                // order in which a product's categories are emitted.
                stmt.bindLong(6, value.getPositionFromServer());
                if (value.getCategoryTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategoryTitle());
                }
                if (value.getPosterImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPosterImage());
                }
                if (value.getPosterImageUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPosterImageUrl());
                }
                // The nested post list is stored as JSON text, and a null converter result becomes
                // NULL. The readers rebuild the list with jsonToPosts, so postsToJson and
                // jsonToPosts must round-trip.
                final String _tmp = Converters.postsToJson(value.getUncategorizedPosts());
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp);
                }
                // Subcategories follow the same rule, written with postSubcategoriesToJson and
                // read back with jsonToPostSubcategories.
                final String _tmp_1 = Converters.postSubcategoriesToJson(value.getSubcategories());
                if (_tmp_1 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_1);
                }
                // publishedState is bound as plain text. state at position 13 goes through
                // publishedStateToString and is read back with parsePublishedState. The two
                // columns are written independently of each other.
                if (value.getPublishedState() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPublishedState());
                }
                final String _tmp_2 = Converters.publishedStateToString(value.getState());
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }
                // The single locking Post is stored as JSON text and rebuilt by jsonToPost on
                // read. A null converter result is stored as NULL.
                final String _tmp_3 = Converters.postToJson(value.getLockedByPost());
                if (_tmp_3 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_3);
                }
                // The four counters at 15 to 18 each come from their own getter. This method does
                // not compute any of them from the nested post lists.
                stmt.bindLong(15, value.getNumCompletedPosts());
                stmt.bindLong(16, value.getCompletedPostsCount());
                stmt.bindLong(17, value.getNumPosts());
                stmt.bindLong(18, value.getPostCount());
            }
        };
        insertOrIgnoreAdapter = new EntityInsertionAdapter<PostCategory>(database) {
            @Override
            public String createQuery() {
                // Same column list and placeholders as the replace adapter, with OR IGNORE as the
                // only difference. A row whose key already exists is left exactly as it was.
                return "INSERT OR IGNORE INTO `postcategories` (`id`,`productId`,`siteId`,`dateCreated`,`dateUpdated`,`positionFromServer`,`categoryTitle`,`posterImage`,`posterImageUrl`,`uncategorizedPosts`,`subcategories`,`publishedState`,`state`,`lockedByPost`,`numCompletedPosts`,`completedPostsCount`,`numPosts`,`postCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Mirrors the replace adapter's bind() position for position. The two must be kept
            // identical.
            @Override
            public void bind(SupportSQLiteStatement stmt, PostCategory value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProductId());
                stmt.bindLong(3, value.getSiteId());
                stmt.bindLong(4, value.getDateCreated());
                stmt.bindLong(5, value.getDateUpdated());
                stmt.bindLong(6, value.getPositionFromServer());
                if (value.getCategoryTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategoryTitle());
                }
                if (value.getPosterImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPosterImage());
                }
                if (value.getPosterImageUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPosterImageUrl());
                }
                final String _tmp = Converters.postsToJson(value.getUncategorizedPosts());
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp);
                }
                final String _tmp_1 = Converters.postSubcategoriesToJson(value.getSubcategories());
                if (_tmp_1 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_1);
                }
                if (value.getPublishedState() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPublishedState());
                }
                // As in the replace adapter, the state enum is stored as the text from
                // publishedStateToString, and a null result is stored as NULL.
                final String _tmp_2 = Converters.publishedStateToString(value.getState());
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }
                final String _tmp_3 = Converters.postToJson(value.getLockedByPost());
                if (_tmp_3 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_3);
                }
                stmt.bindLong(15, value.getNumCompletedPosts());
                stmt.bindLong(16, value.getCompletedPostsCount());
                stmt.bindLong(17, value.getNumPosts());
                stmt.bindLong(18, value.getPostCount());
            }
        };

        new AtomicBoolean(false);
        // The DELETE statement is compiled when first acquired and reused by later deleteAll()
        // calls.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every category of every product is removed.
                String _query = "DELETE FROM postcategories";
                return _query;
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public long[] insertCategories(PostCategory... categories) {
        // Rejects the call before any transaction is opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns one row id per argument, in argument order. Under OR IGNORE a skipped
            // category gets -1 in its slot, so callers can tell new rows from rows that already
            // existed. An empty argument list gives an empty array.
            long[] _result = insertOrIgnoreAdapter.insertAndReturnIdsArray(categories);
            database.setTransactionSuccessful();
            // The return sits inside the try block, so the finally block still runs
            // endTransaction() before the array reaches the caller. The whole batch commits
            // together, or none of it commits if any insert throws.
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins. It is released after the
        // transaction ends, in the finally block, so it is handed back on success and on failure.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete() returns the number of deleted rows, but this method discards
            // that count.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<PostCategory>> observeCategories(long productId) {
        // Rows come back in ascending positionFromServer order. For rows with equal positions,
        // SQLite does not fix the order.
        final String _sql = "SELECT * FROM postcategories WHERE productId = ? ORDER BY positionFromServer ASC ";
        // Acquired and bound once. Every run of call() reuses it until finalize() releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        // Any write Room tracks on postcategories, including deleteAll() and either adapter, makes
        // active observers run call() again. The false argument runs each query outside a
        // transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"postcategories"}, false, new Callable<List<PostCategory>>() {
            @Override
            public List<PostCategory> call() throws Exception {
                // The cursor is opened with no cancellation signal and closed in the finally block
                // below.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are found by name, so a renamed or missing column makes this lookup
                    // throw and call() fail.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                    final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    final int _cursorIndexOfPositionFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "positionFromServer");
                    final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryTitle");
                    final int _cursorIndexOfPosterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImage");
                    final int _cursorIndexOfPosterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImageUrl");
                    final int _cursorIndexOfUncategorizedPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "uncategorizedPosts");
                    final int _cursorIndexOfSubcategories = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategories");
                    final int _cursorIndexOfPublishedState = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedState");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfLockedByPost = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedByPost");
                    final int _cursorIndexOfNumCompletedPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "numCompletedPosts");
                    final int _cursorIndexOfCompletedPostsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "completedPostsCount");
                    final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "numPosts");
                    final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
                    // The list is sized from the row count up front. When a product has no rows,
                    // the LiveData emits an empty list, not null, unlike getCategoryById().
                    final List<PostCategory> _result = new ArrayList<PostCategory>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext() visits every row, in
                    // ORDER BY order.
                    while (_cursor.moveToNext()) {
                        final PostCategory _item;
                        _item = new PostCategory();
                        final long _tmpId;
                        // The numeric columns are read with no isNull check. A NULL stored in one
                        // of them would come back as a number, not as null.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpProductId;
                        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                        _item.setProductId(_tmpProductId);
                        final long _tmpSiteId;
                        _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                        _item.setSiteId(_tmpSiteId);
                        final long _tmpDateCreated;
                        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                        _item.setDateCreated(_tmpDateCreated);
                        final long _tmpDateUpdated;
                        _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                        _item.setDateUpdated(_tmpDateUpdated);
                        final int _tmpPositionFromServer;
                        _tmpPositionFromServer = _cursor.getInt(_cursorIndexOfPositionFromServer);
                        _item.setPositionFromServer(_tmpPositionFromServer);
                        final String _tmpCategoryTitle;
                        _tmpCategoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
                        _item.setCategoryTitle(_tmpCategoryTitle);
                        final String _tmpPosterImage;
                        _tmpPosterImage = _cursor.getString(_cursorIndexOfPosterImage);
                        _item.setPosterImage(_tmpPosterImage);
                        final String _tmpPosterImageUrl;
                        _tmpPosterImageUrl = _cursor.getString(_cursorIndexOfPosterImageUrl);
                        _item.setPosterImageUrl(_tmpPosterImageUrl);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUncategorizedPosts);
                        final List<Post> _tmpUncategorizedPosts;
                        // jsonToPosts receives whatever text is stored, including null for a NULL
                        // column. The list it returns is set on the item as is.
                        _tmpUncategorizedPosts = Converters.jsonToPosts(_tmp);
                        _item.setUncategorizedPosts(_tmpUncategorizedPosts);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfSubcategories);
                        final List<PostSubcategory> _tmpSubcategories;
                        _tmpSubcategories = Converters.jsonToPostSubcategories(_tmp_1);
                        _item.setSubcategories(_tmpSubcategories);
                        final String _tmpPublishedState;
                        _tmpPublishedState = _cursor.getString(_cursorIndexOfPublishedState);
                        _item.setPublishedState(_tmpPublishedState);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfState);
                        final PublishedState _tmpState;
                        // parsePublishedState reverses publishedStateToString from bind().
                        // publishedState above is copied as raw text with no parsing.
                        _tmpState = Converters.parsePublishedState(_tmp_2);
                        _item.setState(_tmpState);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfLockedByPost);
                        final Post _tmpLockedByPost;
                        // Rebuilds the single locking Post from the JSON written by postToJson.
                        _tmpLockedByPost = Converters.jsonToPost(_tmp_3);
                        _item.setLockedByPost(_tmpLockedByPost);
                        final long _tmpNumCompletedPosts;
                        _tmpNumCompletedPosts = _cursor.getLong(_cursorIndexOfNumCompletedPosts);
                        _item.setNumCompletedPosts(_tmpNumCompletedPosts);
                        final long _tmpCompletedPostsCount;
                        _tmpCompletedPostsCount = _cursor.getLong(_cursorIndexOfCompletedPostsCount);
                        _item.setCompletedPostsCount(_tmpCompletedPostsCount);
                        final long _tmpNumPosts;
                        _tmpNumPosts = _cursor.getLong(_cursorIndexOfNumPosts);
                        _item.setNumPosts(_tmpNumPosts);
                        final long _tmpPostCount;
                        _tmpPostCount = _cursor.getLong(_cursorIndexOfPostCount);
                        _item.setPostCount(_tmpPostCount);
                        // Each row becomes its own new PostCategory, so items in the list never
                        // share an instance.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The query stays acquired for the next run.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // finalize() runs only when the Callable is garbage collected. This is the only
                // place the observed query is released.
                _statement.release();
            }
        });
    }

    /**
     * Blocking lookup by id on the caller's thread. It returns null when no row matches, and it
     * acquires, uses and releases its query within this one call.
     */
    @Override
    public PostCategory getCategoryById(long id) {
        final String _sql = "SELECT * FROM postcategories WHERE id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Checked before the query runs. This read opens no transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final int _cursorIndexOfPositionFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "positionFromServer");
            final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryTitle");
            final int _cursorIndexOfPosterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImage");
            final int _cursorIndexOfPosterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImageUrl");
            final int _cursorIndexOfUncategorizedPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "uncategorizedPosts");
            final int _cursorIndexOfSubcategories = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategories");
            final int _cursorIndexOfPublishedState = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedState");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfLockedByPost = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedByPost");
            final int _cursorIndexOfNumCompletedPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "numCompletedPosts");
            final int _cursorIndexOfCompletedPostsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "completedPostsCount");
            final int _cursorIndexOfNumPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "numPosts");
            final int _cursorIndexOfPostCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postCount");
            final PostCategory _result;
            // moveToFirst() returns false when no category has this id, which leads to the null
            // return.
            if (_cursor.moveToFirst()) {
                _result = new PostCategory();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpProductId;
                _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                _result.setProductId(_tmpProductId);
                final long _tmpSiteId;
                _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                _result.setSiteId(_tmpSiteId);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                _result.setDateCreated(_tmpDateCreated);
                final long _tmpDateUpdated;
                _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                _result.setDateUpdated(_tmpDateUpdated);
                final int _tmpPositionFromServer;
                _tmpPositionFromServer = _cursor.getInt(_cursorIndexOfPositionFromServer);
                _result.setPositionFromServer(_tmpPositionFromServer);
                final String _tmpCategoryTitle;
                _tmpCategoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
                _result.setCategoryTitle(_tmpCategoryTitle);
                final String _tmpPosterImage;
                _tmpPosterImage = _cursor.getString(_cursorIndexOfPosterImage);
                _result.setPosterImage(_tmpPosterImage);
                final String _tmpPosterImageUrl;
                _tmpPosterImageUrl = _cursor.getString(_cursorIndexOfPosterImageUrl);
                _result.setPosterImageUrl(_tmpPosterImageUrl);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUncategorizedPosts);
                final List<Post> _tmpUncategorizedPosts;
                // Same converter path as observeCategories(). The two mapping blocks must change
                // together when a column changes.
                _tmpUncategorizedPosts = Converters.jsonToPosts(_tmp);
                _result.setUncategorizedPosts(_tmpUncategorizedPosts);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfSubcategories);
                final List<PostSubcategory> _tmpSubcategories;
                _tmpSubcategories = Converters.jsonToPostSubcategories(_tmp_1);
                _result.setSubcategories(_tmpSubcategories);
                final String _tmpPublishedState;
                _tmpPublishedState = _cursor.getString(_cursorIndexOfPublishedState);
                _result.setPublishedState(_tmpPublishedState);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfState);
                final PublishedState _tmpState;
                _tmpState = Converters.parsePublishedState(_tmp_2);
                _result.setState(_tmpState);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfLockedByPost);
                final Post _tmpLockedByPost;
                _tmpLockedByPost = Converters.jsonToPost(_tmp_3);
                _result.setLockedByPost(_tmpLockedByPost);
                final long _tmpNumCompletedPosts;
                _tmpNumCompletedPosts = _cursor.getLong(_cursorIndexOfNumCompletedPosts);
                _result.setNumCompletedPosts(_tmpNumCompletedPosts);
                final long _tmpCompletedPostsCount;
                _tmpCompletedPostsCount = _cursor.getLong(_cursorIndexOfCompletedPostsCount);
                _result.setCompletedPostsCount(_tmpCompletedPostsCount);
                final long _tmpNumPosts;
                _tmpNumPosts = _cursor.getLong(_cursorIndexOfNumPosts);
                _result.setNumPosts(_tmpNumPosts);
                final long _tmpPostCount;
                _tmpPostCount = _cursor.getLong(_cursorIndexOfPostCount);
                _result.setPostCount(_tmpPostCount);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released. Both steps run even if a column
            // lookup or a converter throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This runs INSERT OR REPLACE. An entity whose key does not conflict is inserted as a new row,
     * and one that does conflict replaces every column of the stored row.
     */
    @Override
    public void updateCategory(PostCategory entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The replacement happens inside the transaction. If bind() or a converter throws, the
            // transaction is not marked successful and the old row stays in place.
            insertOrReplaceAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
