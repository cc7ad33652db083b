/*
 * Handles memo text entered for one discount history row. It stores the text in the row, writes
 * the row back through DiscountHistoryTable using the owning adapter's context, then has that
 * adapter reload its list so the new memo shows.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.calc.health.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.TextInputListener;

final class DiscountMemoSetter implements TextInputListener {

    final DiscountHistoryAdapter owner;
    final DiscountHistoryRow row;

    DiscountMemoSetter(DiscountHistoryAdapter owner, DiscountHistoryRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onTextEntered(String text) {
        row.memo = text;
        DiscountHistoryTable.getInstance(owner.context).updateRow(owner.context, row);
        owner.updateList();
    }
}
