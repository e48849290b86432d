/*
 * A Picasso target that forwards each loaded bitmap under 100 MB to the host's analytics listener
 * with code 7470. The prepare and failure callbacks do nothing.
 */
package app.player

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class NotificationIconTarget(val host: VideoPlayerManager) : Target {
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        // Bitmaps of 100 MB or more are ignored
        if (bitmap.byteCount < 104857600)
            if (host.analyticsListener != null)
                host.analyticsListener!!.onResult(bitmap, 7470)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable) {

    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable) {

    }


}
