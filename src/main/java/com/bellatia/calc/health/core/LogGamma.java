/*
 * Computes ln Γ(x) for positive x with a fixed-coefficient series: logGamma adds
 * coefficients[i]/(x+i) for each i above 0, then coefficients[0], and returns (x+0.5)ln(t) - t +
 * halfLogTwoPi + ln(sum/x) with t = x+g+0.5.
 */
package com.bellatia.calc.health.core;

/**
 * <p>
 * Implementation of the Lanczos approximation of the natural logarithm of Gamma function
 * </p>
 */
public final class LogGamma {
	private static final double[] coefficients = {
		0.9999999999999971,
		57.15623566586292,
		-59.59796035547549,
		14.136097974741746,
		-0.4919138160976202,
		3.399464998481189e-05,
		4.652362892704858e-05,
		-9.837447530487956e-05,
		0.0001580887032249125,
		-0.00021026444172410488,
		0.00021743961811521265,
		-0.0001643181065367639,
		8.441822398385275e-05,
		-2.6190838401581408e-05,
		3.6899182659531625e-06
	};
	private static final double halfLogTwoPi = 0.5 * Math.log(6.283185307179586);

	public static double logGamma(double x) {
		double ret;

		// Zero, negatives and NaN all give NaN, with no reflection applied.
		if (Double.isNaN(x) || (x <= 0.0)) {
			ret = Double.NaN;
		} else {
			double g = 4.7421875;
			double sum = 0.0;

			// Runs from the last index down, so the small tail terms are added before the large
			// leading ones.
			for (int i = coefficients.length - 1; i > 0; --i) {
				sum = sum + (coefficients[i] / (x + i));
			}
			sum = sum + coefficients[0];

			double tmp = x + g + .5;
			ret = ((x + 0.5) * Math.log(tmp)) - tmp
					+ halfLogTwoPi + Math.log(sum / x);
		}
		return ret;
	}
}
