/*
 * Recovers from a failed Picasso load by retrying the URL scaled into a width by height box
 * through a PicassoTarget, then falling back to a drawable resource; on success it queues the URL
 * for prefetch through ImageLoader. PicassoTarget reads the package-visible fields directly, since
 * it receives this object as its owner.
 */
package zentalio.kajabiapp.customutils;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import analytics.ErrorReporter;
import zentalio.kajabiapp.utilities.ImageLoader;

public class PicassoCallback implements Callback {
    final String url;
    final int width;
    final int height;
    final ImageView view;
    final int fallbackResource;

    public PicassoCallback(String url, int width, int height, ImageView view, int fallbackResource) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.view = view;
        this.fallbackResource = fallbackResource;

    }

    @Override
    public void onError(Exception e) {
        // centerInside keeps the aspect ratio inside the box and onlyScaleDown never enlarges a
        // smaller image; the bitmap goes to PicassoTarget rather than straight into view.
        try {
            Picasso.get()
                    .load(url)
                    .centerInside()
                    .resize(width, height)
                    .onlyScaleDown()
                    .into(new PicassoTarget(this));
        } catch (Exception syntaxEx) {
            // Reached only if building or starting the retry throws; a failure Picasso reports
            // later goes to PicassoTarget.onBitmapFailed instead.
            try {
                Picasso.get()
                        .load(fallbackResource)
                        .fit()
                        .centerInside()
                        .into(view);
            } catch (Exception dimensionEx) {
                ErrorReporter.logWithView("Could not load image into view using PicassoSimple Utility", dimensionEx, url, view);
            }
        }
    }

    @Override
    public void onSuccess() {

        try {
            ArrayList<String> urlsToPrefetch = new ArrayList<>();
            urlsToPrefetch.add(url);
            new ImageLoader.PrefetchTask(urlsToPrefetch, null).execute();
        } catch (Exception e) { }

    }
}
