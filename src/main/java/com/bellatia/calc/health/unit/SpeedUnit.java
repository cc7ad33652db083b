/*
 * Seventeen speed units; SpeedUnitProvider returns all of them in this order.
 */
package com.bellatia.calc.health.unit;

public enum SpeedUnit {
    MS,
    MM,
    MH,
    KMS,
    KMM,
    KMH,
    INS,
    INM,
    INH,
    FTS,
    FTM,
    FTH,
    MIS,
    MIM,
    MIH,
    // knot
    KN,
    // mach (sound)
    MACH
}
