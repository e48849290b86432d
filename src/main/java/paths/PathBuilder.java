/*
 * Writes the id, the segment and the separator in that order and adds no slash of its own, so the
 * builder must already end with one.
 */
package paths;

/** Appends an id and then two path segments to a URL being built; (5, "/posts", "/") adds "5/posts/". */
public final class PathBuilder {

    public static void appendId(StringBuilder builder, long id, String segment, String separator) {
        builder.append(id);
        builder.append(segment);
        builder.append(separator);
    }
}
