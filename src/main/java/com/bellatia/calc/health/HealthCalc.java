/*
 * Declares an empty final class with no fields or methods.
 */
package com.bellatia.calc.health;

public final class HealthCalc {
}
