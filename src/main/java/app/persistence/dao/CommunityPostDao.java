/*
 * Declares id-keyed access to community posts: bulk and single insert, a one-time and an
 * observable lookup, and deletion.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

public interface CommunityPostDao {

    long[] insertAll(CommunityPost... post);

    void insert(CommunityPost post);

    CommunityPost getById(long id);

    LiveData<CommunityPost> getLiveById(long id);

    void deleteById(long id);
}
