/*
 * Declares the Room queries for the comments table: a LiveData lookup by id, a batch insert that
 * skips conflicting rows, a single insert that replaces them, and a delete of every row.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import zentalio.kajabiapp.datamodels.dbmodels.Comment;

@Dao
public interface CommentDao {
    @Query("SELECT * FROM comments WHERE id = :id LIMIT 1")
    LiveData<Comment> getLiveById(long id);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] insertAll(Comment... comments);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Comment comment);

    @Query("DELETE FROM comments")
    void deleteAll();
}
