/*
 * Picasso target that turns a loaded bitmap into the post player's default artwork, while load
 * failures and the placeholder phase are ignored.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ArtworkTarget implements Target {
    public final PostFragment fragment;

    public ArtworkTarget(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        if (bitmap != null) {
            //set artwork
            try {
                // The fragment's resources set the drawable's density; getResources throws when
                // the fragment is detached, and the catch absorbs that along with any player
                // error.
                BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
                fragment.playerView.setDefaultArtwork(drawable);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
