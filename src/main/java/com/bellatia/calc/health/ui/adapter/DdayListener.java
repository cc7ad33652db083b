/*
 * Callbacks from list rows: a row id was tapped, or the stored rows changed.
 */
package com.bellatia.calc.health.ui.adapter;

public interface DdayListener {
    void onItemSelected(int ddayId);
    void onDataChanged();
}
