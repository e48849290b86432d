/*
 * Routes WebView chrome events to a ResultCallback as coded results: custom views such as
 * full-screen video under 7322, their hiding under 7324, page titles under 7319 and file chooser
 * requests under 7327. With no listener set, each falls back to the default WebChromeClient
 * behaviour. It also supplies a fallback video poster and releases a MediaPlayer once playback
 * completes.
 */
package zentalio.kajabiapp.customutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kj119039.app.R;

import app.util.ResultCallback;

public class WebChromeHandler extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public Bitmap defaultPoster;
    public ResultCallback eventListener;

    public WebChromeHandler(ResultCallback listener, Context parent) {
        this.eventListener = listener;
        // Decoded once here and returned whenever WebView has no poster of its own.
        this.defaultPoster = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.zentalio_icon_small);
        parent.getResources();
    }

    public Bitmap getDefaultVideoPoster() {
        try {
            // An exception from the superclass also yields the app's own poster, so callers get
            // defaultPoster rather than an error.
            if (super.getDefaultVideoPoster() == null) {
                return this.defaultPoster;
            }
            return super.getDefaultVideoPoster();
        } catch (Exception e) {
            return this.defaultPoster;
        }
    }

    public void onPrepared(MediaPlayer mp) {
    }

    public void onCompletion(MediaPlayer mp) {
        // Releasing on completion frees the player's resources; the player must not be used after
        // this.
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (this.eventListener != null) {

            // With a listener, the default handling is skipped and the listener takes charge of
            // the view and of calling callback.onCustomViewHidden when it is dismissed.
            ViewHolder viewHolder = new ViewHolder(view, requestedOrientation, callback);
            this.eventListener.onResult(viewHolder, 7322);
            return;
        }
        super.onShowCustomView(view, requestedOrientation, callback);
    }

    public void onReceivedTitle(WebView web, String data) {
        if (this.eventListener != null) {
            this.eventListener.onResult(data, 7319);
        } else {
            super.onReceivedTitle(web, data);
        }
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (this.eventListener != null) {

            // This overload has no orientation, so -1 is passed in its place.
            ViewHolder viewHolder = new ViewHolder(view, -1, callback);
            this.eventListener.onResult(viewHolder, 7322);
            return;
        }
        super.onShowCustomView(view, callback);
    }

    public void onHideCustomView() {
        if (this.eventListener != null) {
            this.eventListener.onResult(null, 7324);

        } else {
            super.onHideCustomView();
        }
    }

    /**
     * Returning true takes charge of filePathCallback only when there is a listener. Whoever
     * receives the ViewHolder must eventually call it, passing null if the user cancels.
     */
    public boolean onShowFileChooser(WebView wv, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (this.eventListener != null) {

            ViewHolder viewHolder = new ViewHolder(filePathCallback, fileChooserParams);
            this.eventListener.onResult(viewHolder, 7327);
            return true;
        }
        // Without a listener the default WebChromeClient returns false and leaves filePathCallback
        // unused.
        return super.onShowFileChooser(wv, filePathCallback, fileChooserParams);
    }

    public boolean onJsConfirm(WebView wv, String url, String msg, JsResult result) {
        // Delegating returns false, letting WebView handle the confirm dialog itself.
        return super.onJsConfirm(wv, url, msg, result);
    }

}
