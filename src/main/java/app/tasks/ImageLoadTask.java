/*
 * Hands an image url to Picasso's shared loader, which fetches the image and shows it in the
 * card's bottom image when it arrives.
 */
package app.tasks;

import com.squareup.picasso.Picasso;

import app.widgets.MediaEmbedErrorView;

/**
 * Loads an image url into the bottom image of a media embed card.
 */
public final class ImageLoadTask implements Runnable {

    public final MediaEmbedErrorView view;
    public final String url;

    public ImageLoadTask(MediaEmbedErrorView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        // Picasso requires into() to be called on the main thread, so this task must run there.
        Picasso.get().load(url).into(view.bottomImage);
    }
}
