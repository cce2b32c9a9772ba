/*
 * Holds fifteen static int arrays of attribute values plus int constants that name positions
 * inside some of them. The index constants are grouped by ordinal, and each group's range fits the
 * array with the same ordinal: for example, thirdStyleableIndex7 selects the eighth of
 * thirdStyleable's twelve entries. An index from one array tells nothing about another. The index
 * constants are compile-time constants, which Java copies into calling classes, so renumbering one
 * means recompiling those callers.
 */
package app.resources;

/**
 * Массивы атрибутов и индексы атрибутов внутри этих массивов.
 */
public final class StyleableAttrs {
    /**
     * Positions 0 to 5 of the six-entry secondStyleable; for example, index 3 reads 2130968981.
     */
    public static final int secondStyleableIndex0 = 0;
    public static final int secondStyleableIndex1 = 1;
    public static final int secondStyleableIndex2 = 2;
    public static final int secondStyleableIndex3 = 3;
    public static final int secondStyleableIndex4 = 4;
    public static final int secondStyleableIndex5 = 5;

    /**
     * Positions 0 to 11 of thirdStyleable, which has exactly twelve entries, so index 11 reads its
     * last value, 2130969525.
     */
    public static final int thirdStyleableIndex0 = 0;
    public static final int thirdStyleableIndex1 = 1;
    public static final int thirdStyleableIndex2 = 2;
    public static final int thirdStyleableIndex3 = 3;
    public static final int thirdStyleableIndex4 = 4;
    public static final int thirdStyleableIndex5 = 5;
    public static final int thirdStyleableIndex6 = 6;
    public static final int thirdStyleableIndex7 = 7;
    public static final int thirdStyleableIndex8 = 8;
    public static final int thirdStyleableIndex9 = 9;
    public static final int thirdStyleableIndex10 = 10;
    public static final int thirdStyleableIndex11 = 11;

    /**
     * The only valid position in fourthStyleable, which holds a single value.
     */
    public static final int fourthStyleableIndex0 = 0;

    /**
     * Positions 0 to 4 of fifthStyleable; index 4 reads the trailing entry, which sixthStyleable
     * lacks and which equals fourthStyleable's only value.
     */
    public static final int fifthStyleableIndex0 = 0;
    public static final int fifthStyleableIndex1 = 1;
    public static final int fifthStyleableIndex2 = 2;
    public static final int fifthStyleableIndex3 = 3;
    public static final int fifthStyleableIndex4 = 4;

    /**
     * Positions 0 to 3 of sixthStyleable. fifthStyleable starts with the same four values, so
     * these indices read the same values there too.
     */
    public static final int sixthStyleableIndex0 = 0;
    public static final int sixthStyleableIndex1 = 1;
    public static final int sixthStyleableIndex2 = 2;
    public static final int sixthStyleableIndex3 = 3;

    /**
     * Positions 0 to 35 cover all thirty-six entries of seventhStyleable, the longest array here.
     * Index 35 is its last entry, so any higher index would be out of bounds.
     */
    public static final int seventhStyleableIndex0 = 0;
    public static final int seventhStyleableIndex1 = 1;
    public static final int seventhStyleableIndex2 = 2;
    public static final int seventhStyleableIndex3 = 3;
    public static final int seventhStyleableIndex4 = 4;
    public static final int seventhStyleableIndex5 = 5;
    public static final int seventhStyleableIndex6 = 6;
    public static final int seventhStyleableIndex7 = 7;
    public static final int seventhStyleableIndex8 = 8;
    public static final int seventhStyleableIndex9 = 9;
    public static final int seventhStyleableIndex10 = 10;
    public static final int seventhStyleableIndex11 = 11;
    public static final int seventhStyleableIndex12 = 12;
    public static final int seventhStyleableIndex13 = 13;
    public static final int seventhStyleableIndex14 = 14;
    public static final int seventhStyleableIndex15 = 15;
    public static final int seventhStyleableIndex16 = 16;
    public static final int seventhStyleableIndex17 = 17;
    public static final int seventhStyleableIndex18 = 18;
    public static final int seventhStyleableIndex19 = 19;
    public static final int seventhStyleableIndex20 = 20;
    public static final int seventhStyleableIndex21 = 21;
    public static final int seventhStyleableIndex22 = 22;
    public static final int seventhStyleableIndex23 = 23;
    public static final int seventhStyleableIndex24 = 24;
    public static final int seventhStyleableIndex25 = 25;
    public static final int seventhStyleableIndex26 = 26;
    public static final int seventhStyleableIndex27 = 27;
    public static final int seventhStyleableIndex28 = 28;
    public static final int seventhStyleableIndex29 = 29;
    public static final int seventhStyleableIndex30 = 30;
    public static final int seventhStyleableIndex31 = 31;
    public static final int seventhStyleableIndex32 = 32;
    public static final int seventhStyleableIndex33 = 33;
    public static final int seventhStyleableIndex34 = 34;
    public static final int seventhStyleableIndex35 = 35;

    /**
     * tenthStyleable has three entries, but only positions 1 and 2 get constants; position 0 has
     * none.
     */
    public static final int tenthStyleableIndex1 = 1;
    public static final int tenthStyleableIndex2 = 2;

