/*
 * Callbacks, keyed by row id, for deleting one fuel history row, clearing all rows, or sending a
 * row to the calculator.
 */
package com.bellatia.calc.health.ui.adapter;

public interface FuelHistoryListener {
    void onDeleteRow(int rid);
    void onDeleteAll();
    void onSendToCalc(int rid);
}
