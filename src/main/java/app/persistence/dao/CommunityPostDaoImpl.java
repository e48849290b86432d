/*
 * Implements CommunityPostDao on a Room database for the communityposts table, whose rows are
 * keyed by id. The constructor builds two insertion adapters and one reusable delete statement.
 * The adapters bind the same 20 columns in the same order and differ only in conflict policy:
 * insertAll uses the ignore adapter and insert uses the replace adapter. Four object-valued fields
 * are stored as JSON text through Converters, and three booleans are stored as 1 or 0. getById
 * reads once on the calling thread, while getLiveById hands a query to Room's invalidation
 * tracker, which reruns it whenever the table changes.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.persistence.Converters;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

/**
 * Writes are wrapped in database.beginTransaction()/setTransactionSuccessful()/endTransaction(). Reads map all 20 columns by name into a new
 * CommunityPost.
 */
public final class CommunityPostDaoImpl implements CommunityPostDao {

    /**
     * Database that opens every transaction and query here; both adapters and the delete statement
     * are built against it.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * Adapter used by insert(). Its INSERT OR REPLACE removes any row that already holds the same
     * id and writes the new one, so inserting id 7 a second time overwrites all 20 columns of the
     * first.
     */
    public final EntityInsertionAdapter<CommunityPost> insertionAdapter;

    /**
     * Adapter used by insertAll(). Its INSERT OR IGNORE keeps the existing row when the id is
     * already present, so inserting id 7 twice leaves the first version in place.
     */
    public final EntityInsertionAdapter<CommunityPost> insertOrIgnoreAdapter;

