/*
 * The three fuel calculation modes, each identified by its ordinal.
 */
package com.bellatia.calc.health.ui.dday;

public enum FuelMode {
    FUEL_ECONOMY,
    FUEL_USED,
    FUEL_DISTANCE
}
