/*
 * Confirm-dialog callback for the discount history: confirming deletes every row through the given
 * table and then refreshes the fragment's list and empty state, while cancel and dismiss do
 * nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class DiscountClearCallback implements ClearConfirmCallback {
    private final DiscountHistoryFragment fragment;
    private final DiscountHistoryTable table;

    DiscountClearCallback(DiscountHistoryFragment fragment, DiscountHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public final void onConfirm() {
        table.clearAll(fragment.context);
        fragment.updateEmptyState();
    }

    @Override
    public final void onCancel() { }

    @Override
    public final void onDismiss() { }
}
