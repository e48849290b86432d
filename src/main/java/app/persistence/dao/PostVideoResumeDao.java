/*
 * Declares saving, deleting and percent-complete lookup for per-post video resume records.
 */
package app.persistence.dao;

import zentalio.kajabiapp.datamodels.dbmodels.PostVideoResumeObj;

public interface PostVideoResumeDao {
    void insert(PostVideoResumeObj videoResumeObj);

    void deleteByPostId(long postId);

    float getPercentCompleted(long postId);
}
