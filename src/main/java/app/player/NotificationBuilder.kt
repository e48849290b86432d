/*
 * Supplies the title, text, subtext, tap target and artwork that the player notification shows for
 * the current post and product. PlayerNotificationManager asks for each field on its own. The
 * title and text come from the post, with fixed or site fallbacks, and the subtext comes from the
 * product title. The large icon is loaded asynchronously with Picasso and arrives through the
 * callback instead of being returned. Every method reads only the constructor values and the
 * host's context and analytics listener.
 */
package app.player

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import app.util.GeneralUtils
import app.util.StringUtils
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Picasso
import imaging.BitmapCallbackTarget
import zentalio.kajabiapp.activities.EmptyActivity
import zentalio.kajabiapp.customutils.ZentalioUtilities
import zentalio.kajabiapp.datamodels.dbmodels.Post
import zentalio.kajabiapp.datamodels.dbmodels.Product
import zentalio.kajabiapp.datamodels.dbmodels.Site
import zentalio.kajabiapp.misc.SiteConfig
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class NotificationBuilder(val product: Product?, val post: Post?, val host: VideoPlayerManager, val site: Site?) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun getCurrentContentTitle(player: Player): CharSequence {
        // A null post or a null title gives the literal "Video".
        return if (post != null && post.title != null) post.title!! else "Video"
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        val context = host.context
        // With no context, no pending intent can be built, so the notification has no tap action.
        if (context == null) {
            return null
        } else {
            val intent = Intent(context, EmptyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val flags: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT
            }

            try {
                // The request code is fixed at 1001, so every call resolves to the same pending
                // intent slot, and FLAG_UPDATE_CURRENT updates that intent instead of adding
                // another. Any exception is reported with code 7486, and the method then returns
                // null.
                return PendingIntent.getActivity(context, 1001, intent, flags)
            } catch (e: Exception) {
                if (host.analyticsListener != null) {
                    host.analyticsListener!!.onResult(e, 7486)
                }
            }

            return null
        }

    }

    override fun getCurrentContentText(player: Player): CharSequence {
        // Tries description, then category title, then category, skipping null or empty values.
        // For example, an empty description, a null categoryTitle and category "News" give "News".
        var name: String? = null
        if (post != null) {
            name = post.description
            if (StringUtils.isNullOrEmpty(name))
                name = post.categoryTitle

            if (StringUtils.isNullOrEmpty(name))
                name = post.category
        }

        // Only null triggers the site URL fallback, so an empty category from the chain above is
        // kept as it is. SiteConfig.instance must already be set, or the !! throws.
        if (name == null) {
            name = SiteConfig.instance!!.siteUrl
        }

        return ZentalioUtilities.htmlToPlainText(name)
    }

    override fun getCurrentSubText(player: Player): CharSequence {
        val name: String
        // A missing product or a missing title gives an empty subtext.
        if (product != null && product.title != null) {
            name = product.title!!
        } else {
            name = ""
        }

        return ZentalioUtilities.htmlToPlainText(name)
    }

    /**
     * Every path returns null. Any artwork is delivered later through the callback.
     */
    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        try {
            var largeImageUrl: String?
            val posterImage = if (post != null) post.posterImageUrl else null
            val postImage = if (post != null) post.imageUrl else null
            val productImage = if (product != null) product.imageUrl else null

            var siteImageUrl: String? = null
            var siteSettingsIcon: String? = null

            if (site != null) {
                siteImageUrl = site.imageUrl
                if (!GeneralUtils.isMapEmpty(site.settings)) {
                    // The cast expects a String. A value of any other type throws, the catch below
                    // handles it, and no icon is shown.
                    siteSettingsIcon = site.settings["mobileIconUrl"] as String?
                }
            }

            // Use the first non-empty image: poster, post, product, site, then the site's mobile icon
            largeImageUrl = posterImage
            if (StringUtils.isNullOrEmpty(largeImageUrl)) {
                largeImageUrl = postImage
            }

            if (StringUtils.isNullOrEmpty(largeImageUrl)) {
                largeImageUrl = productImage
            }

            if (StringUtils.isNullOrEmpty(largeImageUrl)) {
                largeImageUrl = siteImageUrl
            }

            if (StringUtils.isNullOrEmpty(largeImageUrl)) {
                largeImageUrl = siteSettingsIcon
            }

            if (StringUtils.isNullOrEmpty(largeImageUrl)) {
                return null
            }

            if (largeImageUrl != null) {
                // The callback is wrapped in a BitmapCallbackTarget, so the image arrives after
                // this method has already returned null.
                Picasso.get().load(largeImageUrl).into(BitmapCallbackTarget(callback))
            }

        } catch (ignore: Exception) {
        }

        return null
    }


}
