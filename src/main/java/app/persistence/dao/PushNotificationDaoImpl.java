/*
 * Persists push notification records in the pushnotifications table through Room. The constructor
 * prepares one INSERT OR IGNORE writer and four reusable statements: update, delete-expired,
 * delete-by-UUID and delete-all. Each write binds its arguments, runs in its own transaction and
 * then hands its statement back. The map data and the notification object are stored as JSON text,
 * and getByUuid reads them back with Converters and Gson. The reads count and getByUuid run
 * directly on the caller's thread; count returns 0 and getByUuid returns null when nothing
 * matches.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo;
import zentalio.kajabiapp.persistence.Converters;

/**
 * Every field is final; the shared statements are acquired and released around each call that uses
 * them.
 */
@SuppressWarnings("unchecked")
public final class PushNotificationDaoImpl implements PushNotificationDao {
    /**
     * Database that all statements, queries and transactions here run against.
     */
    public final RoomDatabase __db;
    /**
     * The only insert path; rows that hit a constraint conflict are skipped rather than
     * overwritten.
     */
    public final EntityInsertionAdapter<PushNotificationPojo> __insertionAdapterOfPushNotificationPojo;
    /**
     * Prepared UPDATE used by update; its placeholder order is fixed by the SQL string below.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdate;
    public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds the writer and the statements; each one compiles its createQuery SQL when it is first
     * used.
     */
    public PushNotificationDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        new AtomicBoolean(false);
        this.__insertionAdapterOfPushNotificationPojo = new EntityInsertionAdapter<PushNotificationPojo>(__db) {
            @Override
            public String createQuery() {
                // Ten columns in this exact order match bind indexes 1 to 10 below.
                return "INSERT OR IGNORE INTO `pushnotifications` (`id`,`to`,`pushNotificationTag`,`pushNotificationUUID`,`data`,`notification`,`priority`,`expirationTime`,`groupTypeForAnalytics`,`dateCreated`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushNotificationPojo value) {
                // The id is boxed and may be null, in which case SQL NULL is bound.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getTo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTo());
                }
                if (value.getPushNotificationTag() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getPushNotificationTag());
                }
                if (value.getPushNotificationUUID() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPushNotificationUUID());
                }
                final String _tmp;
                // The data column comes from getMapData. The map is stored as JSON, and a null
                // conversion result becomes NULL.
                _tmp = Converters.objectMapToJson(value.getMapData());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                final String _tmp_1;
                // The notification object is written through Converters, but getByUuid reads it
                // back with Gson. Both sides must agree on the JSON shape.
                _tmp_1 = Converters.customNotificationToJson(value.getNotification());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_1);
                }
                if (value.getPriority() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPriority());
                }
                if (value.getExpirationTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getExpirationTime());
                }
                if (value.getGroupTypeForAnalytics() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getGroupTypeForAnalytics());
                }
                // dateCreated is a primitive and is always bound.
                stmt.bindLong(10, value.getDateCreated());
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Nine placeholders: the eight new values in SET order, then id last for the WHERE
                // clause. dateCreated is not in the SET list, so an update keeps the stored
                // creation time.
                final String _query = "UPDATE pushnotifications SET `to` = ?, pushNotificationTag = ?, pushNotificationUUID = ?, data = ?, notification = ?, priority = ?, expirationTime = ?, groupTypeForAnalytics = ? WHERE id = ?";
                return _query;
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The comparison is strictly less-than: a row whose expirationTime equals the
                // given time survives. Rows with a NULL expirationTime never match, so they are
                // never removed here.
                final String _query = "DELETE FROM pushnotifications WHERE expirationTime < ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // In SQL, a comparison with NULL is never true, so binding a null UUID deletes
                // nothing.
                final String _query = "DELETE FROM pushnotifications WHERE pushNotificationUUID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause and removes every row.
                final String _query = "DELETE FROM pushnotifications";
                return _query;
            }
        };
    }

    @Override
    public int deleteByUuid(final String pushNotificationUUID) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
        int _argIndex = 1;
        if (pushNotificationUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, pushNotificationUUID);
        }
        __db.beginTransaction();
        try {
            // The count comes from executeUpdateDelete and is only returned after the transaction
            // is marked successful.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUuid.release(_stmt);
        }
    }

    @Override
    public long[] insertAll(final PushNotificationPojo... pushNotification) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long[] _result = __insertionAdapterOfPushNotificationPojo.insertAndReturnIdsArray(pushNotification);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(id) FROM pushnotifications";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public PushNotificationPojo getByUuid(final String pushNotificationUUID) {
        final String _sql = "SELECT * FROM pushnotifications WHERE pushNotificationUUID = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pushNotificationUUID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pushNotificationUUID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            final int _cursorIndexOfPushNotificationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNotificationTag");
            final int _cursorIndexOfPushNotificationUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNotificationUUID");
            final int _cursorIndexOfMapData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
            final int _cursorIndexOfGroupTypeForAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "groupTypeForAnalytics");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final PushNotificationPojo _result;
            if (_cursor.moveToFirst()) {
                _result = new PushNotificationPojo();
                final Long _tmpId;
                // The isNull checks keep the boxed fields null, instead of the 0 that getLong or
                // getInt would return for NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpTo;
                _tmpTo = _cursor.getString(_cursorIndexOfTo);
                _result.setTo(_tmpTo);
                final Integer _tmpPushNotificationTag;
                if (_cursor.isNull(_cursorIndexOfPushNotificationTag)) {
                    _tmpPushNotificationTag = null;
                } else {
                    _tmpPushNotificationTag = _cursor.getInt(_cursorIndexOfPushNotificationTag);
                }
                _result.setPushNotificationTag(_tmpPushNotificationTag);
                final String _tmpPushNotificationUUID;
                _tmpPushNotificationUUID = _cursor.getString(_cursorIndexOfPushNotificationUUID);
                _result.setPushNotificationUUID(_tmpPushNotificationUUID);
                final Map<String, Object> _tmpMapData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfMapData);
                // A NULL data column is handed to the converter as null.
                _tmpMapData = Converters.jsonToObjectMap(_tmp);
                _result.setMapData(_tmpMapData);
                final PushNotificationPojo.CustomNotificationObject _tmpNotification;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfNotification);
                // A fresh Gson parses the stored JSON; a NULL column yields a null notification.
                _tmpNotification = new Gson().fromJson(_tmp_1, PushNotificationPojo.CustomNotificationObject.class);
                _result.setNotification(_tmpNotification);
                final String _tmpPriority;
                _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                _result.setPriority(_tmpPriority);
                final Long _tmpExpirationTime;
                if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
                    _tmpExpirationTime = null;
                } else {
                    _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                }
                _result.setExpirationTime(_tmpExpirationTime);
                final String _tmpGroupTypeForAnalytics;
                _tmpGroupTypeForAnalytics = _cursor.getString(_cursorIndexOfGroupTypeForAnalytics);
                _result.setGroupTypeForAnalytics(_tmpGroupTypeForAnalytics);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                _result.setDateCreated(_tmpDateCreated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Overwrites the eight mutable columns of the row with this id, including any null arguments,
     * and returns the number of rows changed; 0 means no row has that id. For example, update(5,
     * ...) binds 5 at position 9.
     */
    @Override
    public int update(final long id, final String to, final Integer pushNotificationTag,
            final String pushNotificationUUID, final Map<String, Object> data,
            final PushNotificationPojo.CustomNotificationObject notification, final String priority,
            final Long expirationTime, final String groupTypeForAnalytics) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        if (to == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, to);
        }
        // Each position is set explicitly to match the SET order in the prepared SQL; reordering
        // the SQL means renumbering these.
        _argIndex = 2;
        if (pushNotificationTag == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, pushNotificationTag);
        }
        _argIndex = 3;
        if (pushNotificationUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, pushNotificationUUID);
        }
        _argIndex = 4;
        final String _tmp;
        // The map and the notification go through the same converters as the insert path, so
        // updated rows keep the same JSON format.
        _tmp = Converters.objectMapToJson(data);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 5;
        final String _tmp_1;
        _tmp_1 = Converters.customNotificationToJson(notification);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 6;
        if (priority == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, priority);
        }
        _argIndex = 7;
        if (expirationTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, expirationTime);
        }
        _argIndex = 8;
        if (groupTypeForAnalytics == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupTypeForAnalytics);
        }
        _argIndex = 9;
        // The id is bound last because it fills the WHERE placeholder.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public int deleteExpired(final long currentTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, currentTime);
        // If execution throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // delete back; the finally block still releases the statement.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteExpired.release(_stmt);
        }
    }
}
