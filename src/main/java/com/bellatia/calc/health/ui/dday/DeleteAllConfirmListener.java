/*
 * Runs when the user confirms clearing the whole current list. It deletes every detail row whose
 * pid is the fragment's current history id, asks the adapter to update, and starts a new totals
 * computation. Cancel and dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class DeleteAllConfirmListener implements ClearConfirmCallback {
    final ShoppingFragment shoppingFragment;

    DeleteAllConfirmListener(ShoppingFragment parent) {
        shoppingFragment = parent;
    }

    @Override
    public final void onConfirm() {
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(shoppingFragment.appContext);
        detailTable.deleteByPid(shoppingFragment.appContext, shoppingFragment.currentHistory.id);
        shoppingFragment.adapter.updateList();
        shoppingFragment.adapter.notifyDataSetChanged();

        shoppingFragment.refreshSummary();

        // A blank item is added last so the emptied list still offers a row to type into.
        shoppingFragment.addNewItem();
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onDismiss() {

    }
}
