/*
 * Appends two strings and then a long to one builder, in that order.
 */
package app.listeners;

public final class AppendUtil {
    public static void append(StringBuilder builder, String str, String str2, long x) {
        builder.append(str);
        builder.append(str2);
        builder.append(x);
    }
}
