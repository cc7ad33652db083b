/*
 * Fourteen power units; PowerUnitProvider returns every one in this order.
 */
package com.bellatia.calc.health.unit;

public enum PowerUnit {

    MILW,
    W,
    KW,
    MW,
    GW,
    DBM,
    DBW,
    HPI,
    HPM,
    HPE,
    HPS,
    BTUH,
    KCALS,
    KCALH
}
