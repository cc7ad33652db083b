/*
 * Seven force units; ForceUnitProvider returns all of them in order.
 */
package com.bellatia.calc.health.unit;

public enum ForceUnit {
    N,
    KN,
    DYN,
    GF,
    KGF,
    LBF,
    PDL
}
