/*
 * Returns a newly built array holding every EnergyUnit in declaration order. Unlike the area or
 * length providers, it does not consult the device language or country.
 */
package com.bellatia.calc.health.unit;

public final class EnergyUnitProvider {

    public static EnergyUnit[] getEnergyUnits() {
        return new EnergyUnit[] {EnergyUnit.J, EnergyUnit.KJ, EnergyUnit.MJ, EnergyUnit.GJ, EnergyUnit.CAL,
                EnergyUnit.KCAL, EnergyUnit.WS, EnergyUnit.WH, EnergyUnit.KWH, EnergyUnit.MWH, EnergyUnit.GWH,EnergyUnit.GFM, EnergyUnit.KGFM,
                EnergyUnit.FTLB, EnergyUnit.FTPDL, EnergyUnit.BTU, EnergyUnit.ERG, EnergyUnit.EV, EnergyUnit.KEV, EnergyUnit.MEV, EnergyUnit.GEV};
    }
}
