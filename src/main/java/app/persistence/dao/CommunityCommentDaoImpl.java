/*
 * Stores and reads CommunityComment rows in the communitycomments table of a Room database. The
 * constructor builds two insertion writers and a shared delete statement. Both writers bind the
 * same nineteen columns in the same order but handle conflicts differently: the replacing one
 * backs update and the ignoring one backs insertAll, while the delete statement backs deleteById.
 * Two readers run the same one-row select by id. One runs once on the calling thread; the other is
 * LiveData that re-runs whenever the invalidation tracker reports a change to communitycomments.
 * Each write runs inside its own transaction, which is begun and ended on the calling thread.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.persistence.Converters;

/**
 * All fields are final and set once in the constructor. The delete statement is acquired and
 * released on every call rather than held, so one instance can serve repeated calls.
 */
@SuppressWarnings("unchecked")
public final class CommunityCommentDaoImpl implements CommunityCommentDao {
    /**
     * Database that every query, transaction and invalidation subscription in this class runs
     * against.
     */
    public final RoomDatabase __db;
    /**
     * Writer using INSERT OR REPLACE: when a stored row conflicts with the new one, SQLite deletes
     * that row and inserts the new one. In the shown code only update uses it.
     */
    public final EntityInsertionAdapter<CommunityComment> __insertionAdapterOfCommunityComment;
    /**
     * Writer using INSERT OR IGNORE: a comment that hits a constraint conflict is skipped and the
     * stored row stays as it was. In the shown code only insertAll uses it.
     */
    public final EntityInsertionAdapter<CommunityComment> __insertionAdapterOfCommunityComment_1;
    /**
     * Reusable DELETE-by-id statement. Every acquire must be paired with a release so the compiled
     * statement can be handed out again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Only creates the statement objects; each createQuery supplies the SQL that its object
     * compiles when it is used.
     */
    public CommunityCommentDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommunityComment = new EntityInsertionAdapter<CommunityComment>(__db) {
            @Override
            public String createQuery() {
                // The column list, the nineteen placeholders and the bind indexes below must stay
                // in step. Adding or moving a field means editing all three, and the same change
                // is needed in the second writer.
                return "INSERT OR REPLACE INTO `communitycomments` (`id`,`body`,`liked`,`likesCount`,`mediaEmbed`,`repliesCount`,`author`,`postedAt`,`authorName`,`productId`,`communityId`,`siteId`,`parentCommunityPostId`,`postId`,`parent_id`,`media_embed`,`dateCreated`,`dateUpdated`,`typePostOrComment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommunityComment value) {
                // The id is a primitive long, so it is always bound and never NULL.
                stmt.bindLong(1, value.getId());
                if (value.getBody() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBody());
                }
                final int _tmp;
                // The boolean is stored as 1 or 0; the readers turn any nonzero value back into
                // true.
                _tmp = value.isLiked() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                stmt.bindLong(4, value.getLikesCount());
                final String _tmp_1;
                // The embed object is written as JSON text from Converters; a null conversion
                // result is stored as SQL NULL rather than as an empty string.
                _tmp_1 = Converters.mediaEmbedToJson(value.getMediaEmbed());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                // The counts are primitive ints and are always bound as integers.
                stmt.bindLong(6, value.getRepliesCount());
                final String _tmp_2;
                // The author object is serialised the same way as the embed, and a null JSON
                // result becomes NULL in column 7.
                _tmp_2 = Converters.memberToJson(value.getAuthor());
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_2);
                }
                // Nullable strings are checked one by one, because bindString does not accept a
                // null value.
                if (value.getPostedAt() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPostedAt());
                }
                if (value.getAuthorName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAuthorName());
                }
                // The ids from 10 to 15 are primitives, so a missing parent or post can only
                // appear as whatever number the object holds, never as NULL.
                stmt.bindLong(10, value.getProductId());
                stmt.bindLong(11, value.getCommunityId());
                stmt.bindLong(12, value.getSiteId());
                stmt.bindLong(13, value.getParentCommunityPostId());
                stmt.bindLong(14, value.getPostId());
                stmt.bindLong(15, value.getParent_id());
                // This plain string column is separate from the JSON column at index 5, and each
                // is written from its own getter.
                if (value.getMedia_embed() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMedia_embed());
                }
                // The two dates and the type code are primitives and are bound as integers on
                // every row.
                stmt.bindLong(17, value.getDateCreated());
                stmt.bindLong(18, value.getDateUpdated());
                stmt.bindLong(19, value.getTypePostOrComment());
            }
        };
        this.__insertionAdapterOfCommunityComment_1 = new EntityInsertionAdapter<CommunityComment>(__db) {
            @Override
            public String createQuery() {
                // Same columns and bind order as the replacing writer; only the conflict clause
                // differs, so a schema change must be made in both.
                return "INSERT OR IGNORE INTO `communitycomments` (`id`,`body`,`liked`,`likesCount`,`mediaEmbed`,`repliesCount`,`author`,`postedAt`,`authorName`,`productId`,`communityId`,`siteId`,`parentCommunityPostId`,`postId`,`parent_id`,`media_embed`,`dateCreated`,`dateUpdated`,`typePostOrComment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommunityComment value) {
                // The binding is identical to the replacing writer, index for index.
                stmt.bindLong(1, value.getId());
                if (value.getBody() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBody());
                }
                final int _tmp;
                _tmp = value.isLiked() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                stmt.bindLong(4, value.getLikesCount());
                final String _tmp_1;
                _tmp_1 = Converters.mediaEmbedToJson(value.getMediaEmbed());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                stmt.bindLong(6, value.getRepliesCount());
                final String _tmp_2;
                _tmp_2 = Converters.memberToJson(value.getAuthor());
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_2);
                }
                if (value.getPostedAt() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPostedAt());
                }
                if (value.getAuthorName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAuthorName());
                }
                stmt.bindLong(10, value.getProductId());
                stmt.bindLong(11, value.getCommunityId());
                stmt.bindLong(12, value.getSiteId());
                stmt.bindLong(13, value.getParentCommunityPostId());
                stmt.bindLong(14, value.getPostId());
                stmt.bindLong(15, value.getParent_id());
                if (value.getMedia_embed() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMedia_embed());
                }
                stmt.bindLong(17, value.getDateCreated());
                stmt.bindLong(18, value.getDateUpdated());
                stmt.bindLong(19, value.getTypePostOrComment());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder receives the id that deleteById binds.
                final String _query = "DELETE FROM communitycomments WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public LiveData<CommunityComment> getLiveCommentById(final long id) {
        final String _sql = "SELECT * FROM communitycomments WHERE id = ? limit 1";
        // The pooled query has one argument slot. It is not released after each run, because every
        // reload reuses it; the release happens in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // false means the reload runs outside a transaction. The table list decides which writes
        // cause a reload, so deleteById, insertAll and update on this table all trigger one.
        return __db.getInvalidationTracker().createLiveData(new String[]{"communitycomments"}, false, new Callable<CommunityComment>() {
            @Override
            public CommunityComment call() throws Exception {
                // false asks for no copied cursor, and null passes no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so their physical order in the table does not
                    // matter, but a column that is missing from the result throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                    final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
                    final int _cursorIndexOfMediaEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaEmbed");
                    final int _cursorIndexOfRepliesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repliesCount");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfPostedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "postedAt");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                    final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
                    final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
                    final int _cursorIndexOfParentCommunityPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommunityPostId");
                    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                    final int _cursorIndexOfMediaEmbed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "media_embed");
                    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
                    final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    final int _cursorIndexOfTypePostOrComment = CursorUtil.getColumnIndexOrThrow(_cursor, "typePostOrComment");
                    final CommunityComment _result;
                    // The query limits the result to one row. An empty cursor skips this branch
                    // and the result is null.
                    if (_cursor.moveToFirst()) {
                        _result = new CommunityComment();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _result.setBody(_tmpBody);
                        final boolean _tmpLiked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLiked);
                        // Any nonzero stored value reads back as true; for example, 2 becomes
                        // true.
                        _tmpLiked = _tmp != 0;
                        _result.setLiked(_tmpLiked);
                        final int _tmpLikesCount;
                        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                        _result.setLikesCount(_tmpLikesCount);
                        final String _tmp_1;
                        // The text is passed as read, including a NULL column read as null, to the
                        // converter that rebuilds the embed object.
                        _tmp_1 = _cursor.getString(_cursorIndexOfMediaEmbed);
                        _result.setMediaEmbed(Converters.jsonToMediaEmbed(_tmp_1));
                        final int _tmpRepliesCount;
                        _tmpRepliesCount = _cursor.getInt(_cursorIndexOfRepliesCount);
                        _result.setRepliesCount(_tmpRepliesCount);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfAuthor);
                        // The author JSON is turned back into an object by the matching converter
                        // from the write path.
                        _result.setAuthor(Converters.jsonToMember(_tmp_2));
                        final String _tmpPostedAt;
                        _tmpPostedAt = _cursor.getString(_cursorIndexOfPostedAt);
                        _result.setPostedAt(_tmpPostedAt);
                        final String _tmpAuthorName;
                        _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                        _result.setAuthorName(_tmpAuthorName);
                        final long _tmpProductId;
                        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                        _result.setProductId(_tmpProductId);
                        final long _tmpCommunityId;
                        _tmpCommunityId = _cursor.getLong(_cursorIndexOfCommunityId);
                        _result.setCommunityId(_tmpCommunityId);
                        final long _tmpSiteId;
                        _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                        _result.setSiteId(_tmpSiteId);
                        final long _tmpParentCommunityPostId;
                        _tmpParentCommunityPostId = _cursor.getLong(_cursorIndexOfParentCommunityPostId);
                        _result.setParentCommunityPostId(_tmpParentCommunityPostId);
                        final long _tmpPostId;
                        _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
                        _result.setPostId(_tmpPostId);
                        final long _tmpParent_id;
                        _tmpParent_id = _cursor.getLong(_cursorIndexOfParentId);
                        _result.setParent_id(_tmpParent_id);
                        final String _tmpMedia_embed;
                        _tmpMedia_embed = _cursor.getString(_cursorIndexOfMediaEmbed_1);
                        _result.setMedia_embed(_tmpMedia_embed);
                        final long _tmpDateCreated;
                        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                        _result.setDateCreated(_tmpDateCreated);
                        final long _tmpDateUpdated;
                        _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                        _result.setDateUpdated(_tmpDateUpdated);
                        final int _tmpTypePostOrComment;
                        _tmpTypePostOrComment = _cursor.getInt(_cursorIndexOfTypePostOrComment);
                        _result.setTypePostOrComment(_tmpTypePostOrComment);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if a converter or setter throws
                    // partway through mapping.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query only when this Callable is finalised; until then the
                // query stays bound to this id.
                _statement.release();
            }
        });
    }

    @Override
    public void deleteById(final long id) {
        // Guards against running this blocking write inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // The argument is bound before the transaction begins. Without the
        // setTransactionSuccessful call the delete is rolled back when endTransaction runs.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Ending the transaction comes before releasing the statement, and both happen even
            // when execution throws.
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public CommunityComment getCommunityCommentById(final long id) {
        final String _sql = "SELECT * FROM communitycomments WHERE id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The argument is bound before this check; the query is only executed after it passes.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfMediaEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaEmbed");
            final int _cursorIndexOfRepliesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repliesCount");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfPostedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "postedAt");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfParentCommunityPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommunityPostId");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
            final int _cursorIndexOfMediaEmbed_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "media_embed");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            final int _cursorIndexOfTypePostOrComment = CursorUtil.getColumnIndexOrThrow(_cursor, "typePostOrComment");
            final CommunityComment _result;
            if (_cursor.moveToFirst()) {
                _result = new CommunityComment();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _result.setBody(_tmpBody);
                final boolean _tmpLiked;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLiked);
                _tmpLiked = _tmp != 0;
                _result.setLiked(_tmpLiked);
                final int _tmpLikesCount;
                _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _result.setLikesCount(_tmpLikesCount);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfMediaEmbed);
                _result.setMediaEmbed(Converters.jsonToMediaEmbed(_tmp_1));
                final int _tmpRepliesCount;
                _tmpRepliesCount = _cursor.getInt(_cursorIndexOfRepliesCount);
                _result.setRepliesCount(_tmpRepliesCount);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfAuthor);
                _result.setAuthor(Converters.jsonToMember(_tmp_2));
                final String _tmpPostedAt;
                _tmpPostedAt = _cursor.getString(_cursorIndexOfPostedAt);
                _result.setPostedAt(_tmpPostedAt);
                final String _tmpAuthorName;
                _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                _result.setAuthorName(_tmpAuthorName);
                final long _tmpProductId;
                _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                _result.setProductId(_tmpProductId);
                final long _tmpCommunityId;
                _tmpCommunityId = _cursor.getLong(_cursorIndexOfCommunityId);
                _result.setCommunityId(_tmpCommunityId);
                final long _tmpSiteId;
                _tmpSiteId = _cursor.getLong(_cursorIndexOfSiteId);
                _result.setSiteId(_tmpSiteId);
                final long _tmpParentCommunityPostId;
                _tmpParentCommunityPostId = _cursor.getLong(_cursorIndexOfParentCommunityPostId);
                _result.setParentCommunityPostId(_tmpParentCommunityPostId);
                final long _tmpPostId;
                _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
                _result.setPostId(_tmpPostId);
                final long _tmpParent_id;
                _tmpParent_id = _cursor.getLong(_cursorIndexOfParentId);
                _result.setParent_id(_tmpParent_id);
                final String _tmpMedia_embed;
                _tmpMedia_embed = _cursor.getString(_cursorIndexOfMediaEmbed_1);
                _result.setMedia_embed(_tmpMedia_embed);
                final long _tmpDateCreated;
                _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                _result.setDateCreated(_tmpDateCreated);
                final long _tmpDateUpdated;
                _tmpDateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
                _result.setDateUpdated(_tmpDateUpdated);
                final int _tmpTypePostOrComment;
                _tmpTypePostOrComment = _cursor.getInt(_cursorIndexOfTypePostOrComment);
                _result.setTypePostOrComment(_tmpTypePostOrComment);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released as soon as the call ends, because nothing reuses this query afterwards.
            _statement.release();
        }
    }

    @Override
    public long[] insertAll(final CommunityComment... communityComment) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // This is the ignoring writer: for example, inserting id 7 when id 7 is already stored
            // leaves the old row untouched.
            final long[] _result = __insertionAdapterOfCommunityComment_1.insertAndReturnIdsArray(communityComment);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final CommunityComment comment) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses the replacing writer, not the one that insertAll uses; swapping them would
            // silently keep stale rows.
            __insertionAdapterOfCommunityComment.insert(comment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