    /**
     * Compiled DELETE reused across deleteById calls. Every acquire() must be matched by a
     * release(), as deleteById does in its finally block.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Only takes the database and builds the two adapters and the delete statement from it; the
     * instance keeps no other state.
     */
    public CommunityPostDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        // EntityInsertionAdapter acquires a compiled statement, calls bind() for each entity,
        // executes it and releases it. The subclasses here only supply the SQL and the binding.
        this.insertionAdapter = new EntityInsertionAdapter<CommunityPost>(database) {
            @Override
            public String createQuery() {
                // The column list and placeholders must stay in step with bind(): placeholder n
                // receives the n-th column, so 17 is isPinned. The id is bound exactly as given,
                // so an id of 0 is stored as 0 and is not generated by the database.
                return "INSERT OR REPLACE INTO `communityposts` (`id`,`topic_id`,`body`,`commentsCount`,`followed`,`liked`,`likesCount`,`mediaEmbed`,`author`,`topic`,`postedAt`,`recentComments`,`authorName`,`productId`,`communityId`,`siteId`,`isPinned`,`dateCreated`,`dateUpdated`,`typePostOrComment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommunityPost value) {
                // Fills all 20 placeholders for one post, in the order of the column list above.
                stmt.bindLong(1,value.getId());
                stmt.bindLong(2,value.getTopic_id());
                // A nullable text column takes bindNull when the getter returns null, because
                // bindString does not accept null.
                if (value.getBody() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3,value.getBody());
                }
                stmt.bindLong(4,value.getCommentsCount());
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // turn any non-zero value back into true.
                _tmp = value.isFollowed() ? 1 : 0;
                stmt.bindLong(5,_tmp);
                final int _tmp_1;
                _tmp_1 = value.isLiked() ? 1 : 0;
                stmt.bindLong(6,_tmp_1);
                stmt.bindLong(7,value.getLikesCount());
                final String _tmp_2;
                // The object field is serialized to JSON text by Converters. A null result from
                // the converter is written as SQL NULL, and on read that null is passed back to
                // the matching json-to-object converter.
                _tmp_2 = Converters.mediaEmbedToJson(value.getMediaEmbed());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8,_tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = Converters.memberToJson(value.getAuthor());
                if (_tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9,_tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = Converters.topicToJson(value.getTopic());
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10,_tmp_4);
                }
                // postedAt is already text and is stored as it is, without conversion.
                if (value.getPostedAt() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11,value.getPostedAt());
                }
                final String _tmp_5;
                _tmp_5 = Converters.communityCommentsToJson(value.getRecentComments());
                if (_tmp_5 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12,_tmp_5);
                }
                if (value.getAuthorName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13,value.getAuthorName());
                }
                // Positions 14 to 16 and 18 to 20 come from primitive getters and are bound as
                // integers, so this path never writes NULL into them.
                stmt.bindLong(14,value.getProductId());
                stmt.bindLong(15,value.getCommunityId());
                stmt.bindLong(16,value.getSiteId());
                final int _tmp_6;
                _tmp_6 = value.getIsPinned() ? 1 : 0;
                stmt.bindLong(17,_tmp_6);
                stmt.bindLong(18,value.getDateCreated());
                stmt.bindLong(19,value.getDateUpdated());
                stmt.bindLong(20,value.getTypePostOrComment());
            }
        };
        // Binds exactly like the replace adapter, position for position. Any column change has to
        // be made in both queries and in both bind() methods.
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<CommunityPost>(database) {
            @Override
            public String createQuery() {
                // Differs from the replace query only in OR IGNORE: a row whose id already exists
                // is skipped instead of overwritten.
                return "INSERT OR IGNORE INTO `communityposts` (`id`,`topic_id`,`body`,`commentsCount`,`followed`,`liked`,`likesCount`,`mediaEmbed`,`author`,`topic`,`postedAt`,`recentComments`,`authorName`,`productId`,`communityId`,`siteId`,`isPinned`,`dateCreated`,`dateUpdated`,`typePostOrComment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommunityPost value) {
                // Identical to the replace adapter's bind(); see the notes on positions, NULL
                // handling, flags and JSON columns there.
                stmt.bindLong(1,value.getId());
                stmt.bindLong(2,value.getTopic_id());
                if (value.getBody() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3,value.getBody());
                }
                stmt.bindLong(4,value.getCommentsCount());
                final int _tmp;
                _tmp = value.isFollowed() ? 1 : 0;
                stmt.bindLong(5,_tmp);
                final int _tmp_1;
                _tmp_1 = value.isLiked() ? 1 : 0;
                stmt.bindLong(6,_tmp_1);
                stmt.bindLong(7,value.getLikesCount());
                final String _tmp_2;
                _tmp_2 = Converters.mediaEmbedToJson(value.getMediaEmbed());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8,_tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = Converters.memberToJson(value.getAuthor());
                if (_tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9,_tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = Converters.topicToJson(value.getTopic());
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10,_tmp_4);
                }
                if (value.getPostedAt() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11,value.getPostedAt());
                }
                final String _tmp_5;
                _tmp_5 = Converters.communityCommentsToJson(value.getRecentComments());
                if (_tmp_5 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12,_tmp_5);
                }
                if (value.getAuthorName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13,value.getAuthorName());
                }
                stmt.bindLong(14,value.getProductId());
                stmt.bindLong(15,value.getCommunityId());
                stmt.bindLong(16,value.getSiteId());
                final int _tmp_6;
                _tmp_6 = value.getIsPinned() ? 1 : 0;
                stmt.bindLong(17,_tmp_6);
                stmt.bindLong(18,value.getDateCreated());
                stmt.bindLong(19,value.getDateUpdated());
                stmt.bindLong(20,value.getTypePostOrComment());
            }
        };
        // Single-placeholder delete that deleteById binds with the id on each call.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM communityposts WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts every post inside one transaction, so if any insert throws, none are kept. Returns
     * one row id per post, in argument order. A post skipped because its id already exists gets
     * -1, which is how an insert that writes no row is reported. An empty argument list returns an
     * empty array.
     */
    @Override
    public long[] insertAll(final CommunityPost... post) {
        // Throws before any work is done if this thread is inside a suspending Room transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long[] result;
        try {
            // Without setTransactionSuccessful() on the next line, endTransaction() would roll
            // back the whole batch.
            result = this.insertOrIgnoreAdapter.insertAndReturnIdsArray(post);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return result;
    }

    /**
     * Writes one post with replace semantics inside its own transaction. Nothing is returned, so
     * the caller does not get the row id.
     */
    @Override
    public void insert(final CommunityPost post) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(post);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Reads the post with this id on the calling thread and returns null when no row matches.
     */
    @Override
    public CommunityPost getById(long id) {
        final String _sql = "SELECT * FROM communityposts WHERE id = ? limit 1";
        // Takes a pooled query object with room for one argument; it is handed back with release()
        // in finally, after the cursor has been closed.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id fills the only placeholder, at position 1.
        statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor, and null means no cancellation
        // signal is passed.
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Column indexes are looked up by name, so the mapping does not depend on the column
            // order of SELECT *. A renamed or dropped column makes getColumnIndexOrThrow throw
            // rather than read the wrong value.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(cursor, "liked");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int _cursorIndexOfMediaEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "mediaEmbed");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
            final int _cursorIndexOfPostedAt = CursorUtil.getColumnIndexOrThrow(cursor, "postedAt");
            final int _cursorIndexOfRecentComments = CursorUtil.getColumnIndexOrThrow(cursor, "recentComments");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
            final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(cursor, "communityId");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(cursor, "siteId");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "dateUpdated");
            final int _cursorIndexOfTypePostOrComment = CursorUtil.getColumnIndexOrThrow(cursor, "typePostOrComment");
            final CommunityPost _result;
            // With limit 1 there is at most one row, so moveToFirst is enough. An empty result
            // takes the null branch.
            if (cursor.moveToFirst()) {
                _result = new CommunityPost();
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpTopic_id;
                _tmpTopic_id = cursor.getLong(_cursorIndexOfTopicId);
                _result.setTopic_id(_tmpTopic_id);
                final String _tmpBody;
                _tmpBody = cursor.getString(_cursorIndexOfBody);
                _result.setBody(_tmpBody);
                final int _tmpCommentsCount;
                _tmpCommentsCount = cursor.getInt(_cursorIndexOfCommentsCount);
                _result.setCommentsCount(_tmpCommentsCount);
                final boolean _tmpFollowed;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfFollowed);
                // A stored flag of 0 reads as false and any other integer reads as true, so 1 and
                // 2 both become true.
                _tmpFollowed = _tmp != 0;
                _result.setFollowed(_tmpFollowed);
                final boolean _tmpLiked;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfLiked);
                _tmpLiked = _tmp_1 != 0;
                _result.setLiked(_tmpLiked);
                final int _tmpLikesCount;
                _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
                _result.setLikesCount(_tmpLikesCount);
                final String _tmp_2;
                _tmp_2 = cursor.getString(_cursorIndexOfMediaEmbed);
                // The stored JSON text, which may be null, is turned back into an object by
                // Converters, reversing the conversion done in bind().
                _result.setMediaEmbed(Converters.jsonToMediaEmbed(_tmp_2));
                final String _tmp_3;
                _tmp_3 = cursor.getString(_cursorIndexOfAuthor);
                _result.setAuthor(Converters.jsonToMember(_tmp_3));
                final String _tmp_4;
                _tmp_4 = cursor.getString(_cursorIndexOfTopic);
                _result.setTopic(Converters.jsonToTopic(_tmp_4));
                final String _tmpPostedAt;
                _tmpPostedAt = cursor.getString(_cursorIndexOfPostedAt);
                _result.setPostedAt(_tmpPostedAt);
                final String _tmp_5;
                _tmp_5 = cursor.getString(_cursorIndexOfRecentComments);
                _result.setRecentComments(Converters.jsonToCommunityComments(_tmp_5));
                final String _tmpAuthorName;
                _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                _result.setAuthorName(_tmpAuthorName);
                final long _tmpProductId;
                _tmpProductId = cursor.getLong(_cursorIndexOfProductId);
                _result.setProductId(_tmpProductId);
                final long _tmpCommunityId;
                _tmpCommunityId = cursor.getLong(_cursorIndexOfCommunityId);
                _result.setCommunityId(_tmpCommunityId);
                final long _tmpSiteId;
                _tmpSiteId = cursor.getLong(_cursorIndexOfSiteId);
                _result.setSiteId(_tmpSiteId);
                final boolean _tmpIsPinned;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfIsPinned);
                _tmpIsPinned = _tmp_6 != 0;
                _result.setIsPinned(_tmpIsPinned);
                final long _tmpDateCreated;
                _tmpDateCreated = cursor.getLong(_cursorIndexOfDateCreated);
                _result.setDateCreated(_tmpDateCreated);
                final long _tmpDateUpdated;
                _tmpDateUpdated = cursor.getLong(_cursorIndexOfDateUpdated);
                _result.setDateUpdated(_tmpDateUpdated);
                final int _tmpTypePostOrComment;
                _tmpTypePostOrComment = cursor.getInt(_cursorIndexOfTypePostOrComment);
                _result.setTypePostOrComment(_tmpTypePostOrComment);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when reading a column or
            // running a converter throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns a LiveData that runs the same single-row query and, while it has active observers,
     * reruns it whenever Room's invalidation tracker sees a write to communityposts. It emits null
     * while no row has this id.
     */
    @Override
    public LiveData<CommunityPost> getLiveById(long id) {
        final String _sql = "SELECT * FROM communityposts WHERE id = ? limit 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once, here and outside call(). Every rerun reuses this same statement
        // object, so each emission looks up the same id.
        statement.bindLong(_argIndex, id);
        // The array names the tables to watch. The false argument means call() is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"communityposts"}, false, new Callable<CommunityPost>() {
            @Override
            public CommunityPost call() throws Exception {
                // Each rerun opens a fresh cursor on the statement bound above.
                final Cursor cursor = DBUtil.query(CommunityPostDaoImpl.this.database, statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                    final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
                    final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
                    final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(cursor, "liked");
                    final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
                    final int _cursorIndexOfMediaEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "mediaEmbed");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
                    final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                    final int _cursorIndexOfPostedAt = CursorUtil.getColumnIndexOrThrow(cursor, "postedAt");
                    final int _cursorIndexOfRecentComments = CursorUtil.getColumnIndexOrThrow(cursor, "recentComments");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                    final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(cursor, "communityId");
                    final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(cursor, "siteId");
                    final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(cursor, "dateUpdated");
                    final int _cursorIndexOfTypePostOrComment = CursorUtil.getColumnIndexOrThrow(cursor, "typePostOrComment");
                    final CommunityPost _result;
                    // Uses the same row-to-object mapping as getById; a change to one mapping must
                    // be made in both.
                    if (cursor.moveToFirst()) {
                        _result = new CommunityPost();
                        final long _tmpId;
                        _tmpId = cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final long _tmpTopic_id;
                        _tmpTopic_id = cursor.getLong(_cursorIndexOfTopicId);
                        _result.setTopic_id(_tmpTopic_id);
                        final String _tmpBody;
                        _tmpBody = cursor.getString(_cursorIndexOfBody);
                        _result.setBody(_tmpBody);
                        final int _tmpCommentsCount;
                        _tmpCommentsCount = cursor.getInt(_cursorIndexOfCommentsCount);
                        _result.setCommentsCount(_tmpCommentsCount);
                        final boolean _tmpFollowed;
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfFollowed);
                        _tmpFollowed = _tmp != 0;
                        _result.setFollowed(_tmpFollowed);
                        final boolean _tmpLiked;
                        final int _tmp_1;
                        _tmp_1 = cursor.getInt(_cursorIndexOfLiked);
                        _tmpLiked = _tmp_1 != 0;
                        _result.setLiked(_tmpLiked);
                        final int _tmpLikesCount;
                        _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
                        _result.setLikesCount(_tmpLikesCount);
                        final String _tmp_2;
                        _tmp_2 = cursor.getString(_cursorIndexOfMediaEmbed);
                        _result.setMediaEmbed(Converters.jsonToMediaEmbed(_tmp_2));
                        final String _tmp_3;
                        _tmp_3 = cursor.getString(_cursorIndexOfAuthor);
                        _result.setAuthor(Converters.jsonToMember(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = cursor.getString(_cursorIndexOfTopic);
                        _result.setTopic(Converters.jsonToTopic(_tmp_4));
                        final String _tmpPostedAt;
                        _tmpPostedAt = cursor.getString(_cursorIndexOfPostedAt);
                        _result.setPostedAt(_tmpPostedAt);
                        final String _tmp_5;
                        _tmp_5 = cursor.getString(_cursorIndexOfRecentComments);
                        _result.setRecentComments(Converters.jsonToCommunityComments(_tmp_5));
                        final String _tmpAuthorName;
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                        _result.setAuthorName(_tmpAuthorName);
                        final long _tmpProductId;
                        _tmpProductId = cursor.getLong(_cursorIndexOfProductId);
                        _result.setProductId(_tmpProductId);
                        final long _tmpCommunityId;
                        _tmpCommunityId = cursor.getLong(_cursorIndexOfCommunityId);
                        _result.setCommunityId(_tmpCommunityId);
                        final long _tmpSiteId;
                        _tmpSiteId = cursor.getLong(_cursorIndexOfSiteId);
                        _result.setSiteId(_tmpSiteId);
                        final boolean _tmpIsPinned;
                        final int _tmp_6;
                        _tmp_6 = cursor.getInt(_cursorIndexOfIsPinned);
                        _tmpIsPinned = _tmp_6 != 0;
                        _result.setIsPinned(_tmpIsPinned);
                        final long _tmpDateCreated;
                        _tmpDateCreated = cursor.getLong(_cursorIndexOfDateCreated);
                        _result.setDateCreated(_tmpDateCreated);
                        final long _tmpDateUpdated;
                        _tmpDateUpdated = cursor.getLong(_cursorIndexOfDateUpdated);
                        _result.setDateUpdated(_tmpDateUpdated);
                        final int _tmpTypePostOrComment;
                        _tmpTypePostOrComment = cursor.getInt(_cursorIndexOfTypePostOrComment);
                        _result.setTypePostOrComment(_tmpTypePostOrComment);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement stays held so that later
                    // reruns can use it.
                    cursor.close();
                }
            }
            // This runs when the Callable is garbage collected, not after each call(), so
            // statement.release() happens once at most.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Deletes the row with this id, if there is one, inside its own transaction. A missing id
     * deletes nothing and raises no error, and the affected-row count is discarded.
     */
    @Override
    public void deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        // The id is bound before the transaction opens. The statement is released in finally, so
        // it is returned even when the delete throws.
        final SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, id);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction() runs before the statement is handed back, on both the success and failure paths.
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }
}
