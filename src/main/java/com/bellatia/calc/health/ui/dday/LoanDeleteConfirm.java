/*
 * Confirmation callback for clearing the loan history. It holds the fragment and the table, and on
 * confirm it deletes every row using the fragment's context, then refreshes the fragment.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class LoanDeleteConfirm implements ClearConfirmCallback {

    final LoanHistoryFragment fragment;
    final LoanHistoryTable table;

    LoanDeleteConfirm(LoanHistoryFragment fragment, LoanHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    /**
     * Only the positive choice clears the table; negative and cancel leave history untouched. The
     * refresh then shows the empty view.
     */
    @Override
    public final void onConfirm() {
        table.deleteAll(fragment.context);
        fragment.refreshVisibility();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
