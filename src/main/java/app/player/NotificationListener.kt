/*
 * Reports the notification's lifecycle to the host's analytics listener: posting sends true with
 * code 7480 and cancelling sends false with code 7481. The notification id, the ongoing flag and
 * the user-dismissal flag are ignored.
 */
package app.player

import android.app.Notification
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class NotificationListener(val host: VideoPlayerManager) : PlayerNotificationManager.NotificationListener {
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
