/*
 * Sets Glide's app-wide default request options. These cache both source and transformed images on
 * disk, and sign every request with a key built from the low 16 bits of the clock.
 */
package zentalio.kajabiapp.misc.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

@GlideModule
class AppNameGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .signature(ObjectKey((System.currentTimeMillis() and 0xffff).toShort()))
        builder.setDefaultRequestOptions(requestOptions)
    }
}
