/*
 * Subclasses WebChromeClient and overrides both show-custom-view callbacks and the hide callback
 * with empty bodies. A page's request to show or hide a fullscreen view therefore runs nothing in
 * this class.
 */
package zentalio.kajabiapp.customutils;

import android.view.View;
import android.webkit.WebChromeClient;

public class FullscreenChromeClient extends WebChromeClient {

    @SuppressWarnings("deprecation")
    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

}
