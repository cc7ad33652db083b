/*
 * Plain int constants compared by value, so a new status needs a number not already used from 0 to
 * 6.
 */
package com.bellatia.calc.health.core;

/**
 * Calculator.getStatus() values: NORMAL while typing, CALCULATED after a result, the others after
 * a failed operation (see Calculator.getErrorMessage).
 */
public final class CalcStatus {
    public static final int NORMAL = 0;
    public static final int CALCULATED = 1;
    public static final int INVALID_OP = 2;
    public static final int WRONG_FORMAT = 3;
    public static final int UNKNOWN_ERROR = 4;
    public static final int POSITIVE_INFINITY = 5;
    public static final int NEGATIVE_INFINITY = 6;
}
