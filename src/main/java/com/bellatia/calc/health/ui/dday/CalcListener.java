/*
 * Relays row actions from the calculation history list to its hosting fragment: sending a formula
 * to the calculator, deleting one row, or clearing all.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.CalcHistoryCallback;

final class CalcListener implements CalcHistoryCallback {

    final CalcHistoryFragment host;

    CalcListener(CalcHistoryFragment host) {
        this.host = host;
    }

    @Override
    public void onSendToCalc(String formula, String info) {
        // Nothing happens when getSafeActivity yields null; otherwise the host is cast to
        // MainActivity, which gets the formula and info and then shows its content view.
        MainActivity activity = (MainActivity) host.getSafeActivity();
        if (activity != null) {
            activity.setBasicInput(formula, info);
            activity.showContent();
        }
    }

    @Override
    public void onDeleteRow(int id) {
        // Deletes the history row with this id, then refreshes the empty state.
        CalcHistoryTable.getInstance(host.context).delete(host.context, id);
        host.updateEmptyState();
    }

    @Override
    public void onDeleteAll() {
        host.confirmClearHistory();
    }

}
