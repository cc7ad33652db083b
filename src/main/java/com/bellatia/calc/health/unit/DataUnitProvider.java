/*
 * Builds a new array of every DataUnit in declaration order on each call, independent of locale.
 */
package com.bellatia.calc.health.unit;

public final class DataUnitProvider {

    public static DataUnit[] getDataUnits() {
        return new DataUnit[]{DataUnit.BIT,
                DataUnit.B, DataUnit.KB, DataUnit.MB, DataUnit.GB, DataUnit.TB, DataUnit.PB, DataUnit.EB,
                DataUnit.KBPS, DataUnit.MBPS, DataUnit.GBPS, DataUnit.TBPS, DataUnit.PACKET};
    }
}
