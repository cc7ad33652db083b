/*
 * Runs when the user confirms clearing the saved shopping history. It removes every history row
 * and detail row except those of the list being edited, then updates the history panel. Cancel and
 * dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class DeleteHistoryConfirmListener implements ClearConfirmCallback {
    final ShoppingHistoryFragment fragment;
    final ShoppingHistoryTable table;

    DeleteHistoryConfirmListener(ShoppingHistoryFragment parent, ShoppingHistoryTable table) {
        this.fragment = parent;
        this.table = table;
    }

    @Override
    public final void onConfirm() {
        // The highest id is kept because ShoppingFragment takes its current list from
        // getLatestRow, and each new list it starts gets a freshly added history row.
        int historyId = ShoppingHistoryTable.getMaxId(fragment.context);
        this.table.deleteAllExceptId(fragment.context, historyId);
        // Detail rows of every other pid are removed as well, so no item is left pointing at a
        // deleted list.
        ShoppingDetailTable.getInstance(fragment.context).deleteOtherPids(fragment.context, historyId);
        fragment.refreshVisibility();
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onDismiss() {

    }
}
