package com.bellatia.calc.health.ui.adapter;

public interface TipHistoryListener {
    /**
     * TipMenuListener passes row.id as this argument, for both onItemSelected and onItemDeleted.
     */
    void onItemSelected(int id);
    void onItemDeleted(int id);
    void onChanged();
}
