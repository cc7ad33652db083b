/*
 * Alignment values; DatabaseHelper writes RIGHT_BOTTOM's name as the Dday text_align default.
 */
package com.bellatia.calc.health.db;

public enum TextAlign {
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    CENTER_TOP,
    CENTER_BOTTOM,
    CENTER,
}
