/*
 * Answers the clear-history confirmation dialog. Confirming deletes every stored history row and
 * then refreshes the fragment's views. Cancel and dismiss change nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.InterestHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class DeleteAllCallback implements ClearConfirmCallback {
    final InterestHistoryFragment fragment; final InterestHistoryTable table;
    DeleteAllCallback(InterestHistoryFragment fragment, InterestHistoryTable table) {this.fragment = fragment; this.table = table;}

    @Override
    public final void onConfirm() {
        table.deleteAll(fragment.appContext);
        // Runs after the delete, so the recount sees an empty table and hides the list.
        fragment.refreshVisibility();
    }

    @Override
    public final void onCancel() {
        // no action needed
    }

    @Override
    public final void onDismiss() {
    }
}
