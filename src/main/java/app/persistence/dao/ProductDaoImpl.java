/*
 * Reads and writes Product rows through Room. The constructor builds three entity adapters and
 * three shared statements over one RoomDatabase. bindProduct and readProduct map the nine columns
 * in a single fixed order, so inserts, updates and reads agree. Each write asserts it is not
 * inside a suspending transaction and commits through begin, setTransactionSuccessful and end,
 * then releases any acquired statement. Single reads return plain values, while getLiveProductById
 * and getProductsBySiteId return LiveData that Room's invalidation tracker re-queries whenever the
 * products table changes.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

import zentalio.kajabiapp.datamodels.dbmodels.Product;

/**
 * Room access to the `products` table, written in the shape of the generated DAOs: each write runs
 * in its own transaction, and shared statements are released in finally blocks.
 */
public final class ProductDaoImpl implements ProductDao {
    /**
     * Every adapter and statement below is bound to this database, and every transaction here goes
     * through it.
     */
    public final RoomDatabase __db;
    /**
     * INSERT OR REPLACE deletes any row with the same id and writes the new one, so insertProduct
     * overwrites an existing product.
     */
    public final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;
    /**
     * INSERT OR IGNORE keeps an existing row on a key conflict, and insertAndReturnIdsArray
     * reports -1 for it.
     */
    public final EntityInsertionAdapter<Product> __insertionAdapterOfProduct_1;
    /**
     * Matches rows by id, so the tenth parameter repeats the id that is also written to column 1,
     * and the row keeps its id.
     */
    public final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;
    /**
     * A SharedSQLiteStatement compiles its SQL once and hands out that statement through acquire,
     * so each use must call release when done.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateProductDetails;
    public final SharedSQLiteStatement __preparedStmtOfDeleteProductById;
    public final SharedSQLiteStatement __preparedStmtOfDeleteProductsBySiteId;

    public ProductDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
            @Override
            public String createQuery() {
                // The column order here must match bindProduct's indexes 1 to 9.
                return "INSERT OR REPLACE INTO `products` (`id`,`siteId`,`backgroundImageUrl`,`thumbnailUrl`,`redirectUrl`,`title`,`productType`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Product value) {
                bindProduct(stmt, value);
            }
        };
        this.__insertionAdapterOfProduct_1 = new EntityInsertionAdapter<Product>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `products` (`id`,`siteId`,`backgroundImageUrl`,`thumbnailUrl`,`redirectUrl`,`title`,`productType`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Product value) {
                bindProduct(stmt, value);
            }
        };
        this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure, such as a clash on another row's key, throw
                // and undo this statement.
                return "UPDATE OR ABORT `products` SET `id` = ?,`siteId` = ?,`backgroundImageUrl` = ?,`thumbnailUrl` = ?,`redirectUrl` = ?,`title` = ?,`productType` = ?,`dateCreated` = ?,`dateUpdated` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Product value) {
                bindProduct(stmt, value);
                stmt.bindLong(10, value.getId());
            }
        };
        // Updates a row found by id in place: thumbnailUrl, redirectUrl and dateCreated keep their
        // stored values, and the id itself never changes.
        this.__preparedStmtOfUpdateProductDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The image goes to backgroundImageUrl, the one Product.getImageUrl prefers.
                final String _query = "UPDATE products SET siteId = ?, dateUpdated = ?, title = ?, backgroundImageUrl = ?, productType = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteProductById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM products WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteProductsBySiteId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM products WHERE siteId = ?";
                return _query;
            }
        };
    }

    /**
     * Binds the nine columns in the order the insert and update statements list them.
     */
    private static void bindProduct(SupportSQLiteStatement stmt, Product value) {
        // Long columns are bound directly, while each String column is checked first because a
        // null must go through bindNull rather than bindString.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSiteId());
        if (value.getBackgroundImageUrl() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getBackgroundImageUrl());
        }
        if (value.getThumbnailUrl() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getThumbnailUrl());
        }
        if (value.getRedirectUrl() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getRedirectUrl());
        }
        if (value.getTitle() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getTitle());
        }
        if (value.getProductType() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getProductType());
        }
        // Dates are bound as plain longs, in whatever unit Product stores them.
        stmt.bindLong(8, value.getDateCreated());
        stmt.bindLong(9, value.getDateUpdated());
    }

    /**
     * Reads the row the cursor stands on.
     */
    private static Product readProduct(Cursor _cursor) {
        final Product _item = new Product();
        // Columns are looked up by name, so any column order from SELECT * works, and a missing
        // column throws IllegalArgumentException.
        _item.setId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
        _item.setSiteId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "siteId")));
        // A NULL cell is returned as a null String, which round-trips the nulls that bindProduct
        // writes.
        _item.setBackgroundImageUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImageUrl")));
        _item.setThumbnailUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl")));
        _item.setRedirectUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "redirectUrl")));
        _item.setTitle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")));
        _item.setProductType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "productType")));
        _item.setDateCreated(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated")));
        _item.setDateUpdated(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated")));
        return _item;
    }

    @Override
    public long insertProduct(final Product product) {
        // Throws IllegalStateException when called inside a suspending Room transaction; every
        // blocking method in this class opens with the same guard.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the written row; REPLACE resolves an id clash, so a conflict
            // does not fail the insert.
            final long _result = __insertionAdapterOfProduct.insertAndReturnId(product);
            // Without this call, endTransaction in the finally block rolls the insert back; an
            // exception skips this line and discards the write.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long[] insertProducts(final Product... products) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // One transaction covers every element, so an exception leaves none of them stored,
            // and the result slots follow the order of the arguments.
            final long[] _result = __insertionAdapterOfProduct_1.insertAndReturnIdsArray(products);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateProduct(final Product product) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns how many rows the UPDATE changed, which is 0 when no row has the
            // product's id.
            final int _total = __updateAdapterOfProduct.handle(product);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateProductDetails(final long id, final long siteId, final long dateUpdated,
            final String title, final String imageUrl, final String productType) {
        __db.assertNotSuspendingTransaction();
        // Indexes 1 to 6 follow the SQL's placeholder order, with the id bound last for the WHERE
        // clause.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDetails.acquire();
        _stmt.bindLong(1, siteId);
        _stmt.bindLong(2, dateUpdated);
        if (title == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, title);
        }
        if (imageUrl == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, imageUrl);
        }
        if (productType == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, productType);
        }
        _stmt.bindLong(6, id);
        __db.beginTransaction();
        try {
            // Returns the number of rows changed; 0 means no product has that id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the next caller can acquire the same compiled
            // statement.
            __preparedStmtOfUpdateProductDetails.release(_stmt);
        }
    }

    @Override
    public int deleteProductById(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 when none matched.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteProductById.release(_stmt);
        }
    }

    @Override
    public int deleteProductsBySiteId(final long siteId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductsBySiteId.acquire();
        _stmt.bindLong(1, siteId);
        __db.beginTransaction();
        try {
            // Removes all products of the site in one statement and returns the count, which is 0
            // for an unknown site id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteProductsBySiteId.release(_stmt);
        }
    }

    @Override
    public Product getProductById(final long id) {
        final String _sql = "SELECT * FROM products WHERE id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil.query not to copy the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // limit 1 keeps at most one row, so a false moveToFirst means no product has that id
            // and null is returned.
            return _cursor.moveToFirst() ? readProduct(_cursor) : null;
        } finally {
            // Releasing returns the RoomSQLiteQuery to Room's shared pool, so _statement must not
            // be touched after this point.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Product> getLiveProductById(final long id) {
        final String _sql = "SELECT * FROM products WHERE id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        // createLiveData watches the products table and reruns the Callable on a background
        // executor whenever that table is invalidated while the LiveData is active.
        return __db.getInvalidationTracker().createLiveData(new String[]{"products"}, false, new Callable<Product>() {
            @Override
            public Product call() throws Exception {
                // Every rerun uses the same _statement, so it is not released after each query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return _cursor.moveToFirst() ? readProduct(_cursor) : null;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query is released only when the Callable is finalized, because the LiveData
                // can run it again at any time until then.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<Product>> getProductsBySiteId(final long siteId) {
        final String _sql = "SELECT * FROM products WHERE siteId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, siteId);
        // Uses the same invalidation setup as getLiveProductById, so any write to products reruns
        // this whole site query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"products"}, false, new Callable<List<Product>>() {
            @Override
            public List<Product> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getCount sizes the list up front, and an unknown site gives an empty list
                    // rather than null.
                    final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(readProduct(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<Long> getProductIdsBySiteId(final long siteId) {
        final String _sql = "SELECT id FROM products WHERE siteId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, siteId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Column 0 is the only column selected, and a NULL id becomes a null element
                // rather than 0.
                _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countBySiteId(final long siteId) {
        final String _sql = "SELECT COUNT(id) FROM products WHERE siteId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, siteId);
        // count closes the cursor and releases _statement, so the query must not be reused after
        // this call.
        return count(_statement);
    }

    @Override
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Compiled on each call rather than taken from a SharedSQLiteStatement, so no release step
        // follows.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM products");
        __db.beginTransaction();
        try {
            // Returns how many rows were removed, which is 0 for an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs a COUNT query and releases it.
     */
    private int count(final RoomSQLiteQuery _statement) {
        // The caller acquires and binds the query, and this method takes it over and releases it.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An empty cursor would give 0, but COUNT always returns one row, so countBySiteId
            // always reads the real count.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
