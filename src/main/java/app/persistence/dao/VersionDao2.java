package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.ApiCallHistory;
import zentalio.kajabiapp.datamodels.dbmodels.VersionObject;

/**
 * Keeps version rows by versionId and a last-called time for each API call name.
 */
public final class VersionDao2 implements VersionDao {
  public final androidx.room.e_2 database;

  public final r1.a_2<VersionObject> versionInsertAdapter;

  public final r1.a_2<ApiCallHistory> apiCallHistoryInsertAdapter;

  public final r1.e_2 updateVersionStatement;

  public final r1.e_2 deleteVersionStatement;

  public VersionDao2(androidx.room.e_2 database) {
    this.database = database;
    new AtomicBoolean(false);
    // OR IGNORE keeps the ios and android values of a versionId that is already stored. Change
    // them through updateByName instead.
    this.versionInsertAdapter = new r1.a_2(database) {
      @Override
      public String b() {
        return "INSERT OR IGNORE INTO `version` (`versionId`,`ios`,`android`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void d(w1.f_2 statement, Object o) {
        VersionObject entity = (VersionObject) o;
        if (entity.getVersionId() == null) {
          statement.h.bindNull(1);
        } else {
          statement.h.bindString(1, entity.getVersionId());
        }
        if (entity.getIos() == null) {
          statement.h.bindNull(2);
        } else {
          statement.h.bindString(2, entity.getIos());
        }
        if (entity.getAndroid() == null) {
          statement.h.bindNull(3);
        } else {
          statement.h.bindString(3, entity.getAndroid());
        }
        statement.h.bindLong(4, entity.getDateCreated());
        statement.h.bindLong(5, entity.getDateUpdated());
      }
    };
    // OR REPLACE means that when a row conflicts on a key, the new timeLastCalled replaces the
    // stored one.
    this.apiCallHistoryInsertAdapter = new r1.a_2(database) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `apicallhistory` (`apiCallName`,`timeLastCalled`) VALUES (?,?)";
      }

      @Override
      public void d(w1.f_2 statement, Object o) {
        ApiCallHistory entity = (ApiCallHistory) o;
        if (entity.getApiCallName() == null) {
          statement.h.bindNull(1);
        } else {
          statement.h.bindString(1, entity.getApiCallName());
        }
        statement.h.bindLong(2, entity.getTimeLastCalled());
      }
    };
    this.updateVersionStatement = new r1.e_2(database) {
      @Override
      public String b() {
        // Only android and dateUpdated change here. ios and dateCreated keep their stored values.
        final String _query = "UPDATE version SET android = ?, dateUpdated = ? WHERE versionId = ?";
        return _query;
      }
    };
    this.deleteVersionStatement = new r1.e_2(database) {
      @Override
      public String b() {
        final String _query = "DELETE FROM version WHERE versionId = ?";
        return _query;
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public long[] insertAll(VersionObject... versionObjects) {
    this.database.b();
    this.database.c();
    try {
      long[] _result = this.versionInsertAdapter.g(versionObjects);
      this.database.l();
      return _result;
    } finally {
      this.database.g();
    }
  }

  @Override
  public LiveData<VersionObject> getLiveByName(String versionId) {
    final r1.c_2 _statement = r1.c_2.b("SELECT * FROM version WHERE versionId = ? limit 1", 1);
    int _argIndex = 1;
    _statement.g(_argIndex, versionId);
    return database.e.b(new String[]{"version"}, false, new Callable<VersionObject>() {
      @Override
      public VersionObject call() throws Exception {
        final Cursor _cursor = t1.b_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfVersionId = f.o_2.c(_cursor, "versionId");
          final int _cursorIndexOfIos = f.o_2.c(_cursor, "ios");
          final int _cursorIndexOfAndroid = f.o_2.c(_cursor, "android");
          final int _cursorIndexOfDateCreated = f.o_2.c(_cursor, "dateCreated");
          final int _cursorIndexOfDateUpdated = f.o_2.c(_cursor, "dateUpdated");
          final VersionObject _result;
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
        _statement.l();
      }
    });
  }

  @Override
  public void insert(ApiCallHistory apiCallHistory) {
    this.database.b();
    this.database.c();
    try {
      this.apiCallHistoryInsertAdapter.e(apiCallHistory);
      this.database.l();
    } finally {
      this.database.g();
    }
  }

  @Override
  public long getIdByName(String apiName) {
    // Despite the method name, this returns timeLastCalled, not an id.
    final r1.c_2 _statement = r1.c_2.b("SELECT timeLastCalled FROM apicallhistory WHERE apiCallName = ? limit 1", 1);
    int _argIndex = 1;
    if (apiName == null) {
      _statement.d(_argIndex);
    } else {
      _statement.g(_argIndex, apiName);
    }
    this.database.b();
    final Cursor _cursor = t1.b_2.b(database, _statement, false, null);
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
      _statement.l();
    }
  }

  @Override
  public int updateByName(String val, long dateUpdated, String versionId) {
    this.database.b();
    final w1.f_2 _stmt = updateVersionStatement.a();
    int _argIndex = 1;
    if (val == null) {
      _stmt.h.bindNull(_argIndex);
    } else {
      _stmt.h.bindString(_argIndex, val);
    }
    _argIndex = 2;
    _stmt.h.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.h.bindString(_argIndex, versionId);
    this.database.c();
    try {
      final int _result = _stmt.b();
      this.database.l();
      return _result;
    } finally {
      this.database.g();
      // Every _stmt taken from a() at the top reaches c() here, even when the update throws, and
      // always after g().
      updateVersionStatement.c(_stmt);
    }
  }

  @Override
  public void deleteByName(String versionId) {
    this.database.b();
    final w1.f_2 _stmt = deleteVersionStatement.a();
    int _argIndex = 1;
    _stmt.h.bindString(_argIndex, versionId);
    this.database.c();
    try {
      _stmt.b();
      this.database.l();
    } finally {
      this.database.g();
      deleteVersionStatement.c(_stmt);
    }
  }
}
