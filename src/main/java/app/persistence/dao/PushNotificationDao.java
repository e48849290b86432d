package app.persistence.dao;

import java.util.Map;

import zentalio.kajabiapp.datamodels.dbmodels.PushNotificationPojo;

/**
 * Data Access Object for PushNotification entity
 * Columns: id, to, pushNotificationTag, pushNotificationUUID, data, notification, priority, expirationTime, groupTypeForAnalytics, dateCreated
 */
public interface PushNotificationDao {
    
    long[] insertAll(PushNotificationPojo... pushNotification);
    
    int count();
    
    void deleteAll();
    
    PushNotificationPojo getByUuid(String pushNotificationUUID);
    
    /**
     * Overwrites every column except dateCreated for the row with this id. Returns the number of
     * rows changed.
     */
    int update(long id, String to, Integer pushNotificationTag, String pushNotificationUUID, Map<String, Object> data, PushNotificationPojo.CustomNotificationObject notification, String priority, Long expirationTime, String groupTypeForAnalytics);
    
    /**
     * Removes rows whose expiration lies before currentTime.
     */
    int deleteExpired(long currentTime);
    
    int deleteByUuid(String pushNotificationUUID);

}
