/*
 * Converts between meters and feet plus inches, and estimates body fat percentage from height and
 * circumferences with log10-based formulas.
 */
package com.bellatia.libjee.utils;

public final class UnitConverter {

	/**
	 * e.g. 1.8 m is 70.87 in, giving 5 ft and about 10.87 in; feet is truncated, so the remainder
	 * stays below 12 for positive input.
	 */
	public static double[] toFeetInches(double meters) {
		double inches = meters * 39.370079;
		int feet = (int)(inches/12);
		double remainingInches = inches - (feet*12);
		return new double[] { feet, remainingInches };
	}

	/**
	 * An inch is 0.0254 m, so 5 ft 10 in gives 70 * 0.0254 = 1.778 m.
	 */
	public static double feetInchesToMeters(double feet, double inches) {
		return ((feet * 12) + inches) * 0.0254;
	}

    /**
     * Both branches need height above 0 and a positive circumference term. Otherwise log10 gives
     * NaN or infinity.
     */
    public static double estimateBodyFat(boolean isMale, double height, double waist, double neck, double hip) {
        double result;
        if (isMale) {
            result = 86.01 * Math.log10(waist - neck) - 70.041 * Math.log10(height) + 30.3;
        } else {
            result = 163.205 * Math.log10(waist + hip - neck) - 97.684 * Math.log10(height) - 104.912;
        }
        return result;
    }

}
