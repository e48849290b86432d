package zentalio.kajabiapp.customutils;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.Map;

import zentalio.kajabiapp.misc.Constants;

import app.util.GeneralUtils;
import app.util.ResultCallback;
import app.util.StringUtils;

/**
 * This class is used with PostMessage() JSON calls, and FileUpload calls
 */
@SuppressWarnings("unused")
public class JavascriptBridge {

    /**
     * Receives every result of this bridge. The constructor does not check it, so a null callback
     * fails on the first call.
     */
    public ResultCallback callback;

    /**
     * The callback receives every result of this bridge, paired with an int code.
     */
    public JavascriptBridge(ResultCallback callback_) {
        this.callback = callback_;
    }

    /**
     * Does file upload processing
     */
    @JavascriptInterface
    public void fileUpload(String url) {
        // Both null and empty input report 7310 with null. Only non-empty input is unquoted and
        // sent with 7323.
        if (url != null) {
            if (StringUtils.isNullOrEmpty(url)) {
                callback.onResult(null, 7310);
            } else {
                // the incoming value arrives encoded
                url = UrlPatterns.unquote(url);
                callback.onResult(url, 7323);
            }
        } else {
            callback.onResult(null, 7310);
        }
    }

    /**
     * Does processing with JSON data in embedded webview
     */
    @JavascriptInterface
    public void postMessage(String data) {
        // A non-null empty string reports 7310 with the string itself, not null. That differs from
        // fileUpload.
        if (data != null) {
            if (StringUtils.isNullOrEmpty(data)) {
                this.callback.onResult(data, 7310);
            } else {
                Map hashMap = null;

                if (!StringUtils.isNullOrEmpty(data)) {

                    try {
                        // Anything that is not a JSON object fails here. The exception is
                        // swallowed, so the decode-and-retry step below gets a chance.
                        hashMap = new Gson().fromJson(data, Constants.stringMapType.getType());
                    } catch (Exception ignored) {
                    }

                    if (hashMap == null) {
                        // the payload may be encoded, so retry with the decoded text
                        try {
                            String decoded = UrlPatterns.unquote(data);
                            hashMap = new Gson().fromJson(decoded, Constants.stringMapType.getType());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hashMap = null;
                        }
                    }
                }

                if (hashMap != null) {

                    // A map that serializes back to "{}" counts as no result. The raw string is
                    // then sent with 7310 instead.
                    String jsonised = new Gson().toJson(hashMap, Constants.stringMapType.getType());

                    if (StringUtils.equalsIgnoreCaseSafe(jsonised, "{}")) {
                        hashMap = null;
                    }
                }

                // 7321 is sent only with a non-empty parsed map. Every other path sends 7310.
                if (!GeneralUtils.isMapEmpty(hashMap)) {
                    // passes the parsed map
                    this.callback.onResult(hashMap, 7321);
                } else {
                    // passes the raw string
                    this.callback.onResult(data, 7310);
                }
            }
        } else {
            this.callback.onResult(null, 7310);
        }
    }

    /**
     * Does processing with data which isn't shown to the user
     */
    @JavascriptInterface
    public void postMessage() {
        // A page that calls postMessage with no arguments lands here and always gets 7310 with
        // null.
        this.callback.onResult(null, 7310);
    }
}
