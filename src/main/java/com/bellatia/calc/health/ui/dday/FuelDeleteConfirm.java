/*
 * Confirmation callback for clearing fuel history: confirming deletes every row through the given
 * table and then has FuelHistoryFragment recount and redraw, while cancel and dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.FuelHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class FuelDeleteConfirm implements ClearConfirmCallback {
    final FuelHistoryFragment fragment;
    final FuelHistoryTable table;

    FuelDeleteConfirm(FuelHistoryFragment fragment, FuelHistoryTable table) {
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
