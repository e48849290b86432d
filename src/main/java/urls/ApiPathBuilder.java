/*
 * Appends with no separators, so each part must bring its own slashes; a null part is appended as
 * the text "null".
 */
package urls;

/** Appends the base URL and the API path segments, in order, to a URL being built. */
public final class ApiPathBuilder {

    public static void appendAll(StringBuilder builder, String baseUrl, String api, String mobile, String version) {
        builder.append(baseUrl);
        builder.append(api);
        builder.append(mobile);
        builder.append(version);
    }
}
