/*
 * Saves the text typed into the set-memo dialog, which HealthHistoryMenuListener opens, as the
 * memo of one health history row. The row object is the one the adapter bound, so it changes in
 * place before the table write and list reload.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.calc.health.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class HealthHistoryMemoListener implements TextInputListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;

    HealthHistoryMemoListener(HealthHistoryAdapter adapter, HealthHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextEntered(String text) {
        // Updates the bound row, persists it, then reloads so every visible item rebinds with the
        // new memo.
        row.memo = text;
        HealthHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
