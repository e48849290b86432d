/*
 * Stores VersionObject rows in the version table and one timeLastCalled value per API call name in
 * apicallhistory. Inserts go through two insertion adapters. Update, delete and clear go through
 * shared statements that are acquired and bound before the transaction starts and released only
 * after it ends. getLiveByName returns LiveData that queries again whenever version changes, while
 * getTimeLastCalled reads once and blocks the caller. Every method asserts that no suspending
 * transaction is open before it touches the database.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.ApiCallHistory;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;

/**
 * Keeps version rows by versionId and a last-called time for each API call name.
 */
public final class VersionDaoImpl implements VersionDao {
  /**
   * Every adapter, statement and query here belongs to this database, and each write opens and
   * ends its own transaction on it.
   */
  public final androidx.room.RoomDatabase database;

  /**
   * Used only by insertAll.
   */
  public final EntityInsertionAdapter<VersionObject> versionInsertAdapter;

  /**
   * Used only by insert(ApiCallHistory).
   */
  public final EntityInsertionAdapter<ApiCallHistory> apiCallHistoryInsertAdapter;

  /**
   * Compiled once and handed out by acquire(); updateByName binds it afresh on each call and gives
   * it back with release(), so its three positions never carry values from an earlier call.
   */
  public final SharedSQLiteStatement updateVersionStatement;

  /**
   * Used only by deleteByName, in the same acquire, bind, execute and release order.
   */
  public final SharedSQLiteStatement deleteVersionStatement;

  /**
   * Used only by clearApiCallHistory; the statement has no placeholders, so nothing is bound
   * before it runs.
   */
  public final SharedSQLiteStatement clearApiCallHistoryStatement;

  public VersionDaoImpl(androidx.room.RoomDatabase database) {
    this.database = database;
    new AtomicBoolean(false);
    // OR IGNORE keeps the ios and android values of a versionId that is already stored. Change
    // them through updateByName instead.
    this.versionInsertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `version` (`versionId`,`ios`,`android`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        // Position 1 is versionId, the column that the update, delete and read in this class match
        // on; a null versionId is bound as SQL NULL.
        VersionObject entity = (VersionObject) o;
        if (entity.getVersionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVersionId());
        }
        if (entity.getIos() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getIos());
        }
        if (entity.getAndroid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAndroid());
        }
        // dateCreated and dateUpdated are primitives and are bound directly, with no null branch.
        statement.bindLong(4, entity.getDateCreated());
        statement.bindLong(5, entity.getDateUpdated());
      }
    };
    // OR REPLACE means that when a row conflicts on a key, the new timeLastCalled replaces the
    // stored one.
    this.apiCallHistoryInsertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `apicallhistory` (`apiCallName`,`timeLastCalled`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        ApiCallHistory entity = (ApiCallHistory) o;
        if (entity.getApiCallName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getApiCallName());
        }
        statement.bindLong(2, entity.getTimeLastCalled());
      }
    };
    this.updateVersionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only android and dateUpdated change here. ios and dateCreated keep their stored values.
        final String _query = "UPDATE version SET android = ?, dateUpdated = ? WHERE versionId = ?";
        return _query;
      }
    };
    this.deleteVersionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM version WHERE versionId = ?";
        return _query;
      }
    };
    this.clearApiCallHistoryStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every apicallhistory row is removed, and afterwards
        // getTimeLastCalled returns 0 for any name.
        return "DELETE FROM apicallhistory";
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * Returns one row id per object, in argument order; an object whose versionId is already stored
   * is skipped and gets -1. All objects share one transaction, so a throw on any of them keeps
   * none.
   */
  @Override
  public long[] insertAll(VersionObject... versionObjects) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long[] _result = this.versionInsertAdapter.insertAndReturnIdsArray(versionObjects);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Emits the matching row, or null when no row has this versionId, and emits again after any
   * write to version.
   */
  @Override
  public LiveData<VersionObject> getLiveByName(String versionId) {
    // limit 1 means at most one row comes back, so moveToFirst below reads it and the cursor is
    // never walked further.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM version WHERE versionId = ? limit 1", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, versionId);
    return database.getInvalidationTracker().createLiveData(new String[]{"version"}, false, new Callable<VersionObject>() {
      @Override
      public VersionObject call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "versionId");
          final int _cursorIndexOfIos = CursorUtil.getColumnIndexOrThrow(_cursor, "ios");
          final int _cursorIndexOfAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "android");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          final VersionObject _result;
          // moveToFirst is false on an empty result, which gives null rather than a VersionObject
          // with empty fields.
          if(_cursor.moveToFirst()) {
            _result = new VersionObject();
            final String _tmpVersionId;
            _tmpVersionId = _cursor.getString(_cursorIndexOfVersionId);
            _result.setVersionId(_tmpVersionId);
            final String _tmpIos;
            _tmpIos = _cursor.getString(_cursorIndexOfIos);
            _result.setIos(_tmpIos);
            final String _tmpAndroid;
            _tmpAndroid = _cursor.getString(_cursorIndexOfAndroid);
            _result.setAndroid(_tmpAndroid);
            final long _tmpDateCreated;
            _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            _result.setDateCreated(_tmpDateCreated);
            final long _tmpDateUpdated;
            _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
            _result.setDateUpdated(_tmpDateUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when this callable is finalized, because every rerun
        // of the LiveData reuses the versionId bound above.
        _statement.release();
      }
    });
  }

  /**
   * Records a call time for one API name; the row id that insert() produces is discarded, so
   * nothing is returned.
   */
  @Override
  public void insert(ApiCallHistory apiCallHistory) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.apiCallHistoryInsertAdapter.insert(apiCallHistory);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public long getTimeLastCalled(String apiName) {
    // Only timeLastCalled is selected, so it sits at cursor column 0 and getLong(0) below needs no
    // lookup by name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT timeLastCalled FROM apicallhistory WHERE apiCallName = ? limit 1", 1);
    int _argIndex = 1;
    // A null name binds NULL, and apiCallName = NULL is never true in SQL, so a null name matches
    // no row and the method returns 0.
    if (apiName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiName);
    }
    // The read runs outside any transaction and blocks until the cursor has been read.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      // With no matching row the result is 0, which callers cannot tell apart from a stored time
      // of 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released in finally, so a failed read still reaches
      // them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns how many version rows matched versionId and were changed; the result is 0 when none
   * matched, and in that case no row is added.
   */
  @Override
  public int updateByName(String val, long dateUpdated, String versionId) {
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired and bound before beginTransaction: position 1 takes val into
    // android, 2 takes dateUpdated and 3 takes versionId, in the order of the placeholders.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateVersionStatement.acquire();
    int _argIndex = 1;
    if (val == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, val);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.bindString(_argIndex, versionId);
    this.database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      // Every _stmt taken from acquire() at the top reaches release() here, even when the update
      // throws, and always after endTransaction().
      updateVersionStatement.release(_stmt);
    }
  }

  /**
   * Deleting a versionId that is not stored changes no row and throws nothing; the row count from
   * executeUpdateDelete is dropped.
   */
  @Override
  public void deleteByName(String versionId) {
    this.database.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteVersionStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, versionId);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteVersionStatement.release(_stmt);
    }
  }

  /**
   * Follows the same acquire, transaction and release order as updateByName, with nothing to bind.
   */
  @Override
  public void clearApiCallHistory() {
    this.database.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = clearApiCallHistoryStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      clearApiCallHistoryStatement.release(_stmt);
    }
  }
}
