/*
 * Enumerates four calculation kinds as plain constants without fields.
 */
package com.bellatia.calc.health.ui.dday;

public enum CalcType {
    DEPOSIT,
    FUTURE_VALUE,
    CALC_INTEREST,
    CALC_PERIOD,
}
