/*
 * Enumerates five compounding-frequency constants as plain values without fields.
 */
package com.bellatia.calc.health.ui.dday;

public enum CompoundFrequency {
    SIMPLE,
    MONTHLY,
    QUARTERLY,
    HALFYEARLY,
    YEARLY,
}
