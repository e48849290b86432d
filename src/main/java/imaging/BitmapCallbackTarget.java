/*
 * A Picasso target that passes a successfully loaded image straight to the player notification's
 * BitmapCallback.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Hands a loaded bitmap to the player notification as its large icon.
 */
public class BitmapCallbackTarget implements Target {

    /**
     * Picasso holds targets only weakly, so whoever starts the load must keep this object until
     * the load completes.
     */
    public final PlayerNotificationManager.BitmapCallback callback;

    public BitmapCallbackTarget(PlayerNotificationManager.BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        callback.onBitmap(bitmap);
    }

    /**
     * On failure the callback is never called, so the notification gets no large icon from this
     * load.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
