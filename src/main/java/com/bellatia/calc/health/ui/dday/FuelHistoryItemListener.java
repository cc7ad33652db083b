/*
 * Connects the fuel history list's row actions to the history fragment, the host activity and the
 * fuel history table.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.FuelHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;

/**
 * Handles row actions coming from the fuel history list.
 */
final class FuelHistoryItemListener implements com.bellatia.calc.health.ui.adapter.FuelHistoryListener {
    final FuelHistoryFragment fragment;

    FuelHistoryItemListener(FuelHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSendToCalc(int dbId) {
        // With no host activity, a send does nothing; otherwise the row id is handed to the
        // calculator before the content view is shown.
        MainActivity screen = (MainActivity) this.fragment.getHostActivity();
        if (screen != null) {
            screen.setFuelValue(dbId);
            screen.showContent();
        }
    }

    @Override
    public final void onDeleteRow(int dbId) {
        FuelHistoryTable dbTable = FuelHistoryTable.getInstance(this.fragment.context);
        dbTable.delete(this.fragment.context, dbId);
        // The empty state is refreshed after the delete, so a list that has just been emptied
        // shows it at once.
        this.fragment.updateEmptyState();
    }

    @Override
    public final void onDeleteAll() {
        // Nothing is deleted here; the fragment asks the user for confirmation first.
        this.fragment.confirmClear();
    }
}
