/*
 * Declaration order runs from smallest to largest, so ordinal() and compareTo follow size.
 */
package sizing;

/**
 * Size steps of the icon-and-label rows.
 */
public enum OverallSize {
    XXSmall, XSmall, Small, Large, XLarge
}
