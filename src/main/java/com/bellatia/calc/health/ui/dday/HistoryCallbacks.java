/*
 * Handles actions from rows of the saved-history list: sending a saved list to the calculator
 * screen, deleting one saved list, and deleting all of them through the confirmation dialog.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.ShoppingHistoryListener;

final class HistoryCallbacks implements ShoppingHistoryListener {
    final ShoppingHistoryFragment historyFragment;

    HistoryCallbacks(ShoppingHistoryFragment parent) {
        historyFragment = parent;
    }

    @Override
    public final void onSendToCalc(int id) {
        // hostActivity is null only if onAttach never ran and getActivity() is null, hence the
        // check before the cast result is used.
        MainActivity activity = (MainActivity) historyFragment.hostActivity();
        if (activity != null) {
            activity.setShoppingValue(id);
            activity.showContent();
        }
    }

    @Override
    public final void onDelete(int id) {
        ShoppingHistoryTable.getInstance(historyFragment.context).deleteById(historyFragment.context, id);
        // The history row and its detail rows are removed together, so no item is left with a pid
        // that matches no list. refreshVisibility then recounts the rows and updates the adapter.
        ShoppingDetailTable.getInstance(historyFragment.context).deleteByPid(historyFragment.context, id);
        historyFragment.refreshVisibility();
    }

    @Override
    public final void onDeleteAll() {
        // onDeleteAll opens the same delete-all confirmation as the delete button.
        historyFragment.confirmDeleteAll();
    }
}
