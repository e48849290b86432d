/*
 * Implements EmailTokenDao over the emailtokencombos table, where each row pairs an email with a
 * bearer token and two timestamps. One replace-on-conflict insertion adapter serves both insert
 * paths. Three shared statements serve delete-all, delete-by-email and token update, and each of
 * these writes returns the count SQLite reports. The reads select by email, take the first row,
 * count rows or list a single column, and each one releases its pooled query together with its
 * cursor.
 */
package app.persistence.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.util.CursorUtil;
import zentalio.kajabiapp.datamodels.dbmodels.EmailTokenCombo;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

/**
 * Every write runs between database.beginTransaction() and database.endTransaction(), with database.setTransactionSuccessful() as the last step
 * inside the try. Reads stay outside that bracket.
 */
public final class EmailTokenDaoImpl implements EmailTokenDao {

    public final androidx.room.RoomDatabase database;

    /**
     * Adapter shared by insert() and insertAll(). Its INSERT OR REPLACE removes a conflicting row
     * and writes the new one in its place.
     */
    public final EntityInsertionAdapter<EmailTokenCombo> insertionAdapter;

    /**
     * These statements are created once. Each call takes one with acquire() and hands it back with release()
     * in its finally block.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteByEmailStatement;

    public final SharedSQLiteStatement updateTokenStatement;

    public EmailTokenDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<EmailTokenCombo>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so 0 is never written as a literal key;
                // any other id is written as given and replaces a row that already has it.
                return "INSERT OR REPLACE INTO `emailtokencombos` (`id`,`bearerToken`,`email`,`dateAdded`,`dateUpdated`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailTokenCombo value) {
                // Positions follow the column list: 1 id, 2 bearerToken, 3 email, 4 dateAdded, 5
                // dateUpdated. Both text fields are bound as NULL when their getters return null.
                stmt.bindLong(1,value.getId());
                if (value.getBearerToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2,value.getBearerToken());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3,value.getEmail());
                }
                stmt.bindLong(4,value.getDateAdded());
                stmt.bindLong(5,value.getDateUpdated());
            }
        };
        new AtomicBoolean(false);
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM emailtokencombos";
                return query;
            }
        };
        new AtomicBoolean(false);
        deleteByEmailStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM emailtokencombos WHERE email = ?";
                return query;
            }
        };

        updateTokenStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The placeholders are filled in the order token, date, email, which is not the
                // order of updateBearerToken's parameters.
                String query = "UPDATE emailtokencombos SET bearerToken = ?, dateUpdated = ? WHERE email = ?";
                return query;
            }
        };
    }

    /**
     * Inserts all combos in one transaction and returns their row ids in argument order. An empty
     * argument list returns an empty array.
     */
    @Override
    public long[] insertAll(final EmailTokenCombo... emailTokenCombo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long[] result;
        try {
            result = this.insertionAdapter.insertAndReturnIdsArray(emailTokenCombo);
            // This line is reached only if the insert did not throw, while endTransaction() in finally runs on
            // both paths.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return result;
    }

    @Override
    public List<String> getAllEmails() {
        // Returns the email of every row. The query has no ORDER BY, so the order is whatever
        // SQLite yields; NULL emails come back as null entries and duplicates are kept.
        final String _sql = "SELECT email FROM emailtokencombos";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // The list is sized to the row count up front. An empty table gives an empty list,
            // never null.
            final List<String> result = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _item;
                _item = cursor.getString(0);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public int deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        int result;
        try {
            result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is handed back after endTransaction() even when execution threw, so the next call
            // can take it again.
            this.deleteAllStatement.release(stmt);
        }
        return result;
    }

    /**
     * Returns a row whose email equals the argument, or null if there is none. A null email binds
     * NULL, and since email = NULL is never true in SQL, such a call returns null even when rows
     * without an email exist.
     */
    @Override
    public EmailTokenCombo getByEmail(String email) {
        final String _sql = "SELECT * FROM emailtokencombos WHERE email = ? limit 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (email == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, email);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(cursor, "bearerToken");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "dateAdded");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "dateUpdated");
            final EmailTokenCombo _result;
            // Only one row is read. If several rows share the email, the query does not fix which
            // of them comes back.
            if (cursor.moveToFirst()) {
                _result = new EmailTokenCombo();
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpBearerToken;
                _tmpBearerToken = cursor.getString(_cursorIndexOfBearerToken);
                _result.setBearerToken(_tmpBearerToken);
                final String _tmpEmail;
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                _result.setEmail(_tmpEmail);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateUpdated;
                _tmpDateUpdated = cursor.getLong(_cursorIndexOfDateUpdated);
                _result.setDateUpdated(_tmpDateUpdated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before statement.release(). Both run in finally, so they also run
            // when reading a column throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Deletes every row with this email and returns how many were removed. A null email matches
     * nothing and returns 0.
     */
    @Override
    public int deleteByEmail(String email) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteByEmailStatement.acquire();
        if (email == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1,email);
        }
        this.database.beginTransaction();
        int result;
        try {
            result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByEmailStatement.release(stmt);
        }
        return result;
    }

    /**
     * Returns some row of the table, or null when the table is empty. Without ORDER BY, the query
     * does not fix which row counts as first.
     */
    @Override
    public EmailTokenCombo getFirst() {
        final String _sql = "SELECT * FROM emailtokencombos limit 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfBearerToken = CursorUtil.getColumnIndexOrThrow(cursor, "bearerToken");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "dateAdded");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "dateUpdated");
            final EmailTokenCombo _result;
            if (cursor.moveToFirst()) {
                _result = new EmailTokenCombo();
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpBearerToken;
                _tmpBearerToken = cursor.getString(_cursorIndexOfBearerToken);
                _result.setBearerToken(_tmpBearerToken);
                final String _tmpEmail;
                _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                _result.setEmail(_tmpEmail);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateUpdated;
                _tmpDateUpdated = cursor.getLong(_cursorIndexOfDateUpdated);
                _result.setDateUpdated(_tmpDateUpdated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * COUNT(id) counts the rows whose id is not NULL. The aggregate yields exactly one row, so the
     * else branch that returns 0 is taken only if the cursor holds no row.
     */
    @Override
    public int count() {
        final String _sql = "SELECT COUNT(id) FROM emailtokencombos";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _result;
            if (cursor.moveToFirst()) {
                _result = cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Works like getAllEmails, but for the bearerToken column: one entry per row with nulls and
     * duplicates kept, and an empty list for an empty table.
     */
    @Override
    public List<String> getAllBearerTokens() {
        final String _sql = "SELECT bearerToken FROM emailtokencombos";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final List<String> result = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _item;
                _item = cursor.getString(0);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Sets the token and dateUpdated on every row with this email and returns how many rows
     * changed. 0 means no row has that email, and a null email also gives 0.
     */
    @Override
    public int updateBearerToken(String email, String bearerToken, long dateUpdated) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.updateTokenStatement.acquire();

        // The binding follows the SQL, not the parameter list: updateBearerToken("x", "t", 10)
        // binds "t" at 1, 10 at 2 and "x" at 3.
        if (bearerToken == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, bearerToken);
        }
        stmt.bindLong(2, dateUpdated);
        if (email == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, email);
        }
        this.database.beginTransaction();
        int result;
        try {
            result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateTokenStatement.release(stmt);
        }
        return result;
    }

    /**
     * Writes one combo with replace semantics in its own transaction. Unlike insertAll, it does
     * not return the row id.
     */
    @Override
    public void insert(EmailTokenCombo emailTokenCombo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(emailTokenCombo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
