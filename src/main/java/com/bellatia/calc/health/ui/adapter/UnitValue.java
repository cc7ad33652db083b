/*
 * One converted value paired with its index in the current unit-name array.
 */
package com.bellatia.calc.health.ui.adapter;

public final class UnitValue {
    int unitIndex;
    double value;

    public UnitValue(int unitIndex, double value) {
        this.unitIndex = unitIndex;
        this.value = value;
    }
}
