/*
 * Holds two pairs of integer IDs as public static arrays.
 */
package gallery;

public final class AttrIds {
    public static final int[] attrIds = {2130969089, 2130969132};

    public static final int[] attrIdsAlt = {2130969338, 2130969339};
}
