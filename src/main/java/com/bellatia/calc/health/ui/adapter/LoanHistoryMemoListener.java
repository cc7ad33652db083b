/*
 * Saves text typed into the memo dialog: it overwrites the captured row's memo, writes the row
 * back through LoanHistoryTable, then reloads the adapter so the list and its summary texts are
 * rebuilt with the new memo.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.calc.health.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class LoanHistoryMemoListener implements TextInputListener {
    
    LoanHistoryAdapter adapter;
    LoanHistoryRow row;
    
    public LoanHistoryMemoListener(LoanHistoryAdapter adapter, LoanHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onTextEntered(String text) {
        // An empty string is stored as given; getView then hides the memo section.
        row.memo = text;
        LoanHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.reload();
    }

}
