/*
 * Receives the unit-array index of the unit chosen as the standard unit.
 */
package com.bellatia.calc.health.ui.adapter;

public interface UnitSelectListener {
    void onUnitSelected(int unitIndex);
}
