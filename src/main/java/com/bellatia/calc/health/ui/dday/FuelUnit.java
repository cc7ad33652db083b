/*
 * Four fuel unit constants; their declaration order fixes each ordinal.
 */
package com.bellatia.calc.health.ui.dday;

public enum FuelUnit {
    FUEL_KMPL,
    FUEL_LP100KM,
    FUEL_MIPG,
    FUEL_GP100MI
}
