/*
 * Eight fuel consumption units, all offered by FuelConsumptionUnitProvider in order.
 */
package com.bellatia.calc.health.unit;

public enum FuelConsumptionUnit {
    KML,
    KMGAL_UK,
    KMGAL_US,
    MIGAL_UK,
    MIGAL_US,
    L100KM,
    GAL100MI_UK,
    GAL100MI_US
}
