package com.bellatia.calc.health.ui.dday;

/**
 * Two-valued unit choice; the constants carry no data.
 */
public enum UnitType {
    UNIT_A,
    UNIT_B
}
