package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.Topic;

/**
 * Writes and reads rows of the topics table. Every write runs between database.c() and
 * database.g(), and database.l() is reached only when the write returns without throwing.
 */
public final class TopicDao2 implements TopicDao {
  public final androidx.room.e_2 database;

  public final r1.a_2<Topic> insertOrReplaceAdapter;

  public final r1.a_2<Topic> insertOrIgnoreAdapter;

  public TopicDao2(androidx.room.e_2 database) {
    this.database = database;
    // On a key conflict this adapter replaces the stored row, so every column takes the new
    // entity's value.
    this.insertOrReplaceAdapter = new r1.a_2(database) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `topics` (`id`,`title`,`color`,`description`,`postsCount`,`siteId`,`productId`,`communityId`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(w1.f_2 statement, Object o) {
        Topic entity = (Topic) o;
        // Bind positions follow the column list in b(), from 1 (id) to 10 (dateUpdated).
        // Reordering one side without the other shifts values into the wrong columns.
        statement.h.bindLong(1, entity.getId());
        // Null text fields are bound as SQL NULL instead of being passed on as a null string.
        if (entity.getTitle() == null) {
          statement.h.bindNull(2);
        } else {
          statement.h.bindString(2, entity.getTitle());
        }
        if (entity.getColor() == null) {
          statement.h.bindNull(3);
        } else {
          statement.h.bindString(3, entity.getColor());
        }
        if (entity.getDescription() == null) {
          statement.h.bindNull(4);
        } else {
          statement.h.bindString(4, entity.getDescription());
        }
        statement.h.bindLong(5, entity.getPostsCount());
        statement.h.bindLong(6, entity.getSiteId());
        statement.h.bindLong(7, entity.getProductId());
        statement.h.bindLong(8, entity.getCommunityId());
        statement.h.bindLong(9, entity.getDateCreated());
        statement.h.bindLong(10, entity.getDateUpdated());
      }
    };
    // Binds the same way as the replace adapter, but a conflicting row is left untouched and the
    // new entity is dropped.
    this.insertOrIgnoreAdapter = new r1.a_2(database) {
      @Override
      public String b() {
        return "INSERT OR IGNORE INTO `topics` (`id`,`title`,`color`,`description`,`postsCount`,`siteId`,`productId`,`communityId`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(w1.f_2 statement, Object o) {
        Topic entity = (Topic) o;
        statement.h.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.h.bindNull(2);
        } else {
          statement.h.bindString(2, entity.getTitle());
        }
        if (entity.getColor() == null) {
          statement.h.bindNull(3);
        } else {
          statement.h.bindString(3, entity.getColor());
        }
        if (entity.getDescription() == null) {
          statement.h.bindNull(4);
        } else {
          statement.h.bindString(4, entity.getDescription());
        }
        statement.h.bindLong(5, entity.getPostsCount());
        statement.h.bindLong(6, entity.getSiteId());
        statement.h.bindLong(7, entity.getProductId());
        statement.h.bindLong(8, entity.getCommunityId());
        statement.h.bindLong(9, entity.getDateCreated());
        statement.h.bindLong(10, entity.getDateUpdated());
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public long[] insertAll(Topic... topics) {
    this.database.b();
    this.database.c();
    try {
      long[] _result = this.insertOrIgnoreAdapter.g(topics);
      this.database.l();
      return _result;
    } finally {
      // g() runs on every path, including when the insert throws, so l() above is skipped on
      // failure.
      this.database.g();
    }
  }

  @Override
  public long insert(Topic topic) {
    this.database.b();
    this.database.c();
    try {
      long _result = this.insertOrReplaceAdapter.f(topic);
      this.database.l();
      return _result;
    } finally {
      this.database.g();
    }
  }

  @Override
  public LiveData<List<Topic>> getLiveTopics(long siteId, long productId) {
    // ORDER BY title ASC puts topics with a NULL title first, because SQLite sorts NULL below any
    // text.
    final r1.c_2 _statement = r1.c_2.b("SELECT * FROM topics WHERE siteId = ? AND productId = ? ORDER BY title ASC ", 2);
    int _argIndex = 1;
    _statement.c(_argIndex, siteId);
    _argIndex = 2;
    _statement.c(_argIndex, productId);
    return this.database.e.b(new String[]{"topics"}, false, new Callable<List<Topic>>() {
      @Override
      public List<Topic> call() throws Exception {
        final Cursor _cursor = t1.b_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = f.o_2.c(_cursor, "id");
          final int _cursorIndexOfTitle = f.o_2.c(_cursor, "title");
          final int _cursorIndexOfColor = f.o_2.c(_cursor, "color");
          final int _cursorIndexOfDescription = f.o_2.c(_cursor, "description");
          final int _cursorIndexOfPostsCount = f.o_2.c(_cursor, "postsCount");
          final int _cursorIndexOfSiteId = f.o_2.c(_cursor, "siteId");
          final int _cursorIndexOfProductId = f.o_2.c(_cursor, "productId");
          final int _cursorIndexOfCommunityId = f.o_2.c(_cursor, "communityId");
          final int _cursorIndexOfDateCreated = f.o_2.c(_cursor, "dateCreated");
          final int _cursorIndexOfDateUpdated = f.o_2.c(_cursor, "dateUpdated");
          // Capacity is the row count. No matching rows gives an empty list, never null.
          final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Topic _item;
            _item = new Topic();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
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
        _statement.l();
      }
    });
  }
}
