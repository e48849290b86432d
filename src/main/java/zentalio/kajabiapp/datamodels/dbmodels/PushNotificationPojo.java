/*
 * A Gson-mapped record with a getter and setter for each field; the nested type holds the shown
 * title and body. Serialized names match the field names except mapData, whose JSON key is data.
 * Boxed fields stay null when absent, while dateCreated is a primitive long that reads 0.
 */
package zentalio.kajabiapp.datamodels.dbmodels;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A received push notification as stored in the `pushnotifications` table. The id is null until
 * the row is inserted; the map data is kept in the column `data`.
 */
public class PushNotificationPojo {

    @SerializedName("id")
    private Long id;

    @SerializedName("to")
    private String to;

    /**
     * Integer, so a missing tag stays null instead of 0.
     */
    @SerializedName("pushNotificationTag")
    private Integer pushNotificationTag;

    @SerializedName("pushNotificationUUID")
    private String pushNotificationUUID;

    /**
     * Values are Object, and Gson reads JSON numbers in such a map as Double, so an integer 3
     * comes back as 3.0.
     */
    @SerializedName("data")
    private Map<String, Object> mapData;

    @SerializedName("notification")
    private CustomNotificationObject notification;

    @SerializedName("priority")
    private String priority;

    /**
     * Boxed Long: absent means null, apart from an expiration time of 0.
     */
    @SerializedName("expirationTime")
    private Long expirationTime;

    @SerializedName("groupTypeForAnalytics")
    private String groupTypeForAnalytics;

    /**
     * Primitive long: a missing value reads as 0, never null.
     */
    @SerializedName("dateCreated")
    private long dateCreated;

    public Long getId() {
        return id;
    }

    public String getTo() {
        return to;
    }

    public Integer getPushNotificationTag() {
        return pushNotificationTag;
    }

    public String getPushNotificationUUID() {
        return pushNotificationUUID;
    }

    /**
     * Returns the stored map itself; a caller that changes it changes this object.
     */
    public Map<String, Object> getMapData() {
        return mapData;
    }

    public CustomNotificationObject getNotification() {
        return notification;
    }

    public String getPriority() {
        return priority;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }

    public String getGroupTypeForAnalytics() {
        return groupTypeForAnalytics;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setPushNotificationTag(Integer pushNotificationTag) {
        this.pushNotificationTag = pushNotificationTag;
    }

    public void setPushNotificationUUID(String pushNotificationUUID) {
        this.pushNotificationUUID = pushNotificationUUID;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show here.
     */
    public void setMapData(Map<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setNotification(CustomNotificationObject notification) {
        this.notification = notification;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setGroupTypeForAnalytics(String groupTypeForAnalytics) {
        this.groupTypeForAnalytics = groupTypeForAnalytics;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * The title and body shown in the system notification.
     */
    public static class CustomNotificationObject {

        /**
         * Either may be null when the payload lacks it; nothing here supplies a default.
         */
        @SerializedName("title")
        private String title;

        @SerializedName("body")
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
