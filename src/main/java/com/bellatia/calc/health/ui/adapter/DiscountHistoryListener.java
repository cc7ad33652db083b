/*
 * Callbacks, keyed by row id, for deleting one discount history row, clearing all rows, or sending
 * a row to the calculator.
 */
package com.bellatia.calc.health.ui.adapter;

public interface DiscountHistoryListener {
    void onDeleteRow(int rid);
    void onDeleteAll();
    void onSendToCalc(int rid);
}
