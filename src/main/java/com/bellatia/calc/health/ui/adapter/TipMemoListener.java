/*
 * Saves a memo entered in the text dialog onto the captured row, writes the row through
 * TipHistoryTable and reloads the adapter.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.calc.health.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class TipMemoListener implements TextInputListener {
    final TipHistoryAdapter adapter;
    final TipHistoryRow row;

    TipMemoListener(TipHistoryAdapter adapter, TipHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextEntered(String memo) {
        // The row object is changed in place before the write, so the captured row and the
        // database agree.
        row.memo = memo;
        TipHistoryTable.getInstance(adapter.context).update(adapter.context, row);
        // Reloading refreshes the adapter's cached list so the new memo shows.
        adapter.updateList();
    }
}
