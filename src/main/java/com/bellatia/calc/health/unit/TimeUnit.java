/*
 * Fifteen time units; TimeUnitProvider returns every one in this order.
 */
package com.bellatia.calc.health.unit;

public enum TimeUnit {
    SEC,
    MIN,
    HOUR,
    DAY,
    WEEK,
    MONTH,
    YEAR,
    DECADE,
    CENT,
    MILL,
    MS,
    US,
    NS,
    PS,
    FS
}
