/*
 * Maps Topic objects to and from rows of the topics table. The constructor builds two insertion
 * adapters that bind a Topic the same way and differ only in their conflict clause: insertAll goes
 * through the ignore adapter and insert through the replace adapter. getLiveTopics binds siteId
 * and productId into one query and hands Room a callable that rebuilds the whole Topic list each
 * time the invalidation tracker reports a change to topics. Each method first asserts that no
 * suspending transaction is open, so these are blocking calls.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.Topic;

/**
 * Writes and reads rows of the topics table. Every write runs between database.beginTransaction() and
 * database.endTransaction(), and database.setTransactionSuccessful() is reached only when the write returns without throwing.
 */
public final class TopicDaoImpl implements TopicDao {
  /**
   * The two adapters and the live query all use this instance, and each write opens and ends its
   * own transaction on it.
   */
  public final androidx.room.RoomDatabase database;

  /**
   * Used only by insert(Topic), so a single topic overwrites a stored row that has the same key.
   */
  public final EntityInsertionAdapter<Topic> insertOrReplaceAdapter;

  /**
   * Used only by insertAll, so a batch never changes rows that are already stored.
   */
  public final EntityInsertionAdapter<Topic> insertOrIgnoreAdapter;

  /**
   * Both adapters are built once here, and every later write reuses them instead of preparing its
   * own statement.
   */
  public TopicDaoImpl(androidx.room.RoomDatabase database) {
    this.database = database;
    // On a key conflict this adapter replaces the stored row, so every column takes the new
    // entity's value.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // The statement can be reused from one call to the next, which is why bind() sets all ten
        // positions every time: none of them keeps a value from the previous Topic.
        return "INSERT OR REPLACE INTO `topics` (`id`,`title`,`color`,`description`,`postsCount`,`siteId`,`productId`,`communityId`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        Topic entity = (Topic) o;
        // Bind positions follow the column list in createQuery(), from 1 (id) to 10 (dateUpdated).
        // Reordering one side without the other shifts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        // Null text fields are bound as SQL NULL instead of being passed on as a null string.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getColor() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getColor());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        // The numeric getters give primitives, so positions 5 to 10 need no null branch;
        // getLiveTopics reads postsCount back with getInt and the rest with getLong.
        statement.bindLong(5, entity.getPostsCount());
        statement.bindLong(6, entity.getSiteId());
        statement.bindLong(7, entity.getProductId());
        statement.bindLong(8, entity.getCommunityId());
        statement.bindLong(9, entity.getDateCreated());
        statement.bindLong(10, entity.getDateUpdated());
      }
    };
    // Binds the same way as the replace adapter, but a conflicting row is left untouched and the
    // new entity is dropped.
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // Same column list and placeholders as the replace adapter; the two bind() bodies must
        // stay identical, or the two insert paths would store a Topic differently.
        return "INSERT OR IGNORE INTO `topics` (`id`,`title`,`color`,`description`,`postsCount`,`siteId`,`productId`,`communityId`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object o) {
        Topic entity = (Topic) o;
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getColor() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getColor());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        statement.bindLong(5, entity.getPostsCount());
        statement.bindLong(6, entity.getSiteId());
        statement.bindLong(7, entity.getProductId());
        statement.bindLong(8, entity.getCommunityId());
        statement.bindLong(9, entity.getDateCreated());
        statement.bindLong(10, entity.getDateUpdated());
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  /**
   * Returns one row id per topic, in argument order. A topic skipped by OR IGNORE gets -1 in its
   * slot, so for three topics where only the second is already stored the result holds a new id,
   * then -1, then a new id. Passing no topics gives an empty array.
   */
  @Override
  public long[] insertAll(Topic... topics) {
    this.database.assertNotSuspendingTransaction();
    // The whole batch shares one transaction, so if binding or inserting any topic throws, none of
    // the batch is kept.
    this.database.beginTransaction();
    try {
      long[] _result = this.insertOrIgnoreAdapter.insertAndReturnIdsArray(topics);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction() runs on every path, including when the insert throws, so
      // setTransactionSuccessful() above is skipped on
      // failure.
      this.database.endTransaction();
    }
  }

  /**
   * Returns the row id of the written row; because of OR REPLACE, a stored topic with the same key
   * is deleted and this one takes its place instead of the call failing.
   */
  @Override
  public long insert(Topic topic) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long _result = this.insertOrReplaceAdapter.insertAndReturnId(topic);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * The query runs when the LiveData is observed and again whenever topics changes; every rerun
   * reuses the statement bound here, so it always filters on the same siteId and productId pair.
   */
  @Override
  public LiveData<List<Topic>> getLiveTopics(long siteId, long productId) {
    // ORDER BY title ASC puts topics with a NULL title first, because SQLite sorts NULL below any
    // text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM topics WHERE siteId = ? AND productId = ? ORDER BY title ASC ", 2);
    // Indexes match the placeholders in order: 1 is siteId, 2 is productId.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, siteId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    // With false the callable runs outside a transaction, and only writes to the tables named in
    // the array trigger a new query.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"topics"}, false, new Callable<List<Topic>>() {
      @Override
      public List<Topic> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by name on each run, so the mapping does not rely on the column
          // order of SELECT *, and a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPostsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postsCount");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          // Capacity is the row count. No matching rows gives an empty list, never null.
          final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
          // Each row yields a new Topic filled through its setters, so each run returns objects of
          // its own.
          while(_cursor.moveToNext()) {
            final Topic _item;
            _item = new Topic();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            // getString gives null for a NULL column, so a title, color or description stored as
            // NULL comes back as null, just as bind() wrote it.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final int _tmpPostsCount;
            _tmpPostsCount = _cursor.getInt(_cursorIndexOfPostsCount);
            _item.setPostsCount(_tmpPostsCount);
            final long _tmpSiteId;
            _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
            _item.setSiteId(_tmpSiteId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId);
            final long _tmpCommunityId;
            _tmpCommunityId = _cursor.getLong(_cursorIndexOfCommunityId);
            _item.setCommunityId(_tmpCommunityId);
            final long _tmpDateCreated;
            _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            _item.setDateCreated(_tmpDateCreated);
            final long _tmpDateUpdated;
            _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
            _item.setDateUpdated(_tmpDateUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when this callable is finalized, because every rerun
        // of the LiveData binds nothing new and reuses it.
        _statement.release();
      }
    });
  }
}
