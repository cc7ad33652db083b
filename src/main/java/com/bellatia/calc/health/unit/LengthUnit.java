/*
 * Seventeen length units; LengthUnitProvider offers locale-dependent subsets in this order.
 */
package com.bellatia.calc.health.unit;

public enum LengthUnit {
    MM,
    CM,
    DM,
    M,
    KM,
    IN,
    FT,
    YD,
    MILE,
    NMILE,
    JA,
    GAN,
    JEONG,
    LI,
    LIEUE,
    LEGUA,
    MIL
}
