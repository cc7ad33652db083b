package com.bellatia.calc.health.ui.dday;

/**
 * Loan repayment schemes, each annotated with its Korean term.
 */
public enum RepaymentType {
    LEVEL_PAYMENT, // 원리금균등상환
    LEVEL_PRINCIPAL, // 원금균등상환
    BALLOON // 만기일시상환
}
