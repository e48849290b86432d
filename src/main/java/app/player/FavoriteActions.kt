/*
 * Adds one "favorite" button to the player's media notification and turns a tap on it into a
 * callback on the host. PlayerNotificationManager calls createCustomActions to build the button,
 * then getCustomActions to choose which buttons to show, and onCustomAction when the button's
 * broadcast arrives. The icon is a filled or gray star, chosen from the post's favorite flag at
 * the moment the button is built. The string "favorite" must be the same in all three places,
 * because it is the map key, the intent action and the value checked on tap.
 */
package app.player

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.util.StringUtils
import com.google.android.exoplayer2.Player
import com.kj119039.app.R
import androidx.core.app.NotificationCompat
import zentalio.kajabiapp.datamodels.dbmodels.Post
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class FavoriteActions(val post: Post?, val host: VideoPlayerManager) : PlayerNotificationManager.CustomActionReceiver {
    override fun getCustomActions(player: Player): List<String> {
        val actions = ArrayList<String>()
        actions.add("favorite")
        return actions
    }

    override fun onCustomAction(player: Player, action: String, intent: Intent) {
        if (StringUtils.isNullOrEmpty(action)) return
        // The check ignores case, so "FAVORITE" also matches. When no analytics listener is set, a
        // tap does nothing.
        if (action.equals("favorite", ignoreCase = true)) {
            if (host.analyticsListener != null) {
                host.analyticsListener!!.onResult(null, 7475)
            }
        }
    }

    override fun createCustomActions(context: Context, instanceId: Int): Map<String, NotificationCompat.Action> {
        val actions = HashMap<String, NotificationCompat.Action>()
        val isStarred = if (post == null) false else post.isFavorite
        // setPackage limits the broadcast to this app. Using instanceId as the request code keeps
        // pending intents from different notification managers apart, and FLAG_CANCEL_CURRENT
        // replaces an earlier one that has the same code.
        val intent = Intent("favorite").setPackage(context.packageName)
        val flags: Int
        val pendingIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            pendingIntent = PendingIntent.getBroadcast(context, instanceId, intent, flags)
        } else {
            flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            pendingIntent = PendingIntent.getBroadcast(context, instanceId, intent, flags)
        }

        actions.put("favorite", NotificationCompat.Action(if (isStarred) R.mipmap.star_post else R.mipmap.star_gray, "favorite", pendingIntent))
        return actions
    }


}
