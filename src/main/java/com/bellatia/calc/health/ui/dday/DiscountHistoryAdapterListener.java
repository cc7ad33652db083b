/*
 * Receives row actions from the discount history list and forwards them: sending a row's id to the
 * main activity and showing its content, deleting one row, or asking the fragment to confirm
 * clearing all rows.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.DiscountHistoryListener;

final class DiscountHistoryAdapterListener implements DiscountHistoryListener {
    private final DiscountHistoryFragment fragment;

    DiscountHistoryAdapterListener(DiscountHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSendToCalc(int historyId) {
        // The cast assumes the host is MainActivity; the null check skips the action when no
        // activity is available.
        MainActivity activity = (MainActivity) fragment.getSafeActivity();
        if (activity != null) {
            activity.setDiscountValue(historyId);
            activity.showContent();
        }
    }

    @Override
    public final void onDeleteRow(int historyId) {
        // Deletes by id first, then refreshes so the visibility and list reflect the new count.
        DiscountHistoryTable.getInstance(fragment.context).deleteRow(fragment.context, historyId);
        fragment.updateEmptyState();
    }

    @Override
    public final void onDeleteAll() {
        fragment.confirmClearHistory();
    }
}
