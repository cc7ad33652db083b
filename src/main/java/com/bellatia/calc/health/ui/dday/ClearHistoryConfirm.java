/*
 * Confirmation callback for clearing tip history. On confirm it deletes every row of the given
 * table and refreshes the history fragment's visibility; cancel and dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class ClearHistoryConfirm implements ClearConfirmCallback {

    final TipHistoryFragment fragment;
    final TipHistoryTable table;

    ClearHistoryConfirm(TipHistoryFragment fragment, TipHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public void onConfirm() {
        table.deleteAll(fragment.context);
        // This runs after the delete so that the refresh sees the new zero count.
        fragment.updateVisibility();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }

}
