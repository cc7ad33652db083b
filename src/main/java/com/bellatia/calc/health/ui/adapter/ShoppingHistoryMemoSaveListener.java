/*
 * Saves a memo entered in the memo dialog: it writes the text into the captured history row,
 * stores that row through ShoppingHistoryTable, then reloads the adapter so the item and its
 * summary show the new memo.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class ShoppingHistoryMemoSaveListener implements TextInputListener {
    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;

    ShoppingHistoryMemoSaveListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextEntered(String value) {
        row.memo = value;
        ShoppingHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
