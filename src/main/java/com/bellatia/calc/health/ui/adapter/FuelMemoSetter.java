/*
 * Handles memo text entered for one fuel history row. It stores the text in the row, writes the
 * row back through FuelHistoryTable using the adapter's application context, then calls updateList
 * so the card shows the new memo.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.FuelHistoryTable;
import com.bellatia.calc.health.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class FuelMemoSetter implements TextInputListener {

    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;

    FuelMemoSetter(FuelHistoryAdapter adapter, FuelHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextEntered(String text) {
        row.memo = text;
        FuelHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
