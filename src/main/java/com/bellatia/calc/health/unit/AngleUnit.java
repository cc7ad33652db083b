/*
 * Eleven angle units, all offered by AngleUnitProvider in this order.
 */
package com.bellatia.calc.health.unit;

public enum AngleUnit {
    DEG,
    MIN,
    SEC,
    DMS,
    CIRCLE,
    PERCENT,
    RAD,
    GRAD,
    QUAD,
    MILS6400,
    MILS6000
}
