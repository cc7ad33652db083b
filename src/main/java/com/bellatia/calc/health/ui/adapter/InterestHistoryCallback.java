/*
 * Three actions the history list asks its host to perform, two of them keyed by row id.
 */
package com.bellatia.calc.health.ui.adapter;

public interface InterestHistoryCallback {
    void sendToCalc(int rowId);
    void deleteItem(int rowId);
    void deleteAll();
}
