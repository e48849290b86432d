/*
 * Declares bulk and single topic inserts and an observable topic list filtered by site id and
 * product id.
 */
package app.persistence.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zentalio.kajabiapp.datamodels.dbmodels.Topic;

public interface TopicDao {
    long[] insertAll(Topic... topics);

    long insert(Topic topic);

    LiveData<List<Topic>> getLiveTopics(long siteId, long productId);
}
