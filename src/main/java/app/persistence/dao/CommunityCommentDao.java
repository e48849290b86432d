package app.persistence.dao;

import androidx.lifecycle.LiveData;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

public interface CommunityCommentDao {

    LiveData<CommunityComment> getLiveCommentById(long commentId);

    CommunityComment getCommunityCommentById(long commentId);

    long[] insertAll(CommunityComment... comments);

    /**
     * Replaces the stored row of the same id with this comment (insert or replace); deleteById
     * removes one.
     */
    void update(CommunityComment comment);

    void deleteById(long id);

}
