/*
 * WebView client for a post page that works in two phases, switched by fragment.commentsLoaded,
 * which onPageFinished sets. Until the first page finishes, navigations are reissued with auth and
 * referrer headers and loads proceed normally. Afterwards, link taps go to communityHost.openUrl,
 * most resource and page-start callbacks are skipped, and tockify.com requests that match
 * tockifyPattern are opened through the host before the WebView is stopped.
 */
package zentalio.kajabiapp.fragments.v2fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.regex.Matcher;

import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.customutils.UrlPatterns;
import zentalio.kajabiapp.misc.SiteConfig;
import app.util.GeneralUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * ******************************
 * The customized WebView client
 *******************************
 */

public class CustomWebViewClient extends WebViewClient {

    public static final int DEFAULT_FLAG = 0;
    public final PostFragment fragment;

    public CustomWebViewClient(PostFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        // Vimeo showcase resources are passed on even after commentsLoaded is set.
        if (url != null && url.contains("https://vimeo.com/showcase/")) {
            super.onLoadResource(view, url);
            return;
        }

        if (fragment.commentsLoaded) {
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set on every finished page and never reset here, so the first completed load switches
        // the client into its second phase.
        fragment.commentsLoaded = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (fragment.commentsLoaded) {
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        if (fragment.commentsLoaded) {
            return null;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // After the first load, a tap opens the URL through the host instead of the WebView, and
        // returning true keeps the WebView from navigating.
        if (fragment.commentsLoaded) {
            try {
                if (!StringUtils.isNullOrEmpty(request.getUrl().toString())) {
                    fragment.communityHost.openUrl(request.getUrl().toString());
                }
            } catch (Exception ignored) {

            }
            return true;
        }

        //auth request. grab cookie raw string, refer product feed, build header pair, set header pair, and load request.

        String urlPath = UrlPatterns.buildMobileProductUrl(String.valueOf(fragment.postId));
        String cookie = SiteConfig.instance.cookie;
        String bearerToken = SiteConfig.instance.bearerToken;
        String[] emptyStringArray = ZentalioUtilities.EMPTY_STRING_ARRAY;


        HashMap<String, String> headerPair = new HashMap<>();
        // The cookie and bearer token go only to requests with the same scheme and host as the
        // product URL, so credentials are not attached to other sites.
        boolean sameOrigin = isSameOrigin(request.getUrl(), urlPath);

        try {
            if (sameOrigin && !(StringUtils.isNullOrEmpty(cookie))) {
                //set auth cookie
                headerPair.put("Cookie", cookie.trim());
                headerPair.put("cookie", cookie.trim());
                headerPair.put("Set-Cookie", cookie.trim());
                headerPair.put("set-cookie", cookie.trim());

                //handle split
                String[] split = cookie.split("_kjb_session=");
                // A cookie string "a=1; _kjb_session=xyz; b=2" splits into two pieces, and the
                // header gets "xyz; b=2", which is everything after the marker.
                if (split.length > 1) {
                    String lastHalf = split[1];
                    ToastUtils.logIfThrowable("Setting split cookie val");
                    headerPair.put("_kjb_session", lastHalf);
                }
            }
            if (sameOrigin && !(StringUtils.isNullOrEmpty(bearerToken))) {
                //set auth token
                headerPair.put("Authorization", bearerToken.trim());
            }
            // The referrer headers are added whenever the product URL is non-empty, including for
            // other origins.
            if (!(StringUtils.isNullOrEmpty(urlPath))) {
                //set referrer
                headerPair.put("Referer", urlPath);
                headerPair.put("Referrer", urlPath);
            }

        } catch (Exception ignored) {
        }
        GeneralUtils.logMap(headerPair);

        // With an empty header map nothing is loaded, yet true is still returned, so that
        // navigation is consumed.
        if (!GeneralUtils.isMapEmpty(headerPair)) {
            String url = request.getUrl().toString();
            view.loadUrl(url, headerPair);
        }

        return true;
    }

    /**
     * Compares only scheme and host, ignoring case, and does not look at ports or paths. Hosts
     * that differ only in letter case match, while http against https does not. A null target, an
     * empty reference or a parse error yields false.
     */
    public static boolean isSameOrigin(Uri target, String reference) {
        try {
            if (target == null || StringUtils.isNullOrEmpty(reference)) {
                return false;
            }
            Uri ref = Uri.parse(reference);
            String host = target.getHost();
            String scheme = target.getScheme();
            return host != null && scheme != null
                    && host.equalsIgnoreCase(ref.getHost())
                    && scheme.equalsIgnoreCase(ref.getScheme());
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        if (fragment.commentsLoaded) {
            try {
                // Only tockify.com requests are handled, and the ngevent API call passes straight
                // through.
                if (request.getUrl().toString().toLowerCase().contains("tockify.com/")) {
                    if (request.getUrl().toString().toLowerCase().contains("https://tockify.com/api/ngevent")) {
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        String url = request.getUrl().toString();
                        // The URL is split on "/detail/" and each piece is matched against
                        // tockifyPattern; every matching piece opens the whole URL through the
                        // host, so two matches open it twice.
                        String[] split = url.split("/detail/");
                        if (split.length > 0) {
                            for (String bit : split) {
                                Matcher matcher = fragment.tockifyPattern.matcher(bit);
                                if (matcher.matches()) {
                                    String trackingUrl = request.getUrl().toString();
                                    fragment.communityHost.openUrl(trackingUrl);
                                }
                            }
                        }
                    }
                    // This callback runs off the UI thread, so stopLoading is posted to the main
                    // looper.
                    new android.os.Handler(Looper.getMainLooper()).post(
                            view::stopLoading);
                }
                return super.shouldInterceptRequest(view, request);
            } catch (Exception ex) {
                // Returning null lets the WebView load the request itself.
                return null;
            }
        }
        return super.shouldInterceptRequest(view, request);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // Once commentsLoaded is set, this string overload blocks every navigation.
        if (fragment.commentsLoaded) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);

    }
}
