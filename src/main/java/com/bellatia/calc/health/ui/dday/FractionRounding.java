/*
 * Two ways to treat a fraction: FLOOR discards it (버림) and ROUNDING rounds it (반올림).
 */
package com.bellatia.calc.health.ui.dday;

public enum FractionRounding {
    /**
     * 버림
     */
    FLOOR,
    /**
     * 반올림
     */
    ROUNDING,
}