    /**
     * Only positions 2 and 3 of the four-entry eleventhStyleable are named.
     */
    public static final int eleventhStyleableIndex2 = 2;
    public static final int eleventhStyleableIndex3 = 3;

    /**
     * Positions 1 to 6 of thirteenthStyleable; position 0 is left without a constant.
     */
    public static final int thirteenthStyleableIndex1 = 1;
    public static final int thirteenthStyleableIndex2 = 2;
    public static final int thirteenthStyleableIndex3 = 3;
    public static final int thirteenthStyleableIndex4 = 4;
    public static final int thirteenthStyleableIndex5 = 5;
    public static final int thirteenthStyleableIndex6 = 6;

    /**
     * Positions 0 to 9 of fourteenthStyleable. It holds secondStyleable's values with two extra
     * values inserted at positions 3 and 4 and two more appended at 8 and 9. As a result,
     * fourteenthStyleableIndex5 reads the value that secondStyleableIndex3 reads, and the two
     * index sets are not interchangeable.
     */
    public static final int fourteenthStyleableIndex0 = 0;
    public static final int fourteenthStyleableIndex1 = 1;
    public static final int fourteenthStyleableIndex2 = 2;
    public static final int fourteenthStyleableIndex3 = 3;
    public static final int fourteenthStyleableIndex4 = 4;
    public static final int fourteenthStyleableIndex5 = 5;
    public static final int fourteenthStyleableIndex6 = 6;
    public static final int fourteenthStyleableIndex7 = 7;
    public static final int fourteenthStyleableIndex8 = 8;
    public static final int fourteenthStyleableIndex9 = 9;

    /**
     * Positions 0 to 9 of fifteenthStyleable, whose contents equal fourteenthStyleable's, so each
     * index here reads the same value as the fourteenth constant with the same number.
     */
    public static final int fifteenthStyleableIndex0 = 0;
    public static final int fifteenthStyleableIndex1 = 1;
    public static final int fifteenthStyleableIndex2 = 2;
    public static final int fifteenthStyleableIndex3 = 3;
    public static final int fifteenthStyleableIndex4 = 4;
    public static final int fifteenthStyleableIndex5 = 5;
    public static final int fifteenthStyleableIndex6 = 6;
    public static final int fifteenthStyleableIndex7 = 7;
    public static final int fifteenthStyleableIndex8 = 8;
    public static final int fifteenthStyleableIndex9 = 9;

    /**
     * Every array lists its values in ascending order. Inserting a value anywhere but the end
     * shifts every later position, and the index constants naming those positions then have to be
     * renumbered.
     */
    public static final int[] firstStyleable = new int[]{16843534, 2130969592};

    public static final int[] secondStyleable = new int[]{
            16843247, 16843248, 16843249, 2130968981, 2130969687, 2130969688
    };

    public static final int[] thirdStyleable = new int[]{
            16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968974, 2130968975, 2130968976,
            2130968980, 2130969470, 2130969525
    };

    public static final int[] fourthStyleable = new int[]{2130969875};

    public static final int[] fifthStyleable = new int[]{
            16842930, 16843256, 2130969036, 2130969037, 2130969875
    };

    public static final int[] sixthStyleable = new int[]{
            16842930, 16843256, 2130969036, 2130969037
    };

    /**
     * Thirty-six values: the first sixteen are in the smaller range and the last twenty in the
     * larger.
     */
    public static final int[] seventhStyleable = new int[]{
            16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242,
            16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968629, 2130968631,
            2130968967, 2130968971, 2130969024, 2130969026, 2130969126, 2130969155, 2130969160, 2130969187,
            2130969219, 2130969229, 2130969483, 2130969510, 2130969591, 2130969603, 2130969631, 2130969686,
            2130969817, 2130969898
    };

    /**
     * eighthStyleable and ninthStyleable hold identical values, and neither has index constants in
     * this class.
     */
    public static final int[] eighthStyleable = new int[]{16842994, 16843049, 16843050, 2130968630};
    public static final int[] ninthStyleable = new int[]{16842994, 16843049, 16843050, 2130968630};
    public static final int[] tenthStyleable = new int[]{
            16843239, 2130969182, 2130969484
    };
    public static final int[] eleventhStyleable = new int[]{
            16843039, 16843040, 2130969382, 2130969389
    };

    /**
     * Seventeen values with no index constants here; valid positions run from 0 to 16.
     */
    public static final int[] twelfthStyleable = new int[]{
            2130968792, 2130968977, 2130969012, 2130969017, 2130969526, 2130969527, 2130969528, 2130969529,
            2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969589, 2130969693,
            2130969694
    };

    public static final int[] thirteenthStyleable = new int[]{
            16842994, 16843062, 2130968622, 2130969421, 2130969588, 2130969613, 2130969866
    };

    public static final int[] fourteenthStyleable = new int[]{
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968981, 2130969687, 2130969688, 2130969697,
            2130969698
    };

    /**
     * A separate array object with the same ten values as fourteenthStyleable, so writing into one
     * leaves the other unchanged.
     */
    public static final int[] fifteenthStyleable = new int[]{
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968981, 2130969687, 2130969688, 2130969697,
            2130969698
    };
}
