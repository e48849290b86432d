package app.player

import android.app.Notification
import m8.e_2

class NotificationListener(val host: VideoPlayerManager) : e_2.f_2 {
    /**
     * Reports false on cancel and true on post, whatever the id or how it was dismissed.
     */
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        if (host.analyticsListener != null) {
            host!!.analyticsListener!!.onResult(false, 7481)
        }
    }

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        if (host.analyticsListener != null) {
            host.analyticsListener!!.onResult(true, 7480)
        }
    }


}
