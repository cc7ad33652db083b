/*
 * Checks UnitConverter.estimateBodyFat against the Navy formula written out in inches, by feeding
 * it the same measurements converted to centimetres.
 */
package com.bellatia.libjee.utils;

import static java.lang.Math.log10;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The body fat estimate the health screen shows (UnitConverter.estimateBodyFat), which takes centimetres. */
public class BodyFatTest {

    private static final double CM_PER_IN = 2.54;

    @Test
    public void centimetresGiveTheNavyFormulaInInchesForBothGenders() {
        // a man 70 in tall, waist 34 in, neck 15 in; a woman 65 in tall, waist 30 in, neck 13 in, hip 38 in
        double man = 86.010 * log10(34 - 15) - 70.041 * log10(70) + 36.76;
        double woman = 163.205 * log10(30 + 38 - 13) - 97.684 * log10(65) - 78.387;
        // The tolerance of 0.01 percentage points absorbs the rounding from the inch-to-centimetre
        // conversion.
        assertEquals(man, UnitConverter.estimateBodyFat(true, 70 * CM_PER_IN, 34 * CM_PER_IN, 15 * CM_PER_IN, 99), 0.01);
        assertEquals(woman, UnitConverter.estimateBodyFat(false, 65 * CM_PER_IN, 30 * CM_PER_IN, 13 * CM_PER_IN, 38 * CM_PER_IN), 0.01);
    }
}
