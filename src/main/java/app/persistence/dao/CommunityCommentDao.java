package app.persistence.dao;

import androidx.lifecycle.LiveData;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;

public interface CommunityCommentDao {

    LiveData<CommunityComment> getLiveCommentById(long commentId);

    CommunityComment getCommunityCommentById(long commentId);

    long[] insertAll(CommunityComment... comments);

    /**
     * Comments can be removed by whole entity or by id alone, so callers need not load one first.
     */
    void delete(CommunityComment comment);

    void deleteById(long id);

}
