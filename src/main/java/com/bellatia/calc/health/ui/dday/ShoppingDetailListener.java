/*
 * Forwards events from the shopping list adapter to the fragment. Edits recompute the totals, the
 * add button appends a blank item, and a removed item is deleted from the database.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.health.ui.adapter.ShoppingListListener;

final class ShoppingDetailListener implements ShoppingListListener {
    final ShoppingFragment shoppingFragment;

    ShoppingDetailListener(ShoppingFragment parent) {
        shoppingFragment = parent;
    }

    @Override
    public final void onChanged() {
        shoppingFragment.refreshSummary();
    }

    @Override
    public final void onAddClicked() {
        shoppingFragment.addNewItem();
    }

    @Override
    public final void onItemRemoved(int position) {
        // position is used as an index into the fragment's details, so it must refer to that same
        // list. The row is read before it is deleted from the table.
        ShoppingDetailRow removedRow = (ShoppingDetailRow) shoppingFragment.details.get(position);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(shoppingFragment.appContext);
        detailTable.deleteRow(shoppingFragment.appContext, removedRow.id, removedRow.pid);
        // Totals are recomputed before the adapter is updated. Both act on the fragment's details
        // list.
        shoppingFragment.refreshSummary();
        shoppingFragment.adapter.updateList();
    }
}
