/*
 * Sends every image request through load, which skips null views and shows the placeholder for an
 * empty url. Otherwise load asks Picasso for the url with the placeholder both while loading and
 * on error, optionally reshaped by a Transformation. Rounded corners come from the nested
 * RoundedCornersTransformation, avatars from CircleTransformation. PrefetchTask fills Picasso's
 * cache for a list of urls without any view.
 */
package zentalio.kajabiapp.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.List;

import app.util.StringUtils;
import app.widgets.CircleTransformation;
import zentalio.kajabiapp.customutils.ZentalioUtilities;

/**
 * Loads remote images into views with Picasso, and tints drawables.
 */
public class ImageLoader {

    /**
     * An empty url shows the placeholder at once; otherwise the placeholder shows while loading and
     * again when the load fails.
     */
    public static void loadImage(String url, ImageView view, @DrawableRes int placeholder) {
        // Zero radius and margin with rounded false mean no transformation at all.
        loadImage(url, view, placeholder, 0, 0, false);
    }

    /**
     * With rounded set, the image is drawn with corners of cornerRadius pixels, inset by margin
     * pixels.
     */
    public static void loadImage(String url, ImageView view, @DrawableRes int placeholder, int cornerRadius, int margin, boolean rounded) {
        // Radius and margin are ignored unless rounded is true.
        load(url, view, placeholder, rounded ? new RoundedCornersTransformation(cornerRadius, margin) : null);
    }

    /**
     * The avatar is cropped to a circle.
     */
    public static void loadAvatar(String url, ImageView view, @DrawableRes int placeholder) {
        load(url, view, placeholder, new CircleTransformation());
    }

    /**
     * The drawable tinted with color, a color value (see ZentalioUtilities.getTintedDrawable).
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableResId, int color) throws Resources.NotFoundException {
        return ZentalioUtilities.getTintedDrawable(context, drawableResId, color);
    }

    private static void load(String url, ImageView view, @DrawableRes int placeholder, Transformation transformation) {
        // A null view ends the call quietly and nothing is loaded.
        if (view == null) return;
        if (StringUtils.isNullOrEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        // Picasso.get() is the shared default instance, so its cache is the one PrefetchTask
        // fills.
        RequestCreator request = Picasso.get().load(url).placeholder(placeholder).error(placeholder);
        if (transformation != null) request = request.transform(transformation);
        // into loads asynchronously and sets the image on the main thread when done.
        request.into(view);
    }

    /**
     * Fetches the urls into Picasso's cache off the main thread; callback, when set, hears of each
     * fetch.
     */
    public static class PrefetchTask extends AsyncTask<Void, Void, Void> {
        public final List<String> urls;
        public final Callback callback;

        public PrefetchTask(List<String> urls, Callback callback) {
            this.urls = urls;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null list prefetches nothing; null or empty urls in it are skipped, so the
            // callback may hear fewer times than the list has entries.
            if (urls == null) return null;
            for (String url : urls) {
                if (!StringUtils.isNullOrEmpty(url)) {
                    // fetch downloads into the cache without a target; the one callback is shared
                    // by every fetch.
                    Picasso.get().load(url).fetch(callback);
                }
            }
            return null;
        }
    }

    /**
     * Draws the bitmap with rounded corners, inset by margin on every side.
     */
    private static class RoundedCornersTransformation implements Transformation {
        private final int radius;
        private final int margin;

        RoundedCornersTransformation(int radius, int margin) {
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The output keeps the source size; ARGB_8888 gives the alpha channel the corners and
            // margin need to stay transparent.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader draws the source at its own coordinates, so the margin crops
            // instead of shrinking: with margin 8 on a 100x100 source, pixels 8 to 92 show and an
            // 8 px transparent border remains.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF bounds = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
            new Canvas(output).drawRoundRect(bounds, radius, radius, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle the source.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            // Picasso caches transformed results under this key, so requests with the same radius
            // and margin, for example "rounded(12,4)", share one entry.
            return "rounded(" + radius + "," + margin + ")";
        }
    }
}
