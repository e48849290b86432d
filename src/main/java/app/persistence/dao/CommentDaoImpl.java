/*
 * Implements CommentDao on a Room database for the `comments` table. Writes go through two
 * insertion adapters that bind the same 17 columns and differ only in their conflict rule (replace
 * or ignore), plus a shared DELETE statement. Each write opens its own transaction and ends it in
 * a finally block. getLiveById runs a cached single-row query that is re-run whenever `comments`
 * changes. The author and the replies are stored as JSON text through Converters and parsed back
 * when read, and isReply is stored as 1 or 0.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.util.CursorUtil;
import zentalio.kajabiapp.datamodels.dbmodels.Comment;
import zentalio.kajabiapp.persistence.Converters;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CommentDaoImpl implements CommentDao {
  /**
   * Supplies the transactions, the statement compilation and the invalidation tracker that every
   * adapter and method below depends on.
   */
  public final RoomDatabase database;

  /**
   * Used by insert(). With OR REPLACE, a stored row that conflicts with the new one on a
   * uniqueness constraint is deleted and the new row is written in its place.
   */
  public final EntityInsertionAdapter<Comment> insertAdapter;

  /**
   * Used by insertAll(). With OR IGNORE, a conflicting row is skipped and keeps its stored values.
   */
  public final EntityInsertionAdapter<Comment> insertOrIgnoreAdapter;

  /**
   * Compiled once and reused by deleteAll() through acquire/release.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * The adapters and the statement only hold their SQL here; they bind against __db when a method
   * runs.
   */
  public CommentDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes the n-th listed column, so this order must match the bind indexes 1
        // to 17 in bind().
        return "INSERT OR REPLACE INTO `comments` (`id`,`commenterId`,`commenterName`,`commenterImageUrl`,`date`,`body`,`postId`,`siteId`,`productId`,`reply_to_id`,`parent_id`,`author`,`isReply`,`positionInRecyclerview`,`dateAdded`,`dateUpdated`,`replies`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comment entity) {
        // The id is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(1, entity.getId());
        // Each nullable text field is null-checked first, so a null value is written as SQL NULL
        // through bindNull and never reaches bindString.
        if (entity.getCommenterId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getCommenterId());
        }
        if (entity.getCommenterName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCommenterName());
        }
        if (entity.getCommenterImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getCommenterImageUrl());
        }
        if (entity.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getDate());
        }
        if (entity.getBody() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getBody());
        }
        // The post, site and product ids are primitive longs and are bound without a null check.
        stmt.bindLong(7, entity.getPostId());
        stmt.bindLong(8, entity.getSiteId());
        stmt.bindLong(9, entity.getProductId());
        // reply_to_id and parent_id are boxed Longs, so null becomes NULL; the reader restores it
        // with an isNull check.
        if (entity.getReply_to_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, entity.getReply_to_id());
        }
        if (entity.getParent_id() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, entity.getParent_id());
        }
        // The author object is stored as one JSON text column, and a null conversion result is
        // written as NULL. getLiveById parses it back with jsonToMember.
        final String _tmp = Converters.memberToJson(entity.getAuthor());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        final int _tmp_1 = entity.isReply() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        stmt.bindLong(14, entity.getPositionInRecyclerview());
        stmt.bindLong(15, entity.getDateAdded());
        stmt.bindLong(16, entity.getDateUpdated());
        // The whole replies collection is stored as a single JSON string in column 17, not as
        // separate rows.
        final String _tmp_2 = Converters.commentsToJson(entity.getReplies());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
      }
    };
    // Its binding is identical to insertAdapter's, so a change to the column list or to the bind
    // indexes must be made in both adapters and in the reader in getLiveById.
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `comments` (`id`,`commenterId`,`commenterName`,`commenterImageUrl`,`date`,`body`,`postId`,`siteId`,`productId`,`reply_to_id`,`parent_id`,`author`,`isReply`,`positionInRecyclerview`,`dateAdded`,`dateUpdated`,`replies`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comment entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getCommenterId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getCommenterId());
        }
        if (entity.getCommenterName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getCommenterName());
        }
        if (entity.getCommenterImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getCommenterImageUrl());
        }
        if (entity.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getDate());
        }
        if (entity.getBody() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getBody());
        }
        stmt.bindLong(7, entity.getPostId());
        stmt.bindLong(8, entity.getSiteId());
        stmt.bindLong(9, entity.getProductId());
        if (entity.getReply_to_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, entity.getReply_to_id());
        }
        if (entity.getParent_id() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, entity.getParent_id());
        }
        final String _tmp = Converters.memberToJson(entity.getAuthor());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        final int _tmp_1 = entity.isReply() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        stmt.bindLong(14, entity.getPositionInRecyclerview());
        stmt.bindLong(15, entity.getDateAdded());
        stmt.bindLong(16, entity.getDateUpdated());
        final String _tmp_2 = Converters.commentsToJson(entity.getReplies());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    // No parameters are bound, so the one compiled statement can be reused on every call.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every comment row.
        final String _query = "DELETE FROM comments";
        return _query;
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public void insert(final Comment comment) {
    // Room's guard against running this blocking transaction inside a suspending one.
    database.assertNotSuspendingTransaction();
    // endTransaction in finally commits only if setTransactionSuccessful was reached. If insert
    // throws, the row is rolled back and the exception propagates.
    database.beginTransaction();
    try {
      insertAdapter.insert(comment);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long[] insertAll(final Comment... comments) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All the rows share one transaction, so a failure partway through rolls back the rows
      // already written.
      long[] _result = insertOrIgnoreAdapter.insertAndReturnIdsArray(comments);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<Comment> getLiveById(final long id) {
    // The query is taken from Room's pool with one argument slot; `limit 1` makes at most one row
    // come back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM comments WHERE id = ? limit 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The tracker watches the table named `comments`, and any write to it, including deleteAll,
    // makes the Callable run again while the LiveData is observed. The false flag means the query
    // is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"comments"}, false, new Callable<Comment>() {
      @Override
      public Comment call() throws Exception {
        // The same bound _statement is executed on every re-run, so it must stay alive until
        // finalize().
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so their order under SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCommenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterId");
          final int _cursorIndexOfCommenterName = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterName");
          final int _cursorIndexOfCommenterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterImageUrl");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfReplyToId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_to_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
          final int _cursorIndexOfPositionInRecyclerview = CursorUtil.getColumnIndexOrThrow(_cursor, "positionInRecyclerview");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          final int _cursorIndexOfReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "replies");
          final Comment _result;
          // moveToFirst is false when no row matches, so observers receive null, for example after
          // deleteAll or before the comment is inserted.
          if (_cursor.moveToFirst()) {
            _result = new Comment();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpCommenterId;
            _tmpCommenterId = _cursor.getString(_cursorIndexOfCommenterId);
            _result.setCommenterId(_tmpCommenterId);
            final String _tmpCommenterName;
            _tmpCommenterName = _cursor.getString(_cursorIndexOfCommenterName);
            _result.setCommenterName(_tmpCommenterName);
            final String _tmpCommenterImageUrl;
            _tmpCommenterImageUrl = _cursor.getString(_cursorIndexOfCommenterImageUrl);
            _result.setCommenterImageUrl(_tmpCommenterImageUrl);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _result.setDate(_tmpDate);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _result.setBody(_tmpBody);
            final long _tmpPostId;
            _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
            _result.setPostId(_tmpPostId);
            final long _tmpSiteId;
            _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
            _result.setSiteId(_tmpSiteId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            _result.setProductId(_tmpProductId);
            final Long _tmpReply_to_id;
            // Cursor.getLong returns 0 for a NULL column, so without this check a missing
            // reply_to_id would read back as 0.
            if (_cursor.isNull(_cursorIndexOfReplyToId)) {
              _tmpReply_to_id = null;
            } else {
              _tmpReply_to_id = _cursor.getLong(_cursorIndexOfReplyToId);
            }
            _result.setReply_to_id(_tmpReply_to_id);
            final Long _tmpParent_id;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParent_id = null;
            } else {
              _tmpParent_id = _cursor.getLong(_cursorIndexOfParentId);
            }
            _result.setParent_id(_tmpParent_id);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAuthor);
            // The stored text may be NULL, and Converters.jsonToMember decides what a null input
            // yields.
            _result.setAuthor(Converters.jsonToMember(_tmp));
            final boolean _tmpIsReply;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsReply);
            // Any non-zero value reads as true, matching the 1/0 written by both adapters.
            _tmpIsReply = _tmp_1 != 0;
            _result.setReply(_tmpIsReply);
            _result.setPositionInRecyclerview(_cursor.getInt(_cursorIndexOfPositionInRecyclerview));
            _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
            _result.setDateUpdated(_cursor.getLong(_cursorIndexOfDateUpdated));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfReplies);
            _result.setReplies(Converters.jsonToComments(_tmp_2));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when this Callable is garbage-collected, since every
      // re-query reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Removes every row, and getLiveById observers then receive null.
   */
  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is taken before the try block and handed back in finally, after endTransaction(). It is
    // returned whether or not execution throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // The number of deleted rows is discarded because deleteAll returns void.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}
