package com.bellatia.calc.health.ui.adapter;

public interface TipHistoryListener {
    /**
     * TipMenuListener passes row.id as this argument, for both onSendToCalc and onDeleteRow.
     */
    void onSendToCalc(int id);
    void onDeleteRow(int id);
    void onDeleteAll();
}
