/*
 * Implements the video-resume store with Room against the postvideoresume table. The constructor
 * builds one insertion adapter and one shared delete statement, which insert and deleteByPostId
 * reuse on every call. Inserts replace a conflicting row, and lookups and deletes select rows by
 * postId. Each write runs in its own transaction, and each method releases what it acquired in a
 * finally block.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import zentalio.kajabiapp.datamodels.dbmodels.PostVideoResumeObj;

@SuppressWarnings("unchecked")
public final class PostVideoResumeDaoImpl implements PostVideoResumeDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<PostVideoResumeObj> insertionAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public PostVideoResumeDaoImpl(RoomDatabase database) {
        this.database = database;

        // Placeholders 1 to 5 in the query must stay in the same order as the bind calls below, or
        // values land in the wrong columns.
        insertionAdapter = new EntityInsertionAdapter<PostVideoResumeObj>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `postvideoresume` (`postId`,`millisecondsLeftOff`,`percentCompleted`,`dateCreated`,`dateUpdated`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PostVideoResumeObj value) {
                stmt.bindLong(1, value.getPostId());
                stmt.bindLong(2, value.getMillisecondsLeftOff());
                // The percentage is written as a double and read back with getFloat in
                // getPercentCompleted.
                stmt.bindDouble(3, value.getPercentCompleted());
                stmt.bindLong(4, value.getDateCreated());
                stmt.bindLong(5, value.getDateUpdated());
            }
        };

        new AtomicBoolean(false);
        // Compiled once and shared, so each use must pair acquire with release.
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM postvideoresume WHERE postId = ?";
                return _query;
            }
        };
    }

    @Override
    public float getPercentCompleted(long postId) {
        // Only the first matching row is read, even if several rows share a postId.
        final String _sql = "SELECT (percentCompleted) FROM postvideoresume WHERE postId = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, postId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final float _result;
            // A postId with no stored row gives 0f, so an unwatched post looks the same as zero
            // progress.
            if (_cursor.moveToFirst()) {
                final float _tmp;
                _tmp = _cursor.getFloat(0);
                _result = _tmp;
            } else {
                _result = 0f;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(PostVideoResumeObj videoResumeObj) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(videoResumeObj);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByPostId(long postId) {
        database.assertNotSuspendingTransaction();
        // The acquired statement is released in the finally block so that later calls can reuse
        // it.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, postId);
        database.beginTransaction();
        try {
            // An unknown postId deletes zero rows and raises no error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }
}
