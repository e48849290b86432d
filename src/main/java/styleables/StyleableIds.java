/*
 * Groups integer attribute identifiers into public constant arrays, one per styleable, and has no
 * behaviour of its own. Every array lists its values in ascending order, with the eight-digit
 * values before the ten-digit ones. Several arrays share values with one another.
 */
package styleables;

/**
 * Attribute id arrays for styleables.
 */
public final class StyleableIds {

    /**
     * Shares 16842964 and 2130969031 with attrIds15.
     */
    public static final int[] attrIds1 = new int[]{
        16842964, 16843919, 16844096, 2130969031, 2130969057, 2130969309, 2130969310, 2130969649
    };

    public static final int[] attrIds2 = new int[]{
        2130969304, 2130969305, 2130969306
    };

    /**
     * Has 22 values. It contains 2130969588 and 2130969591, the pair that forms attrIds21 and that
     * also appears in attrIds4, attrIds15 and attrIds31.
     */
    public static final int[] attrIds3 = new int[]{
        16843039, 16843040, 16843840, 2130968674, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694,
        2130968696, 2130968697, 2130968698, 2130969136, 2130969335, 2130969336, 2130969337, 2130969472,
        2130969474, 2130969475, 2130969478, 2130969588, 2130969591
    };

    /**
     * Has 42 values, which makes it the longest array here after attrIds31.
     */
    public static final int[] attrIds4 = new int[]{
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
        2130968810, 2130968811, 2130968815, 2130968816, 2130968818, 2130968819, 2130968820, 2130968822,
        2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968833, 2130968834,
        2130968835, 2130968837, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866,
        2130968867, 2130969046, 2130969149, 2130969166, 2130969170, 2130969564, 2130969588, 2130969591,
        2130969598, 2130969761, 2130969776
    };

    /**
     * Its values 2130969585 and 2130969617 also appear in attrIds16.
     */
    public static final int[] attrIds5 = new int[]{
        2130968809, 2130968829, 2130968830, 2130968831, 2130969585, 2130969616, 2130969617
    };

    public static final int[] attrIds6 = new int[]{
        2130968857, 2130968860
    };

    /**
     * Its middle value 2130969368 is also the single value of attrIds25.
     */
    public static final int[] attrIds7 = new int[]{
        2130968858, 2130969368, 2130969586
    };

    public static final int[] attrIds8 = new int[]{
        2130968872, 2130968873, 2130968874, 2130968944, 2130969059,
        2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969075,
        2130969131, 2130969383, 2130969571, 2130969573, 2130969650, 2130969802, 2130969804, 2130969805,
        2130969812, 2130969816
    };

    public static final int[] attrIds9 = new int[]{
        2130969242, 2130969243
    };

    public static final int[] attrIds10 = new int[]{
        2130968688, 2130968689
    };

    /**
     * Its single value is also the first value of attrIds10.
     */
    public static final int[] attrIds11 = new int[]{
        2130968688
    };

    public static final int[] attrIds12 = new int[]{
        2130969216, 2130969313
    };

    public static final int[] attrIds13 = new int[]{
        16843017, 16843264, 2130969133
    };

    public static final int[] attrIds14 = new int[]{
        16843296, 2130969613, 2130969614
    };

    /**
     * Shares the run 16843191 to 16843194 with attrIds18, and shares 16842964 and 2130969031 with
     * attrIds1.
     */
    public static final int[] attrIds15 = new int[]{
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968674, 2130968675,
        2130968954, 2130969031, 2130969165, 2130969167, 2130969168, 2130969169, 2130969171, 2130969172,
        2130969564, 2130969588, 2130969591, 2130969651, 2130969652
    };

    public static final int[] attrIds16 = new int[]{
        2130968808, 2130969585, 2130969617
    };

    public static final int[] attrIds17 = new int[]{
        16843277, 2130968981, 2130968982, 2130968983, 2130968984, 2130969457, 2130969547,
        2130969892, 2130969893, 2130969894
    };

    public static final int[] attrIds18 = new int[]{
        16843191, 16843192, 16843193, 16843194, 2130969197, 2130969209, 2130969210, 2130969217,
        2130969218, 2130969222
    };

    public static final int[] attrIds19 = new int[]{
        2130968737, 2130968802, 2130969854
    };

    /**
     * The same as attrIds19 without its middle value 2130968802.
     */
    public static final int[] attrIds20 = new int[]{
        2130968737, 2130969854
    };

    /**
     * This pair occurs in attrIds3, attrIds4, attrIds15 and attrIds31.
     */
    public static final int[] attrIds21 = new int[]{
        2130969588, 2130969591
    };

    /**
     * Differs from attrIds23 only in its first value.
     */
    public static final int[] attrIds22 = new int[]{
        16843958, 16844159, 2130969312
    };

    public static final int[] attrIds23 = new int[]{
        16842804, 16844159, 2130969312
    };

    public static final int[] attrIds24 = new int[]{
        2130969331, 2130969333, 2130969451, 2130969662, 2130969803
    };

    public static final int[] attrIds25 = new int[]{
        2130969368
    };

    public static final int[] attrIds26 = new int[]{
        2130968695
    };

    /**
     * A run from 2130968949 to 2130968959 with 2130968954 skipped; that value appears in
     * attrIds15.
     */
    public static final int[] attrIds27 = new int[]{
        2130968949, 2130968950, 2130968951, 2130968952, 2130968953,
        2130968955, 2130968956, 2130968957, 2130968958, 2130968959
    };

    public static final int[] attrIds28 = new int[]{
        16843039, 2130968621, 2130968647, 2130968671, 2130968674, 2130968675,
        2130969031, 2130969378
    };

    public static final int[] attrIds29 = new int[]{
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
        16843107, 16843108, 16843692, 16844165, 2130969120, 2130969129, 2130969714, 2130969771
    };

    public static final int[] attrIds30 = new int[]{
        2130969766
    };

    /**
     * Has 67 values, the longest array here, and is kept ascending like every other array.
     */
    public static final int[] attrIds31 = new int[]{
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968712,
        2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720,
        2130968721, 2130968722, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965,
        2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969048, 2130969049,
        2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969058, 2130969144, 2130969145,
        2130969146, 2130969147, 2130969156, 2130969157, 2130969158, 2130969159, 2130969482, 2130969483,
        2130969484, 2130969485, 2130969486, 2130969507, 2130969508, 2130969509, 2130969523, 2130969524,
        2130969525, 2130969588, 2130969591, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641,
        2130969666, 2130969667, 2130969668
    };

    /**
     * Shares its first value 16842804 with attrIds4 and attrIds23.
     */
    public static final int[] attrIds32 = new int[]{
        16842804, 2130969044, 2130969045
    };
}
