/*
 * Returns a fresh array with every FuelConsumptionUnit in declaration order. Each call allocates a
 * new array, so callers may modify it without affecting later calls.
 */
package com.bellatia.calc.health.unit;

public final class FuelConsumptionUnitProvider {

    public static FuelConsumptionUnit[] getFuelConsumptionUnits() {
        return new FuelConsumptionUnit[] {FuelConsumptionUnit.KML, FuelConsumptionUnit.KMGAL_UK, FuelConsumptionUnit.KMGAL_US,
                FuelConsumptionUnit.MIGAL_UK, FuelConsumptionUnit.MIGAL_US,
                FuelConsumptionUnit.L100KM, FuelConsumptionUnit.GAL100MI_UK, FuelConsumptionUnit.GAL100MI_US
        };
    }
}
