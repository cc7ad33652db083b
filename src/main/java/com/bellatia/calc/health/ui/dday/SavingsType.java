package com.bellatia.calc.health.ui.dday;

/**
 * Enumerates two savings-type constants as plain values without fields or methods.
 */
public enum SavingsType {
    INSTALLMENT_SAVINGS,
    REGULAR_SAVINGS,
}
