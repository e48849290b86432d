package app.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

import f.o_2;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.persistence.Converters;
import r1.a_2;
import r1.c_2;
import t1.b_2;
import w1.f_2;

/**
 * Writes are wrapped in database.c()/l()/g(). Reads map all 20 columns by name into a new
 * CommunityPost.
 */
public final class CommunityPostDaoImpl implements CommunityPostDao {

    public final androidx.room.e_2 database;

    /**
     * Used by insert, so a single post overwrites any stored row with the same key.
     */
    public final a_2<CommunityPost> insertionAdapter;

    /**
     * Used by insertAll, so batch inserts never overwrite posts already stored.
     */
    public final a_2<CommunityPost> insertOrIgnoreAdapter;

    public final r1.e_2 deleteByIdStatement;

    public CommunityPostDaoImpl(androidx.room.e_2 database) {
        this.database = database;
        this.insertionAdapter = new a_2<CommunityPost>(database) {
            @Override
            public String b() {
                // There are 20 columns. Bind positions 1–20 below must follow this order, and both
                // adapters must list the same columns in the same order.
                return "INSERT OR REPLACE INTO `communityposts` (`id`,`topic_id`,`body`,`commentsCount`,`followed`,`liked`,`likesCount`,`mediaEmbed`,`author`,`topic`,`postedAt`,`recentComments`,`authorName`,`productId`,`communityId`,`siteId`,`isPinned`,`dateCreated`,`dateUpdated`,`typePostOrComment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, CommunityPost value) {
                // The id is bound as is, with no nullif, so an id of 0 is stored as 0.
                stmt.h.bindLong(1,value.getId());
                stmt.h.bindLong(2,value.getTopic_id());
                if (value.getBody() == null) {
                    stmt.h.bindNull(3);
                } else {
                    stmt.h.bindString(3,value.getBody());
                }
                stmt.h.bindLong(4,value.getCommentsCount());
                // Booleans are stored as 1 or 0. Reads treat any non-zero value as true.
                final int _tmp;
                _tmp = value.isFollowed() ? 1 : 0;
                stmt.h.bindLong(5,_tmp);
                final int _tmp_1;
                _tmp_1 = value.isLiked() ? 1 : 0;
                stmt.h.bindLong(6,_tmp_1);
                stmt.h.bindLong(7,value.getLikesCount());
                final String _tmp_2;
                // Nested objects are stored as JSON text from Converters. A null result from a
                // converter is stored as SQL NULL.
                _tmp_2 = Converters.mediaEmbedToJson(value.getMediaEmbed());
                if (_tmp_2 == null) {
                    stmt.h.bindNull(8);
                } else {
                    stmt.h.bindString(8,_tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = Converters.memberToJson(value.getAuthor());
                if (_tmp_3 == null) {
                    stmt.h.bindNull(9);
                } else {
                    stmt.h.bindString(9,_tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = Converters.topicToJson(value.getTopic());
                if (_tmp_4 == null) {
                    stmt.h.bindNull(10);
                } else {
                    stmt.h.bindString(10,_tmp_4);
                }
                // postedAt is stored as the string it holds, not converted to a number.
                if (value.getPostedAt() == null) {
                    stmt.h.bindNull(11);
                } else {
                    stmt.h.bindString(11,value.getPostedAt());
                }
                final String _tmp_5;
                _tmp_5 = Converters.communityCommentsToJson(value.getRecentComments());
                if (_tmp_5 == null) {
                    stmt.h.bindNull(12);
                } else {
                    stmt.h.bindString(12,_tmp_5);
                }
                if (value.getAuthorName() == null) {
                    stmt.h.bindNull(13);
                } else {
                    stmt.h.bindString(13,value.getAuthorName());
                }
                // Product, community and site ids are primitive longs, so these columns never
                // receive NULL from here.
                stmt.h.bindLong(14,value.getProductId());
                stmt.h.bindLong(15,value.getCommunityId());
                stmt.h.bindLong(16,value.getSiteId());
                final int _tmp_6;
                _tmp_6 = value.getIsPinned() ? 1 : 0;
                stmt.h.bindLong(17,_tmp_6);
                stmt.h.bindLong(18,value.getDateCreated());
                stmt.h.bindLong(19,value.getDateUpdated());
                // Stored as a plain integer. Nothing in this class checks its range.
                stmt.h.bindLong(20,value.getTypePostOrComment());
            }
        };
        this.insertOrIgnoreAdapter = new a_2<CommunityPost>(database) {
            @Override
            public String b() {
                // OR IGNORE keeps the existing row unchanged and drops the new values when a key
                // conflicts.
                return "INSERT OR IGNORE INTO `communityposts` (`id`,`topic_id`,`body`,`commentsCount`,`followed`,`liked`,`likesCount`,`mediaEmbed`,`author`,`topic`,`postedAt`,`recentComments`,`authorName`,`productId`,`communityId`,`siteId`,`isPinned`,`dateCreated`,`dateUpdated`,`typePostOrComment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, CommunityPost value) {
                // Binding is identical to the replace adapter. Any change to one must be copied to
                // the other, or positions will diverge.
                stmt.h.bindLong(1,value.getId());
                stmt.h.bindLong(2,value.getTopic_id());
                if (value.getBody() == null) {
                    stmt.h.bindNull(3);
                } else {
                    stmt.h.bindString(3,value.getBody());
                }
                stmt.h.bindLong(4,value.getCommentsCount());
                final int _tmp;
                _tmp = value.isFollowed() ? 1 : 0;
                stmt.h.bindLong(5,_tmp);
                final int _tmp_1;
                _tmp_1 = value.isLiked() ? 1 : 0;
                stmt.h.bindLong(6,_tmp_1);
                stmt.h.bindLong(7,value.getLikesCount());
                final String _tmp_2;
                _tmp_2 = Converters.mediaEmbedToJson(value.getMediaEmbed());
                if (_tmp_2 == null) {
                    stmt.h.bindNull(8);
                } else {
                    stmt.h.bindString(8,_tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = Converters.memberToJson(value.getAuthor());
                if (_tmp_3 == null) {
                    stmt.h.bindNull(9);
                } else {
                    stmt.h.bindString(9,_tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = Converters.topicToJson(value.getTopic());
                if (_tmp_4 == null) {
                    stmt.h.bindNull(10);
                } else {
                    stmt.h.bindString(10,_tmp_4);
                }
                if (value.getPostedAt() == null) {
                    stmt.h.bindNull(11);
                } else {
                    stmt.h.bindString(11,value.getPostedAt());
                }
                final String _tmp_5;
                _tmp_5 = Converters.communityCommentsToJson(value.getRecentComments());
                if (_tmp_5 == null) {
                    stmt.h.bindNull(12);
                } else {
                    stmt.h.bindString(12,_tmp_5);
                }
                if (value.getAuthorName() == null) {
                    stmt.h.bindNull(13);
                } else {
                    stmt.h.bindString(13,value.getAuthorName());
                }
                stmt.h.bindLong(14,value.getProductId());
                stmt.h.bindLong(15,value.getCommunityId());
                stmt.h.bindLong(16,value.getSiteId());
                final int _tmp_6;
                _tmp_6 = value.getIsPinned() ? 1 : 0;
                stmt.h.bindLong(17,_tmp_6);
                stmt.h.bindLong(18,value.getDateCreated());
                stmt.h.bindLong(19,value.getDateUpdated());
                stmt.h.bindLong(20,value.getTypePostOrComment());
            }
        };
        this.deleteByIdStatement = new r1.e_2(database) {
            @Override
            public String b() {
                // Deleting an id with no row affects nothing and raises no error.
                final String _query = "DELETE FROM communityposts WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public long[] insertAll(final CommunityPost... post) {
        this.database.b();
        this.database.c();
        long[] result;
        try {
            // This goes through the ignore adapter, so refreshed data for posts already stored is
            // not written. Use insert to overwrite.
            result = this.insertOrIgnoreAdapter.g(post);
            this.database.l();
        } finally {
            this.database.g();
        }
        return result;
    }

    @Override
    public void insert(final CommunityPost post) {
        this.database.b();
        this.database.c();
        try {
            // The replace adapter overwrites any stored post with the same key.
            this.insertionAdapter.e(post);
            this.database.l();
        } finally {
            this.database.g();
        }
    }

    @Override
    public CommunityPost getById(long id) {
        // The limit is 1 because the id is the lookup key. If ids repeat, only one row comes back.
        final String _sql = "SELECT * FROM communityposts WHERE id = ? limit 1";
        final c_2 statement = c_2.b(_sql, 1);
        int _argIndex = 1;
        statement.c(_argIndex, id);
        this.database.b();
        final Cursor cursor = b_2.b(this.database, statement, false, null);
        try {
            final int _cursorIndexOfId = o_2.c(cursor, "id");
            final int _cursorIndexOfTopicId = o_2.c(cursor, "topic_id");
            final int _cursorIndexOfBody = o_2.c(cursor, "body");
            final int _cursorIndexOfCommentsCount = o_2.c(cursor, "commentsCount");
            final int _cursorIndexOfFollowed = o_2.c(cursor, "followed");
            final int _cursorIndexOfLiked = o_2.c(cursor, "liked");
            final int _cursorIndexOfLikesCount = o_2.c(cursor, "likesCount");
            final int _cursorIndexOfMediaEmbed = o_2.c(cursor, "mediaEmbed");
            final int _cursorIndexOfAuthor = o_2.c(cursor, "author");
            final int _cursorIndexOfTopic = o_2.c(cursor, "topic");
            final int _cursorIndexOfPostedAt = o_2.c(cursor, "postedAt");
            final int _cursorIndexOfRecentComments = o_2.c(cursor, "recentComments");
            final int _cursorIndexOfAuthorName = o_2.c(cursor, "authorName");
            final int _cursorIndexOfProductId = o_2.c(cursor, "productId");
            final int _cursorIndexOfCommunityId = o_2.c(cursor, "communityId");
            final int _cursorIndexOfSiteId = o_2.c(cursor, "siteId");
            final int _cursorIndexOfIsPinned = o_2.c(cursor, "isPinned");
            final int _cursorIndexOfDateCreated = o_2.c(cursor, "dateCreated");
            final int _cursorIndexOfDateUpdated = o_2.c(cursor, "dateUpdated");
            final int _cursorIndexOfTypePostOrComment = o_2.c(cursor, "typePostOrComment");
            final CommunityPost _result;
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
                // Any non-zero integer reads as true, matching the 1/0 written by the adapters.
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
                // The JSON text is turned back into objects by Converters. The column may hold
                // NULL when the converter wrote nothing.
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
                // Null means no post has this id.
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            statement.l();
        }
    }

    @Override
    public LiveData<CommunityPost> getLiveById(long id) {
        // The statement is built and bound once here, so every later run of call() queries the
        // same id.
        final String _sql = "SELECT * FROM communityposts WHERE id = ? limit 1";
        final c_2 statement = c_2.b(_sql, 1);
        int _argIndex = 1;
        statement.c(_argIndex, id);
        // The Callable reads the cursor and builds the post. Its result is what the returned
        // LiveData carries.
        return this.database.e.b(new String[]{"communityposts"}, false, new Callable<CommunityPost>() {
            @Override
            public CommunityPost call() throws Exception {
                final Cursor cursor = b_2.b(CommunityPostDaoImpl.this.database, statement, false, null);
                try {
                    final int _cursorIndexOfId = o_2.c(cursor, "id");
                    final int _cursorIndexOfTopicId = o_2.c(cursor, "topic_id");
                    final int _cursorIndexOfBody = o_2.c(cursor, "body");
                    final int _cursorIndexOfCommentsCount = o_2.c(cursor, "commentsCount");
                    final int _cursorIndexOfFollowed = o_2.c(cursor, "followed");
                    final int _cursorIndexOfLiked = o_2.c(cursor, "liked");
                    final int _cursorIndexOfLikesCount = o_2.c(cursor, "likesCount");
                    final int _cursorIndexOfMediaEmbed = o_2.c(cursor, "mediaEmbed");
                    final int _cursorIndexOfAuthor = o_2.c(cursor, "author");
                    final int _cursorIndexOfTopic = o_2.c(cursor, "topic");
                    final int _cursorIndexOfPostedAt = o_2.c(cursor, "postedAt");
                    final int _cursorIndexOfRecentComments = o_2.c(cursor, "recentComments");
                    final int _cursorIndexOfAuthorName = o_2.c(cursor, "authorName");
                    final int _cursorIndexOfProductId = o_2.c(cursor, "productId");
                    final int _cursorIndexOfCommunityId = o_2.c(cursor, "communityId");
                    final int _cursorIndexOfSiteId = o_2.c(cursor, "siteId");
                    final int _cursorIndexOfIsPinned = o_2.c(cursor, "isPinned");
                    final int _cursorIndexOfDateCreated = o_2.c(cursor, "dateCreated");
                    final int _cursorIndexOfDateUpdated = o_2.c(cursor, "dateUpdated");
                    final int _cursorIndexOfTypePostOrComment = o_2.c(cursor, "typePostOrComment");
                    final CommunityPost _result;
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
                    // Only the cursor is closed per run. The statement stays open so call() can
                    // run again.
                    cursor.close();
                }
            }
            // This runs when the Callable is garbage collected, not after each call(), so
            // statement.l() happens once at most.
            @Override
            public void finalize() {
                statement.l();
            }
        });
    }

    @Override
    public void deleteById(long id) {
        this.database.b();
        final f_2 stmt = this.deleteByIdStatement.a();
        int _argIndex = 1;
        // The id is bound as a long at position 1, the only placeholder in the delete.
        stmt.h.bindLong(_argIndex, id);
        this.database.c();
        try {
            stmt.b();
            this.database.l();
        } finally {
            // g() runs before the statement is handed back, on both the success and failure paths.
            this.database.g();
            this.deleteByIdStatement.c(stmt);
        }
    }
}
