/*
 * Saves a podcast and reads one by id, observed as LiveData or immediately.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;

import zentalio.kajabiapp.datamodels.dbmodels.Podcast;

public interface PodcastDao {

    void insert(Podcast podcast);

    LiveData<Podcast> getPodcast(long id);

    Podcast getPodcastNow(long id);
}
