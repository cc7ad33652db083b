/*
 * Runs when the user confirms deleting the selected items. It removes each selected row of the
 * current list from the detail table, refreshes the adapter and totals, and then tidies up input
 * focus. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.libjee.ui.ClearConfirmCallback;
import com.bellatia.libjee.utils.DeviceUtils;

final class DeleteSelConfirmListener implements ClearConfirmCallback {
    final ShoppingFragment shoppingFragment;

    DeleteSelConfirmListener(ShoppingFragment parent) {
        shoppingFragment = parent;
    }

    @Override
    public final void onConfirm() {
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(shoppingFragment.appContext);
        // The loop walks from the end so that indices not yet visited stay valid if a deletion
        // shrinks details.
        for (int i = shoppingFragment.details.size() - 1; i >= 0; i--) {
            ShoppingDetailRow detail = (ShoppingDetailRow) shoppingFragment.details.get(i);
            if (detail.selected) {
                // Both id and pid are passed, so only that row of this list is deleted.
                detailTable.deleteRow(shoppingFragment.appContext, detail.id, detail.pid);
            }
        }
        shoppingFragment.adapter.updateList();
        shoppingFragment.adapter.notifyDataSetChanged();

        shoppingFragment.refreshSummary();

        // If nothing is left, one blank item is added back, and addNewItem asks the adapter to
        // focus it. Otherwise the keyboard is closed.
        if (shoppingFragment.details.size() == 0) {
            shoppingFragment.addNewItem();
        } else {
            DeviceUtils.hideKeyboard(shoppingFragment.hostActivity().getCurrentFocus());
        }
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onDismiss() {

    }
}
