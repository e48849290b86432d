/*
 * Static helpers for an Android app of posts, categories and community comments. They pick a
 * stream URL or a list of quality choices from a post's media assets, render a media embed into a
 * height-capped container, upload a picked file over the tus protocol and then look up its stored
 * key, and format dates, versions, mentions, colors and error text. Embed rendering classifies a
 * URL by its extension and hands it to Picasso, Glide, an ExoPlayer view or a WebView built here.
 * An upload runs on an AsyncTask that reports back through numbered ResultCallback codes. The one
 * shared mutable state is the static metadataService, built on first use.
 */
package zentalio.kajabiapp.customutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kj119039.app.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.VideoOptionsSheet;
import app.ui.callbacks.CommentActionListener;
import app.util.GeneralUtils;
import app.util.NumberUtils;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.widgets.MediaEmbedErrorView;
import app.widgets.VideoPlayerView;
import analytics.ErrorReporter;

import io.tus.java.client.TusClient;
import io.tus.java.client.TusUpload;
import io.tus.java.client.TusUploader;

import zentalio.kajabiapp.customui.MaxHeightView;
import zentalio.kajabiapp.datamodels.CommunityParentObject;
import zentalio.kajabiapp.datamodels.ForStaticClasses;
import zentalio.kajabiapp.datamodels.UploadPolicy;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityComment;
import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;
import zentalio.kajabiapp.datamodels.dbmodels.Post;
import zentalio.kajabiapp.datamodels.ErrorObjectV2;
import zentalio.kajabiapp.datamodels.dbmodels.PostCategory;
import zentalio.kajabiapp.datamodels.dbmodels.PostSubcategory;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.datamodels.mediamodels.WistiaDataModel;
import zentalio.kajabiapp.datamodels.misc.PortableExoPlayerObj;
import zentalio.kajabiapp.datamodels.miscenums.PublishedState;
import zentalio.kajabiapp.misc.AnalyticsEvents;
import zentalio.kajabiapp.misc.Constants;
import zentalio.kajabiapp.misc.MyApplication;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import zentalio.kajabiapp.networking.RetrofitClient;
import zentalio.kajabiapp.networking.v2.requests.TUSPickerPojo;
import zentalio.kajabiapp.persistence.DatabaseUtilities;
import zentalio.kajabiapp.persistence.SiteRepository;
import zentalio.kajabiapp.utilities.AppUtils;
import zentalio.kajabiapp.utilities.FileUtils;
import zentalio.kajabiapp.utilities.TlsVersion;

