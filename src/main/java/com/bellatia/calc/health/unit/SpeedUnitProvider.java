/*
 * Returns a freshly allocated array of all seventeen SpeedUnit values in declaration order, with
 * KN and MACH last. Unlike area or length, no locale check applies.
 */
package com.bellatia.calc.health.unit;

public final class SpeedUnitProvider {

    public static SpeedUnit[] getSpeedUnits() {
        return new SpeedUnit[]{SpeedUnit.MS, SpeedUnit.MM, SpeedUnit.MH,SpeedUnit.KMS,
                SpeedUnit.KMM, SpeedUnit.KMH, SpeedUnit.INS, SpeedUnit.INM, SpeedUnit.INH,
                SpeedUnit.FTS, SpeedUnit.FTM, SpeedUnit.FTH, SpeedUnit.MIS, SpeedUnit.MIM,
                SpeedUnit.MIH,
                SpeedUnit.KN, SpeedUnit.MACH};
    }
}
