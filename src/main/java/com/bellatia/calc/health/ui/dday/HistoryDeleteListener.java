/*
 * Handles the confirm-clear dialog for a HealthHistoryFragment. On confirm, every row of the given
 * table is deleted using the fragment's context, and then the fragment refreshes its empty state.
 * Cancel and dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class HistoryDeleteListener implements ClearConfirmCallback {

    final HealthHistoryFragment fragment;
    final HealthHistoryTable table;

    HistoryDeleteListener(HealthHistoryFragment fragment, HealthHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public final void onConfirm() {
        table.deleteAll(fragment.context);
        fragment.updateEmptyState();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
