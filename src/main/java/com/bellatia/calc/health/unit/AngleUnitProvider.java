/*
 * Returns a fresh array of every AngleUnit in declaration order, so changing it never affects what
 * later calls return.
 */
package com.bellatia.calc.health.unit;

public final class AngleUnitProvider {

    public static AngleUnit[] getAngleUnits() {
        return new AngleUnit[]{AngleUnit.DEG, AngleUnit.MIN, AngleUnit.SEC, AngleUnit.DMS,
                AngleUnit.CIRCLE, AngleUnit.PERCENT, AngleUnit.RAD, AngleUnit.GRAD,
                AngleUnit.QUAD, AngleUnit.MILS6400, AngleUnit.MILS6000};
    }
}
