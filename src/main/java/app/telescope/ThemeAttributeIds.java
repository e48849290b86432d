/*
 * Exposes one static array of five integer attribute ids, read by position.
 */
package app.telescope;

// Theme attribute resource ids.
public final class ThemeAttributeIds {
    public static final int[] attrIds = {
    2130969706,
    2130969707,
    2130969708,
    2130969709,
    2130969710
    };
}
