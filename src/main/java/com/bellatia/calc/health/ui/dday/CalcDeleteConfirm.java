/*
 * Confirmation callback for clearing saved calculator history: confirming deletes every row
 * through the given table and then has the history fragment recount and redraw its list, while
 * cancel and dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class CalcDeleteConfirm implements ClearConfirmCallback {
    final CalcHistoryFragment fragment;
    final CalcHistoryTable table;

    CalcDeleteConfirm(CalcHistoryFragment fragment, CalcHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public final void onConfirm() {
        table.deleteAll(this.fragment.context);
        this.fragment.updateEmptyState();
    }

    @Override
    public final void onCancel() {}

    @Override
    public final void onDismiss() {}
}
