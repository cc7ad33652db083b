/*
 * Receives the text from the set-memo dialog that InterestHistoryMenuListener opens and stores it
 * as the memo of one interest history row.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.InterestHistoryTable;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

/**
 * Saves an edited memo for one row.
 */
final class InterestHistoryMemoListener implements TextInputListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;

    InterestHistoryMemoListener(InterestHistoryAdapter adapter, InterestHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextEntered(String value) {
        // Changes the shared row object first, then writes it back and reloads so the list shows
        // the stored memo.
        row.memo = value;
        // updateRow is given the adapter's context and the row object bound to the item, which now
        // holds the new memo.
        InterestHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
