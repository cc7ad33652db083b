package com.bellatia.calc.health.ui.adapter;

/**
 * rowId receives the row's database id (row.id), not its list position.
 */
public interface LoanHistoryActionListener {

    void onSendToCalc(int rowId);

    void onDeleteRow(int rowId);

    void onDeleteAll();

}
