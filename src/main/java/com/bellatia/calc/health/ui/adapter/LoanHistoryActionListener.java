package com.bellatia.calc.health.ui.adapter;

/**
 * rowIndex receives the row's database id (row.id), not its list position.
 */
public interface LoanHistoryActionListener {

    void onSendToCalc(int rowIndex);

    void onDeleteRow(int rowIndex);

    void onDeleteAll();

}
