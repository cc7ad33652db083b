/*
 * Declares the three actions a record menu passes to its host: delete all, send one row, delete
 * one.
 */
package com.bellatia.calc.health.ui.adapter;

/**
 * Host actions for the record menu. The ids are table row ids, not list positions.
 */
public interface HealthHistoryCallback {
    void onDeleteAll();

    void onSendToCalc(int id);

    void onDelete(int id);
}