import retrofit2.Call;
import retrofit2.Response;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import com.google.gson.annotations.SerializedName;
import okhttp3.ConnectionSpec;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public class ZentalioUtilities
{

    /**
     * Reluctant match from a '<' to the nearest following '>', so "<b>hi</b>" loses both tags and
     * keeps "hi". A '<' with no later '>' is left in place. Since '.' does not match line breaks,
     * a tag split across lines is not removed.
     */
    public static final Pattern HTML_TAG_PATTERN = Pattern.compile("<.+?>");
    /**
     * Retrofit service for the upload metadata lookup. It starts null; fetchUploadMetadata builds
     * it on its first call and every later call reuses it. Being public, it can also be set or
     * replaced from outside.
     */
    public static MetadataService metadataService;
    /**
     * Shared zero-length result of splitString for an empty input. An empty array cannot be
     * changed, so one instance serves every caller.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Builds a filled rectangle with rounded corners and a border from raw ARGB color ints, not
     * color resource ids. The drawable is new on each call, so callers can change it without
     * affecting other views.
     */
    public static GradientDrawable createRoundedDrawable(int color, float cornerRadius, int strokeColor, int strokeWidth){
        GradientDrawable shape = new GradientDrawable();
        try {
            shape.setColor(color);
        } catch (Resources.NotFoundException e){
            shape.setColor(Color.WHITE);
        }

        // Negative radii become 0, giving square corners; e.g. -4f is drawn as 0f.
        if (cornerRadius <= 0) cornerRadius = 0;
        shape.setCornerRadius(cornerRadius);

        // Only negative widths are corrected: -3 becomes a 1px border, while 0 is passed to
        // setStroke unchanged.
        if (strokeWidth < 0) strokeWidth = 1;
        try{
            shape.setStroke(strokeWidth, strokeColor);
        }
        catch (Resources.NotFoundException e){
            if (strokeWidth < 0) strokeWidth = 1;
            shape.setStroke(strokeWidth, Color.BLACK);
        }

        return shape;
    }

    /**
     * Builds an oval filled with color. Its size comes from the bounds of the view it is set on,
     * so it is a circle only when those bounds are square.
     */
    public static GradientDrawable createCircleDrawable(int color){
        GradientDrawable shape = new GradientDrawable();
        try {
            shape.setShape(GradientDrawable.OVAL);
            // Eight zeros: an x and a y radius for each of four corners. Corner radii only shape
            // RECTANGLE drawables, so they leave the oval as it is.
            shape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            shape.setColor(color);
        } catch (Resources.NotFoundException e){

        }
        return shape;
    }

    @Deprecated
    public static ColorStateList createColorStateList(int color) {
        // Five state sets, all mapped to the same color below, so the list resolves to that one
        // color whether pressed, focused, enabled or disabled. The last, empty set matches any
        // state the earlier ones miss.
        final int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}, new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, new int[]{-android.R.attr.state_enabled}, new int[]{}};
        final int[] colors = new int[]{color, color, color, color, color};
        return new ColorStateList(states, colors);
    }

    /**
     * Returns a lightweight copy of post in which content fields and neighbor links are nulled and
     * only the neighbors' ids are kept. Any exception makes it return null instead of throwing,
     * including a null post reaching post.getNext().
     */
    public static Post copyPostWithoutContent(Post post, Gson gson){
        try {
            if (gson == null) gson = new Gson();
            // A JSON round trip through Gson makes a deep copy of every field Gson serializes, so
            // nulling fields on copiedPost below leaves the caller's post intact.
            Post copiedPost = gson.fromJson(gson.toJson(post, Post.class), Post.class);

            // The neighbor ids are read from the original before setNext and setPrevious clear the
            // links on the copy. E.g. a post whose next post has id 12 ends with nextPostId 12 and
            // next null.
            Long nextId = post.getNext() == null ? null : post.getNext().getId();
            copiedPost.setNextPostId(nextId);

            Long prevId = post.getPrevious() == null ? null : post.getPrevious().getId();
            copiedPost.setPreviousPostId(prevId);

            if (post.getLocked_by() != null) {
                // lockedBy is the object from the caller's post, not from the copy. These setters
                // therefore also clear the description, downloads, links and media of
                // post.getLocked_by() itself.
                Post lockedBy = post.getLocked_by();
                lockedBy.setDescription(null);
                lockedBy.setDownloads(null);
                lockedBy.setNext(null);
                lockedBy.setPrevious(null);
                lockedBy.setMedia(null);
                copiedPost.setLocked_by(lockedBy);
            }

            copiedPost.setDescription(null);
            copiedPost.setDownloads(null);
            copiedPost.setNext(null);
            copiedPost.setPrevious(null);
            copiedPost.setMedia(null);
            return copiedPost;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Builds a three-pointer MotionEvent from fixed arguments. Events from MotionEvent.obtain come
     * from a shared pool, so the receiver should recycle the event once done with it.
     */
    public static MotionEvent obtainDummyMotionEvent(){

        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        // All three slots hold the same PointerProperties object, and below all three hold the
        // same PointerCoords, so every pointer carries identical default values.
        MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[]{properties, properties, properties};

        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[]{coords, coords, coords};

        return MotionEvent.obtain(2000, 2000, 5, 3, pointerProperties, pointerCoords, 0, 0, 0, 0, 0, 0, 0, 0);

    }

    /**
     * Returns the first post that is not completed, in the order the categories are walked, or the
     * last completed post when every post is completed. hasCompletedPosts reports whether any
     * completed post was passed on the way. A null or empty list, or one holding no posts, gives
     * postId -1 and hasCompletedPosts false.
     */
    @NonNull
    public static NextPostResult findNextIncompletePost(List<PostCategory> categories){

        NextPostResult nextPostResult = new NextPostResult();
        nextPostResult.hasCompletedPosts = false;
        nextPostResult.postId = -1;

        if (GeneralUtils.isListEmpty(categories)) return nextPostResult;

        List<Post> postCache = new ArrayList<>();
        long id = -1;
        boolean incompletePostFound = false;
        boolean hasCompletedPosts = false;
        // Walk order per category: its uncategorized posts first, then each subcategory's posts in
        // list order. E.g. with uncategorized [p1 done, p2 done] and one subcategory [p3 not done,
        // p4], the walk stops at p3, giving postId p3 and hasCompletedPosts true.
        for (PostCategory category : categories){
            if (category == null) continue;

            List<Post> uncategorizedPosts = category.getUncategorizedPosts();
            if (!GeneralUtils.isListEmpty(uncategorizedPosts)){
                for (Post post : uncategorizedPosts){
                    if (post == null) continue;

                    if (post.isCompleted()){
                        hasCompletedPosts = true;
                        // Each completed post is remembered, but only the last one added is read,
                        // as the fallback when no incomplete post exists.
                        postCache.add(post);
                        continue;
                    }

                    incompletePostFound = true;
                    id = post.getId();
                    break;
                }
            }
            // An incomplete uncategorized post skips the category's subcategories. The matching
            // check after the subcategory loop then stops the walk over categories.
            if (incompletePostFound) break;

            List<PostSubcategory> subcategories = category.getSubcategories();
            if (subcategories == null) subcategories = new ArrayList<>();
            for (PostSubcategory subcategory : subcategories){

                if (subcategory == null) continue;

                List<Post> subCategoryPosts = subcategory.getPosts();

                if (GeneralUtils.isListEmpty(subCategoryPosts)) continue;

                for (Post post : subCategoryPosts){
                    if (post == null) continue;

                    if (post.isCompleted()){
                        hasCompletedPosts = true;
                        postCache.add(post);
                        continue;
                    }

                    incompletePostFound = true;
                    id = post.getId();
                    break;
                }

                if (incompletePostFound) break;
            }

            if (incompletePostFound) break;
        }

        // Every post walked was completed, so the result points at the last one. E.g. categories
        // holding only p1 and p2, both done, give postId p2.
        if (!incompletePostFound && !GeneralUtils.isListEmpty(postCache)){
            Post localPost = postCache.get(postCache.size() - 1);
            if (localPost != null){
                id = localPost.getId();
                hasCompletedPosts = true;
            }
        }
        nextPostResult.hasCompletedPosts = hasCompletedPosts;
        nextPostResult.postId = id;

        return nextPostResult;
    }

    /**
     * Wraps an HTML fragment in a full page whose style caps images, videos, embeds and iframes at
     * the page width with height:auto, so wide media shrink and keep their aspect ratio. The
     * fragment is inserted as markup, not escaped. Null or empty input is returned as it is.
     * Unlike buildIframeHtml, the page has no viewport meta tag.
     */
    public static String wrapHtmlForWebView(final String html){
        String htmlPrefix = "<html><head><style>img{display: inline; height: auto; max-width: 100%;} video{display: inline; height: auto; max-width: 100%;} embed{display: inline; height: auto; max-width: 100%;} iframe{display: inline; height: auto; max-width: 100%;} </style></head><body>";
        String htmlSuffix = "</body></html>";

        if (StringUtils.isNullOrEmpty(html)) return html;

        String formattedHtml = htmlPrefix + html + htmlSuffix;

        return formattedHtml;

    }

    /**
     * Builds a page holding one frameless iframe whose src is url. fillWidth adds width="100%" so
     * the frame spans the page; otherwise the frame keeps its default size, capped by the
     * max-width rule. The viewport meta tag makes the page lay out at device width.
     */
    public static String buildIframeHtml(String url, boolean fillWidth){
        String htmlPrefix = "<html>" +
                "<head>" +
                "<style>" +
                "img{display: inline; height: auto; max-width: 100%;} " +
                "video{display: inline; height: auto; max-width: 100%;} " +
                "embed{display: inline; height: auto; max-width: 100%;} " +
                "iframe{display: inline; height: auto; max-width: 100%;} " +
                "</style>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"> " +
                "</head>" +
                "<body>" +
                "<iframe " + (fillWidth ? "width=\"100%\"" : "") + " src=\"";
        String htmlSuffix = "\" " +
                "frameborder=\"0\" /></body></html>";

        // Null or empty url is returned as it is rather than wrapped, so callers get null or ""
        // back and must check before loading.
        if (StringUtils.isNullOrEmpty(url)) return url;

        // The url is HTML-escaped so a quote in it cannot end the src attribute. The browser
        // decodes entities such as &amp; back before loading.
        String formattedHtml = htmlPrefix + TextUtils.htmlEncode(url) + htmlSuffix;

        return formattedHtml;
    }

    /**
     * Keeps the text before the first '?', dropping the query; a '#fragment' with no '?' before it
     * stays. E.g. "clip.mp4?token=abc" gives "clip.mp4" and "?a=1" gives "". "?" alone splits into
     * no parts at all, because String.split drops trailing empty strings, so it takes the null
     * branch.
     */
    public static String stripQueryString(String url){
        if (StringUtils.isNullOrEmpty(url)) return url;

        String[] splitUrl = url.split("\\?");

        if (splitUrl.length > 0){
            return splitUrl[0];
        } else {
            return null;
        }
    }

    public static String getUnknownErrorMessage(){
        return getErrorMessageForCode(-1);
    }

    /**
     * Maps an HTTP status to a user-facing sentence. Negative codes return the generic sentence at
     * once. Codes no case lists, e.g. 418, leave responseCodeMessage null and also end with the
     * generic sentence. 401 and 403 share one text.
     */
    public static String getErrorMessageForCode(int responseCode){

        String message = "An unknown error has occurred, please try your request again";
        if (responseCode < 0) return message;

        String responseCodeMessage = null;
        switch (responseCode){
            case 400:{
                responseCodeMessage = "Bad Request";
                break;
            }
            case 401:
            case 403:{
                responseCodeMessage = "Unauthorized / Credentials Have Expired";
                break;
            }
            case 500:
            case 404:{
                responseCodeMessage = "Not Found / Invalid Page";
                break;
            }
        }
        if (!StringUtils.isNullOrEmpty(responseCodeMessage)){
            message = responseCodeMessage;
        }

        return message;
    }

    public static long decodeUploadPolicy(String policy){

        long maxSize = -1;

        byte[] bytes = null;
        try {

            // java.util.Base64 exists only from API 26 (O), so older devices use
            // android.util.Base64. Both decoders throw IllegalArgumentException on malformed
            // input; the catch below absorbs it and bytes stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bytes = Base64.getDecoder().decode(policy);
            } else {
                bytes = android.util.Base64.decode(policy, android.util.Base64.DEFAULT);
            }
        } catch (Exception e){
            try{
                e.printStackTrace();
            } catch (Exception er){
                return maxSize;
            }
        }

        try {
            if (bytes != null){
                // new String(bytes) decodes with the platform default charset, which on Android is
                // UTF-8.
                String presign = new String(bytes);

                UploadPolicy.UrlPatterns urlPatterns = new Gson().fromJson(presign, UploadPolicy.UrlPatterns.class);

                // Gson returns null for empty or whitespace-only JSON. requireNonNull turns that
                // into an exception, which the catch handles like a parse failure.
                Objects.requireNonNull(urlPatterns);
            }
        } catch (Exception e){
            return maxSize;
        }
        return maxSize;
    }

    /**
     * Picks one playable URL for the given bandwidth in three stages: index the post's media
     * assets by type name, walk the preference list of the bandwidth band, then fall back to the
     * post's own video URL. Each returned URL goes through toSecureWistiaUrl. Returns null when
     * nothing fits. For audioOnly it also returns null when there is no Mp3AudioFile asset,
     * because audio never falls back to video.
     */
    public static String selectVideoUrlByBandwidth(@NonNull Post post, boolean audioOnly, float bandwidth, boolean prefer4k){
        String videoUrl = null;

        // A negative bandwidth is only logged here; further down it selects its own preference
        // list.
        if (bandwidth < 0) {
            try {
                ErrorReporter.log(ErrorReporter.LogLevel.INFO, "Network speed measured under 0kbps", null, null);
            } catch (Exception e){}
        }

        // Key is the asset type name and value its URL; when two assets share a key, the later one
        // in the list overwrites the earlier. The map stays empty when media or its asset list is
        // missing or empty.
        Map<String, String> assetMap = new HashMap<>();
        if (post.getMedia() == null){
            assetMap = new HashMap<>();
        } else {
            if (post.getMedia().getAssets() == null){
                assetMap = new HashMap<>();
            } else {
                List<WistiaDataModel.WistiaAsset> assets = post.getMedia().getAssets();
                if (GeneralUtils.isListEmpty(assets)) {
                    assetMap = new HashMap<>();
                } else {
                    for (WistiaDataModel.WistiaAsset asset : assets) {
                        if (asset == null) continue;
                        if (asset.getType() == null) continue;

                        String assetUrl = asset.getUrl();
                        if (StringUtils.isNullOrEmpty(assetUrl)) continue;

                        // HD MP4 assets are re-keyed by exact frame size in either orientation, so
                        // several HD files can coexist. 960x540 goes under the _480 key, 1280x720
                        // under _720, 1920x1080 under _1080 and 3840x2160 under _4k. Any other
                        // size, e.g. 1440x1080, stays under the plain HdMp4VideoFile key.
                        if (asset.getType() == WistiaDataModel.AssetType.HdMp4VideoFile) {
                            int videoHeight = NumberUtils.unboxInt(asset.getHeight());
                            int videoWidth = NumberUtils.unboxInt(asset.getWidth());
                            if ((videoHeight == 540 && videoWidth == 960) || (videoWidth == 540 && videoHeight == 960)) {
                                assetMap.put(WistiaDataModel.AssetType.HdMp4VideoFile_480.toString(), assetUrl);
                            } else if ((videoHeight == 720 && videoWidth == 1280) || (videoWidth == 720 && videoHeight == 1280)) {
                                assetMap.put(WistiaDataModel.AssetType.HdMp4VideoFile_720.toString(), assetUrl);
                            } else if ((videoHeight == 1080 && videoWidth == 1920) || (videoWidth == 1080 && videoHeight == 1920)) {
                                assetMap.put(WistiaDataModel.AssetType.HdMp4VideoFile_1080.toString(), assetUrl);
                            } else if ((videoHeight == 2160 && videoWidth == 3840) || (videoWidth == 2160 && videoHeight == 3840)) {
                                assetMap.put(WistiaDataModel.AssetType.HdMp4VideoFile_4k.toString(), assetUrl);
                            } else {
                                assetMap.put(asset.getType().toString(), assetUrl);
                            }

                        } else{
                            assetMap.put(asset.getType().toString(), assetUrl);
                        }
                    }
                }
            }
        }

        if (!GeneralUtils.isMapEmpty(assetMap)) {

            // Audio requests only consider the MP3 asset. Without one, control skips every video
            // branch and the final fallback, returning null.
            if (audioOnly){
                if (assetMap.containsKey(WistiaDataModel.AssetType.Mp3AudioFile.toString())){
                    return toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.Mp3AudioFile.toString()));
                }
            }
            else {

                // assetMap.get returns null for absent types, and toSecureWistiaUrl returns null
                // as it is. Each of these is therefore null or a URL, and the isNullOrEmpty checks
                // below skip the absent ones.
                String iPhoneUrl = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.IphoneVideoFile.toString()));
                String originalUrl = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.OriginalFile.toString()));

                String mp4Url = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.Mp4VideoFile.toString()));
                String mdMp4Url = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.MdMp4VideoFile.toString()));
                String hdMp4Url = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.HdMp4VideoFile.toString()));

                String hdMp4Url480 = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.HdMp4VideoFile_480.toString()));
                String hdMp4Url720 = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.HdMp4VideoFile_720.toString()));
                String hdMp4Url1080 = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.HdMp4VideoFile_1080.toString()));
                String hdMp4Url4k = toSecureWistiaUrl(assetMap.get(WistiaDataModel.AssetType.HdMp4VideoFile_4k.toString()));

                // Bands, checked in order: below 0, up to 1, up to 5, up to 10, above 10. Each
                // band tries its own list and returns the first present URL. E.g. with 1080 and
                // 720 HD files, bandwidth 7 returns the 1080 URL and bandwidth 3 the 720 URL.
                if (bandwidth < 0){
                    if (!StringUtils.isNullOrEmpty(hdMp4Url720)) return hdMp4Url720;
                    if (!StringUtils.isNullOrEmpty(hdMp4Url480)) return hdMp4Url480;
                    if (!StringUtils.isNullOrEmpty(iPhoneUrl)) return iPhoneUrl;
                }
                else if (bandwidth <= 1) {
                    if (!StringUtils.isNullOrEmpty(mp4Url)) return mp4Url;
                    if (!StringUtils.isNullOrEmpty(iPhoneUrl)) return iPhoneUrl;
                    if (!StringUtils.isNullOrEmpty(mdMp4Url)) return mdMp4Url;
                } else if (bandwidth <= 5) {
                    if (!StringUtils.isNullOrEmpty(hdMp4Url720)) return hdMp4Url720;
                    if (!StringUtils.isNullOrEmpty(mdMp4Url)) return mdMp4Url;
                    if (!StringUtils.isNullOrEmpty(iPhoneUrl)) return iPhoneUrl;
                } else if (bandwidth <= 10){
                    if (!StringUtils.isNullOrEmpty(hdMp4Url1080)) return hdMp4Url1080;
                    if (!StringUtils.isNullOrEmpty(hdMp4Url720)) return hdMp4Url720;
                    if (!StringUtils.isNullOrEmpty(hdMp4Url480)) return hdMp4Url480;
                    if (!StringUtils.isNullOrEmpty(iPhoneUrl)) return iPhoneUrl;
                } else {
                    if (prefer4k && !StringUtils.isNullOrEmpty(hdMp4Url4k)) return hdMp4Url4k;
                    if (!StringUtils.isNullOrEmpty(hdMp4Url1080)) return hdMp4Url1080;
                    if (!StringUtils.isNullOrEmpty(hdMp4Url720)) return hdMp4Url720;
                    if (!StringUtils.isNullOrEmpty(hdMp4Url480)) return hdMp4Url480;
                    if (!StringUtils.isNullOrEmpty(iPhoneUrl)) return iPhoneUrl;
                }
                if (!StringUtils.isNullOrEmpty(iPhoneUrl)) return iPhoneUrl;
            }
        }

        // For video, the last resort is the post's own video URL, passed through the same https
        // rewrite. E.g. a post with no assets but a videoUrl returns that URL.
        if (!audioOnly){
            if (!StringUtils.isNullOrEmpty(post.getVideoUrl())) return toSecureWistiaUrl(post.getVideoUrl());
        }

        return videoUrl;
    }

    /**
     * Returns the media URL only when the media type equals "quiz" ignoring case and a URL is set.
     * A null post, media or type gives null.
     */
    public static String getQuizUrl(@Nullable Post post){
        if (post != null && post.getMedia() != null && post.getMedia().getType() != null) {
            if (post.getMedia().getType().equalsIgnoreCase("quiz") && post.getMedia().getUrl() != null){
                return post.getMedia().getUrl();
            }
        }
        return null;
    }

    /**
     * Maps one frame dimension to a quality label, id and index. Callers pass the long side: the
     * height with isPortrait true, checked against 2160/1080/720/540, or the width with isPortrait
     * false, checked against 3840/1920/1280/960. Anything below the lowest step is labeled 224p.
     * E.g. a landscape width of 1280 gives 720p, and a portrait height of 1000, below 1080 but at
     * least 720, also gives 720p.
     */
    @Nullable
    public static VideoOptionsSheet.PlaybackOption buildVideoQuality(String url, boolean isPortrait, int resolution){
        // Zero or negative resolution, or an empty url, yields no option at all.
        if (resolution <= 0) return null;

        if (StringUtils.isNullOrEmpty(url)) return null;

        VideoOptionsSheet.PlaybackOption option = new VideoOptionsSheet.PlaybackOption();
        // The subtitle carries the stream URL, which buildVideoQualityOptions later copies into
        // its Auto entry.
        option.subtitle = url;
        option.selected = false;
        if (isPortrait){
            if (resolution >= 2160){
                // 4K gets id and index 4000, not 2160, so a descending sort by index puts it above
                // 1080.
                option.title = "4k";
                option.id = 4000;
                option.index = 4000;
            }
            else if (resolution >= 1080){
                option.title = "1080p";
                option.id = 1080;
                option.index = 1080;
            }
            else if (resolution >= 720){
                option.title = "720p";
                option.id = 720;
                option.index = 720;
            }
            else if (resolution >= 540){
                option.title = "540p";
                option.id = 540;
                option.index = 540;
            } else {
                option.title = "224p";
                option.id = 224;
                option.index = 224;
            }
        } else{
            if (resolution >= 3840){
                option.title = "4k";
                option.id = 4000;
                option.index = 4000;
            }
            else if (resolution >= 1920){
                option.title = "1080p";
                option.id = 1080;
                option.index = 1080;
            }
            else if (resolution >= 1280){
                option.title = "720p";
                option.id = 720;
                option.index = 720;
            }
            else if (resolution >= 960){
                option.title = "540p";
                option.id = 540;
                option.index = 540;
            } else {
                option.title = "224p";
                option.id = 224;
                option.index = 224;
            }
        }
        return option;
    }

    /**
     * Builds the quality picker list from the post's media assets. Returns null when the post, its
     * media or its asset list is missing or empty. Returns an empty list when assets exist but
     * none yields an option. Otherwise returns the options from the highest index down, with an "Auto"
     * entry of id 1 in front.
     */
    public static List<VideoOptionsSheet.PlaybackOption> buildVideoQualityOptions(Post post, int preferredQuality, boolean preferHd){
        // option holds the candidate built from the current asset. It is reset to null at the end
        // of each iteration, so an asset that builds nothing adds nothing.
        List<VideoOptionsSheet.PlaybackOption> options = null;
        VideoOptionsSheet.PlaybackOption option = null;

        if (post == null) return null;
        if (post.getMedia() == null) return null;

        List<WistiaDataModel.WistiaAsset> assets = post.getMedia().getAssets();
        if (!GeneralUtils.isListEmpty(assets)){
            // Keyed by option id. The containsKey check below keeps the first option per id, so a
            // second 720p asset is dropped.
            Map<Integer, VideoOptionsSheet.PlaybackOption> optionsById = new HashMap<>();
            boolean selectionMade = false;

            for (WistiaDataModel.WistiaAsset asset : assets){
                // Labeled block: each break parseAsset jumps straight to the bookkeeping after it,
                // so a label that gave an option skips the size-based derivation.
                parseAsset: {
                    if (asset == null || StringUtils.isNullOrEmpty(asset.getUrl())) break parseAsset;

                    // Prefer the quality label (e.g. "720p") when the asset provides one
                    if (asset.getQuality() != null && asset.getQuality().length() > 1 && !asset.getQuality().equals("N/A")){
                        // The label becomes the title verbatim, e.g. "1080p".
                        VideoOptionsSheet.PlaybackOption qualityOption = new VideoOptionsSheet.PlaybackOption();
                        qualityOption.title = asset.getQuality();
                        String quality = asset.getQuality();
                        String digits = null;
                        try {
                            // Keeps only digits: "720p" gives "720" and "4k" gives "4". A label
                            // without digits, e.g. "HD", leaves this empty and falls through to
                            // the size-based derivation.
                            digits = quality.toString().replaceAll("[^0-9]", "");
                        } catch (Exception e){}

                        if (!StringUtils.isNullOrEmpty(digits)){
                            int resolution = -1;
                            try {
                                resolution = Integer.parseInt(digits);
                            } catch (NumberFormatException e){}

                            if (resolution > 0){
                                qualityOption.selected = false;
                                // A "4k" label parses to 4, so it is mapped to 4000 here; that way
                                // it sorts above 1080 like the size-based 4K options.
                                if (asset.getQuality().equalsIgnoreCase("4k")){
                                    qualityOption.index = 4000;
                                    qualityOption.id = 4000;
                                } else {
                                    qualityOption.index = resolution;
                                    qualityOption.id = resolution;
                                }
                                qualityOption.subtitle = asset.getUrl();
                                option = qualityOption;
                                break parseAsset;
                            }
                        }
                    }

                    // Otherwise derive the quality from the asset type and dimensions
                    if (asset.getType() != null && asset.getWidth() != null && asset.getHeight() != null){
                        String url = asset.getUrl();
                        String type = asset.getType().toString();
                        // Unboxing cannot fail here because both values were checked non-null
                        // above.
                        int width = asset.getWidth();
                        int height = asset.getHeight();

                        if (!StringUtils.isNullOrEmpty(type) && !StringUtils.isNullOrEmpty(url)){
                            option = new VideoOptionsSheet.PlaybackOption();
                            option.subtitle = url;
                            option.selected = false;

                            // Type names containing "phone" are labeled 720p whatever their frame
                            // size.
                            if (type.toLowerCase().contains("phone")){
                                option.title = "720p";
                                option.id = 720;
                                option.index = 720;
                            } else if (!type.toLowerCase().contains("mp4")){
                                option = null;
                            } else if (!type.toLowerCase().contains("hd") && !type.toLowerCase().contains("md")){
                                if (!(Math.abs(NumberUtils.roundTo((double) height / width, 2) - 1.77) < 0.1)){
                                    if (height > width){
                                        option = buildVideoQuality(url, true, height);
                                    } else {
                                        option = buildVideoQuality(url, false, width);
                                    }
                                } else if (width > height){
                                    if (width >= 3840){
                                        option.title = "4k";
                                        option.id = 4000;
                                        option.index = 4000;
                                    } else {
                                        int min = Math.min(width, height);
                                        option.title = min + "p";
                                        option.id = min;
                                        option.index = min;
                                    }
                                } else if (height >= 2160){
                                    option.title = "4k";
                                    option.id = 4000;
                                    option.index = 4000;
                                } else {
                                    int min = Math.min(width, height);
                                    option.title = min + "p";
                                    option.id = min;
                                    option.index = min;
                                }
                            } else if (width > height){
                                if (!(Math.abs(NumberUtils.roundTo((double) width / height, 2) - 1.77) < 0.1)){
                                    if (height > width){
                                        option = buildVideoQuality(url, true, height);
                                    } else {
                                        option = buildVideoQuality(url, false, width);
                                    }
                                } else if (width >= 3840){
                                    option.title = "4k";
                                    option.id = 4000;
                                    option.index = 4000;
                                } else {
                                    int min = Math.min(width, height);
                                    option.title = min + "p";
                                    option.id = min;
                                    option.index = min;
                                }
                            } else if (!(Math.abs(NumberUtils.roundTo((double) height / width, 2) - 1.77) < 0.1)){
                                if (height > width){
                                    option = buildVideoQuality(url, true, height);
                                } else {
                                    option = buildVideoQuality(url, false, width);
                                }
                            } else if (height >= 2160){
                                option.title = "4k";
                                option.id = 4000;
                                option.index = 4000;
                            } else {
                                int min = Math.min(width, height);
                                option.title = min + "p";
                                option.id = min;
                                option.index = min;
                            }
                        } else {
                            option = null;
                        }
                    }
                }

                if (option != null){
                    // Only the first option whose id or index equals preferredQuality is marked
                    // selected; e.g. preferredQuality 720 selects the first 720p option met.
                    if (!selectionMade && (option.id == preferredQuality || option.index == preferredQuality)){
                        option.selected = true;
                        selectionMade = true;
                    }
                    if (!optionsById.containsKey(option.id)){
                        optionsById.put(option.id, option);
                    }
                }
                option = null;
            }

            // Fall back to the next lower quality when the preferred one is not available
            if (!selectionMade && preferredQuality > 1){
                if (preferredQuality >= 4000 && optionsById.containsKey(1080)){
                    VideoOptionsSheet.PlaybackOption fallback = optionsById.get(1080);
                    if (fallback != null){
                        fallback.selected = true;
                        optionsById.put(1080, fallback);
                        selectionMade = true;
                    }
                } else if (preferredQuality >= 1080 && optionsById.containsKey(720)){
                    VideoOptionsSheet.PlaybackOption fallback = optionsById.get(720);
                    if (fallback != null){
                        fallback.selected = true;
                        optionsById.put(720, fallback);
                        selectionMade = true;
                    }
                } else if (preferredQuality >= 720 && optionsById.containsKey(540)){
                    VideoOptionsSheet.PlaybackOption fallback = optionsById.get(540);
                    if (fallback != null){
                        fallback.selected = true;
                        optionsById.put(540, fallback);
                        selectionMade = true;
                    }
                } else if (preferredQuality >= 540 && optionsById.containsKey(224)){
                    VideoOptionsSheet.PlaybackOption fallback = optionsById.get(224);
                    if (fallback != null){
                        fallback.selected = true;
                        optionsById.put(224, fallback);
                        selectionMade = true;
                    }
                }
            }

            options = new ArrayList<>();
            if (!GeneralUtils.isMapEmpty(optionsById)){
                options.addAll(optionsById.values());
                // Sorted descending by index, so 4K (4000) comes first and 224p last; the
                // HashMap's own order does not matter.
                Collections.sort(options, (first, second) -> Integer.compare(second.index, first.index));

                // Auto gets id and index 1, below every quality. It is inserted at position 0
                // after the sort rather than being sorted.
                VideoOptionsSheet.PlaybackOption autoOption = new VideoOptionsSheet.PlaybackOption();
                autoOption.title = "Auto";
                autoOption.index = 1;
                autoOption.id = 1;
                // Auto plays the 720 URL when preferHd is set, else the 540 URL, else the 224 URL,
                // else the highest option's URL. E.g. with options 1080 and 720 and preferHd
                // false, neither 540 nor 224 exists, so Auto reuses the 1080 URL.
                try {
                    VideoOptionsSheet.PlaybackOption option224 = optionsById.get(224);
                    VideoOptionsSheet.PlaybackOption option540 = optionsById.get(540);
                    VideoOptionsSheet.PlaybackOption option720 = optionsById.get(720);
                    if (preferHd && option720 != null){
                        autoOption.subtitle = option720.subtitle;
                    } else if (option540 != null){
                        autoOption.subtitle = option540.subtitle;
                    } else if (option224 != null){
                        autoOption.subtitle = option224.subtitle;
                    } else if (GeneralUtils.isListEmpty(options)){
                        ErrorReporter.log(ErrorReporter.LogLevel.INFO, "Loaded video with no auto option as none could be found", null, null);
                    } else {
                        VideoOptionsSheet.PlaybackOption firstOption = options.get(0);
                        if (firstOption != null){
                            autoOption.subtitle = firstOption.subtitle;
                        } else {
                            VideoOptionsSheet.PlaybackOption lastOption = options.get(options.size() - 1);
                            if (lastOption == null){
                                ErrorReporter.log(ErrorReporter.LogLevel.INFO, "Loaded video with no auto option as none could be found", null, null);
                            } else {
                                autoOption.subtitle = lastOption.subtitle;
                            }
                        }
                    }
                } catch (Exception e){}
                // Auto is marked selected only when no quality option was.
                autoOption.selected = !selectionMade;
                options.add(0, autoOption);
            }
        }
        return options;
    }

    /**
     * Reads the media URL from the "src" query parameter of a player or embed link, or failing
     * that from its "url" parameter, URL-decoded. Returns the input unchanged when there is no
     * query, no such parameter, or its first value is empty.
     */
    public static String extractEmbedSourceUrl(String original){

        if (StringUtils.isNullOrEmpty(original)) return original;

        LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
        // Everything after the first '?' is the query. Further '?' characters are dropped when the
        // parts are joined, e.g. "p?a=1?b=2" reads as "a=1b=2".
        String[] urlParts = original.split("\\?");
        if (urlParts.length > 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 1; i < urlParts.length; i++){
                builder.append(urlParts[i]);
            }

            String query = builder.toString();
            String[] pairs = query.split("&");
            for (String pair : pairs)
            {
                try {
                    // Keys and values are decoded as UTF-8, turning '+' into a space and %2F into
                    // '/'. A pair without '=' keeps its raw text as key and gets a null value. A
                    // malformed escape such as "%zz" throws, and the catch drops just that pair.
                    // E.g. "player?src=a%2Fb.mp4&w=640" yields src ["a/b.mp4"] and w ["640"].
                    int idx = pair.indexOf("=");
                    String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "utf-8") : pair;
                    // Values are kept per key in arrival order; only the first value of src or url
                    // is used below.
                    if (!params.containsKey(key)) {
                        params.put(key, new LinkedList<>());
                    }
                    String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "utf-8") : null;
                    if (params.get(key) != null) {
                        params.get(key).add(value);
                    }
                } catch (Exception e){}
            }
        }

        if (GeneralUtils.isMapEmpty(params)) return original;

        // src wins over url; e.g. "p?url=x.mp4&src=y.mp4" returns "y.mp4".
        List<String> srcUrls = params.get("src");
        if (!GeneralUtils.isListEmpty(srcUrls)){
            if (!StringUtils.isNullOrEmpty(srcUrls.get(0))) return srcUrls.get(0);
        }
        List<String> embedUrls = params.get("url");
        if (!GeneralUtils.isListEmpty(embedUrls)){
            if (!StringUtils.isNullOrEmpty(embedUrls.get(0))) return embedUrls.get(0);
        }

        return original;
    }

    /**
     * Builds the Retrofit service for the metadata host of the current server environment. Four
     * test environments share one QA host, staging has its own, and any other environment reads
     * the system property app.tusd.url, with a built-in default when it is unset. Retrofit
     * requires the base URL's path to end in '/', so a value set through that property must end in
     * '/' too.
     */
    private static MetadataService fetchUploadMetadataService() {

        String baseUrl;

        switch (Constants.SERVER_ENVIRONMENT) {
            case QA7:
            case BROIC:
            case SPIKE_TEST_SERVER:
            case NPM_SERVER: {
                baseUrl = "https://tusd.qa.example/";
                break;
            }
            case STAGING: {
                baseUrl = "https://tusd.staging.example/";
                break;
            }
            default: {
                baseUrl = System.getProperty("app.tusd.url", "https://tusd.example/");
                break;
            }
        }

        RetrofitClient.Builder builder = new RetrofitClient.Builder<>(MetadataService.class, baseUrl);
        // 20-second connect and read timeouts, given in milliseconds.
        builder.connectionTimeout = 20 * 1000;
        builder.readTimeout = 20 * 1000;
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
        if (logLevel != null) builder.logLevel = logLevel;
        // Sets tlsVersion to TLS 1.2 and connectionSpec to OkHttp's MODERN_TLS on the builder;
        // RetrofitClient decides how they are applied.
        TlsVersion tlsVersion = TlsVersion.TLSv1dot2;
        builder.tlsVersion = tlsVersion == null ? TlsVersion.TLS : tlsVersion;
        ConnectionSpec connectionSpec = ConnectionSpec.MODERN_TLS;
        if (connectionSpec != null) builder.connectionSpec = connectionSpec;

        // The cast is needed because the builder is used as a raw type, so getService returns an
        // untyped value.
        return (MetadataService) builder.build().getService();
    }

    /**
     * Looks up the stored object for a finished tus upload and returns its key. The network call
     * blocks, so this must run off the main thread, where Android throws
     * NetworkOnMainThreadException; FileUploadTask calls it from doInBackground. Returns null on a
     * non-2xx reply or any failure, such as a body that is not a JSON object.
     */
    public static UploadResult fetchUploadMetadata(String url, String signature){

        // Lazy creation: only the first call builds the service, and later calls reuse it.
        if (metadataService == null) metadataService = fetchUploadMetadataService();

        // The @Url parameter replaces the base URL, so the full metadata URL from the upload is
        // requested as it is. The signature is sent as the Authorization header.
        Call<ResponseBody> call = metadataService.fetchMetadata(signature, url);

        Gson gson = new Gson();
        try {
            Response<ResponseBody> response = call.execute();

            if (response.isSuccessful()) {

                ResponseBody body = response.body();
                // string() reads the whole body and closes it, so it can be called only once per
                // response.
                String responseString = body.string();

                // The TypeToken keeps the Map<String, String> type at runtime, so Gson builds a
                // string map.
                Map<String, String> metadataMap = gson.fromJson(responseString, new TypeToken<Map<String, String>>() {}.getType());

                final UploadResult uploadResult = new UploadResult();
                String id = metadataMap.get("id");
                String bucket = metadataMap.get("bucket");
                uploadResult.key = metadataMap.get("key");
                String size = metadataMap.get("size");

                // successful is true only when the reply holds a non-null "key".
                if (uploadResult.key != null) uploadResult.successful = true;
                else uploadResult.successful = false;

                return uploadResult;
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }
    
    /**
     * The accent color resource as "#RRGGBB".
     */
    public static String getAccentColorHex(Context context){
        return getColorHex(context, R.color.wlColorAccent);
    }

    /**
     * Resolves a color resource and formats its RGB part as '#' plus six uppercase hex digits. The
     * mask drops alpha, so 0x80FF8800 becomes "#FF8800". If the lookup throws, e.g. for an id that
     * is not a color, the result is white, "#FFFFFF".
     */
    public static String getColorHex(Context context, @ColorRes int colorId){
        String colorHexString = "";
        try {
            int baseAccent = ContextCompat.getColor(context, colorId);
            colorHexString = String.format("#%06X", (0xFFFFFF & baseAccent));
        } catch (Exception e){
            colorHexString = String.format("#%06X", (0xFFFFFF & Color.WHITE));
        }
        return colorHexString;
    }

    /**
     * True only when every listed permission is granted; the loop returns false at the first one
     * that is not. A null or empty array also gives false, not true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (GeneralUtils.isArrayEmpty(permissions)) return false;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    ///////////////////////Begin Media Utility Methods////////////////////////
    public static boolean isGifUrl(String url){

        // The extension checks compare against strings with a leading dot, e.g. ".gif". "..", if
        // present, is first collapsed to ".". A query string is not removed here; the embed
        // renderer strips it first in every branch except the upload one.
        if (StringUtils.isNullOrEmpty(url)) return false;

        String fileExtension = FileUtils.getExtension(url);

        if (StringUtils.isNullOrEmpty(fileExtension)) return false;

        fileExtension = fileExtension.replace("..", ".");
        fileExtension = fileExtension.toLowerCase();
        fileExtension = fileExtension.trim();
        fileExtension = fileExtension.toLowerCase();
        fileExtension = fileExtension.trim();
        switch (fileExtension){
            case ".gif":{
                return true;
            }
        }

        return false;
    }

    /**
     * Same check as isGifUrl, for ".pdf". The embed renderer shows such links as a text card
     * instead of loading them.
     */
    public static boolean isPdfUrl(String url){

        if (StringUtils.isNullOrEmpty(url)) return false;

        String fileExtension = FileUtils.getExtension(url);

        if (StringUtils.isNullOrEmpty(fileExtension)) return false;

        fileExtension = fileExtension.replace("..", ".");
        fileExtension = fileExtension.toLowerCase();
        fileExtension = fileExtension.trim();
        fileExtension = fileExtension.toLowerCase();
        fileExtension = fileExtension.trim();
        switch (fileExtension){
            case ".pdf":{
                return true;
            }
        }

        return false;
    }

    /**
     * Matches .jpg, .jpeg, .png and .tiff only. GIFs are classified by isGifUrl and rendered with
     * Glide, and other image types such as .webp fall through to the renderer's next check.
     */
    public static boolean isImageUrl(String url){

        if (StringUtils.isNullOrEmpty(url)) return false;

        String fileExtension = FileUtils.getExtension(url);

        if (StringUtils.isNullOrEmpty(fileExtension)) return false;

        fileExtension = fileExtension.replace("..", ".");
        fileExtension = fileExtension.toLowerCase();
        fileExtension = fileExtension.trim();
        switch (fileExtension){
            case ".jpg":
            case ".png":
            case ".jpeg":
            case ".tiff":{
                return true;
            }
        }

        return false;
    }

    /**
     * A match sends the URL to an ExoPlayer view through createVideoPlayerView, so adding an
     * extension here changes which links the embed renderer plays in-app.
     */
    public static boolean isVideoUrl(String url){

        if (StringUtils.isNullOrEmpty(url)) return false;

        String fileExtension = FileUtils.getExtension(url);

        if (StringUtils.isNullOrEmpty(fileExtension)) return false;

        fileExtension = fileExtension.replace("..", ".");
        fileExtension = fileExtension.toLowerCase();
        fileExtension = fileExtension.trim();
        fileExtension = fileExtension.toLowerCase();
        fileExtension = fileExtension.trim();
        switch (fileExtension){
            case ".avi":
            case ".mp2":
            case ".mp4":
            case ".mov":
            case ".qt":
            case ".mpg":
            case ".mpe":
            case ".mpv":
            case ".m4p":
            case ".m4v":
            case ".avchd":
            case ".wmv":
            case ".flv":
            case ".webm":
            case ".swf":
            case ".ogg":
            case ".mpeg":
            {
                return true;
            }
        }

        return false;
    }
    ///////////////////////End Media Utility Methods////////////////////////



    public static boolean clearAllUserData(SiteRepository siteRepository, AppUtils appUtils, DatabaseUtilities databaseUtilities){
        // Wipes the local user data: site preferences, repository data, the database, the stored
        // FCM id and two sets of shared preferences. Each step runs even when an earlier one
        // failed. The result is false if the repository reset, the database reset, the FCM clear
        // or the app-wide preference clear failed; failures while clearing the passed-in appUtils
        // do not change it.
        boolean returnVal;
        // This first call has no catch, so an exception here escapes before anything else is
        // cleared.
        SiteUtils.clearSitePreferences();

        try {
            // A reset that throws counts as a failed one, and clearing goes on with the next
            // store.
            returnVal = siteRepository.resetData(true, false);
        } catch (Exception e){
            e.printStackTrace();
            returnVal = false;
        }

        boolean databaseCleared;
        try {
            databaseCleared = databaseUtilities.resetDatabase(true, false);
        } catch (Exception e){
            e.printStackTrace();
            databaseCleared = false;
        }
        if (!databaseCleared) returnVal = false;

        boolean fcmIdCleared;
        try {
            fcmIdCleared = MyApplication.clearFCMID();
        } catch (Exception e){
            e.printStackTrace();
            fcmIdCleared = false;
        }
        if (!fcmIdCleared) returnVal = false;

        // clear() then commit() empties this preferences file synchronously. cachedData is nulled
        // so reads through this instance stop seeing old values.
        try {
            appUtils.clearCachedValues();
            appUtils.editor.clear();
            appUtils.editor.commit();
            appUtils.cachedData = null;
        } catch (Exception e){}

        try {
            // Repeats the clearing on the application's own instance, which may be a different
            // object from the argument. Here a failure does make the result false.
            appUtils = MyApplication.getSharedPrefsInstance();
            appUtils.clearCachedValues();
            appUtils.editor.clear();
            appUtils.editor.commit();
            appUtils.cachedData = null;
        } catch (Exception e){
            returnVal = false;
        }

        // Site preferences are cleared a second time at the end. Unlike the first call, an
        // exception here is logged and does not change the result.
        try {
            SiteUtils.clearSitePreferences();
        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.logCrash(e);
        }
        return returnVal;
    }

    /**
     * Copies local-only state from a stored post onto a freshly fetched copy of the same post and
     * returns newPost, changed in place. With a null oldPost, or a different id, newPost comes
     * back untouched. newPost must not be null when oldPost is set, since its id is read.
     */
    public static Post mergePostState(Post oldPost, Post newPost){

        if (oldPost == null) return newPost;
        if (oldPost.getId() != newPost.getId()) return newPost;

        newPost.setFavorite(oldPost.isFavorite());
        newPost.setSiteId(oldPost.getSiteId());
        newPost.setProductId(oldPost.getProductId());

        // The update time becomes now, while the creation time is kept from the stored post.
        newPost.setDateUpdated(System.currentTimeMillis());
        newPost.setDateCreated(oldPost.getDateCreated());

        newPost.setPreviousPostId(oldPost.getPreviousPostId());
        newPost.setNextPostId(oldPost.getNextPostId());
        newPost.setPreviousPostState(oldPost.getPreviousPostState());
        newPost.setNextPostState(oldPost.getNextPostState());

        newPost.setState(oldPost.getState());

        newPost.setCategoryTitle(oldPost.getCategoryTitle());
        newPost.setPostCategoryId(oldPost.getPostCategoryId());
        newPost.setPostSubCategoryId(oldPost.getPostSubCategoryId());

        return newPost;
    }

    /**
     * Fills in site and product ids only where the item has none (0 or below), so ids already set
     * are kept. Any item that is not a CommunityPost is cast to CommunityComment, so a third
     * subclass of CommunityParentObject would throw ClassCastException.
     */
    public static <T extends CommunityParentObject> void applySiteAndProductIds(T item, long siteId, long productId){
        if (item == null) return;

        if (item instanceof CommunityPost){
            CommunityPost post = (CommunityPost) item;
            if (post.getSiteId() <= 0) post.setSiteId(siteId);
            if (post.getProductId() <= 0) post.setProductId(productId);
        } else {
            CommunityComment comment = (CommunityComment) item;
            if (comment.getSiteId() <= 0) comment.setSiteId(siteId);
            if (comment.getProductId() <= 0) comment.setProductId(productId);
        }
    }

    /**
     * Returns a new map holding the activity name plus flags marking it as an activity, not a
     * fragment.
     */
    public static Map<String, Object> buildActivityParams(Map<String, Object> params, String activityName){
        Map<String, Object> activityParams = null;
        if (GeneralUtils.isMapEmpty(null)) activityParams = new HashMap<>();

        activityParams.put("activity-name", activityName);
        activityParams.put("isFragment", Boolean.FALSE);
        activityParams.put("isActivity", Boolean.TRUE);
        return activityParams;
    }

    /**
     * Writes the site's colors and icon URL into its settings map and returns the same site. Each
     * color is stored under a snake_case key and a camelCase key, so readers of either name see
     * it. An empty color becomes "#000000", while mobileIconUrl is stored even when null. site
     * must not be null.
     */
    public static Site applySiteColors(Site site, String primaryColor, String accentColor, String mobileIconUrl){
        if (StringUtils.isNullOrEmpty(primaryColor)) primaryColor = "#000000";
        if (StringUtils.isNullOrEmpty(accentColor)) accentColor = "#000000";

        Map<String, String> settings = site.getSettings();
        // An empty or missing settings map is replaced by a new one, which setSettings then
        // attaches to the site.
        if (GeneralUtils.isMapEmpty(settings)) settings = new HashMap<>();

        settings.put("primary_color", primaryColor);
        settings.put("primaryColor", primaryColor);
        settings.put("accent_color", accentColor);
        settings.put("accentColor", accentColor);
        settings.put("mobileIconUrl", mobileIconUrl);
        site.setSettings(settings);
        return site;
    }

    /**
     * Recounts a category's posts and completed posts, stores both counts on it and returns the
     * same object. Header rows (isTitleHeader) are skipped, so the rows added by
     * buildPostListWithHeaders are not counted. E.g. a subcategory [header, p1 done, p2] plus
     * uncategorized [p3 done] gives numPosts 3 and numCompletedPosts 2. category must not be null.
     */
    public static PostCategory updatePostCounts(PostCategory category){
        List<PostSubcategory> subcategories = category.getSubcategories();
        int numPosts = 0;
        int numCompletedPosts = 0;

        if (!GeneralUtils.isListEmpty(subcategories)){
            for (PostSubcategory subcategory : subcategories){
                if (subcategory == null) continue;

                List<Post> posts = subcategory.getPosts();
                if (GeneralUtils.isListEmpty(posts)) continue;

                for (int i = 0; i < posts.size(); i++){
                    Post post = posts.get(i);
                    if (post == null || post.isTitleHeader()) continue;

                    numPosts++;
                    if (post.isCompleted()) numCompletedPosts++;
                }
            }
        }

        List<Post> uncategorizedPosts = category.getUncategorizedPosts();
        if (!GeneralUtils.isListEmpty(uncategorizedPosts)){
            for (Post post : uncategorizedPosts){
                if (post == null || post.isTitleHeader()) continue;

                numPosts++;
                if (post.isCompleted()) numCompletedPosts++;
            }
        }

        category.setNumCompletedPosts(numCompletedPosts);
        category.setNumPosts(numPosts);
        return category;
    }

    /**
     * Returns a fresh, unattached card view in the container's context; callers add it themselves.
     */
    public static MediaEmbedErrorView createMediaCardView(MaxHeightView itemView){
        return new MediaEmbedErrorView(itemView.getContext());
    }

    /**
     * Builds an unattached image view that spans the container's width, is centered in it and
     * takes the height of its content. adjustViewBounds lets that height follow the image's aspect
     * ratio, and FIT_CENTER scales the whole image inside the view.
     */
    public static AppCompatImageView createImageView(MaxHeightView itemView){
        AppCompatImageView imageView = new AppCompatImageView(itemView.getContext(), null);
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
        }
        catch (Exception e){}

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * Builds an ExoPlayer for videoUrl and wraps it in an unattached, black VideoPlayerView.
     * Returns null when portableExoPlayerObj is null or invalid, when the URL is empty, or when
     * any step throws. The player is prepared but stays paused, and this method does not release
     * it.
     */
    public static VideoPlayerView createVideoPlayerView(MaxHeightView itemView, PortableExoPlayerObj portableExoPlayerObj, String videoUrl, ResultCallback rc){

        if (portableExoPlayerObj == null) return null;

        if (!portableExoPlayerObj.areFieldsValid()) return null;

        if (StringUtils.isNullOrEmpty(videoUrl)) return null;

        try {

            Context context = itemView.getContext();
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);


            // Playback does not start on its own: playWhenReady stays false until something sets
            // it.
            SimpleExoPlayer player = builder.build();
            player.setPlayWhenReady(false);
            if (portableExoPlayerObj.anchoredExoplayersLink != null)
            {
                // The listener is added only when a feed link exists. It reads the players of
                // that link, the feed screen, through the CommentActionListener it implements.
                // Every other player of the feed is paused, this one is left playing.
                player.addListener(new Player.Listener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        // Pause every other player of the feed once this one starts playing
                        if (isPlaying){
                            CommentActionListener commentActionListener = portableExoPlayerObj.anchoredExoplayersLink;

                            CommentActionListener communityFeedFragment = commentActionListener;

                            if (communityFeedFragment.getActivePlayers() != null){
                                for (SimpleExoPlayer activePlayer : communityFeedFragment.getActivePlayers()){
                                    if (activePlayer == null) continue;
                                    if (activePlayer == player) continue;
                                    try{
                                        activePlayer.setPlayWhenReady(false);
                                    } catch (Exception e){

                                    }
                                }
                            }

                            if (communityFeedFragment.getQueuedPlayers() != null){
                                for (SimpleExoPlayer queuedPlayer : communityFeedFragment.getQueuedPlayers()){
                                    if (queuedPlayer == null) continue;
                                    if (queuedPlayer == player) continue;
                                    try{
                                        queuedPlayer.setPlayWhenReady(false);
                                    } catch (Exception e){}
                                }
                            }
                        }
                    }
                });
            }
            // Prepares a progressive (single-file) source from the shared data source factory. The
            // two true arguments reset the playback position and the player state.
            player.prepare(new ProgressiveMediaSource.Factory(portableExoPlayerObj.dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(Uri.parse(videoUrl)), true, true);

            VideoPlayerView playerView = new VideoPlayerView(itemView.getContext());
            playerView.setBackgroundColor(Color.BLACK);

            playerView.setPlayer(player);
            if (rc != null) {
                // The receiver gets the player object itself, with code 7447, before the view is
                // returned.
                rc.onResult(player, 7447);
            }

            return playerView;

        } catch (Exception e){
            return null;
        }

    }

    /**
     * Renders one media embed into itemView, replacing what it held, and returns 7431, 7432 or
     * 7433, which callers compare against. The type string picks the branch. Within a branch the
     * URL, usually stripped of its query, is classified by extension and shown as an image
     * (Picasso), a GIF (Glide), an ExoPlayer view, a WebView page or a text card. Images, GIFs and
     * cards also turn the card white and the container transparent, so cardView must not be null
     * in those paths.
     */
    public static int renderMediaEmbed(ForStaticClasses.MediaEmbed mediaEmbed, MaxHeightView itemView, int mMaxHeight, CardView cardView, PortableExoPlayerObj portableExoPlayerObj, ResultCallback rc){

        // Old views are removed before the null checks, so a recycled container is emptied even
        // when nothing new can be shown.
        if (itemView != null) {
            try {
                itemView.removeAllViews();
            } catch (Exception e){}
        }

        // A null container or embed gives 7432.
        if (itemView == null) return 7432;
        if (mediaEmbed == null) return 7432;

        // An unknown type string, for which parse returns null, is handled as error.
        ForStaticClasses.MediaEmbedType mediaEmbedType = ForStaticClasses.MediaEmbedType.parse(mediaEmbed.getType());
        if (mediaEmbedType == null) mediaEmbedType = ForStaticClasses.MediaEmbedType.error;

        switch (mediaEmbedType){
            case error:{

                MediaEmbedErrorView mediaCardView = createMediaCardView(itemView);
                if (mediaCardView == null) return 7432;

                // Title fallback: embed title, then provider name, then a generic string resource.
                // Every card below uses the same chain.
                String title = mediaEmbed.getTitle();
                if (StringUtils.isNullOrEmpty(title)) title = mediaEmbed.getProviderName();
                if (StringUtils.isNullOrEmpty(title)) title = itemView.getContext().getString(R.string.no_description_in_url);
                mediaCardView.setTopTV(title);

                return 7431;
            }
            case video:{

                String url = mediaEmbed.getUrl();

                if (!StringUtils.isNullOrEmpty(url)){

                    // YouTube links are turned into embed links and shown in an iframe. The
                    // short-link form is first rewritten to the watch?v= form, then /watch?v=ID
                    // becomes /embed/ID.
                    boolean isYoutubeVideo = (url != null && (url.startsWith("https://youtu.be") || url.startsWith("https://www.youtube.com")));
                    if (isYoutubeVideo){
                        if (url != null){
                            if (url.startsWith("https://youtu.be")){
                                url = url.replace("https://youtu.be/", "https://www.youtube.com/watch?v=");
                            }
                            url = url.replace("/watch?v=", "/embed/");
                        }
                        // fillWidth true makes the iframe span the container.
                        String iframe = ZentalioUtilities.buildIframeHtml(url, true);

                        if (!StringUtils.isNullOrEmpty(iframe)){

                            WebView webView = createWebView(iframe, itemView, true);
                            if (webView == null) return 7432;

                            // loadData takes the page text itself, labeled text/html in utf-8,
                            // rather than a URL to fetch.
                            webView.loadData(iframe, "text/html", "utf-8");
                            itemView.addView(webView);

                            return 7431;
                        }

                    } else {

                        // The query is removed only to classify the URL. The image and GIF loaders
                        // below still get url with its query, while the video player gets cleanUrl
                        // without it.
                        String cleanUrl = stripQueryString(url);
                        if (!StringUtils.isNullOrEmpty(cleanUrl)) {

                            // Created up front and added only by the branch that uses it.
                            ImageView mMediaView = createImageView(itemView);
                            if (isImageUrl(cleanUrl)) {

                                itemView.addView(mMediaView);
                                loadImageWithPicasso(url, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());

                                // The card turns white, while the image and the container become
                                // transparent (color 0), so the card color shows around the image.
                                cardView.setCardBackgroundColor(Color.WHITE);
                                mMediaView.setBackgroundColor(0);
                                itemView.setBackgroundColor(0);

                                // Each branch of this method passes its own number, from 0 to 14,
                                // as the third argument along with rc and the URL.
                                mMediaView.setOnClickListener(new ClickDispatcher(rc, url, 0));

                                return 7431;
                            }
                            else if (isGifUrl(cleanUrl)) {
                                itemView.addView(mMediaView);
                                RequestBuilder<GifDrawable> gifviewRequest = Glide.with(itemView).asGif();
                                gifviewRequest.load(url);
                                gifviewRequest.into(mMediaView);
                                mMediaView.setBackgroundColor(0);

                                cardView.setCardBackgroundColor(Color.WHITE);
                                itemView.setBackgroundColor(0);

                                mMediaView.setOnClickListener(new ClickDispatcher(rc, url, 6));

                                return 7431;
                            }
                            else if (isVideoUrl(cleanUrl)){

                                // If no player can be built, control leaves this branch and tries
                                // the embed HTML below instead.
                                VideoPlayerView videoPlayerView = createVideoPlayerView(itemView, portableExoPlayerObj, cleanUrl, rc);
                                if (videoPlayerView != null){
                                    itemView.addView(videoPlayerView);
                                    return 7431;
                                }
                            }
                        }
                    }
                }

                // Second chance for video embeds: read the media URL out of the embed HTML's src
                // or url parameter.
                String html = mediaEmbed.getHtml();

                if (!StringUtils.isNullOrEmpty(html)){
                    String embedUrl = extractEmbedSourceUrl(html);
                    // extractEmbedSourceUrl returns its input when it finds no such parameter, so
                    // embedUrl can be the HTML itself.
                    if (embedUrl != null){

                        String cleanEmbedUrl = stripQueryString(embedUrl);
                        if (!StringUtils.isNullOrEmpty(cleanEmbedUrl)) {

                            ImageView mMediaView = createImageView(itemView);

                            // A video whose player cannot be built falls past this chain to the
                            // full-width iframe below.
                            if (isVideoUrl(cleanEmbedUrl)){
                                VideoPlayerView videoPlayerView = createVideoPlayerView(itemView, portableExoPlayerObj, cleanEmbedUrl, rc);
                                if (videoPlayerView != null){
                                    itemView.addView(videoPlayerView);
                                    return 7431;
                                }
                            }
                            else if (isImageUrl(cleanEmbedUrl)) {

                                itemView.addView(mMediaView);
                                loadImageWithPicasso(cleanEmbedUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                                mMediaView.setBackgroundColor(0);

                                cardView.setCardBackgroundColor(Color.WHITE);
                                itemView.setBackgroundColor(0);

                                mMediaView.setOnClickListener(new ClickDispatcher(rc, cleanEmbedUrl, 7));

                                return 7431;
                            }
                            else if (isGifUrl(cleanEmbedUrl)) {
                                itemView.addView(mMediaView);
                                RequestBuilder<GifDrawable> gifviewRequest = Glide.with(itemView).asGif();
                                gifviewRequest.load(cleanEmbedUrl);
                                gifviewRequest.into(mMediaView);
                                mMediaView.setBackgroundColor(0);

                                cardView.setCardBackgroundColor(Color.WHITE);
                                itemView.setBackgroundColor(0);

                                return 7431;
                            }
                            else {
                                // Any other URL is framed at its own width, not stretched to the
                                // container.
                                String embedString = buildIframeHtml(cleanEmbedUrl, false);
                                WebView webView = createWebView(embedString, itemView, true);
                                if (webView == null) return 7432;

                                webView.loadData(embedString, "text/html", "utf-8");
                                itemView.addView(webView);

                                return 7431;
                            }
                        }

                        // Reached when the cleaned URL is empty, e.g. embedUrl "?a=1", or when a
                        // video URL got no player. The full embedUrl is then framed at full width.
                        String embedString = buildIframeHtml(embedUrl, true);
                        WebView webView = createWebView(embedString, itemView, true);
                        if (webView == null) return 7432;

                        webView.loadData(embedString, "text/html", "utf-8");
                        itemView.addView(webView);

                        return 7431;
                    }
                }

                // Neither the URL nor the HTML produced a view.
                return 7432;
            }
            // Link order: the URL is tried as image, GIF, video and PDF. Next, the URL read from
            // the embed HTML is tried as video, image, GIF and PDF. Last comes a text card built
            // from the embed's metadata. Cards return 7433 and rendered media 7431.
            case link:{

                String embedUrl = mediaEmbed.getUrl();
                String cleanEmbedUrl = stripQueryString(embedUrl);

                if (!StringUtils.isNullOrEmpty(cleanEmbedUrl)){

                    ImageView mMediaView = createImageView(itemView);
                    // As in the video branch, type checks use the cleaned URL while the loaders
                    // get embedUrl with its query.
                    if (isImageUrl(cleanEmbedUrl)) {

                        itemView.addView(mMediaView);
                        loadImageWithPicasso(embedUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                        cardView.setCardBackgroundColor(Color.WHITE);
                        mMediaView.setBackgroundColor(0);
                        itemView.setBackgroundColor(0);
                        mMediaView.setOnClickListener(new ClickDispatcher(rc, embedUrl, 8));

                        return 7431;
                    }
                    else if (isGifUrl(cleanEmbedUrl)) {
                        itemView.addView(mMediaView);
                        RequestBuilder<GifDrawable> gifviewRequest = Glide.with(itemView).asGif();
                        gifviewRequest.load(embedUrl);
                        gifviewRequest.into(mMediaView);
                        mMediaView.setBackgroundColor(0);

                        cardView.setCardBackgroundColor(Color.WHITE);
                        itemView.setBackgroundColor(0);

                        mMediaView.setOnClickListener(new ClickDispatcher(rc, embedUrl, 9));

                        return 7431;
                    }
                    else if (isVideoUrl(cleanEmbedUrl)){
                        VideoPlayerView videoPlayerView = createVideoPlayerView(itemView, portableExoPlayerObj, cleanEmbedUrl, rc);
                        if (videoPlayerView != null){
                            itemView.addView(videoPlayerView);
                            return 7431;
                        }
                    }
                    else if (isPdfUrl(cleanEmbedUrl)){

                        // PDFs are not opened in-app. They get a card with the title on top and
                        // the cleaned URL below.
                        MediaEmbedErrorView mediaCardView = createMediaCardView(itemView);
                        if (mediaCardView == null) return 7432;

                        String title = mediaEmbed.getTitle();
                        if (StringUtils.isNullOrEmpty(title)) title = mediaEmbed.getProviderName();
                        if (StringUtils.isNullOrEmpty(title)) title = itemView.getContext().getString(R.string.no_description_in_url);
                        mediaCardView.setTopTV(title);
                        mediaCardView.setBottomTV(cleanEmbedUrl);

                        itemView.addView(mediaCardView);
                        itemView.setBackgroundColor(0);
                        cardView.setCardBackgroundColor(Color.WHITE);

                        return 7433;
                    }
                }

                // A null HTML gives null here and from stripQueryString too, so this block is
                // skipped and the metadata card is built.
                String htmlUrl = extractEmbedSourceUrl(mediaEmbed.getHtml());
                String cleanHtmlUrl = stripQueryString(htmlUrl);

                if (!StringUtils.isNullOrEmpty(cleanHtmlUrl)){
                    ImageView mMediaView = createImageView(itemView);
                    if (isVideoUrl(cleanHtmlUrl)) {

                        VideoPlayerView videoPlayerView = createVideoPlayerView(itemView, portableExoPlayerObj, cleanHtmlUrl, rc);
                        if (videoPlayerView != null){
                            itemView.addView(videoPlayerView);
                            return 7431;
                        }
                    }
                    else if (isImageUrl(cleanHtmlUrl)) {
                        itemView.addView(mMediaView);
                        loadImageWithPicasso(cleanHtmlUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                        mMediaView.setBackgroundColor(0);
                        cardView.setCardBackgroundColor(Color.WHITE);
                        itemView.setBackgroundColor(0);
                        mMediaView.setOnClickListener(new ClickDispatcher(rc, cleanHtmlUrl, 10));

                        return 7431;
                    }
                    else if (isGifUrl(cleanHtmlUrl)) {
                        itemView.addView(mMediaView);
                        RequestBuilder<GifDrawable> gifviewRequest = Glide.with(itemView).asGif();
                        gifviewRequest.load(cleanHtmlUrl);
                        gifviewRequest.into(mMediaView);
                        mMediaView.setBackgroundColor(0);

                        cardView.setCardBackgroundColor(Color.WHITE);
                        itemView.setBackgroundColor(0);

                        mMediaView.setOnClickListener(new ClickDispatcher(rc, cleanHtmlUrl, 11));

                        return 7431;
                    }
                    else if (isPdfUrl(cleanHtmlUrl)){
                        MediaEmbedErrorView mediaCardView = createMediaCardView(itemView);
                        if (mediaCardView == null) return 7432;

                        String title = mediaEmbed.getTitle();
                        if (StringUtils.isNullOrEmpty(title)) title = mediaEmbed.getProviderName();
                        if (StringUtils.isNullOrEmpty(title)) title = itemView.getContext().getString(R.string.no_description_in_url);
                        mediaCardView.setTopTV(title);
                        mediaCardView.setBottomTV(cleanHtmlUrl);

                        itemView.addView(mediaCardView);
                        itemView.setBackgroundColor(0);
                        cardView.setCardBackgroundColor(Color.WHITE);

                        return 7433;
                    }
                }

                // Last resort for links: a card whose bottom shows the thumbnail if there is one.
                // Otherwise it shows the first non-empty value among the HTML URL, description,
                // provider URL and embed URL.
                MediaEmbedErrorView mediaCardView = createMediaCardView(itemView);
                if (mediaCardView == null) return 7432;
                String title = mediaEmbed.getTitle();
                if (StringUtils.isNullOrEmpty(title)) title = mediaEmbed.getProviderName();
                if (StringUtils.isNullOrEmpty(title)) title = itemView.getContext().getString(R.string.no_description_in_url);
                mediaCardView.setTopTV(title);

                String imageThumbnail = mediaEmbed.getThumbnailUrl();
                String bottomText = cleanHtmlUrl;
                if (StringUtils.isNullOrEmpty(bottomText)) bottomText = mediaEmbed.getDescription();
                if (StringUtils.isNullOrEmpty(bottomText)) bottomText = mediaEmbed.getProviderUrl();
                if (StringUtils.isNullOrEmpty(bottomText)) bottomText = mediaEmbed.getUrl();

                if (!StringUtils.isNullOrEmpty(imageThumbnail)) {
                    mediaCardView.setBottomIV(imageThumbnail);
                }
                else {
                    mediaCardView.setBottomTV(bottomText);
                }

                itemView.addView(mediaCardView);
                itemView.setBackgroundColor(0);
                cardView.setCardBackgroundColor(Color.WHITE);

                return 7433;

            }
            case upload:{

                // Uploaded files are classified on the full URL, without the query stripping other
                // branches use. Anything that is not a video, image or GIF, including a video
                // whose player could not be built, is loaded as an image below.
                String originalUrl = mediaEmbed.getUrl();

                if (!StringUtils.isNullOrEmpty(originalUrl)){
                    ImageView mMediaView = createImageView(itemView);
                    if (isVideoUrl(originalUrl)){

                        VideoPlayerView videoPlayerView = createVideoPlayerView(itemView, portableExoPlayerObj, originalUrl, rc);
                        if (videoPlayerView != null){
                            itemView.addView(videoPlayerView);
                            return 7431;
                        }
                    }
                    else if (isImageUrl(originalUrl)){

                        itemView.addView(mMediaView);
                        loadImageWithPicasso(originalUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                        mMediaView.setBackgroundColor(0);

                        cardView.setCardBackgroundColor(Color.WHITE);
                        itemView.setBackgroundColor(0);

                        mMediaView.setOnClickListener(new ClickDispatcher(rc, originalUrl, 12));

                        return 7431;
                    }
                    else if (isGifUrl(originalUrl)) {

                        itemView.addView(mMediaView);
                        RequestBuilder<GifDrawable> gifviewRequest = Glide.with(itemView).asGif();
                        gifviewRequest.load(originalUrl);
                        gifviewRequest.into(mMediaView);
                        mMediaView.setBackgroundColor(0);

                        cardView.setCardBackgroundColor(Color.WHITE);
                        itemView.setBackgroundColor(0);
                        mMediaView.setOnClickListener(new ClickDispatcher(rc, originalUrl, 13));

                        return 7431;
                    }

                    // Fallback for uploads: any other URL is still handed to Picasso as an image.
                    itemView.addView(mMediaView);
                    loadImageWithPicasso(originalUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                    cardView.setCardBackgroundColor(Color.WHITE);
                    mMediaView.setBackgroundColor(0);
                    itemView.setBackgroundColor(0);
                    mMediaView.setOnClickListener(new ClickDispatcher(rc, originalUrl, 14));

                    return 7431;
                }

                return 7432;
            }
            case photo:{

                // The view is created before the URL check but added only when a URL exists;
                // otherwise 7432 is returned with the container empty.
                ImageView mMediaView = createImageView(itemView);
                String originalUrl = mediaEmbed.getUrl();
                if (!StringUtils.isNullOrEmpty(originalUrl)){

                    String cleanUrl = stripQueryString(originalUrl);
                    if (!StringUtils.isNullOrEmpty(cleanUrl)) {

                        if (isImageUrl(cleanUrl)) {
                            itemView.addView(mMediaView);
                            loadImageWithPicasso(originalUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                            cardView.setCardBackgroundColor(Color.WHITE);
                            mMediaView.setBackgroundColor(0);
                            itemView.setBackgroundColor(0);
                            mMediaView.setOnClickListener(new ClickDispatcher(rc, originalUrl, 1));

                            return 7431;
                        }
                        else if (isGifUrl(cleanUrl)) {

                            itemView.addView(mMediaView);
                            RequestBuilder<GifDrawable> gifviewRequest = Glide.with(itemView).asGif();
                            gifviewRequest.load(originalUrl);
                            gifviewRequest.into(mMediaView);
                            mMediaView.setBackgroundColor(0);
                            cardView.setCardBackgroundColor(Color.WHITE);
                            itemView.setBackgroundColor(0);
                            mMediaView.setOnClickListener(new ClickDispatcher(rc, originalUrl, 2));

                            return 7431;
                        }
                    }

                    // A photo URL with an unknown or missing extension is still loaded as an
                    // image.
                    itemView.addView(mMediaView);
                    loadImageWithPicasso(originalUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                    cardView.setCardBackgroundColor(Color.WHITE);
                    mMediaView.setBackgroundColor(0);
                    itemView.setBackgroundColor(0);
                    mMediaView.setOnClickListener(new ClickDispatcher(rc, originalUrl, 3));

                    return 7431;
                }

                return 7432;
            }
            // Rich embeds are read only through their HTML. The src or url parameter is classified
            // as video, image, GIF or PDF, and anything else is framed without full width. A video
            // whose player fails, or HTML with no usable URL, breaks out of the switch and returns
            // 7432.
            case rich:{

                String html = mediaEmbed.getHtml();

                if (!StringUtils.isNullOrEmpty(html)){
                    String embedUrl = extractEmbedSourceUrl(html);
                    if (embedUrl != null){

                        String cleanEmbedUrl = stripQueryString(embedUrl);
                        if (!StringUtils.isNullOrEmpty(cleanEmbedUrl)) {

                            ImageView mMediaView = createImageView(itemView);
                            if (isVideoUrl(cleanEmbedUrl)){

                                VideoPlayerView videoPlayerView = createVideoPlayerView(itemView, portableExoPlayerObj, cleanEmbedUrl, rc);
                                if (videoPlayerView != null){
                                    itemView.addView(videoPlayerView);
                                    return 7431;
                                }
                            }
                            else if (isImageUrl(cleanEmbedUrl)) {

                                itemView.addView(mMediaView);
                                loadImageWithPicasso(cleanEmbedUrl, mMediaView, R.mipmap.null_large, mMaxHeight, itemView.getMaxHeight());
                                mMediaView.setBackgroundColor(0);
                                cardView.setCardBackgroundColor(Color.WHITE);
                                itemView.setBackgroundColor(0);
                                mMediaView.setOnClickListener(new ClickDispatcher(rc, cleanEmbedUrl, 4));

                                return 7431;
                            }
                            else if (isGifUrl(cleanEmbedUrl)) {
                                itemView.addView(mMediaView);
                                RequestBuilder<GifDrawable> gifviewRequest = Glide.with(itemView).asGif();
                                gifviewRequest.load(cleanEmbedUrl);
                                gifviewRequest.into(mMediaView);
                                mMediaView.setBackgroundColor(0);

                                cardView.setCardBackgroundColor(Color.WHITE);
                                itemView.setBackgroundColor(0);
                                mMediaView.setOnClickListener(new ClickDispatcher(rc, cleanEmbedUrl, 5));

                                return 7431;
                            }
                            else if (isPdfUrl(cleanEmbedUrl)){

                                MediaEmbedErrorView mediaCardView = createMediaCardView(itemView);
                                if (mediaCardView == null) return 7432;
                                String title = mediaEmbed.getTitle();
                                if (StringUtils.isNullOrEmpty(title)) title = mediaEmbed.getProviderName();
                                if (StringUtils.isNullOrEmpty(title)) title = itemView.getContext().getString(R.string.no_description_in_url);
                                mediaCardView.setTopTV(title);
                                mediaCardView.setBottomTV(cleanEmbedUrl);

                                itemView.addView(mediaCardView);
                                itemView.setBackgroundColor(0);
                                cardView.setCardBackgroundColor(Color.WHITE);

                                return 7433;
                            }
                            else {
                                String embedString = buildIframeHtml(cleanEmbedUrl, false);
                                WebView webView = createWebView(embedString, itemView, true);
                                if (webView == null) return 7432;

                                webView.loadData(embedString, "text/html", "utf-8");
                                itemView.addView(webView);

                                return 7431;
                            }
                        }
                    }
                }
                break;
            }
            // Zoom embeds are only logged, with the embed's fields as a map. Being the last case,
            // it leaves the switch and returns 7432.
            case zoom:{
                Map<String, Object> params = ForStaticClasses.convertMediaObjectToMap(mediaEmbed);
                ErrorReporter.log(ErrorReporter.LogLevel.INFO, "Media Embed type was `Zoom`", null, params);
            }
        }

        return 7432;
    }

    /**
     * Builds an unattached WebView for an embed page with file and content access off, DOM storage
     * on, and JavaScript on only when allowJavascript is true. The client below compares
     * originalHtml against navigation URLs; loading the page is left to the caller.
     */
    public static WebView createWebView(String originalHtml, MaxHeightView itemView, final boolean allowJavascript){
        WebView webView = new WebView(itemView.getContext());
        try {
            // Sizes here are raw pixels, not dp: an 80px minimum height and 40px side margins.
            webView.setMinimumHeight(80);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.leftMargin = 40;
            lp.rightMargin = 40;
            // Color 0 is fully transparent, so the container's background shows through.
            webView.setBackgroundColor(0);
            webView.setLayoutParams(lp);
        }
        catch (Exception e){}

        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(allowJavascript);

        webView.getSettings().setLoadWithOverviewMode(false);
        // Layout width comes from the page's viewport meta tag (wide viewport on, overview mode
        // off). setInitialScale takes a percentage, here 1.
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.setWebViewClient(new WebViewClient() {

            // Older callback, used below API 24, where the WebResourceRequest overload is not
            // called. Both paths load the URL in this same view and return true, so links never
            // open in another app.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                if (!StringUtils.isNullOrEmpty(originalHtml) && !StringUtils.isNullOrEmpty(urlNewString)){
                    if (urlNewString.equalsIgnoreCase(originalHtml)) {
                        view.loadUrl(urlNewString);
                        return true;
                    }
                }
                view.loadUrl(urlNewString);
                return true;
            }

            // From API 24 this overload is called instead. It returns true in every case, so the
            // system never handles the URL itself. The URL is loaded here only when originalHtml
            // is empty or equals it ignoring case; any other navigation is dropped.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (request != null){
                    Uri url = request.getUrl();
                    if (url != null){

                        boolean shouldAllowToLoad = false;
                        if (!StringUtils.isNullOrEmpty(originalHtml)){
                            if (url.toString().equalsIgnoreCase(originalHtml)) shouldAllowToLoad = true;
                        } else {
                            shouldAllowToLoad = true;
                        }

                        if (shouldAllowToLoad) view.loadUrl(url.toString());
                    }
                }
                return true;
            }
        });

        try{
            // FullscreenChromeClient is set inside a try, so a failure to create it still returns
            // a working WebView.
            webView.setWebChromeClient(new FullscreenChromeClient());
        } catch (Exception e){}
        return webView;
    }

    /**
     * Starts a FileUploadTask for the picked file and returns at once; results come back through
     * resultCallback. With a null pojo no task starts and the callback gets 7334 right away, so
     * resultCallback must not be null then. AsyncTask.execute must be called on the main thread,
     * and tasks started this way run one at a time on a single background thread.
     */
    public static void uploadFileAsync(ResultCallback resultCallback, TUSPickerPojo pojo, Uri data, boolean isImage, FirebaseAnalytics firebaseAnalytics, Context context) {
        if (pojo != null) {
            FileUploadTask fileUploadTask = new FileUploadTask(
                    resultCallback,
                    pojo,
                    data,
                    isImage,
                    firebaseAnalytics,
                    context);
            fileUploadTask.execute();
        } else {
            resultCallback.onResult(null, 7334);
        }
    }

    /**
     * Background upload: doInBackground sends the file over tus, then fetches the stored key.
     * Results reach callback with these codes: 7333 with the UploadResult on success and 7334 on
     * failure, both from onPostExecute; 7335 and 7428 from progress updates; 7336 on cancel; 7301
     * with a message when the file is too large or not found.
     */
    public static class FileUploadTask extends AsyncTask<Void, Integer, UploadResult> {

        /**
         * Public fields, set only by the constructor.
         */
        public ResultCallback callback;
        public TUSPickerPojo pojo;
        public Uri uri;
        public FirebaseAnalytics mFirebaseAnalytics;
        public Context context;

        public FileUploadTask(ResultCallback callback, TUSPickerPojo pojo, Uri uri, boolean isImage, FirebaseAnalytics firebaseAnalytics, Context context) {
            this.callback = callback;
            this.pojo = pojo;
            this.uri = uri;
            this.mFirebaseAnalytics = firebaseAnalytics;
            this.context = context;
        }

        /**
         * Runs on a worker thread. It names the file from the site id, the current epoch seconds
         * and an extension, creates or resumes a tus upload in 5 MiB chunks, then fetches the
         * stored key from the upload's metadata URL. The returned result's successful flag tells
         * whether all steps worked. Too-large and file-not-found messages are sent to callback
         * directly from this thread.
         */
        @Override
        public UploadResult doInBackground(Void... voids) {

            String fileExtension = null;
            UploadResult uploadResult = new UploadResult();
            // uri.getPath() is used as a local file path, so uri must point at a readable file on
            // disk.
            String path = uri.getPath();

            try {
                String urlFromTUSUpload = null;
                String generatedFileName = null;

                // Each publishProgress(-1) reaches onProgressUpdate on the main thread. That
                // method skips the 7335 update for values of 0 or less but still sends 7428. Three
                // such calls are made before the upload begins.
                publishProgress(-1);
                // Seconds since the epoch, which make the file name differ for uploads started in
                // different seconds.
                long epoch = new Date().getTime() / 1000L;

                String siteId = SiteConfig.instance.siteId;
                if (siteId == null) siteId = "";

                publishProgress(-1);

                // Extension choice: an empty path, or one of four characters or fewer, counts as
                // ".jpg". .jpg, .jpeg, .png and .gif endings are matched case-insensitively and
                // kept lowercase. Anything else comes from FileUtils.getExtension. E.g.
                // "/pics/IMG_1.PNG" gives ".png".
                if (StringUtils.isNullOrEmpty(path)) {
                    fileExtension = ".jpg"; //Treat images without file extensions as jpegs
                } else if (path.toLowerCase().endsWith(".jpg")) {
                    fileExtension = ".jpg";
                } else if (path.toLowerCase().endsWith(".jpeg")) {
                    fileExtension = ".jpeg";
                } else if (path.toLowerCase().endsWith(".png")) {
                    fileExtension = ".png";
                } else if (path.toLowerCase().endsWith(".gif")) {
                    fileExtension = ".gif";
                } else if (path.length() <= 4) {
                    fileExtension = ".jpg"; //Treat images with 4 character or less paths as jpegs
                } else {
                    fileExtension = FileUtils.getExtension(path);
                }
                fileExtension = fileExtension.replace("..", ".");

                // E.g. site id "42", epoch 1234567 and ".png" give "42_1234567.png"; a missing
                // site id makes the name start with "_".
                generatedFileName = siteId + "_" + epoch + fileExtension;

                publishProgress(-1);

                TusClient tus = new TusClient();
                tus.setUploadCreationURL(new URL(pojo.getTusd_url()));

                Map<String, String> metadata = new HashMap<>();

                metadata.put("filename", generatedFileName);
                metadata.put("Authorization", pojo.getSignature());
                metadata.put("Signature", pojo.getSignature());
                metadata.put("source", "mobile-consumer-android");

                metadata.put("requestedStorePath", StringUtils.isNullOrEmpty(pojo.getPath()) ? "/media_embeds/uploads/" : pojo.getPath());
                metadata.put("requestedStoreBucket", pojo.getBucket());
                metadata.put("requestedStoreAccess", StringUtils.isNullOrEmpty(pojo.getStore_access()) ? "public" : pojo.getStore_access());

                String mimetype = pojo.getMimetype();
                if (StringUtils.isNullOrEmpty(mimetype)) mimetype = "image/*";
                metadata.put("type", mimetype);
                metadata.put("filetype", mimetype);

                tus.setHeaders(metadata);

                File file = new File(path);

                TusUpload upload = new TusUpload(file);
                upload.setMetadata(metadata);

                upload.setMetadata(metadata);

                try {
                    // Resumes an upload the client already knows for this file when it can;
                    // otherwise creates a new one at the creation URL.
                    TusUploader uploader = tus.resumeOrCreateUpload(upload);
                    // 5 MiB chunks (5,242,880 bytes), so a 12 MiB file goes up in three requests
                    // of 5, 5 and 2 MiB.
                    uploader.setChunkSize(5 * 1024 * 1024);
                    double totalBytes = upload.getSize();

                    // Progress is only logged here, not published. The loop ends once uploadChunk()
                    // returns a value of -1 or less.
                    do {
                        long totalUploadedBytes = uploader.getOffset();
                        // Percent of bytes sent so far: offset 5,242,880 of a 10,485,760-byte file
                        // logs 50.0. The first pass logs the offset before any chunk is sent.
                        double progress = (double) totalUploadedBytes / totalBytes * 100.0;

                        ToastUtils.logIfThrowable("Progress == " + progress);

                    } while (uploader.uploadChunk() > -1);

                    // finish() closes the upload's streams once every chunk is sent.
                    uploader.finish();

                    ToastUtils.logIfThrowable("Upload finished.");

                    // The upload URL identifies the created upload. Without it there is no
                    // metadata URL to query.
                    URL urlgenerated = uploader.getUploadURL();
                    if (urlgenerated == null) {
                        uploadResult.successful = false;
                        return uploadResult;
                    }

                    urlFromTUSUpload = urlgenerated.toString();
                    ToastUtils.logIfThrowable("urlFromTUSUpload == " + urlFromTUSUpload);

                } catch (RuntimeException re) {

                    // A too-big rejection arrives as a RuntimeException whose message contains
                    // "file is too big". The caller first gets 7301 with a size message from this
                    // thread, then, because urlFromTUSUpload is still null, a 7334 from
                    // onPostExecute. Other runtime exceptions are swallowed here and end the same
                    // unsuccessful way.
                    if (re.getMessage() != null && re.getMessage().toLowerCase().contains("file is too big")){
                        String errorMessage = context.getString(R.string.file_too_large);

                        if (pojo != null && !StringUtils.isNullOrEmpty(pojo.getPolicy())){

                            long length = decodeUploadPolicy(pojo.getPolicy());
                            double l = convertBytesToUnit(length, FileUtils.SizeUnit.Gigabytes);
                            double robE9 = convertBytesToUnit(length, FileUtils.SizeUnit.Megabytes);

                            double maxFileSizeGB = NumberUtils.roundTo(l, 1);
                            double maxFileSizeMB = NumberUtils.roundTo(robE9, 1);
                            try {
                                AnalyticsEvents.logFileUploadEvent(mFirebaseAnalytics, "user_exceeded_maxFileSize", StringUtils.isNullOrEmpty(fileExtension) ? "Unknown" : fileExtension.toLowerCase(), pojo.getSiteId(), pojo.getProductId(), pojo.getCommunityId(), pojo.getPostId(), maxFileSizeMB, pojo.getAnalyticsOriginString());
                            } catch (Exception e){}

                            // A size suffix is added only above 1 GB, or else from 10 MB up,
                            // truncated to a whole number. A limit of 2.5 GB gives " (Maximum
                            // size: 2GB)", exactly 1 GB gives " (Maximum size: 1024MB)", 512 MB
                            // gives " (Maximum size: 512MB)", and anything under 10 MB gets no
                            // suffix.
                            if (maxFileSizeGB > 1) {
                                errorMessage += " (Maximum size: " + ((int) maxFileSizeGB) + "GB)";
                            }
                            else if (maxFileSizeMB >= 10){
                                errorMessage += " (Maximum size: " + ((int) maxFileSizeMB) + "MB)";
                            }
                        }
                        callback.onResult(errorMessage, 7301);
                    }
                }

                if (StringUtils.isNullOrEmpty(urlFromTUSUpload)) {
                    uploadResult.successful = false;
                    return uploadResult;
                }

                try {
                    // The metadata lives at the upload URL plus "/metadata". A null result from
                    // fetchUploadMetadata makes requireNonNull throw, and the catch below returns
                    // an unsuccessful result.
                    uploadResult = fetchUploadMetadata(urlFromTUSUpload + "/metadata", pojo.getSignature());

                    String separator = pojo.getBaseUrl();
                    Objects.requireNonNull(uploadResult);

                    String vanityUrlIfExists = pojo.getBaseUrl() + uploadResult.key;

                    uploadResult.successful = true;

                    // Analytics failures are caught, so they cannot turn a finished upload into a
                    // failed one.
                    try {
                        // Log event for file upload
                        if (uploadResult.successful) {
                            AnalyticsEvents.logFileUploadEvent(mFirebaseAnalytics, "user_uploaded_file", StringUtils.isNullOrEmpty(fileExtension) ? "Unknown" : fileExtension.toLowerCase(), pojo.getSiteId(), pojo.getProductId(), pojo.getCommunityId(), pojo.getPostId(), null, pojo.getAnalyticsOriginString());
                        }
                    } catch (Exception e){}
                    return uploadResult;

                } catch (Exception e) {
                    // uploadResult is null here when fetchUploadMetadata returned null, so a fresh
                    // result is made before it is flagged as failed.
                    if (uploadResult == null) uploadResult = new UploadResult();
                    uploadResult.successful = false;
                    return uploadResult;
                }

            } catch (Exception re) {
                // Exceptions outside the runtime catch above land here, e.g. a
                // MalformedURLException from the creation URL or an IOException from the tus
                // client. Only two message patterns produce a 7301 message; everything else just
                // ends unsuccessful.
                re.printStackTrace();

                if (callback != null) {
                    String exceptionMessage = re.getMessage();
                    if (!StringUtils.isNullOrEmpty(exceptionMessage)) {

                        // This branch matches the longer text "invalid policy: file is too big",
                        // while the runtime-exception branch above matches "file is too big"
                        // alone.
                        boolean containsFileSizeError = exceptionMessage.toLowerCase().contains("invalid policy: file is too big");
                        if (containsFileSizeError) {

                            String errorMessage = context.getString(R.string.file_too_large);

                            if (pojo != null && !StringUtils.isNullOrEmpty(pojo.getPolicy())){

                                long length = decodeUploadPolicy(pojo.getPolicy());
                                double l = convertBytesToUnit(length, FileUtils.SizeUnit.Gigabytes);
                                double robE9 = convertBytesToUnit(length, FileUtils.SizeUnit.Megabytes);

                                double maxFileSizeGB = NumberUtils.roundTo(l, 1);
                                double maxFileSizeMB = NumberUtils.roundTo(robE9, 1);
                                try {
                                    AnalyticsEvents.logFileUploadEvent(mFirebaseAnalytics, "user_exceeded_maxFileSize", StringUtils.isNullOrEmpty(fileExtension) ? "Unknown" : fileExtension.toLowerCase(), pojo.getSiteId(), pojo.getProductId(), pojo.getCommunityId(), pojo.getPostId(), maxFileSizeMB, pojo.getAnalyticsOriginString());
                                } catch (Exception e){}

                                if (maxFileSizeGB > 1) {
                                    errorMessage += " (Maximum size: " + ((int) maxFileSizeGB) + "GB)";
                                }
                                else if (maxFileSizeMB >= 10){
                                    errorMessage += " (Maximum size: " + ((int) maxFileSizeMB) + "MB)";
                                }
                            }
                            callback.onResult(errorMessage, 7301);

                        } else if (exceptionMessage.contains(FileNotFoundException.class.getSimpleName())) {
                            // Sent when the exception message contains the text
                            // "FileNotFoundException".
                            callback.onResult(context.getString(R.string.file_not_found_local), 7301);

                        }
                    }
                }
            }

            // Reached only after the outer catch.
            uploadResult.successful = false;
            return uploadResult;
        }

        /**
         * AsyncTask's own onCancelled(Result) calls the no-argument onCancelled(). A cancelled
         * task therefore sends 7336 twice: first "some error" from the override below, reached
         * through super, then the result here.
         */
        @Override
        public void onCancelled(UploadResult uploadResult) {
            super.onCancelled(uploadResult);
            if (callback != null) callback.onResult(uploadResult, 7336);
        }

        /**
         * Runs on the main thread after doInBackground. It sends 7333 with the result on success,
         * 7334 with null on failure, and 7334 with "" for a null result. Exceptions thrown by the
         * callback are caught and logged, not rethrown.
         */
        @Override
        public void onPostExecute(UploadResult uploadResult) {

            if (callback != null) {
                try {
                    if (uploadResult != null) {
                        if (uploadResult.successful) callback.onResult(uploadResult, 7333);
                        else callback.onResult(null, 7334);
                    }
                    else callback.onResult("", 7334);
                    super.onPostExecute(uploadResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.logCrashString("App force closed before file upload could be completed. Exception: " + e.getMessage());
                }
            }
        }

        /**
         * Values above 0 are forwarded as 7335. Every update, including the -1 markers from
         * doInBackground, also sends 7428 with null.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (callback != null) {
                if (values != null && values.length > 0) {
                    if (NumberUtils.unboxInt(values[0]) > 0) callback.onResult(values[0], 7335);
                }
                callback.onResult(null, 7428);
            }
        }

        /**
         * Sends 7336 with the string "some error"; it also runs through super.onCancelled(result)
         * above.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (callback != null) callback.onResult("some error", 7336);
        }
    }

    /**
     * Reads the image's EXIF orientation and stores on pojo the clockwise turn in degrees needed
     * to show it upright. Mirrored orientations share the turn of their unmirrored partner (4 with
     * 3, 5 with 8, 7 with 6), and the mirroring itself is not recorded. Any failure, e.g. a URI
     * path that is not a readable file, leaves pojo's rotation untouched. The same pojo is
     * returned in every case.
     */
    @Nullable
    public static TUSPickerPojo applyExifRotation(@NonNull TUSPickerPojo pojo, @NonNull Uri data) {
        try {
            ExifInterface exif = new ExifInterface(data.getPath());
            // "Orientation" is the EXIF orientation tag. 1, the default when the tag is absent,
            // means no turn.
            int exifOrientation = exif.getAttributeInt("Orientation", 1);

            int rotationAmount = 0;
            switch (exifOrientation) {
                case 3:
                case 4: {
                    rotationAmount = 180;
                    break;
                }
                case 5:
                case 8: {
                    rotationAmount = 270;
                    break;
                }
                case 6:
                case 7: {
                    rotationAmount = 90;
                    break;
                }
                default: {
                    rotationAmount = 0;
                    break;
                }
            }
            pojo.setRotationAmount(rotationAmount);

        } catch (Exception e) {
        }

        return pojo;
    }

    /**
     * Divides by 1024 once per step above bytes: 1 step for KB, 2 for MB, 3 for GB, 4 for TB, 5
     * for PB, 6 for EB, 7 for ZB, 8 for YB. E.g. 1,610,612,736 bytes is 1.5 GB or 1536 MB. Zero
     * and negative inputs come back unchanged, so -1 stays -1, and a unit not listed returns the
     * bytes as they are.
     */
    public static double convertBytesToUnit(double bytes, FileUtils.SizeUnit sizeUnit){
        if (bytes <= 0) return bytes;

        double value = 0;
        switch (sizeUnit) {
            case Kilobytes:
                value = (bytes / 1024);
                break;
            case Terabytes:
                value = (((bytes / 1024) / 1024) / 1024) / 1024;
                break;
            case Exabytes:
                value = (((((bytes / 1024) / 1024) / 1024) / 1024) / 1024) / 1024;
                break;
            case Gigabytes:
                value = (((bytes / 1024) / 1024) / 1024);
                break;
            case Megabytes:
                value = ((bytes / 1024) / 1024);
                break;
            case Yottabytes:
                value = (((((((bytes / 1024) / 1024) / 1024) / 1024) / 1024) / 1024) / 1024) / 1024;
                break;
            case PetaBytes:
                value = ((((bytes / 1024) / 1024) / 1024) / 1024) / 1024;
                break;
            case ZettaBytes:
                value = (((((((bytes / 1024) / 1024) / 1024) / 1024) / 1024) / 1024) / 1024);
                break;
            default:
                value = bytes;
        }
        return value;
    }

    /**
     * Inserts or replaces comment in the post's recent comments and returns the same post. A
     * comment with a matching id replaces the first match in place and leaves commentsCount alone;
     * with updateReplyCount, the stored copy's reply and like counts carry over to the new one. A
     * new id is appended and commentsCount grows by 1, e.g. 3 shown of 10 becomes 4 of 11.
     */
    public static CommunityPost addCommentToPost(CommunityPost post, CommunityComment comment, boolean updateReplyCount){
        if (comment == null || post == null) return post;

        // Both objects get their type marker set, even when nothing else changes.
        post.setTypePostOrComment(1);
        comment.setTypePostOrComment(2);

        List<CommunityComment> comments = post.getRecentComments();

        if (!GeneralUtils.isListEmpty(comments)){
            boolean foundExisting = false;
            for (int i = 0; i < comments.size(); i++){
                CommunityComment postComment = comments.get(i);
                if (postComment == null) continue;

                if (postComment.getId() == comment.getId()){
                    foundExisting = true;
                    if (updateReplyCount){
                        comment.setRepliesCount(postComment.getRepliesCount());
                        comment.setLikesCount(postComment.getLikesCount());
                    }
                    comments.set(i, comment);
                    break;
                }
            }
            if (!foundExisting) {
                comments.add(comment);
                post.setCommentsCount(post.getCommentsCount() + 1);
            }
            // The list is changed in place; setting it back keeps the post's field pointing at it.
            post.setRecentComments(comments);
        } else {
            comments = new ArrayList<>();
            comments.add(comment);
            post.setRecentComments(comments);
            post.setCommentsCount(post.getCommentsCount() + 1);
        }
        return post;
    }

    /**
     * Loads url into imageView through Picasso, scaled down to fit a mMaxHeight by maxHeight pixel
     * box, and reports the outcome to a PicassoCallback built from the same arguments.
     * NetworkPolicy.OFFLINE makes Picasso answer from its disk cache only, so an image not yet
     * cached ends in onBitmapFailed and the callback's onError. placeholderId is only passed to
     * that callback.
     */
    public static void loadImageWithPicasso(final String url, final ImageView imageView, final @DrawableRes int placeholderId, final int mMaxHeight, final int maxHeight){
        if (imageView == null) return;

        final Callback picassoCallback = new PicassoCallback(url, mMaxHeight, maxHeight, imageView, placeholderId);

        try{
            // resize takes width then height, so mMaxHeight is the width bound. centerInside keeps
            // the aspect ratio inside that box, and onlyScaleDown never enlarges a smaller image.
            // resize throws when both bounds are 0, and the catch below logs it.
            Picasso.get().load(url).centerInside().resize(mMaxHeight, maxHeight).onlyScaleDown().networkPolicy(NetworkPolicy.OFFLINE).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    if (bitmap != null) {
                        // Bitmaps of 100 MiB (104,857,600 bytes) or more are refused. At 4 bytes
                        // per pixel, a 6000x5000 image needs 120,000,000 bytes, so it gets the
                        // null_medium image and onError instead.
                        if (bitmap.getByteCount() < 100 * 1024 * 1024) {
                            try {
                                imageView.setImageBitmap(bitmap);
                                imageView.invalidate();
                            } catch (Exception e) {
                                ErrorReporter.logWithView("Could not load image into view using PicassoSimple Utility", e, url, imageView);

                                imageView.setImageResource(R.mipmap.null_medium);
                                imageView.invalidate();
                            }
                            picassoCallback.onSuccess();
                            return;
                        } else {
                            ErrorReporter.logWithView("Could not load image into view using PicassoSimple Utility", new Exception(), url, imageView);

                            imageView.setImageResource(R.mipmap.null_medium);
                            imageView.invalidate();
                        }
                    }
                    // Reached for a null bitmap and for an oversized one; both report an error.
                    picassoCallback.onError(new Exception());
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    picassoCallback.onError(e);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } catch (Exception e){
            ErrorReporter.logWithView("Could not load image into view using PicassoSimple Utility", e, url, imageView);
        }
    }

    /**
     * Turns each "\n" into "<br/>" so line breaks survive HTML rendering: "a\nb" becomes
     * "a<br/>b", and a "\r\n" pair keeps its "\r". formatMentions turns "<br/>" back into "\n".
     */
    public static String convertNewlinesToBr(String postDescription){
        if (StringUtils.isNullOrEmpty(postDescription)) return postDescription;

        return postDescription.replace("\n", "<br/>");
    }

    /**
     * Flattens a category into one list for display: its uncategorized posts first, then, for each
     * non-empty subcategory, a synthetic header Post followed by that subcategory's posts. The
     * last post of every group is flagged to hide its bottom separator. These are the caller's own
     * Post objects, so the flag sticks to them. A null category gives an empty list.
     */
    public static List<Post> buildPostListWithHeaders(PostCategory category, Context context, @Nullable SiteRepository siteRepository, @Nullable Set<Long> postIdsHavingLocks){
        if (category == null) return new ArrayList<>();

        List<Post> posts = new ArrayList<>();

        if (!GeneralUtils.isListEmpty(category.getUncategorizedPosts())){
            posts.addAll(category.getUncategorizedPosts());
            // The last uncategorized post must not be null, since it is flagged without a check.
            Post lastPost = posts.get(posts.size() - 1);
            lastPost.setShouldHideBottomViewSeparator(true);
            posts.set(posts.size() - 1, lastPost);
        }

        List<PostSubcategory> subcategories = category.getSubcategories();
        if (!GeneralUtils.isListEmpty(subcategories)){
            for (PostSubcategory subcategory : subcategories){
                if (subcategory == null) continue;

                List<Post> subcategoryPosts = subcategory.getPosts();
                // Empty subcategories are skipped entirely, header included.
                if (GeneralUtils.isListEmpty(subcategoryPosts)) continue;

                String headerText = subcategory.getCategoryTitle();
                Post postHeader = new Post();
                postHeader.setTitleHeader(true);
                postHeader.setTitleHeaderText(headerText);

                String headerSubtext = null;
                if (subcategoryPosts.size() >= 1){
                    Post currentPost = subcategoryPosts.get(0);
                    if (currentPost != null) {
                        // The header subtext comes from a publish state. A locked or dripped
                        // category overrides the subcategory. A subcategory state other than
                        // locked or dripped is discarded, and the first post's own state is used
                        // instead.
                        PublishedState publishedState = PublishedState.parseState(subcategory.getPublishedState());
                        PublishedState categoryPublishedState = PublishedState.parseState(category.getPublishedState());
                        if (categoryPublishedState != null && (categoryPublishedState == PublishedState.locked || categoryPublishedState == PublishedState.dripped)){
                            publishedState = categoryPublishedState;
                        } else if (publishedState != null && publishedState != PublishedState.locked && publishedState != PublishedState.dripped){
                            publishedState = null;
                        }

                        if (publishedState == null) publishedState = PublishedState.parseState(currentPost.getPublishedState());
                        if (publishedState != null) {
                            // An unknown state counts as locked when the first post names an
                            // unlocking post or has a locked_by post with a positive id.
                            if (publishedState == PublishedState.unknown){
                                if (currentPost.getUnlockPostId() > 0 || (currentPost.getLocked_by() != null && currentPost.getLocked_by().getId() > 0)){
                                    publishedState = PublishedState.locked;
                                }
                            }
                            switch (publishedState) {
                                case locked: {

                                    // The locked text asks the user to complete another item,
                                    // named by the title of the first post's unlocking post from
                                    // siteRepository. A generic "this item" string is used when
                                    // there is no repository or no title.
                                    if (siteRepository == null) {
                                        String thisItem = context.getString(R.string.this_item);
                                        headerSubtext = String.format(context.getString(R.string.to_access_please_complete), thisItem);
                                    } else {
                                        long lockingId = currentPost.getUnlockPostId();
                                        String parentTitle = siteRepository.postDao.getPostTitle(lockingId);
                                        if (StringUtils.isNullOrEmpty(parentTitle)) {
                                            parentTitle = context.getString(R.string.this_item);
                                        }
                                        headerSubtext = String.format(context.getString(R.string.to_access_please_complete), parentTitle);
                                    }
                                    // When postIdsHavingLocks is given, collects into it the id
                                    // that unlocks this group, preferring getUnlockPostId over
                                    // locked_by.
                                    if (postIdsHavingLocks != null){
                                        if (currentPost.getUnlockPostId() > 0){
                                            postIdsHavingLocks.add(currentPost.getUnlockPostId());
                                        }
                                        else if (currentPost.getLocked_by() != null && currentPost.getLocked_by().getId() > 0){
                                            postIdsHavingLocks.add(currentPost.getLocked_by().getId());
                                        }
                                    }
                                    break;
                                }
                                case dripped: {

                                    headerSubtext = context.getString(R.string.coming_soon);
                                    break;
                                }
                                // Any other state shows an empty subtext; a state that stays null
                                // leaves headerSubtext null.
                                default: {
                                    headerSubtext = "";
                                    break;
                                }
                            }
                        }
                    }
                }
                if (GeneralUtils.isListEmpty(subcategoryPosts)){
                    postHeader.setTitleHeaderSubText(context.getString(R.string.no_posts_available));
                } else {
                    postHeader.setTitleHeaderSubText(headerSubtext);
                }
                posts.add(postHeader);
                posts.addAll(subcategoryPosts);

                // Flags the subcategory's last post, as done for the uncategorized group above.
                Post lastPost = posts.get(posts.size() - 1);
                lastPost.setShouldHideBottomViewSeparator(true);
                posts.set(posts.size() - 1, lastPost);
            }
        }

        return posts;
    }

    /**
     * Removes every <...> span using HTML_TAG_PATTERN; entities such as &amp; stay as they are.
     * Null and "" are returned as they are.
     */
    public static String stripHtmlTags(String rawText){
        if (rawText == null) return rawText;
        if (rawText.length() == 0) return rawText;
        Matcher matcher = HTML_TAG_PATTERN.matcher(rawText);
        return matcher.replaceAll("");
    }

    public static String htmlToPlainText(String s){
        try{
            // Html.fromHtml decodes entities first, so escaped markup such as "&lt;b&gt;" becomes
            // a real tag and is removed by the patterns below. On any exception, the text is
            // returned as processed so far.
            s = Html.fromHtml(s).toString();
            s = s.replaceAll("\\<[^>]*>","");
            // "\&nbsp" removes only the five characters "&nbsp", so a remaining "&nbsp;" leaves
            // its ";" behind.
            s = s.replaceAll("\\&nbsp","");
            s = s.replaceAll("<p>","");
            s = stripHtmlTags(s);
        } catch (Exception e) {}
        return s;
    }

    /**
     * Splits a query string into a key-to-value map without URL-decoding. A leading '?' is
     * dropped, but a full URL is not cut at its '?', so "page?x=1" yields the key "page?x". Later
     * duplicate keys overwrite earlier ones.
     */
    public static Map<String, String> parseQueryParams(String url) {
        HashMap<String, String> ret = new HashMap<>();
        if (StringUtils.isNullOrEmpty(url)) return ret;

        String[] paramStrings;
        if (url.startsWith("?")) url = url.replaceFirst("\\?", "&");
        paramStrings = url.split("&");

        for (String paramString : paramStrings) {
            // Splits on every '=', so only the text between the first and second '=' is kept:
            // "t=a=b" maps t to "a". A bare key such as "flag" maps to "", and "=v" is kept under
            // the empty key "".
            String[] pair = paramString.split("=");
            if (pair.length == 0) continue;

            if (pair.length >= 2) {
                String key = pair[0];
                String value = pair[1];
                if (StringUtils.isNullOrEmpty(key) && StringUtils.isNullOrEmpty(value)) {
                    continue;
                }
                ret.put(key, value);
            } else {
                String key = pair[0];
                if (!StringUtils.isNullOrEmpty(key)) {
                    ret.put(key, "");
                }
            }
        }
        return ret;
    }

    /**
     * Builds one JavaScript statement that fires a jQuery custom event on document, passing the
     * upload's key, policy, signature and cell id as an object. The page that runs it needs jQuery
     * bound to $. Each value is inserted between double quotes as it is, without escaping.
     */
    public static String buildUploadCompleteScript(String uploadKey, String uploadRequest, String uploadSignature, String newCellId) {
        String onClickAction = "$(document).trigger('kjb:mobile:upload:complete', { handle: \"" + uploadKey + "\", policy: \"" + uploadRequest + "\", signature: \"" + uploadSignature + "\", id: \"" + newCellId + "\" });";
        return onClickAction;
    }

    /**
     * Appends '/' to the site URL when it is missing, e.g. "/school" becomes "/school/". Empty
     * URLs are left alone; site must not be null.
     */
    public static Site ensureSiteUrlTrailingSlash(Site site){
        String siteUrl = site.getSiteUrl();

        if (StringUtils.isNullOrEmpty(siteUrl)) return site;

        if (!siteUrl.endsWith("/")) {
            siteUrl += "/";
            site.setSiteUrl(siteUrl);
        }
        return site;
    }

    /**
     * Makes the suffix from MyApplication.getSecretInfo appear exactly once, at the end, after one
     * space. Every existing copy is removed, the rest is trimmed, and a space plus the suffix is
     * appended. With a suffix X, "hello X  " becomes "hello X", and an empty input returns X
     * alone.
     */
    public static String trimAndAppendSuffix(String original){
        if (StringUtils.isNullOrEmpty(original)) return MyApplication.getSecretInfo(new String(Constants.SUFFIX_BYTES));
        if (original.contains(MyApplication.getSecretInfo(new String(Constants.SUFFIX_BYTES)))) original = original.replace(MyApplication.getSecretInfo(new String(Constants.SUFFIX_BYTES)), "");
        original = original.trim() + " " + MyApplication.getSecretInfo(new String(Constants.SUFFIX_BYTES));
        return original;
    }

    /**
     * Result of findNextIncompletePost; postId is -1 when no post was found.
     */
    public static class NextPostResult {
        public long postId;
        public boolean hasCompletedPosts;
    }

    public static class UploadResult {
        @SerializedName("key") public String key;
        @SerializedName("successful") public Boolean successful;
    }

    /**
     * Compares dotted version strings component by component. Returns 0 when equal after padding,
     * 1 when appVersion is higher, 2 when comparisonVersion is higher, and -1 when either is empty
     * or the loop finds no differing component. The version with fewer dots is first padded with
     * ".0" parts, so "1.2" equals "1.2.0".
     */
    public static int compareVersions(String appVersion, String comparisonVersion){
        if (StringUtils.isNullOrEmpty(appVersion) || StringUtils.isNullOrEmpty(comparisonVersion)) return -1;

        int numDotsApp = countOccurrences(appVersion, ".");
        int numDotsNew = countOccurrences(comparisonVersion, ".");

        if (numDotsApp != numDotsNew){
            int absDifference = Math.abs(numDotsApp - numDotsNew);
            if (numDotsApp > numDotsNew){
                for (int i = 1; i <= absDifference; i++){
                    comparisonVersion += ".0";
                }
            } else {
                for (int i = 1; i <= absDifference; i++){
                    appVersion += ".0";
                }
            }
        }

        if (appVersion.equals(comparisonVersion)) return 0;
        String[] gatekeeperVersionComponents = splitString(appVersion, '.');
        String[] newGATEKEEPERVersionComponents = splitString(comparisonVersion, '.');

        int length = gatekeeperVersionComponents.length;
        for (int i = 0; i < length; i++) {

            int localVersionStringToNumber = 0;
            String localNumberString = "";
            // Lowercase letters become two-digit numbers, a=01 through z=26, and digits are
            // copied; e.g. "2b" becomes "202".
            for (char letter : gatekeeperVersionComponents[i].toCharArray()) {
                if (Character.isLetter(letter)){

                    int letterAsInt = ((int) letter)-97;
                    letterAsInt++;

                    if (letterAsInt < 10){
                        localNumberString += "0" + letterAsInt;
                    } else {
                        localNumberString += letterAsInt;
                    }

                } else {
                    localNumberString += letter;
                }
            }

            int serverVersionStringToNumber = 0;
            String serverNumberString = "";
            for (char letter : newGATEKEEPERVersionComponents[i].toCharArray()) {
                if (Character.isLetter(letter)){

                    int letterAsInt = ((int) letter)-97;
                    letterAsInt++;

                    if (letterAsInt < 10){
                        serverNumberString += "0" + letterAsInt;
                    } else {
                        serverNumberString += letterAsInt;
                    }

                } else {
                    serverNumberString += letter;
                }
            }

            // A leading "1" keeps leading zeros significant: "01" becomes 101 and "1" becomes 11,
            // so they differ. E.g. "1.2b" against "1.2a": 11 equals 11, then 1202 beats 1201,
            // giving 1. Components longer than nine digits after expansion overflow int, and
            // parseInt throws an uncaught NumberFormatException.
            gatekeeperVersionComponents[i] = "1" + localNumberString;
            newGATEKEEPERVersionComponents[i] = "1" + serverNumberString;

            localVersionStringToNumber = Integer.parseInt(gatekeeperVersionComponents[i]);
            serverVersionStringToNumber = Integer.parseInt(newGATEKEEPERVersionComponents[i]);

            if (localVersionStringToNumber != serverVersionStringToNumber) {
                if (localVersionStringToNumber > serverVersionStringToNumber){
                    return 1;
                } else {
                    return 2;
                }
            }
        }

        return -1;
    }

    /**
     * Decodes as UTF-8 first; UTF-16 and then US-ASCII are tried only while the text so far is
     * null or empty, e.g. for a zero-length array. Malformed bytes are replaced with U+FFFD rather
     * than causing an exception. A null array throws.
     */
    public static String decodeBytesToString(byte[] bytes){
        String text = null;
        try {
            text = new String(bytes, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {}

        if (StringUtils.isNullOrEmpty(text)){
            try {
                text = new String(bytes, StandardCharsets.UTF_16.toString());
            } catch (UnsupportedEncodingException e) {}
        }

        if (StringUtils.isNullOrEmpty(text)){
            try {
                text = new String(bytes, StandardCharsets.US_ASCII.toString());
            } catch (UnsupportedEncodingException e) {}
        }

        return text;
    }

    /**
     * Builds a plain-text report: an empty section for the user's own comments, then device,
     * screen, site and cookie details, then an empty attachments section. For the cookie and
     * bearer token it reports only whether each is empty, never its value. SiteConfig.instance
     * must not be null.
     */
    public static String buildDeviceInfoReport(Context context){
        StringBuilder builder = new StringBuilder();
        builder.append("----------Additional Comments----------\n\n\n\n");
        builder.append("\n\n\n\n----------Device Information----------\n\n");
        builder.append("Time: " + new Date().toString() + "\n");
        builder.append("Version: 2.3.10.2\n");
        builder.append("Version Code: 2\n");
        builder.append("Brand: " + Build.BRAND + "\n");
        builder.append("Make: " + Build.MANUFACTURER + "\n");
        builder.append("Model: " + Build.MODEL + "\n");
        builder.append("API: " + Build.VERSION.SDK_INT + "\n");
        builder.append("Release: " + Build.VERSION.RELEASE + "\n");

        builder.append("IS WL: true\n");
        builder.append("WL Site_ID: " + NumberUtils.parseLongOrDefault(context.getString(R.string.wl_site_id), 0) + "\n");
        builder.append("Base Color Hex: " + SiteUtils.getBaseColor(context) + "\n");
        builder.append("Accent Color Hex: " + getAccentColorHex(context) + "\n");

        try{

            // Two metrics sources: the window's display for pixel size and density, and the
            // resources for the scaled font density. Failures are logged and the report continues.
            Resources systemResources = context.getResources();

            DisplayMetrics displayMetrics = systemResources.getDisplayMetrics();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            float density = metrics.density;
            float scaledDensity = displayMetrics.scaledDensity;

            // Resolution is written height first, e.g. "2340x1080" on a portrait phone.
            builder.append("Screen Resolution: " + height + "x" + width + "\n");
            builder.append("Screen Density Ratio: " + density + " (" + (density * 160) + "dp)\n");
            builder.append("Font Size (Scaled) Density Ratio: " + scaledDensity + " (" + (density * 160) + "dp)\n");
        }
        catch (Exception e){
            MyApplication.logCrash(e);
        }

        builder.append("Display: " + Build.DISPLAY + "\n");
        builder.append("Board: " + Build.BOARD + "\n");

        builder.append("\n\n----------User Info----------\n\n");

        String siteId = SiteConfig.instance.siteId;
        String siteEmail = SiteConfig.instance.associatedEmail;
        String siteURL = SiteConfig.instance.siteUrl;
        String apiURL = SiteConfig.instance.apiUrl;
        String siteName = SiteConfig.instance.siteTitle;
        String siteCookie = SiteConfig.instance.cookie;
        String bearerToken = SiteConfig.instance.bearerToken;
        boolean allFieldsPresent = SiteConfig.instance.areRequiredFieldsValid;

        builder.append("Site ID: " + siteId + "\n");
        builder.append("Site Email: " + siteEmail + "\n");
        builder.append("Site URL: " + siteURL + "\n");
        builder.append("Site API Url: " + apiURL + "\n");
        builder.append("Site Title: " + siteName + "\n");
        builder.append("Is Site Cookie Null or Empty?: " + (StringUtils.isNullOrEmpty(siteCookie)) + "\n");
        builder.append("Is BearerToken Null or Empty?: " + (StringUtils.isNullOrEmpty(bearerToken)) + "\n");

        builder.append("Are site fields all present? " + (allFieldsPresent ? "True" : "False") + "\n");
        if (!allFieldsPresent) {
            builder.append("Are site fields other than cookie all present? " + (!SiteConfig.instance.areRequiredFieldsValid ? "False" : "True") + "\n");
        }

        // Reports only whether the WebView cookie store holds any cookies and whether one exists
        // for the site URL.
        try{
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null){

                boolean hasCookies = cookieManager.hasCookies();
                builder.append("CookieManager- has cookies? " + hasCookies + "\n");

                if (hasCookies){
                    builder.append("CookieManager- (Currently Active) cookie for " + siteURL + " present? " + !StringUtils.isNullOrEmpty(cookieManager.getCookie(siteURL)) + "\n");
                }
            }
        } catch (Exception e){}

        builder.append("\n\n----------Attachments----------\n\n");
        return builder.toString();
    }

    /**
     * Converts an ISO-like timestamp to "MM/dd/yyyy", or returns the input as it is when it cannot
     * be parsed. Parsing uses Constants.TIME_ZONE, while the output uses the device's default time
     * zone, so the shown day can differ from the stored one near midnight.
     */
    public static String formatDateShort(String dateString){

        if (StringUtils.isNullOrEmpty(dateString)) return dateString;

            Date date = null;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

                format.setTimeZone(Constants.TIME_ZONE);

                // parse(String) stops at the end of the pattern and ignores trailing text. This
                // first pattern therefore also accepts input carrying a zone offset, which is then
                // ignored, and the second pattern runs only when this one fails.
                date = format.parse(dateString);
            } catch (Exception e) {
            }

            if (date == null) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

                    format.setTimeZone(Constants.TIME_ZONE);

                    date = format.parse(dateString);
                } catch (Exception e) {
                }
            }

            if (date == null) return dateString;

        String formattedDate = dateString;
        try {
            Format formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            formattedDate = formatter.format(date);
        } catch (Exception e) {}
        return formattedDate;
    }

    /**
     * Turns a timestamp into a short age such as "5m", "3h", "2d", "3w" or "1y", using the same
     * two patterns as formatDateShort. Empty or unparsable input gives "", and a time later than
     * now gives "Just Now".
     */
    @Nullable
    public static String formatRelativeTime(String timestamp) {
        if (StringUtils.isNullOrEmpty(timestamp)) return "";

        long inSeconds = -1L;

        if (!StringUtils.isNullOrEmpty(timestamp)){

            Date date = null;

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

                format.setTimeZone(Constants.TIME_ZONE);

                date = format.parse(timestamp);
            } catch (Exception e){}

            if (date == null){
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

                    format.setTimeZone(Constants.TIME_ZONE);

                    date = format.parse(timestamp);
                } catch (Exception e){}
            }

            if (date != null) {
                try {
                    inSeconds = date.getTime();
                } catch (Exception e){}
            }
        }

        if (inSeconds <= 0) return "";
        if (inSeconds > System.currentTimeMillis()) return "Just Now";

        // Values below 10^12 are treated as seconds and scaled to milliseconds.
        if (inSeconds < 1000000000000L) inSeconds *= 1000L;

        long now = System.currentTimeMillis();

        if (inSeconds > now || inSeconds <= 0){
            return null;
        }

        final long diff = now - inSeconds;
        String value = null;

        // Buckets, each counting whole units rounded down: under a minute "1m"; under an hour N
        // minutes; under two hours "1h"; under a day N hours; under two days "1d"; under 7 days
        // (604,800,000 ms) N days; under 365 days (31,536,000,000 ms) N weeks; beyond that N
        // years. E.g. 3h20m gives "3h", 90 minutes "1h", 10 days "1w" and 400 days "1y".
        if (diff < 60 * 1000){
            value = "1m";
        }
        else if (diff < 60 * 60 * 1000){
            value = diff / (60 * 1000) + "m";
        }
        else if (diff < 2 * 60 * 60 * 1000){
            value = "1h";
        }
        else if (diff < 24 * 60 * 60 * 1000){
            value = diff / (60 * 60 * 1000) + "h";
        }
        else if (diff < 48 * 60 * 60 * 1000){
            value = "1d";
        }
        else if (diff >= 48 * 60 * 60 * 1000 && diff < 604800000){
            value = (diff / (24 * 60 * 60 * 1000)) + "d";
        }
        else if (diff >= 604800000 && diff < 31536000000L){
            value = (diff / (604800000)) + "w";
        }
        else if (diff >= 31536000000L){
            value = (diff / (31536000000L)) + "y";
        }

        return value;
    }

    /**
     * Loads a drawable and tints it with a color resource using SRC_ATOP, which keeps the
     * drawable's alpha shape and replaces its colors. A null context returns null; a missing
     * drawable throws Resources.NotFoundException.
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableResId, @ColorRes int colorId) throws Resources.NotFoundException {
        if (context == null) return null;

        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null) throw new Resources.NotFoundException("Drawable not found");

        // If colorId is not a color resource, the lookup throws and the raw int is used as an ARGB
        // color.
        int color = colorId;
        try {
            color = ContextCompat.getColor(context, colorId);
        } catch (Resources.NotFoundException e) {
        }

        // mutate() gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        Drawable wrapDrawable = drawable.mutate();
        PorterDuffColorFilter duffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        wrapDrawable.setColorFilter(duffColorFilter);

        return wrapDrawable;
    }

    /**
     * Bolds mention names for HTML display. "<br/>" and "<br>" first become newlines. The text is
     * then split with Constants.MENTION_PATTERN. Each piece that starts with '@' is cut at the
     * closing mention tag: its '@' part is wrapped in <b>...</b> and the rest appended unchanged.
     * When the split finds nothing, the text is returned with only the newline change.
     */
    public static String formatMentions(String content) {
        if (StringUtils.isNullOrEmpty(content)) {
            return content;
        }

        if (!StringUtils.isNullOrEmpty(content)){
            content = content.replace("<br/>", "\n");
            content = content.replace("<br>", "\n");
        }

        String updatedText = content;

        String[] sentenceArray = Constants.MENTION_PATTERN.split(updatedText);
        //Check for tags in sentence
        if (sentenceArray.length > 1) {

            StringBuilder stringBuilder = new StringBuilder();

            //Tag is present
            for (String sentenceSubStrings : sentenceArray) {
                if (sentenceSubStrings != null) {
                    //Adding tag
                    if (sentenceSubStrings.startsWith("@")) {

                        String[] secondSentenceArray = Pattern.compile("</kjb-mention>").split(sentenceSubStrings);
                        for (String secondSentenceSubStrings : secondSentenceArray) {
                            if (secondSentenceSubStrings != null) {
                                String boldString;
                                if (secondSentenceSubStrings.startsWith("@")) {
                                    boldString = "<b>" + secondSentenceSubStrings + "</b>";
                                } else {
                                    boldString = secondSentenceSubStrings;
                                }
                                if (boldString != null) {
                                    stringBuilder.append(boldString);
                                }
                            }
                        }
                    } else {
                        stringBuilder.append(sentenceSubStrings);
                    }
                }
            }
            return stringBuilder.toString();
        }
        return content;
    }

    /**
     * Logs each element as JSON through ToastUtils.logIfThrowable. An element Gson cannot
     * serialize logs its position instead, and the loop continues. Null or empty collections log
     * nothing.
     */
    public static void logCollectionItems(Collection<?> collection){

        Gson gson = new Gson();

        if (collection == null || collection.size() == 0) return;

        int index = 0;

        for (Object o : collection){
            try{
                String collectionItems = gson.toJson(o);
                ToastUtils.logIfThrowable(collectionItems);
            } catch (Exception e){
                ToastUtils.logIfThrowable("Could not print position " + index);
            }
            index++;
        }
    }

    /**
     * Jumps without animation when the target is more than 30 items before positionInDataSet, and
     * smooth-scrolls otherwise. E.g. from 100 to 50 the gap is 50, so it jumps; from 100 to 80 it
     * animates. A target after the current position gives a negative gap and always animates.
     * Negative targets are ignored.
     */
    public static void scrollToPosition(RecyclerView rv, int positionInDataSet, int mCurrentDragPosition){
        if (rv == null) return;
        if (mCurrentDragPosition < 0) return;

        int calculation = positionInDataSet - mCurrentDragPosition;

        if (calculation > 30){
            try{
                rv.scrollToPosition(mCurrentDragPosition);
            } catch (Exception e){}
        }
        else {
            try{
                rv.smoothScrollToPosition(mCurrentDragPosition);
            } catch (Exception e){}
        }
    }

    /**
     * setStatusBarColor takes effect only when the window draws system bar backgrounds and the
     * translucent-status flag is off, so both flags are set first. Errors are printed, not thrown.
     */
    public static void setStatusBarColor(Activity activity, int color){
        try{
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the plain-http embed host to its https counterpart. Every occurrence is replaced,
     * other URLs come back unchanged, and null and "" are returned as they are.
     */
    public static String toSecureWistiaUrl(String originalUrl){
        if (StringUtils.isNullOrEmpty(originalUrl)) return originalUrl;
        return originalUrl.replace("http://embed.wistia.com", "https://embed-ssl.wistia.com");
    }

    public interface MetadataService {
        @GET
        Call<ResponseBody> fetchMetadata(@Header("Authorization") String key, @Url String url);
    }

    /**
     * Counts non-overlapping matches, moving past each one, so "aaaa" holds "aa" twice, not three
     * times. Either argument being empty, as judged by StringUtils.isEmptyObject, gives 0.
     */
    public static int countOccurrences(CharSequence haystack, CharSequence needle) {
        if (StringUtils.isEmptyObject(haystack) || StringUtils.isEmptyObject(needle)) return 0;
        int count = 0;
        for (int pos=0; (pos=haystack.toString().indexOf(needle.toString(), pos)) != -1; pos+=needle.length()) {
            count++;
        }
        return count;
    }

    /**
     * Splits on one character and drops empty pieces, so "1..2." gives ["1", "2"]. Null gives null
     * and "" gives the shared EMPTY_STRING_ARRAY.
     */
    public static String[] splitString(String string, char split) {
        if (string == null) return null;

        final int length = string.length();
        if (length == 0) {
            return EMPTY_STRING_ARRAY;
        }

        boolean wordFound = false;
        int start = 0;
        int index = 0;
        List<String> list = new ArrayList<>();
        while (index < length) {
            if (string.charAt(index) == split) {
                if (wordFound) {
                    list.add(string.substring(start, index));
                    wordFound = false;
                }

                start = index + 1;
                index = start;
                continue;
            }

            wordFound = true;
            index++;
        }

        if (wordFound) {
            list.add(string.substring(start, index));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * The app's label from its manifest.
     */
    public static String getAppLabel(Context context){
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The message of an error body the server sent, for example {"message":"Invalid email or
     * password",...}: its "message", else its first entry of "errors". Null when the body is empty or
     * not such an object.
     */
    public static String getServerErrorMessage(String errorBody) {
        if (StringUtils.isNullOrEmpty(errorBody)) return null;
        try {
            ErrorObjectV2 error = new Gson().fromJson(errorBody, ErrorObjectV2.class);
            if (error == null) return null;
            if (!StringUtils.isNullOrEmpty(error.getMessage())) return error.getMessage();
            // An empty "message" falls through to the errors list rather than returning "".
            List<String> errors = error.getErrors();
            return GeneralUtils.isListEmpty(errors) ? null : errors.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
