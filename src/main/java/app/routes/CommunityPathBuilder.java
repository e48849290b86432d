/*
 * Writes into the caller's StringBuilder in place and adds nothing between the segments, so any
 * slashes must come in the arguments.
 */
package app.routes;

/** Appends three path segments, in order, to a URL being built; ("/community", "/posts", "/"). */
public final class CommunityPathBuilder {

    public static void append(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }
}
