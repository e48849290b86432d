/*
 * Holds URL strings and regular-expression sources for product, mobile, search and community
 * pages, each formed by putting SiteConfig.instance.siteUrl in front of a path. Helpers build
 * product URLs, strip a scheme, test for a web URL and unquote text. A static block checks that
 * each string compiles as a regex.
 */
package zentalio.kajabiapp.customutils;

import android.util.Patterns;

import java.util.regex.Pattern;

import app.util.StringUtils;
import zentalio.kajabiapp.misc.SiteConfig;
import zentalio.kajabiapp.misc.SiteUtils;

/**
 * The strings below are built from baseUrl once, during class initialization. A later change to
 * SiteConfig.instance.siteUrl does not update them.
 */
public class UrlPatterns {
    static {
        // Reads the site index so SiteUtils is initialized before the base URL is used
        int siteIndex = SiteUtils.DEFAULT_INDEX;
    }

    /** The title the site pages show for an error, which the screens never show as a title. */
    public static String defaultText = "Application Error";
    /**
     * Paths are appended straight after siteUrl, so these form proper URLs only when siteUrl ends
     * with a slash; siteUrl is not quoted, so a dot in it matches any character when used as a
     * regex. [\\w+-]+ accepts letters, digits, underscores, plus signs and hyphens.
     */
    public static String slugPattern = SiteConfig.instance.siteUrl + "([\\w+-]+)";
    public static String wordPattern = SiteConfig.instance.siteUrl + "(\\w+)";
    public static String mobileProductsPath = SiteConfig.instance.siteUrl + "mobile/products";
    public static String mobileProductPattern = SiteConfig.instance.siteUrl + "mobile/products/([\\w+-]+)";
    public static String mobileProductsPrefix = SiteConfig.instance.siteUrl + "mobile/products/";
    public static String productPattern = SiteConfig.instance.siteUrl + "products/([\\w+-]+)";
    public static String productsPrefix = SiteConfig.instance.siteUrl + "products/";
    public static String mobileAnnouncementsPattern = SiteConfig.instance.siteUrl + "mobile/products/([\\w+-]+)/announcements";
    public static String mobilePostPattern = SiteConfig.instance.siteUrl + "mobile/products/([\\w+-]+)/posts/([\\w+-]+)";
    public static String mobileSearchPattern = SiteConfig.instance.siteUrl + "mobile/products/([\\w+-]+)/search";
    /**
     * The question mark is escaped to match literally; like the two post prefixes below, this
     * Prefix still carries a capture group, so it is a regex source, not plain text.
     */
    public static String mobileSearchQueryPrefix = SiteConfig.instance.siteUrl + "mobile/products/([\\w+-]+)/search\\?q=";
    public static String mobileSearchQueryPattern = SiteConfig.instance.siteUrl + "mobile/products/([\\w+-]+)/search\\?q=([\\w+-]+)";
    public static String communityFeedPattern = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/feed";
    public static String communityMembersPattern = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/members";
    public static String communityPostPattern = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/posts/([\\w+-]+)";
    public static String communityTopicsPattern = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/topics";
    public static String communitySearchPattern = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/search";
    public static String communitySearchPrefix = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/search\\?search=";
    public static String communitySearchQueryPattern = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/search\\?search=([\\w+-]+)";
    public static String relativeMobileProductsPrefix = "mobile/products/";
    public static String relativeProductsPrefix = "products/";
    public static String mobilePostsPrefix = SiteConfig.instance.siteUrl + "mobile/products/([\\w+-]+)/posts/";
    public static String communityPostsPrefix = SiteConfig.instance.siteUrl + "products/([\\w+-]+)/community/posts/";

    static {
        // Each compiled Pattern is discarded; compiling only makes a string that is not a valid
        // regex throw PatternSyntaxException, which fails initialization of the class.
        Pattern.compile(slugPattern);
        Pattern.compile(wordPattern);
        Pattern.compile(mobileProductsPath);
        Pattern.compile(mobileProductPattern);
        Pattern.compile(mobileProductsPrefix);
        Pattern.compile(productPattern);
        Pattern.compile(productsPrefix);
        Pattern.compile(mobileAnnouncementsPattern);
        Pattern.compile(mobilePostPattern);
        Pattern.compile(mobileSearchPattern);
        Pattern.compile(mobileSearchQueryPrefix);
        Pattern.compile(mobileSearchQueryPattern);
        Pattern.compile(communityFeedPattern);
        Pattern.compile(communityMembersPattern);
        Pattern.compile(communityPostPattern);
        Pattern.compile(communityTopicsPattern);
        Pattern.compile(communitySearchPattern);
        Pattern.compile(communitySearchPrefix);
        Pattern.compile(communitySearchQueryPattern);
        Pattern.compile(relativeMobileProductsPrefix);
        Pattern.compile(relativeProductsPrefix);
        Pattern.compile(mobilePostsPrefix);
        Pattern.compile(communityPostsPrefix);
    }

    public static String stripScheme(String url) {
        // Null and empty input both give an empty string, never null.
        if (StringUtils.isNullOrEmpty(url))
            return "";

        try {
            if (url.startsWith("http://"))
            {
                url   = url.substring(7);
            }
            else if (url.startsWith("https://")) {
                url   = url.substring(8);
            }

            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
        } catch (Exception e) {
            return url;
        }

        return url;
    }


    public static String buildCommunityFeedUrl(String productUUID) {
        StringBuilder result= new StringBuilder();

        // Yields siteUrl + products/ + productUUID + /community/feed, which communityFeedPattern
        // matches when the id uses only [\\w+-] characters; a null id is appended as the text
        // null.
        result.append(SiteConfig.instance.siteUrl).append("products").append("/").append(productUUID).append("/community").append("/feed");
        return result.toString();
    }

    public static String buildMobileProductUrl(String productUUID) {
        StringBuilder result= new StringBuilder();

        // Yields siteUrl + mobile/products/ + productUUID, the form mobileProductPattern matches;
        // a null id likewise becomes the text null.
        result.append(SiteConfig.instance.siteUrl).append("mobile").append("/").append("products").append("/").append(productUUID);
        return result.toString();
    }


    public static boolean isWebUrl(String url) {

        if (StringUtils.isNullOrEmpty(url))
            return false;

        // Lowercasing makes an upper-case scheme pass the prefix checks; trimming can empty a
        // whitespace-only string, hence the second emptiness check.
        url = url.toLowerCase().trim();

        if (StringUtils.isNullOrEmpty(url))
            return false;


        // Patterns.WEB_URL must match the whole string; a string it rejects still counts when it
        // starts with an http or https scheme.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }

        if (url.startsWith("http://"))
        {
            return true;
        }
        else if (url.startsWith("https://")) {
            return true;
        }
        return false;
    }


    public static String unquote(String toUnquote) {
        if (StringUtils.isNullOrEmpty(toUnquote))
            return toUnquote;

        // Null stays null. Doubled quotes collapse first, then at most one quote is cut from each
        // end: the six characters "a""b" become a"b, and a lone quote becomes empty.
        String unquoted = toUnquote.replace("\"\"", "\"");


        if (unquoted.startsWith("\"")) {
            unquoted = unquoted.substring(1);
        }
        if (unquoted.endsWith("\"")) {
            unquoted = unquoted.substring(0, unquoted.length() - 1);
        }

        return unquoted;
    }
}
