/*
 * Thirteen data units; DataUnitProvider returns all of them in this order.
 */
package com.bellatia.calc.health.unit;

public enum DataUnit {
    BIT,
    B,
    KB,
    MB,
    GB,
    TB,
    PB,
    EB,
    KBPS,
    MBPS,
    GBPS,
    TBPS,
    PACKET
}
