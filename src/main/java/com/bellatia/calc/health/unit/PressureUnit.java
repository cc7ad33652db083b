/*
 * Fifteen pressure units; PressureUnitProvider returns all of them in order.
 */
package com.bellatia.calc.health.unit;

public enum PressureUnit {
    ATM,
    PA,
    HPA,
    KPA,
    MPA,
    DYNECM2,
    MB,
    BAR,
    KGFCM2,
    PSI,
    TORR,
    MMHG,
    INHG,
    MMH2O,
    INH2O
}
