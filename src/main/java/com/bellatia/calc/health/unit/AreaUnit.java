/*
 * Twenty area units; AreaUnitProvider picks locale-dependent subsets that keep this same relative
 * order.
 */
package com.bellatia.calc.health.unit;

public enum AreaUnit {
    MM2,
    CM2,
    DM2,
    M2,
    A,
    HA,
    KM2,
    IN2,
    FT2,
    YD2,
    AC,
    PYJA,
    PY,
    DAN,
    JEONG,
    TARANG,
    RAI,
    NOL,
    ROOD,
    PERCH2
}
