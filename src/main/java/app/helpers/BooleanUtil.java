/*
 * Static helpers that treat null as false or empty, so callers can test nullable values in one
 * call.
 */
package app.helpers;

/**
 * Null-safe checks on nullable values.
 */
public final class BooleanUtil {

    private BooleanUtil() {
    }

    /** False for null. */
    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    /** True for null and for no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The part after the last delimiter, or the whole text when there is none. */
    public static String substringAfterLast(String text, String delimiter) {
        int index = text.lastIndexOf(delimiter);
        // Adding delimiter.length() skips the delimiter itself; for "a/b/c" with "/", the last
        // index is 3, so the result is "c".
        return index == -1 ? text : text.substring(index + delimiter.length());
    }

    /**
     * Gives the same result as isTrue: true only for a non-null TRUE.
     */
    public static boolean validate(Boolean value) {
        return value != null && value;
    }
}
