/*
 * Returns a new array of all four TemperatureUnit values in declaration order.
 */
package com.bellatia.calc.health.unit;

public final class TemperatureUnitProvider {

    public static TemperatureUnit[] getTemperatureUnits() {
        return new TemperatureUnit[]{TemperatureUnit.C, TemperatureUnit.F, TemperatureUnit.K, TemperatureUnit.R};
    }
}
