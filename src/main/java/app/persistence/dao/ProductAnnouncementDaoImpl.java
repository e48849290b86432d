/*
 * Implements the product-announcement DAO directly on Room's runtime classes. The constructor
 * builds one insertion adapter and two shared statements, and every write method reuses them: it
 * binds parameters, runs the statement inside a beginTransaction/endTransaction bracket and hands
 * the statement back. Reads bind the id into a pooled RoomSQLiteQuery, open a cursor through
 * DBUtil, resolve each column index by name and copy every column into a fresh ProductAnnouncement
 * through its setters. The two LiveData methods hand that same mapping to the invalidation
 * tracker, which reruns it whenever the productannouncements table changes.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import zentalio.kajabiapp.datamodels.dbmodels.ProductAnnouncement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProductAnnouncementDaoImpl implements ProductAnnouncementDao {

    /**
     * The database that every statement, transaction, cursor and invalidation tracker in this
     * class comes from.
     */
    public final RoomDatabase __db;

    /**
     * Binds a ProductAnnouncement into an INSERT OR IGNORE statement; only insertAll uses it.
     */
    public final EntityInsertionAdapter<ProductAnnouncement> __insertionAdapterOfProductAnnouncement;

    /**
     * Holds the compiled UPDATE for update(); acquire() hands it out and release() gives it back,
     * so each acquire needs a matching release.
     */
    public final SharedSQLiteStatement __updateAdapter;

    /**
     * Holds the compiled DELETE for deleteAll(), handed out and given back the same way as the
     * update statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ProductAnnouncementDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        final AtomicBoolean _stmtCacheLock = new AtomicBoolean(false);
        // EntityInsertionAdapter is itself a shared statement: createQuery supplies the SQL once,
        // and bind fills it again for each entity passed to insertAll.
        this.__insertionAdapterOfProductAnnouncement = new EntityInsertionAdapter<ProductAnnouncement>(__db) {
            @Override
            public String createQuery() {
                // Eleven columns, in the same order that bind() fills placeholders 1 to 11; adding
                // or moving a column means changing this list and bind() together.
                return "INSERT OR IGNORE INTO `productannouncements` (`id`,`title`,`body`,`date`,`productId`,`siteId`,`shouldShowMore`,`shortBody`,`bodyLong`,`dateAdded`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per entity on a statement that is already acquired; it binds all eleven
            // placeholders in the column order of createQuery.
            @Override
            public void bind(SupportSQLiteStatement _stmt,
                          ProductAnnouncement _value) {
                // SQLite placeholders count from 1, so the id takes index 1.
                _stmt.bindLong(1, _value.getId());
                // A null title is written with bindNull so the column stores SQL NULL; body, date,
                // shortBody and bodyLong follow the same pattern.
                if (_value.getTitle() == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _value.getTitle());
                }
                if (_value.getBody() == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, _value.getBody());
                }
                if (_value.getDate() == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindString(4, _value.getDate());
                }
                _stmt.bindLong(5, _value.getProductId());
                _stmt.bindLong(6, _value.getSiteId());
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // the readers below turn any nonzero value back into true.
                _tmp = _value.isShouldShowMore() ? 1 : 0;
                _stmt.bindLong(7, _tmp);
                if (_value.getShortBody() == null) {
                    _stmt.bindNull(8);
                } else {
                    _stmt.bindString(8, _value.getShortBody());
                }
                if (_value.getBodyLong() == null) {
                    _stmt.bindNull(9);
                } else {
                    _stmt.bindString(9, _value.getBodyLong());
                }
                // The entity's dateCreated value goes into column 10, named dateAdded in the
                // column list, and the readers map it back the same way.
                _stmt.bindLong(10, _value.getDateCreated());
                _stmt.bindLong(11, _value.getDateUpdated());
            }
        };
        this.__updateAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders in SET and WHERE order: 1 body, 2 siteid, 3 title, 4 date, 5
                // dateUpdated, 6 productid, 7 id; update() binds by these positions, which differ
                // from the order of its own parameters.
                return "UPDATE productannouncements SET body= ? , siteid = ?, title = ? , date = ?, dateUpdated = ?, productid = ? WHERE id = ?";
            }
        };
        new AtomicBoolean(false);
        // The DELETE takes no parameters, so deleteAll only acquires, executes and releases this
        // statement.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM productannouncements";
                return _query;
            }
        };
    }

    /**
     * Removes every row; once the transaction commits, the invalidation tracker reruns active
     * LiveData queries on this table, which then emit null or an empty list.
     */
    @Override
    public void deleteAll() {
        // The statement is acquired before beginTransaction() and released in finally after endTransaction(), so it returns to
        // the shared statement even if the delete throws.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the count of removed rows, which this method does not
            // pass on.
            _stmt.executeUpdateDelete();
            // setTransactionSuccessful() is reached only when the delete did not throw; endTransaction() runs either way.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * A committed insert invalidates the productannouncements table, so active LiveData queries
     * built by this class run again.
     */
    @Override
    public long[] insertAll(ProductAnnouncement... _productannouncements) {
        // Every entity goes through a single beginTransaction() and endTransaction() bracket, so
        // setTransactionSuccessful() runs only after the whole
        // array was inserted.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row ids in argument order; an entity whose key already exists is skipped
            // by INSERT OR IGNORE and its slot holds -1.
            long[] _result = __insertionAdapterOfProductAnnouncement.insertAndReturnIdsArray(_productannouncements);
            // If any bind or insert throws, this line is skipped and endTransaction rolls back
            // every row of the batch, not just the failing one.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(long id, long siteId, long dateUpdated, String title, String body, String date,
                            long productId) {
        // Room's guard against running this blocking write from within a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateAdapter.acquire();
        // Example: update(5, 2, 1000, "T", "B", "D", 9) binds "B" to 1, 2 to 2, "T" to 3, "D" to
        // 4, 1000 to 5, 9 to 6 and 5 to 7, so the row with id 5 gets body B, siteid 2 and
        // productid 9.
        int _argIndex = 1;
        if (body == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, body);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, siteId);
        _argIndex = 3;
        if (title == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, title);
        }
        _argIndex = 4;
        if (date == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, date);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, dateUpdated);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, productId);
        _argIndex = 7;
        _stmt.bindLong(_argIndex, id);
        // All values are bound before beginTransaction(), so the bracket covers only the execution.
        __db.beginTransaction();
        try {
            // Returns the count of rows the UPDATE changed, 0 when no row has this id; a missing
            // id is not treated as an error.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction() runs before the statement is released, on success and on failure alike.
            __db.endTransaction();
            __updateAdapter.release(_stmt);
        }
    }

    /**
     * Blocking lookup on the calling thread; returns the mapped row, or null when no row has the
     * id.
     */
    @Override
    public ProductAnnouncement getById(final long id) {
        final String _sql = "SELECT * FROM productannouncements WHERE id = ? limit 1";
        // Takes a pooled query with room for one argument; it goes back to the pool through
        // release() in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The cursor is used as returned rather than copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is looked up by name once before any row is read; a column missing from
            // the table makes getColumnIndexOrThrow throw here instead of yielding wrong values.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfShouldShowMore = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMore");
            final int _cursorIndexOfShortBody = CursorUtil.getColumnIndexOrThrow(_cursor, "shortBody");
            final int _cursorIndexOfBodyLong = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLong");
            // The entity's dateCreated property is read from the dateAdded column, matching the
            // column the insert writes it to.
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");

            final ProductAnnouncement _tmpProductannouncement;
            // moveToFirst is false on an empty cursor, which is the only path to a null result;
            // with LIMIT 1 at most one row is read.
            if(_cursor.moveToFirst()) {
                _tmpProductannouncement = new ProductAnnouncement();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpProductannouncement.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _tmpProductannouncement.setTitle(_tmpTitle);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _tmpProductannouncement.setBody(_tmpBody);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _tmpProductannouncement.setDate(_tmpDate);
                final long _tmpProductId;
                _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                _tmpProductannouncement.setProductId(_tmpProductId);
                final long _tmpSiteId;
                _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                _tmpProductannouncement.setSiteId(_tmpSiteId);
                final boolean _tmpShouldShowMore;
                final int _tmp;
                // Any nonzero stored value reads as true, so 1 and 2 both map to true and only 0
                // maps to false.
                _tmp = _cursor.getInt(_cursorIndexOfShouldShowMore);
                _tmpShouldShowMore = _tmp != 0;
                _tmpProductannouncement.setShouldShowMore(_tmpShouldShowMore);
                final String _tmpShortBody;
                _tmpShortBody = _cursor.getString(_cursorIndexOfShortBody);
                _tmpProductannouncement.setShortBody(_tmpShortBody);
                final String _tmpBodyLong;
                _tmpBodyLong = _cursor.getString(_cursorIndexOfBodyLong);
                _tmpProductannouncement.setBodyLong(_tmpBodyLong);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                _tmpProductannouncement.setDateCreated(_tmpDateCreated);
                final long _tmpDateUpdated;
                _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                _tmpProductannouncement.setDateUpdated(_tmpDateUpdated);
            }  else {
                _tmpProductannouncement = null;
            }
            return _tmpProductannouncement;
        } finally {
            // Runs on every exit, including a throw from a column lookup, so the cursor is closed
            // and the query returns to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at once without touching the database; the Callable below runs when an observer
     * becomes active and again after each change to the productannouncements table, emitting null
     * while no row has the id.
     */
    @Override
    public LiveData<ProductAnnouncement> getLiveById(long id) {
        final String _sql = "SELECT * FROM productannouncements WHERE id = ? limit 1";
        // Bound once here and reused by every rerun of the Callable, so it is not released after
        // each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The table array tells the invalidation tracker which writes cause a rerun; false means
        // the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"productannouncements"}, false, new Callable<ProductAnnouncement>() {
            @Override
            public ProductAnnouncement call() throws Exception {
                // Maps the row exactly as getById does.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                    final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
                    final int _cursorIndexOfShouldShowMore = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMore");
                    final int _cursorIndexOfShortBody = CursorUtil.getColumnIndexOrThrow(_cursor, "shortBody");
                    final int _cursorIndexOfBodyLong = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLong");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");

                    final ProductAnnouncement _tmpProductannouncement;
                    if(_cursor.moveToFirst()) {
                        _tmpProductannouncement = new ProductAnnouncement();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _tmpProductannouncement.setId(_tmpId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _tmpProductannouncement.setTitle(_tmpTitle);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _tmpProductannouncement.setBody(_tmpBody);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        _tmpProductannouncement.setDate(_tmpDate);
                        final long _tmpProductId;
                        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                        _tmpProductannouncement.setProductId(_tmpProductId);
                        final long _tmpSiteId;
                        _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                        _tmpProductannouncement.setSiteId(_tmpSiteId);
                        final boolean _tmpShouldShowMore;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfShouldShowMore);
                        _tmpShouldShowMore = _tmp != 0;
                        _tmpProductannouncement.setShouldShowMore(_tmpShouldShowMore);
                        final String _tmpShortBody;
                        _tmpShortBody = _cursor.getString(_cursorIndexOfShortBody);
                        _tmpProductannouncement.setShortBody(_tmpShortBody);
                        final String _tmpBodyLong;
                        _tmpBodyLong = _cursor.getString(_cursorIndexOfBodyLong);
                        _tmpProductannouncement.setBodyLong(_tmpBodyLong);
                        final long _tmpDateCreated;
                        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                        _tmpProductannouncement.setDateCreated(_tmpDateCreated);
                        final long _tmpDateUpdated;
                        _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                        _tmpProductannouncement.setDateUpdated(_tmpDateUpdated);
                    }  else {
                        _tmpProductannouncement = null;
                    }
                    return _tmpProductannouncement;
                } finally {
                    // Only the cursor is closed after each run; the query stays bound for the next
                    // rerun.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query is released only when the Callable itself is finalized, because
                // every rerun until then needs its bound id.
                _statement.release();
            }
        });
    }

    /**
     * Emits a list of the rows whose productid matches, in whatever order the database returns
     * them since the query has no ORDER BY, and an empty list rather than null when none match.
     */
    @Override
    public LiveData<List<ProductAnnouncement>> getLiveByProductId(long productId) {
        final String _sql = "SELECT * FROM productannouncements WHERE productid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, productId);
        // Reruns on the same table invalidation as getLiveById, so any insert, update or delete on
        // productannouncements produces a fresh list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"productannouncements"}, false, new Callable<List<ProductAnnouncement>>() {
            @Override
            public List<ProductAnnouncement> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                    final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
                    final int _cursorIndexOfShouldShowMore = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowMore");
                    final int _cursorIndexOfShortBody = CursorUtil.getColumnIndexOrThrow(_cursor, "shortBody");
                    final int _cursorIndexOfBodyLong = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyLong");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");

                    // Sized to the row count up front; the cursor starts before the first row, so
                    // moveToNext visits each row once and stops after the last.
                    final List<ProductAnnouncement> _result = new ArrayList<ProductAnnouncement>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ProductAnnouncement _item;
                        // Each row gets its own new object, so elements of the list never share
                        // state.
                        _item = new ProductAnnouncement();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        _item.setDate(_tmpDate);
                        final long _tmpProductId;
                        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                        _item.setProductId(_tmpProductId);
                        final long _tmpSiteId;
                        _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                        _item.setSiteId(_tmpSiteId);
                        final boolean _tmpShouldShowMore;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfShouldShowMore);
                        _tmpShouldShowMore = _tmp != 0;
                        _item.setShouldShowMore(_tmpShouldShowMore);
                        final String _tmpShortBody;
                        _tmpShortBody = _cursor.getString(_cursorIndexOfShortBody);
                        _item.setShortBody(_tmpShortBody);
                        final String _tmpBodyLong;
                        _tmpBodyLong = _cursor.getString(_cursorIndexOfBodyLong);
                        _item.setBodyLong(_tmpBodyLong);
                        final long _tmpDateCreated;
                        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                        _item.setDateCreated(_tmpDateCreated);
                        final long _tmpDateUpdated;
                        _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                        _item.setDateUpdated(_tmpDateUpdated);
                        _result.add(_item);
                    }
                    // A new list is built on every rerun; earlier emitted lists are not modified.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Same deferred release as in getLiveById.
                _statement.release();
            }
        });
    }
}
