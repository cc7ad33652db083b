/*
 * Integer constants that name display formats. They are plain ints, so any int can be passed where
 * a format is expected, and values outside 0 to 6 match none of them.
 */
package com.bellatia.calc.health.ui.control;

/**
 * Display formats of MultiEditText and NumberFormatTextView. Only CURRENCY (the user's currency
 * prefix and suffix) and PERCENT ("%" suffix) change the display; the others use the given affixes.
 */
public final class FormatType {
    public static final int NORMAL = 0;
    public static final int CURRENCY = 1;
    public static final int PERCENT = 2;
    public static final int NUMBER = 3;
    public static final int NUMBER_INT = 4;
    public static final int AMOUNT = 5;
    public static final int UNIT = 6;

    /**
     * The private constructor means the class is never instantiated; only the constants are used.
     */
    private FormatType() {
    }
}
