/*
 * Builds and returns a new array containing all fifteen PressureUnit values in declaration order.
 * The list does not vary with device language or country.
 */
package com.bellatia.calc.health.unit;

public final class PressureUnitProvider {

    public static PressureUnit[] getPressureUnits() {
        return new PressureUnit[] {PressureUnit.ATM, PressureUnit.PA,
                PressureUnit.HPA, PressureUnit.KPA, PressureUnit.MPA, PressureUnit.DYNECM2,
                PressureUnit.MB, PressureUnit.BAR, PressureUnit.KGFCM2, PressureUnit.PSI, PressureUnit.TORR,
                PressureUnit.MMHG, PressureUnit.INHG, PressureUnit.MMH2O, PressureUnit.INH2O};
    }
}
