/*
 * Returns a new array of all seven ForceUnit values in declaration order, regardless of locale.
 */
package com.bellatia.calc.health.unit;

public final class ForceUnitProvider {

    public static ForceUnit[] getForceUnits() {
        return new ForceUnit[] {ForceUnit.N, ForceUnit.KN, ForceUnit.DYN, ForceUnit.GF,
                ForceUnit.KGF, ForceUnit.LBF, ForceUnit.PDL
        };
    }
}
