/*
 * Callbacks through which the history menu hands choices to its owner.
 */
package com.bellatia.calc.health.ui.adapter;

public interface ShoppingHistoryListener {
    void onDeleteAll();
    void onSendToCalc(int id);
    void onDelete(int id);
}
