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
    public void onCurrencyPairChanged(String fromCode, String toCode) {
        // Skipped when getSafeActivity returns null.
        MainActivity activity = (MainActivity) host.getSafeActivity();
        if (activity != null) {
            activity.setBasicInput(fromCode, toCode);
            activity.showContent();
        }
    }

    @Override
    public void onItemAction(int position) {
        // Deletes the history row at this position, then refreshes the empty state.
        CalcHistoryTable.getInstance(host.context).delete(host.context, position);
        host.updateEmptyState();
    }

    @Override
    public void onListChanged() {
        host.confirmClearHistory();
    }

}
