/*
 * Returns a new array of all fourteen PowerUnit values in declaration order. The trailing comma in
 * the initializer adds no element.
 */
package com.bellatia.calc.health.unit;

public final class PowerUnitProvider {

    public static PowerUnit[] getPowerUnits() {
        return new PowerUnit[]{PowerUnit.MILW, PowerUnit.W,
                PowerUnit.KW, PowerUnit.MW, PowerUnit.GW,
                PowerUnit.DBM, PowerUnit.DBW,
                PowerUnit.HPI, PowerUnit.HPM, PowerUnit.HPE, PowerUnit.HPS,
                PowerUnit.BTUH, PowerUnit.KCALS, PowerUnit.KCALH,
        };
    }
}
