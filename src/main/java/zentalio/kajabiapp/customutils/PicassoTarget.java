/*
 * Receives the bitmap from a retried Picasso load and puts it into the owner's ImageView. It shows
 * the null_medium placeholder and reports the error when the bitmap is too large or cannot be set,
 * and a successful set queues the owner's URL for prefetch.
 */
package zentalio.kajabiapp.customutils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.kj119039.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import analytics.ErrorReporter;
import zentalio.kajabiapp.utilities.ImageLoader;

public class PicassoTarget implements Target {

    private PicassoCallback owner;

    public PicassoTarget(PicassoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // A null bitmap is ignored, leaving the view as it was.
        if (bitmap != null) {
            // The limit is 100 × 1024 × 1024 = 104,857,600 bytes: a 4000×3000 ARGB_8888 bitmap
            // uses 48,000,000 bytes and is shown, while 6000×5000 needs 120,000,000 and gets the
            // placeholder.
            if (bitmap.getByteCount() < (100 * 1024 * 1024)) {
                try {
                    owner.view.setImageBitmap(bitmap);
                    owner.view.invalidate();
                } catch (Exception imgEx) {
                    ErrorReporter.logWithView("Could not load image into view using PicassoSimple Utility", imgEx, owner.url, owner.view);
                    owner.view.setImageResource(R.mipmap.null_medium);
                    owner.view.invalidate();
                    // Returning here skips the prefetch, so a URL is prefetched only after its
                    // image was shown.
                    return;
                }

                try {
                    ArrayList<String> urlsToPrefetch = new ArrayList<>();
                    urlsToPrefetch.add(owner.url);
                    new ImageLoader.PrefetchTask(urlsToPrefetch, null).execute();
                } catch (Exception e) { }

            } else {
                Exception bitmapSizeException = new Exception();
                ErrorReporter.logWithView("Could not load image into view using PicassoSimple Utility", bitmapSizeException, owner.url, owner.view);
                owner.view.setImageResource(R.mipmap.null_medium);
                owner.view.invalidate();
            }

        }
    }

    /**
     * A failed retry is left alone, so the view keeps whatever it showed before.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) { }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }
}
