/*
 * Twenty-one energy units, all returned by EnergyUnitProvider in this same order.
 */
package com.bellatia.calc.health.unit;

public enum EnergyUnit {
    J,
    KJ,
    MJ,
    GJ,
    CAL,
    KCAL,
    WS,
    WH,
    KWH,
    MWH,
    GWH,
    GFM,
    KGFM,
    FTLB,
    FTPDL,
    BTU,
    ERG,
    EV,
    KEV,
    MEV,
    GEV
}
